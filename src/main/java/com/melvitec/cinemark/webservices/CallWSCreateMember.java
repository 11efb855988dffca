/*
 * Sends a new-member form to the SOAP CreateMember operation on a background thread and reports
 * the outcome to a listener on the UI thread. The caller passes the form as a single JSON string
 * to execute. doInBackground wraps that string with the shared auth header and returns the
 * response body, or null on failure. onPostExecute parses the first body property as JSON and
 * decides by its Code: 0 leads to success with Message, and any other value leads to an error with
 * Data.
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

public class CallWSCreateMember extends AsyncTask<String, String, SoapObject> {
    private final String TAG = "CALL_CREATE_MEMBER";
    private OnMemberCreate callback;

    public CallWSCreateMember(OnMemberCreate callback) {
        this.callback = callback;
    }

    @Override
    protected SoapObject doInBackground(String... params) {
        // execute must receive at least one string; only the first one is used.
        String obj = params[0];
        Log.i(TAG,params.toString());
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

        SoapObject request = new SoapObject("http://services.vendor.example/NSVistaB2B/", "CreateMember");
        // The form text is sent unchanged as a single property.
        request.addProperty("jsonDynamicFormCreateMember", obj);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = headerList;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransportSE = new HttpTransportSE("https://api.tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");
        // With debug on, ksoap2 keeps the raw request and response XML on the transport object.
        httpTransportSE.debug = true;
        try {
            // Any failure here, including a body that is not a SoapObject, makes the method return
            // null.
            httpTransportSE.call("http://services.vendor.example/NSVistaB2B/CreateMember", envelope);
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
                String response = dataResponse.getPropertyAsString(0);
                // If the reply is not JSON, the catch reports an error.
                JSONObject jResult = new JSONObject(response);
                // A missing or non-numeric Code reads as -1 and counts as failure. For example,
                // {"Code":2,"Data":"x"} calls onMemberCreateError("x").
                if (jResult.optInt("Code",-1) == 0) {
                    response = jResult.optString("Message");
                    callback.onMemberCreateSuccess(response);
                }
                else {
                    // When Data is absent, the fixed fallback text is passed instead.
                    response = jResult.optString("Data","Error desconocido");
                    callback.onMemberCreateError(response);
                }
            } else {
                // A null body means the SOAP call itself failed, so the error text points to the
                // connection.
                callback.onMemberCreateError("Error conectando al servidor");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onMemberCreateError("Error obteniendo datos");
        }
    }

    /**
     * Exactly one of the two methods is called per run, on the UI thread.
     */
    public interface OnMemberCreate {
        void onMemberCreateError(String message);

        void onMemberCreateSuccess(String message);
    }

}
