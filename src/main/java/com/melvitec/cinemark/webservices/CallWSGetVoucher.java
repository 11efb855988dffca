/*
 * Looks up a voucher by barcode for a cinema session through the GetVoucher operation and turns it
 * into a ticket price when possible. doInBackground sends cinema id, session id and barcode with
 * an AuthHeader and returns the body or null. onPostExecute parses the first body property as
 * JSON. With Code 0 it tries to build a Price from Data with Gson, marks it as a voucher and
 * passes it on. If that fails, it hands over the raw Data JSON instead. Other codes and failures
 * go to the error callback.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.model.Price;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallWSGetVoucher extends AsyncTask<String, String, SoapObject> {

    private final String TAG = "CWS_GET_VOUCHER";

    /**
     * There are three outcomes: a parsed Price, the raw Data text when building the Price fails,
     * or an error message. With Code 0, the first two are the usual paths.
     */
    public interface OnGetVoucher {
        public void onGetVoucher(String jsonString);
        public void onGetVoucherTicket(Price ticket);
        public void onGetVoucherError(String message);
    }

    /**
     * Set once in the constructor and used without a null check.
     */
    private OnGetVoucher listener;


    public CallWSGetVoucher(OnGetVoucher l) {
        listener = l;
    }

    @Override
    protected SoapObject doInBackground(String... params) {
        // Parameter order is cinema, session, barcode. Fewer than three throws before any request
        // is built.
        String cinemaId = params[0];
        String sessionId = params[1];
        String barcode = params[2];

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

        // These names must match the parameters of the GetVoucher operation.
        SoapObject request = new SoapObject("http://services.b2b-vendor.example/NSVistaB2B/", "GetVoucher");
        request.addProperty("CinemaId", cinemaId);
        request.addProperty("SessionId", sessionId);
        request.addProperty("Barcode", barcode);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = authHeader;
        envelope.setOutputSoapObject(request);

        // Both branches below assign it, so it is null exactly when the call or the cast failed.
        SoapObject response;

        HttpTransportSE transport = new HttpTransportSE("https://api.cinema-tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");

        try {
            transport.call("http://services.b2b-vendor.example/NSVistaB2B/GetVoucher", envelope);
            response = (SoapObject) envelope.bodyIn;
        } catch (Exception exception) {
            exception.printStackTrace();
            response = null;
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
                // A missing Code counts as -1 and takes the error branch.
                int errorCode = res.optInt("Code", -1);
                if (errorCode == 0) {
                    // If Data is missing, ticketObj is null and toString throws inside the inner
                    // try. The catch then calls toString again, which throws to the outer catch,
                    // so the result is onGetVoucherError("Error desconocido").
                    JSONObject ticketObj = res.optJSONObject("Data");
                    try {
                        Price ticket = new Gson().fromJson(ticketObj.toString(), Price.class);
                        // The voucher flag is set only on this path. The raw-JSON fallback carries
                        // no such mark.
                        ticket.setVoucher(true);
                        listener.onGetVoucherTicket(ticket);
                    } catch (Exception ee) {
                        // Also reached if onGetVoucherTicket itself throws after it was called.
                        listener.onGetVoucher(ticketObj.toString());
                    }
                } else {
                    // Passes on the server's Message, or the fixed text when it is missing.
                    String msg = res.optString("Message", "Error desconocido");
                    listener.onGetVoucherError(msg);
                }


            } else {
                listener.onGetVoucherError("Imposible conectar al servidor");
            }
        } catch (Exception e) {
            // A parse failure of the outer reply ends here and is reported as an error.
            e.printStackTrace();
            listener.onGetVoucherError("Error desconocido");
        }
    }

}
