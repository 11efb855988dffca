/*
 * Fetches the product price catalog from the SOAP service on a background thread and hands the
 * parsed list to a listener on the UI thread. doInBackground builds an authentication header and a
 * GetData request, posts it, and returns the response body, or null on failure; AsyncTask then
 * passes that value to onPostExecute. onPostExecute reads the first body property as a JSON
 * string, base64-decodes and gunzips its Data field, and maps each entry of ListCategorys to a
 * PriceCategory with Gson. A failed call or a parse failure reaches the listener through
 * onGetCatalogError.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.model.PriceCategory;
import com.melvitec.cinemark.utils.CompressUtils;
import com.melvitec.cinemark.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * An AsyncTask instance can be executed only once. The listener is fixed at construction and is
 * called on the UI thread.
 */
public class CallWSCatalogProducts extends AsyncTask<Void, String, SoapObject> {
    private final String TAG = "CWS_CP";
    private OnGetCatalogProducts callback;

    public CallWSCatalogProducts(OnGetCatalogProducts callback) {
        this.callback = callback;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        Log.i(TAG,params.toString());
        // AuthHeader gets three children in the service namespace: user name, password and
        // version. It travels in the SOAP header, not in the body.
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
        // TimeStamp is sent as the text 0. The data set and the reply format come from Constants.
        request.addProperty("TimeStamp", "0");
        request.addProperty("Data", Constants.P_GETDATA_CATALOG_PRODUCTS);
        request.addProperty("Format", Constants.P_FORMAT_JSONZIP);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // dotNet selects the encoding ksoap2 uses for .NET services, and implicitTypes leaves the
        // type attributes off the properties.
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = headerList;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransportSE = new HttpTransportSE("https://api.tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");
        try {
            // This blocks the worker thread until the reply is parsed into envelope.bodyIn. An I/O
            // or parse error ends in the catch, and so does a body that is not a SoapObject,
            // because the cast throws; in each case the task yields null.
            httpTransportSE.call("http://services.vendor.example/NSVistaB2B/GetData", envelope);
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
                Log.i(TAG, dataResponse.toString());
                // Only a reply that is neither RESP_OK (case-insensitive) nor shorter than 30
                // characters is parsed. A RESP_OK reply, or any shorter string, calls no listener
                // method at all.
                if (!dataResponse.getPropertyAsString(0).equalsIgnoreCase(Constants.RESP_OK) && dataResponse.getPropertyAsString(0).length() >= 30) {
                    String responseRaw = dataResponse.getPropertyAsString(0);
                    JSONObject response = new JSONObject(responseRaw);
                    // Any exception from decoding, unzipping or parsing is caught below and
                    // reported as an error.
                    byte[] data = Base64.decode(response.optString("Data", "{}"), Base64.DEFAULT);
                    String unzipData = CompressUtils.ungzip(data);
                    Log.i("DATA", unzipData);
                    JSONObject dim = new JSONObject(unzipData);
                    // optJSONArray returns null when ListCategorys is absent. Then length()
                    // throws, which also ends in the catch below.
                    JSONArray jsonArray = dim.optJSONArray("ListCategorys");
                    ArrayList<PriceCategory> priceCategories = new ArrayList<>();
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject innerJsonObject = jsonArray.getJSONObject(i);
                        // Each array element is turned back into text and mapped onto
                        // PriceCategory, with Gson matching fields by name.
                        Gson gson = new Gson();
                        PriceCategory priceCategory = gson.fromJson(innerJsonObject.toString(), PriceCategory.class);
                        priceCategories.add(priceCategory);

                    }
                    // The listener is called once with the whole list. The list is empty if
                    // ListCategorys is an empty array.
                    callback.onGetCatalog(priceCategories);
                }
            } else {
                // A null body means the call in doInBackground failed.
                callback.onGetCatalogError("Ocurrió un error obteniendo los datos");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onGetCatalogError("Ocurrió un error obteniendo los datos");
        }

    }


    /**
     * Both methods run on the UI thread, from onPostExecute.
     */
    public interface OnGetCatalogProducts {
        void onGetCatalog(ArrayList<PriceCategory> priceCategories);

        void onGetCatalogError(String message);
    }

}
