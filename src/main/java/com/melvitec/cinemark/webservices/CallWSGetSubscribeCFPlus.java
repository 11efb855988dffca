/*
 * Asks the service, through the GetAccessSubscribeCineFanPlus operation, whether a member can get
 * access. It reports either the Data string or an error with a numeric code. doInBackground sends
 * the member id with an AuthHeader and returns the body or null, logging any exception instead of
 * printing it. onPostExecute reads the first body property as JSON. Code 0 yields the Data string,
 * and any other Code yields the server's Message together with that Code. Transport failures and
 * parse failures both report -1.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallWSGetSubscribeCFPlus extends AsyncTask<String, String, SoapObject> {

    private final String TAG = "GET_HISTORY";

    /**
     * onGetAccessError receives the server's Code on a service error, or -1 when there was no
     * usable reply. A missing Code also becomes -1, so -1 alone does not tell these cases apart.
     */
    public interface OnSubscribeCFPlus {
        void onGetAccessSuccess(String clubCode);
        void onGetAccessError(String str, int code);
    }

    /**
     * Called on the main thread with no null check.
     */
    private OnSubscribeCFPlus listener;

    public CallWSGetSubscribeCFPlus(OnSubscribeCFPlus listener) {
        this.listener = listener;
    }

    @Override
    protected SoapObject doInBackground(String... params) {

        // Only the first parameter is read. An empty array throws on the worker thread.
        String memberId = params[0];

        Element[] authHeader = new Element[1];
        authHeader[0] = new Element().createElement("http://services.b2b-vendor.example/NSVistaB2B/", "AuthHeader");
        Element elementUsername = new Element().createElement("http://services.b2b-vendor.example/NSVistaB2B/", "Username");
        elementUsername.addChild(Node.TEXT, "AppAndroid");
        authHeader[0].addChild(Node.ELEMENT, elementUsername);

        Element elementPassword = new Element().createElement("http://services.b2b-vendor.example/NSVistaB2B/", "Password");
        elementPassword.addChild(Node.TEXT, "PASSWORD_PLACEHOLDER");
        authHeader[0].addChild(Node.ELEMENT, elementPassword);

        Element elementVersion = new Element().createElement("http://services.b2b-vendor.example/NSVistaB2B/", "Version");
        elementVersion.addChild(Node.TEXT, "1.2");
        authHeader[0].addChild(Node.ELEMENT, elementVersion);

        SoapObject request = new SoapObject("http://services.b2b-vendor.example/NSVistaB2B/", "GetAccessSubscribeCineFanPlus");
        request.addProperty("MemberId", memberId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = authHeader;
        envelope.setOutputSoapObject(request);

        SoapObject response = null;

        HttpTransportSE transport = new HttpTransportSE("https://api.cinema-tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");
        // Turns off ksoap2's request and response dumps on the transport.
        transport.debug = false;
        try {
            transport.call("http://services.b2b-vendor.example/NSVistaB2B/GetAccessSubscribeCineFanPlus", envelope);
            response = (SoapObject) envelope.bodyIn;
        } catch (Exception exception) {
            // Only the exception's text is logged, at info level, and response stays null.
            Log.i(TAG, exception.toString());
        }

        return response;

    }

    @Override
    protected void onPostExecute(SoapObject response) {

        try {
            String jsonString;
            if (response != null) {

                Log.i(TAG, response.toString());
                jsonString = response.getPropertyAsString(0);

                JSONObject res = new JSONObject(jsonString);
                int errorCode = res.optInt("Code", -1);

                if (errorCode == 0) {
                    // An absent Data yields "" and still counts as success. A non-string Data
                    // arrives as its JSON text.
                    String clubCode = res.optString("Data", "");
                    listener.onGetAccessSuccess(clubCode);
                } else {
                    String msg = res.optString("Message", "Error validando el usuario");
                    // For example, {"Code":3,"Message":"x"} gives ("x", 3). With no Message, the
                    // fixed text is sent with 3.
                    listener.onGetAccessError(msg, errorCode);
                }
            } else {
                listener.onGetAccessError("Error validando datos de acceso", -1);
            }
        } catch (Exception e) {
            // Any exception in the try lands here with code -1, including one thrown from a
            // callback above.
            listener.onGetAccessError("Error validando datos de acceso", -1);
            e.printStackTrace();
        }
    }

}
