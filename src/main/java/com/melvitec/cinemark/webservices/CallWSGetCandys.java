/*
 * Requests the candy products available to a member at a cinema from the SOAP GetCandys operation
 * and delivers them as PriceCategory objects. execute takes the member id, the cinema id and a
 * sequence value, in that order. doInBackground sends these with the shared auth header and
 * returns the response body, or null on failure. onPostExecute maps the first body property
 * straight onto GetCandysResult with Gson and chooses success or error from its Code.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.model.PriceCategory;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallWSGetCandys extends AsyncTask<String, String, SoapObject> {
    private final String TAG = "CWS_GC";
    private OnGetCandys callback;

    public CallWSGetCandys(OnGetCandys callback) {
        this.callback = callback;
    }

    @Override
    protected SoapObject doInBackground(String... params) {
        // execute needs at least three strings in this order. The third one goes out as
        // TransIdTemp.
        String memberId = params[0];
        String cinemaId = params[1];
        String secuence = params[2];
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

        SoapObject request = new SoapObject("http://services.vendor.example/NSVistaB2B/", "GetCandys");
        request.addProperty("MemberId", memberId);
        request.addProperty("CinemaId", cinemaId);
        request.addProperty("TransIdTemp", secuence);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = headerList;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransportSE = new HttpTransportSE("https://api.tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");
        // With debug off, the transport keeps no raw XML dumps.
        httpTransportSE.debug = false;
        try {
            httpTransportSE.call("http://services.vendor.example/NSVistaB2B/GetCandys", envelope);
            // A network error, or a body that is not a SoapObject, makes the method return null.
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
                String responseRaw = dataResponse.getPropertyAsString(0);
                try {
                    Gson gson = new Gson();
                    // Gson fills fields by exact name, so the reply keys must be Code, Message and
                    // Data. A reply without Code leaves Code at 0 and counts as success. An empty
                    // reply makes fromJson return null, so result.Code throws and the code reaches
                    // the inner catch.
                    GetCandysResult result = gson.fromJson(responseRaw, GetCandysResult.class);
                    if (result.Code != 0) {
                        // The server's own Message is preferred. The fixed text is used only when
                        // Message is absent.
                        if (result.Message != null) {
                            callback.onGetCandysError(result.Message);
                        }
                        else {
                            callback.onGetCandysError("No se encontraron productos disponibles");
                        }
                    }
                    else {
                        callback.onGetCandys(result.Data);
                    }
                }
                catch (Exception e) {
                    // Malformed JSON and a null result are both reported as "no products found",
                    // not as a connection error.
                    callback.onGetCandysError("No se encontraron productos disponibles");
                }

            } else {
                // A null body means the SOAP call failed in doInBackground.
                callback.onGetCandysError("Ocurrió un error obteniendo los tickets");
            }
        } catch (Exception e) {
            // This outer catch only logs. An exception that reaches it, such as one thrown by a
            // listener method, leads to no callback.
            e.printStackTrace();
        }

    }

    /**
     * Gson target for the reply. Its field names must match the JSON keys exactly as written,
     * capitals included.
     */
    protected class GetCandysResult {
        public int Code;
        public String Message;
        public ArrayList<PriceCategory> Data;
    }


    /**
     * Both methods run on the UI thread. onGetCandys receives Data exactly as Gson produced it.
     */
    public interface OnGetCandys {
        void onGetCandys(ArrayList<PriceCategory> candys);

        void onGetCandysError(String message);
    }

}
