/*
 * Cancels a member's order through the CancelBooking SOAP 1.2 operation and reports the result to
 * an OnOrderCancel callback. doInBackground runs on a worker thread and builds an AuthHeader with
 * Username, Password and Version children. It puts MemberId and OrderId in the body and returns
 * the response body, or null when the call throws. onPostExecute runs on the UI thread, reads the
 * first response property as a JSON string and chooses the callback from its Code field.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.melvitec.cinemark.model.Transaction;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Call WS Cancelar una orden
 */
public class CallWSOrderCancel extends AsyncTask<String, String, SoapObject> {

    /**
     * Set only by the constructor and called from onPostExecute, so both interface methods run on
     * the UI thread.
     */
    private OnOrderCancel callback;

    private final String TAG = "CALL_ORDER_CANCEL";

    public interface OnOrderCancel {
        void onOrderCancelSuccess(Transaction transaction);
        void onOrderCancelError(String error);
    }

    public CallWSOrderCancel(OnOrderCancel callback){
        this.callback = callback;
    }

    @Override
    protected SoapObject doInBackground(String... params){

        // params must hold the member id at index 0 and the order id at index 1; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        String idMember = params[0];
        String orderId = params[1];

        String WSMethodName = "CancelBooking";
        String WSNamespace = "http://services.ticketing.example/B2B/";
        String WSUrl = "https://api.cinema-tickets.example/B2BService/B2BService.asmx";
        // The SOAPAction is the namespace URL with the method name appended.
        String WSAction = WSNamespace + WSMethodName;

        // Each header child is a kDOM element in the service namespace holding a single text node,
        // attached to AuthHeader in the order Username, Password, Version.
        org.kxml2.kdom.Element authHeader = new org.kxml2.kdom.Element().createElement(WSNamespace, "AuthHeader");

        org.kxml2.kdom.Element elementUsername = new org.kxml2.kdom.Element().createElement(WSNamespace, "Username");
        elementUsername.addChild(org.kxml2.kdom.Node.TEXT, "AppAndroid");
        authHeader.addChild(org.kxml2.kdom.Node.ELEMENT,elementUsername);

        org.kxml2.kdom.Element elementPassword = new org.kxml2.kdom.Element().createElement(WSNamespace, "Password");
        elementPassword.addChild(org.kxml2.kdom.Node.TEXT, "YOUR_WS_PASSWORD");
        authHeader.addChild(org.kxml2.kdom.Node.ELEMENT,elementPassword);

        org.kxml2.kdom.Element elementVersion = new org.kxml2.kdom.Element().createElement(WSNamespace , "Version");
        elementVersion.addChild(org.kxml2.kdom.Node.TEXT, "1.2");
        authHeader.addChild(org.kxml2.kdom.Node.ELEMENT,elementVersion);

        org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[]{authHeader};

//        Request Soap
        SoapObject request = new SoapObject(WSNamespace, WSMethodName);
        request.addProperty("MemberId", idMember);
        request.addProperty("OrderId", orderId);

        // dotNet makes ksoap2 write namespace-qualified elements as ASP.NET services expect, and
        // implicitTypes leaves out xsi:type attributes on the properties.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;

        envelope.headerOut = header;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(WSUrl);
        httpTransport.debug = false;

        SoapObject result = null;

        // Any exception from the call or the cast to SoapObject leaves result null, which
        // onPostExecute reports as a connection error.
        try {
            httpTransport.call(WSAction, envelope);
            result = (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        try {
            if (soapObject != null) {

                Log.i(TAG, soapObject.toString());

                // The reply's payload is one JSON string in the first property; text that is not
                // JSON throws JSONException into the catch below.
                String json = soapObject.getPropertyAsString(0);
                JSONObject object = new JSONObject(json);

                // A missing Code defaults to -1, so only an explicit 0 counts as success; a
                // missing Message becomes a generic text.
                int code = object.optInt("Code", -1);
                String message = object.optString("Message", "Error desconocido");

                if (code == 0){
                    JSONObject data = object.optJSONObject("Data");
                    // The success callback receives null, not a Transaction, so implementations
                    // must not dereference the argument.
                    callback.onOrderCancelSuccess(null);
                } else {
                    callback.onOrderCancelError(message);
                }

            } else {
                callback.onOrderCancelError("Error conectando al servidor");
            }
        } catch (Exception e) {
            // Parse failures and exceptions thrown by either callback end here, so a callback that
            // throws is followed by a second, error callback.
            e.printStackTrace();
            callback.onOrderCancelError("Error obteniendo datos");
        }
    }

}
