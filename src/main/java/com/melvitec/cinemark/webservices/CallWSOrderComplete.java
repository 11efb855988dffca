/*
 * Completes a pending order through the OrderComplete SOAP operation and hands the resulting
 * Transaction to an OnOrderComplete listener. doInBackground takes eight strings in a fixed order
 * and sends them as named properties under the shared AuthHeader. It returns the response body, or
 * null if the call fails. onPostExecute converts Data to a Transaction with Gson on Code 0 and
 * forwards the server Message for other codes. Connection failures and parse failures both produce
 * one fixed message.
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
 * Completar la orden
 */
public class CallWSOrderComplete extends AsyncTask<String, String, SoapObject> {

    /**
     * Set once by the constructor; its methods are called from onPostExecute on the UI thread.
     */
    private OnOrderComplete listener;

    private final String TAG = "CALL_ORDER_COMPLETE";

    public interface OnOrderComplete {
        void onOrderCompleteSuccess(Transaction transaction);
        void onOrderCompleteError(String error);
    }

    public CallWSOrderComplete(OnOrderComplete listener){
        this.listener = listener;
    }

    @Override
    protected SoapObject doInBackground(String... params){

        // Positions are fixed: cinema id, temporary transaction id, DNI validation and member
        // phone, then four values sent under json-prefixed property names; fewer than eight
        // entries throw ArrayIndexOutOfBoundsException.
        String cinemaId = params[0];
        String transIdTemp = params[1];
        String dnimValidation =  params[2];
        String memberPhone =  params[3];
        String validationFields =  params[4];
        String providers = params[5];
        String payData =  params[6];
        String jsonDynamicFormOrderCompleteSubscribeCineFan = params[7];

        String WSMethodName = "OrderComplete";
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

        // Every value is passed on as a plain string, so the JSON ones must already be serialized
        // by the caller.
        request.addProperty("CinemaId", cinemaId);
        request.addProperty("TransIdTemp", transIdTemp);
        request.addProperty("strDNIValidation", dnimValidation);
        request.addProperty("strMemberPhone", memberPhone);
        request.addProperty("jsonValidationFields", validationFields);

        request.addProperty("jsonProviders", providers);
        request.addProperty("jsonPayData", payData);
        request.addProperty("jsonDynamicFormOrderCompleteSubscribeCineFan", jsonDynamicFormOrderCompleteSubscribeCineFan);

        // dotNet and implicitTypes shape the body for an ASP.NET service, and the AuthHeader goes
        // in headerOut before the body is set.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;

        envelope.headerOut = header;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(WSUrl);
        httpTransport.debug = false;

        SoapObject result = null;

        // Any exception from the call or the cast leaves result null, which leads to the generic
        // message in onPostExecute.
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

                // An absent Code reads as -1 and counts as failure; an absent Message gives a
                // generic text.
                int code = object.optInt("Code", -1);
                String message = object.optString("Message", "Error desconocido");

                if (code == 0){

                    // A Code 0 reply without Data throws in the Gson step and ends in the error
                    // callback.
                    JSONObject data = object.optJSONObject("Data");
                    Transaction transaction = (new Gson()).fromJson(data.toString(), Transaction.class);
                    listener.onOrderCompleteSuccess(transaction);

                } else {
                    // Any non-zero code forwards the server message unchanged, which can be an
                    // empty string.
                    listener.onOrderCompleteError(message);
                }

            } else {
                // A null result and a thrown exception get the same text, so the listener cannot
                // tell a network failure from a bad reply.
                listener.onOrderCompleteError("Error procesando el pedido, por favor verifique los datos ingresados y aseg\u00farese de tener conexi\u00f3n de datos.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onOrderCompleteError("Error procesando el pedido, por favor verifique los datos ingresados y aseg\u00farese de tener conexi\u00f3n de datos.");
        }
    }


    /**
     * Returns a new Transaction with only its order id set to a fixed value; no other field is
     * assigned.
     */
    private Transaction getTestTransaction() {
        Transaction test = new Transaction();
        test.setOrderId("AAA2121");
        return test;
    }
}
