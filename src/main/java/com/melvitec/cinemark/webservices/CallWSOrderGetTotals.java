/*
 * Asks the OrderGetTotals SOAP operation for the amount due on a temporary transaction and reports
 * one of three outcomes to an OnOrderGetTotal listener. doInBackground sends CinemaId, TransIdTemp
 * and a Paid boolean parsed from the third string. It returns the response body, or null on
 * failure. onPostExecute turns Code 0 into a Transaction through Gson and sends Code -3 to the
 * only-book callback. Everything else, transport and parse failures included, goes to the
 * argument-less error callback.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.model.Transaction;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Consultar valor a pagar
 */
public class CallWSOrderGetTotals extends AsyncTask<String, String, SoapObject> {

    /**
     * Set only by the constructor and called from onPostExecute on the UI thread.
     */
    private OnOrderGetTotal listener;

    private final String TAG = "CALL_ORDER_GET_TOTALS";

    public interface OnOrderGetTotal {
        void onGetTotalsSuccess(Transaction transaction);
        void onGetTotalsError();
        void onGetTotalsOnlyBook();
    }

    public CallWSOrderGetTotals(OnOrderGetTotal listener){
        this.listener = listener;
    }

    @Override
    protected SoapObject doInBackground(String... params){

        // Expects cinema id, temporary transaction id and a paid flag, in that order; a shorter
        // array throws ArrayIndexOutOfBoundsException.
        String cinemaId = params[0];
        String transIdTemp = params[1];
        String paid =  params[2];

        String WSMethodName = "OrderGetTotals";
        String WSNamespace = "http://services.ticketing.example/B2B/";
        String WSUrl = "https://api.cinema-tickets.example/B2BService/B2BService.asmx";
        String WSAction = WSNamespace + WSMethodName;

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

        // Boolean.valueOf is true only for "true" in any letter case; any other text, null
        // included, sends false.
        request.addProperty("Paid", Boolean.valueOf(paid));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;

        envelope.headerOut = header;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(WSUrl);
        // With debug on, ksoap2 keeps the raw request and response text in requestDump and
        // responseDump.
        httpTransport.debug = true;

        SoapObject result = null;

        try {
            // Any exception from the call or the cast leaves result null, which goes to the error
            // callback below.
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
                JSONObject object = new JSONObject(json);

                // A missing Code reads as -1, matches neither 0 nor -3, and falls through to the
                // error callback.
                int code = object.optInt("Code", -1);

                if (code == 0){

                    // A Code 0 reply without Data throws here and ends in the error callback.
                    JSONObject data = object.optJSONObject("Data");
                    Transaction transaction = (new Gson()).fromJson(data.toString(), Transaction.class);
                    listener.onGetTotalsSuccess(transaction);

                } else if ( object.optInt("Code", -1) == -3){

                    // Code -3 gets its own callback; the second optInt uses the same -1 default,
                    // so it always equals code.
                    listener.onGetTotalsOnlyBook();

                } else {
                    // None of the error paths read Message, so the server's text is never passed
                    // on.
                    listener.onGetTotalsError();
                }
            } else {
                listener.onGetTotalsError();
            }
        } catch (Exception e) {
            // Gson failures and exceptions thrown by the callbacks also end in the error callback.
            e.printStackTrace();
            listener.onGetTotalsError();
        }
    }

}
