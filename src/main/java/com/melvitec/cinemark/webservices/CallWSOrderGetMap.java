/*
 * Fetches the seat map of a temporary transaction through the OrderGetMap SOAP operation and
 * delivers it to an OnGetMap callback. doInBackground sends CinemaId and TransIdTemp under the
 * AuthHeader and returns the response body, or null when the call fails. onPostExecute
 * deserializes the whole JSON reply into a MapResult with Gson, not a JSONObject, and passes its
 * MapData to the success callback.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.model.MapData;
import com.melvitec.cinemark.model.MapResult;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Obtener el mapa de butacas de la orden
 */
public class CallWSOrderGetMap extends AsyncTask<String, String, SoapObject> {

    /**
     * Set only by the constructor and called from onPostExecute on the UI thread.
     */
    private OnGetMap callback;

    private final String TAG = "CALL_ORDER_GETMAP";

    public interface OnGetMap {
        void onGetMapSuccess(MapData map);
        void onGetMapError(String error);
    }

    public CallWSOrderGetMap(OnGetMap callback){
        this.callback = callback;
    }

    @Override
    protected SoapObject doInBackground(String... params){

        // params[0] is the cinema id and params[1] the temporary transaction id; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        String cinemaId = params[0];
        String transIdTemp = params[1];

        String WSMethodName = "OrderGetMap";
        String WSNamespace = "http://services.ticketing.example/B2B/";
        String WSUrl = "https://api.cinema-tickets.example/B2BService/B2BService.asmx";
        // SOAPAction is the namespace URL followed by the method name.
        String WSAction = WSNamespace + WSMethodName;

        // AuthHeader gets Username, Password and Version children, each a namespaced element with
        // one text node.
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
        request.addProperty("TransIdTemp", transIdTemp);

        // SOAP 1.2 envelope with dotNet naming and no xsi:type attributes, matching the other
        // order calls.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;

        envelope.headerOut = header;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(WSUrl);
        httpTransport.debug = false;

        SoapObject result = null;

        // Any exception from the call or the cast leaves result null, reported below as a
        // connection error.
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

                // The first response property holds the JSON reply text.
                String json = soapObject.getPropertyAsString(0);
                // The whole JSON is mapped onto MapResult with Gson, so Code, Message and Data
                // must match its fields. Parse errors end in the error callback.
                MapResult mapResult = (new Gson()).fromJson(json, MapResult.class);

                // Only Code 0 with its Data is success, and Code 0 without it an unreadable reply;
                // any other code forwards the server's message as is.
                if (mapResult.getCode() == 0 && mapResult.getData() != null){
                    callback.onGetMapSuccess(mapResult.getData());
                } else if (mapResult.getCode() == 0) {
                    callback.onGetMapError("Error obteniendo datos");
                } else {
                    callback.onGetMapError(mapResult.getMessage());
                }
            } else {
                // Reached only when doInBackground returned null.
                callback.onGetMapError("Error conectando al servidor");
            }
        } catch (Exception e) {
            // Gson parse errors and exceptions thrown by the callbacks both end here with a
            // generic error.
            e.printStackTrace();
            callback.onGetMapError("Error obteniendo datos");
        }
    }


}
