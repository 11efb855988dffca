/*
 * Downloads the billboard data from the SOAP GetData operation on a background thread, stores it
 * on the application object and hands it to a listener. doInBackground sends the request with the
 * shared auth header and returns the body, or null on failure. onPostExecute tells three kinds of
 * reply apart by the first body property: RESP_OK, a string shorter than 30 characters, or a JSON
 * object whose Data field holds base64 gzip. Only the last kind is decoded, saved with setData and
 * passed on as text. The first two pass Constants.JSON_OK or Constants.JSON_ERR instead.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.utils.CompressUtils;
import com.melvitec.cinemark.utils.Constants;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallWSGetData extends AsyncTask<Void, String, SoapObject> {
    private final String TAG = "CWS_GD";
    private OnGetData onGetData;

    public CallWSGetData(OnGetData onGetData) {
        this.onGetData = onGetData;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        Element authHeader = new Element().createElement("http://services.vendor.example/NSVistaB2B/", "AuthHeader");
        Element userName = new Element().createElement("http://services.vendor.example/NSVistaB2B/", "Username");
        userName.addChild(Node.TEXT, "AppAndroid");
        authHeader.addChild(Node.ELEMENT, userName);
        Element password = new Element().createElement("http://services.vendor.example/NSVistaB2B/", "Password");
        password.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
        authHeader.addChild(Node.ELEMENT, password);
        Element version = new Element().createElement("http://services.vendor.example/NSVistaB2B/", "Version");
        version.addChild(Node.TEXT, "1.2");
        authHeader.addChild(Node.ELEMENT, version);
        Element headerList[] = new Element[1];
        headerList[0] = authHeader;

        SoapObject request = new SoapObject("http://services.vendor.example/NSVistaB2B/", "GetData");
        // TimeStamp goes out as a long 0, and the requested data set is the billboard.
        request.addProperty("TimeStamp", 0L);
        request.addProperty("Data", Constants.P_GETDATA_BILLBOARD);
        request.addProperty("Format", Constants.P_FORMAT_JSONZIP);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = headerList;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransportSE = new HttpTransportSE("https://api.tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");
        try {
            httpTransportSE.call("http://services.vendor.example/NSVistaB2B/GetData", envelope);
            // A network error, or a body that is not a SoapObject, makes the method return null,
            // which onPostExecute reports as a network error.
            return (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(SoapObject dataResponse) {
        try {
            if (dataResponse != null) {
                Log.d(TAG,dataResponse.toString());
                // RESP_OK is tested before the length check. So a RESP_OK reply yields JSON_OK
                // even though it is shorter than 30 characters.
                if(dataResponse.getPropertyAsString(0).equalsIgnoreCase(Constants.RESP_OK)){
                    onGetData.onGetData(Constants.JSON_OK);
                }
                else if(dataResponse.getPropertyAsString(0).length()<30){
                    onGetData.onGetData(Constants.JSON_ERR);
                }
                else{
                    String responseRaw = dataResponse.getPropertyAsString(0);
                    JSONObject response = new JSONObject(responseRaw);
                    // Data holds base64 text of gzip bytes. Decoding and then gunzipping give the
                    // JSON text that is stored and passed on.
                    byte[] data = Base64.decode(response.optString("Data","{}"), Base64.DEFAULT);
                    String unzipData = CompressUtils.ungzip(data);
                    // The data is stored before the listener is called.
                    CoreApplication.getAppContext().setData(unzipData);
                    onGetData.onGetData(unzipData);
                }

            } else {
                // A null body means the SOAP call failed in doInBackground.
                onGetData.onNetworkError();
            }
        } catch (Exception e) {
            // A decode, gunzip or JSON failure lands here and is reported like a network error.
            e.printStackTrace();
            onGetData.onNetworkError();
        }

    }

    /**
     * onGetData receives either one of the two Constants markers or the unzipped JSON text. Both
     * methods run on the UI thread.
     */
    public interface OnGetData {
        void onGetData(String response);
        void onNetworkError();
    }

}
