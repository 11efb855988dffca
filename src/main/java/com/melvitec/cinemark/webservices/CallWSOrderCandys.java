/*
 * Sends the candy items of a TransactionContainer to the OrderCandys SOAP operation and returns
 * the updated Transaction to an OnOrderCandys callback. In doInBackground each item becomes a JSON
 * object with MCode, RecogID and Qty. Each item is also logged as an Answers add-to-cart event and
 * collected into an array. That array goes out as the jsonCandys string next to CinemaId and
 * TransIdTemp. For transaction type 1 a start-checkout event with the summed price is logged
 * before the request. onPostExecute parses the JSON reply and maps its Data object onto
 * Transaction with Gson.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.google.gson.Gson;
import com.melvitec.cinemark.model.Price;
import com.melvitec.cinemark.model.Transaction;
import com.melvitec.cinemark.model.TransactionContainer;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Enviar dulcería al carro
 */
public class CallWSOrderCandys extends AsyncTask<Object, String, SoapObject> {

    /**
     * Set only by the constructor and invoked from onPostExecute on the UI thread.
     */
    private OnOrderCandys callback;

    private final String TAG = "CALL_ORDER_CANDYS";

    public interface OnOrderCandys {
        void onOrderCandysSuccess(Transaction transaction);
        void onOrderCandysError(String error);
    }

    public CallWSOrderCandys(OnOrderCandys callback){
        this.callback = callback;
    }

    @Override
    protected SoapObject doInBackground(Object... params){

        // params[0] must be a TransactionContainer; any other type throws ClassCastException.
        TransactionContainer container = (TransactionContainer) params[0];

        String WSMethodName = "OrderCandys";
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

        JSONArray jsonCandys = new JSONArray();
        // Running total over all items that reached this point, used only for the checkout
        // analytics event.
        double amount = 0.0;
        // An item whose getters or JSON puts throw is logged and skipped, so the request can carry
        // fewer entries than getCandys() returns.
        for (Price candy : container.getCandys()) {
            try{
                JSONObject json = new JSONObject();
                json.put("MCode", candy.getStrMCode());
                json.put("RecogID", candy.getPurchaseBuyOption().getRecognitionId());
                // Qty is the purchase quantity times the buy option's button quantity; for example
                // 2 purchases of an option with button quantity 3 send Qty 6.
                json.put("Qty", candy.getPurchaseQty() * candy.getPurchaseBuyOption().getButtonQty());

                jsonCandys.put(json);
                // Each purchase price is divided by 100 before being summed; for example a
                // purchase price of 1500 adds 15 to amount.
                amount += candy.getPurchasePrice() / 100;
                // Analytics failures have their own catch, so they do not remove the item already
                // added to the array and the total.
                try {
                    Answers.getInstance().logAddToCart(new AddToCartEvent()
                        .putItemPrice(BigDecimal.valueOf(candy.getPurchasePrice() / 100))
                        .putCurrency(Currency.getInstance("ARS"))
                        .putItemName(candy.getTitle())
                        .putItemType("Candy")
                        .putItemId(candy.getStrMCode())
                        .putCustomAttribute("Quantity", candy.getPurchaseQty() * candy.getPurchaseBuyOption().getButtonQty()));
                } catch (Exception e){
                    Log.e("ANSWERS", e.getLocalizedMessage());
                }
            }catch (Exception e){
                Log.e("ANSWERS", e.getLocalizedMessage());
            }
        }

        // The checkout event is sent only for transaction type 1, and its item count is
        // getCandys().size(), which also counts any items skipped in the loop.
        if (container.getTransactionType() == 1){
            try {
                Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                        .putTotalPrice(BigDecimal.valueOf(amount))
                        .putCurrency(Currency.getInstance("ARS"))
                        .putItemCount(container.getCandys().size())
                        .putCustomAttribute("type", "Candy"));
            } catch (Exception e){
                Log.e("ANSWERS", e.getLocalizedMessage());
            }

        }

        SoapObject request = new SoapObject(WSNamespace, WSMethodName);
        request.addProperty("CinemaId", container.getCinemaId());
        request.addProperty("TransIdTemp", container.getTransIdTemp());
        // The whole array goes out as a single string property, not as nested SOAP elements.
        request.addProperty("jsonCandys", jsonCandys.toString());

        Log.d(TAG, "CinemaId "+container.getCinemaId());
        Log.d(TAG, "TransIdTemp "+container.getTransIdTemp());
        Log.d(TAG, jsonCandys.toString());

        // Same SOAP 1.2, dotNet and implicit-type settings as the other order calls, with the
        // header attached before the body.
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
                JSONObject object = new JSONObject(json);

                // A missing Code reads as -1, so only an explicit 0 is success.
                int code = object.optInt("Code", -1);
                String message = object.optString("Message", "Error desconocido");

                if (code == 0){
                    JSONObject data = object.optJSONObject("Data");
                    // Gson maps Data onto Transaction by field name; a Code 0 reply without Data
                    // leaves data null, and toString throws into the catch below.
                    Transaction transaction = (new Gson()).fromJson(data.toString(), Transaction.class);

                    callback.onOrderCandysSuccess(transaction);
                } else {
                    // An empty Message is swapped for a fixed text, so this branch does not pass
                    // an empty string to the callback.
                    if (message.equals("")){
                        message = "Error al validar OrderCandys";
                    }
                    callback.onOrderCandysError(message);
                }

            } else {
                callback.onOrderCandysError("Error conectando al servidor");
            }
        } catch (Exception e) {
            // Also catches exceptions thrown by the callbacks, which are then followed by an error
            // callback.
            e.printStackTrace();
            callback.onOrderCandysError("Error obteniendo datos");
        }
    }

}
