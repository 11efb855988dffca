/*
 * Opens a new temporary transaction for a member at a cinema through the OrderNew SOAP operation
 * and passes the returned id to an OnOrderNew callback. doInBackground sends CinemaId, MemberId
 * and a fixed strIpAddress under the AuthHeader. It returns the response body, or null if the call
 * throws. onPostExecute reads the JSON reply and, on Code 0, takes the id from the TransIdTemp
 * field of Data.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Obtener una nueva transacción
 */
public class CallWSOrderNew extends AsyncTask<String, String, SoapObject> {

    /**
     * Set only by the constructor and invoked from onPostExecute on the UI thread.
     */
    private OnOrderNew callback;

    private final String TAG = "CALL_ORDER_NEW";

    public interface OnOrderNew {
        void onOrderNewSuccess(String newId);
        void onOrderNewError(String error);
    }

    public CallWSOrderNew(OnOrderNew callback){
        this.callback = callback;
    }

    @Override
    protected SoapObject doInBackground(String... params){

        // Input order is member id then cinema id, the reverse of the order the properties are
        // added below; a shorter array throws ArrayIndexOutOfBoundsException.
        String memberId = params[0];
        String cinemaId = params[1];

        Log.i(TAG, params.toString());

        String WSMethodName = "OrderNew";
        String WSNamespace = "http://services.ticketing.example/B2B/";
        String WSUrl = "https://api.cinema-tickets.example/B2BService/B2BService.asmx";
        // SOAPAction is the namespace URL with the method name appended.
        String WSAction = WSNamespace + WSMethodName;

        // AuthHeader holds Username, Password and Version, each a namespaced element with one text
        // child.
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

        request.addProperty("CinemaId", cinemaId);
        request.addProperty("MemberId", memberId);
        // The address sent is a fixed literal, not read from the device.
        request.addProperty("strIpAddress", "203.0.113.0");

        // SOAP 1.2 with dotNet element naming and implicit types, as in the other order calls.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;

        envelope.headerOut = header;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(WSUrl);
        httpTransport.debug = false;

        SoapObject result = null;

        // Any exception from the call or the cast leaves result null, which onPostExecute reports
        // as a connection error.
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

                // The first response property carries the JSON reply text.
                String json = soapObject.getPropertyAsString(0);
                JSONObject object = new JSONObject(json);

                // A missing Code reads as -1 and is treated as failure; a missing Message gives a
                // generic text for the error callback.
                int code = object.optInt("Code", -1);
                String message = object.optString("Message", "Error desconocido");

                // Only Code 0 is success. The new id is Data's TransIdTemp, or "" when that key is
                // absent, so listeners should treat "" as no id. A missing Data object throws and
                // ends in the error callback.
                if (code == 0){
                    JSONObject data = object.optJSONObject("Data");
                    callback.onOrderNewSuccess(data.optString("TransIdTemp",""));
                } else {
                    callback.onOrderNewError(message);
                }

            } else {
                // Reached only when doInBackground returned null.
                callback.onOrderNewError("Error conectando al servidor");
            }
        } catch (Exception e) {
            // Parse errors and exceptions thrown by either callback end here with a generic error.
            e.printStackTrace();
            callback.onOrderNewError("Error obteniendo datos");
        }
    }

}
