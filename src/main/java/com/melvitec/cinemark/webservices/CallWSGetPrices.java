/*
 * Loads the price categories a member can choose for a cinema session, running the SOAP call off
 * the main thread and returning the list through a callback. doInBackground sends member id,
 * cinema id, session id and feature as a GetPrices request with an AuthHeader header. It yields
 * the response body, or null. onPostExecute parses the first body property as JSON and, when Code
 * is 0, turns each element of the Data array into a PriceCategory with Gson. Entries Gson cannot
 * read are dropped, so the list can be shorter than Data, or empty.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.model.PriceCategory;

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
 * Obtener el listado de precios disponibles para cierto usuario en un cine y función x.
 *
 */
public class CallWSGetPrices extends AsyncTask<String, String, SoapObject> {

    private final String TAG = "CWS_GP";

    /**
     * onGetPrices may receive an empty list. onGetPricesError always receives a fixed Spanish text
     * and never the server's Message.
     */
    public interface OnGetPrices {
        public void onGetPrices(ArrayList<PriceCategory> listPrices);
        public void onGetPricesError(String message);
    }

    /**
     * Called from onPostExecute with no null check.
     */
    private OnGetPrices callback;

    public CallWSGetPrices(OnGetPrices l) {
        callback = l;
    }

    @Override
    protected SoapObject doInBackground(String... params) {
        // Needs at least four parameters in this order. Fewer throws on the worker thread before
        // any request is built.
        String memberId = params[0];
        String cinemaId = params[1];
        String sessionId = params[2];
        String feature = params[3];

        Log.i(TAG, params.toString());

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

        // These four property names must match what the GetPrices operation reads.
        SoapObject request = new SoapObject("http://services.b2b-vendor.example/NSVistaB2B/", "GetPrices");
        request.addProperty("MemberId", memberId);
        request.addProperty("CinemaId", cinemaId);
        request.addProperty("SessionId", sessionId);
        request.addProperty("Feature", feature);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = authHeader;
        envelope.setOutputSoapObject(request);

        SoapObject response = null;

        HttpTransportSE transport = new HttpTransportSE("https://api.cinema-tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");
        // With debug off, ksoap2 does not keep the request and response XML dumps on the
        // transport.
        transport.debug = false;


        try {
            transport.call("http://services.b2b-vendor.example/NSVistaB2B/GetPrices", envelope);
            // A failure of the call or the cast leaves response null, which onPostExecute turns
            // into an error message.
            response = (SoapObject) envelope.bodyIn;
        } catch (Exception exception) {
            exception.printStackTrace();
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
                // A reply without Code gets -1, so it takes the same error branch as any non-zero
                // code.
                int errorCode = res.optInt("Code", -1);
                if (errorCode == 0) {
                    ArrayList<PriceCategory> listPrices = new ArrayList<>();
                    JSONArray dataArray = res.optJSONArray("Data");
                    // If Data is absent, the loop throws and the outer catch reports an error.
                    for(int i=0; i < dataArray.length(); i++) {
                        try {
                            PriceCategory price = new Gson().fromJson(dataArray.getJSONObject(i).toString(), PriceCategory.class);
                            listPrices.add(price);
                        }
                        catch(Exception e) {
                            // Se omiten las categorías que no se pueden interpretar
                        }
                    }

                    Log.i(TAG, listPrices.toString());
                    callback.onGetPrices(listPrices);
                } else {
                    // Every non-zero Code, including -1 for a missing one, gets this same message.
                    callback.onGetPricesError("No se encontraron tickets disponibles");
                }



            } else {
                // Null means the SOAP call failed. This is the same text that a parse failure
                // below produces.
                callback.onGetPricesError("Ocurrió un error obteniendo los tickets");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onGetPricesError("Ocurrió un error obteniendo los tickets");
        }
    }
}
