/*
 * Places a ticket order on the remote SOAP service off the main thread and hands the outcome back
 * through OnOrderTickets. doInBackground turns each Price in the TransactionContainer into a JSON
 * ticket entry and logs Answers cart and checkout events. It then sends the container's ids and
 * that array as one OrderTickets request with an AuthHeader, and returns the response body, or
 * null on failure. onPostExecute reads a JSON reply from the first body property; Code 0 yields a
 * Transaction parsed with Gson, and any other outcome yields an error message.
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
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Run with a TransactionContainer as the first argument to execute; anything else fails the cast
 * at the top of doInBackground.
 */
public class CallWSOrderTickets extends AsyncTask<Object, String, SoapObject>
{
	private final String TAG = "CALL_ORDER_TICKETS";
	/**
	 * Set once in the constructor and used only from onPostExecute, which AsyncTask runs on the
	 * main thread.
	 */
	private OnOrderTickets callback;
	
	public CallWSOrderTickets (OnOrderTickets callback){
		this.callback = callback;
	}

	@Override
	protected SoapObject doInBackground(Object... params)
	{
		TransactionContainer container = (TransactionContainer) params[0];

		// The AuthHeader goes out as the SOAP header, with its Username, Password and Version
		// children in the order they are added.
		Element headerElement[] = new Element[1];
		headerElement[0] = new Element()
				.createElement("http://services.b2bvendor.example/NSVistaB2B/", "AuthHeader");

		Element headerUser = new Element()
				.createElement("http://services.b2bvendor.example/NSVistaB2B/", "Username");
		headerUser.addChild(Node.TEXT, "AppAndroid");
		headerElement[0].addChild(Node.ELEMENT, headerUser);

		Element headerPass = new Element()
				.createElement("http://services.b2bvendor.example/NSVistaB2B/", "Password");
		headerPass.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
		headerElement[0].addChild(Node.ELEMENT, headerPass);

		Element headerVersion = new Element()
				.createElement("http://services.b2bvendor.example/NSVistaB2B/", "Version");
		headerVersion.addChild(Node.TEXT, "1.2");
		headerElement[0].addChild(Node.ELEMENT, headerVersion);
		
		JSONArray tickets = new JSONArray();
		double totalValue = 0;
		// A Price whose getters throw is logged and left out of both the JSON array and
		// totalValue, while the later checkout event still counts it through getTickets().size().
		for (Price t : container.getTickets()){
			try {
				JSONObject o = new JSONObject();
				o.put("HOCode", t.getHOCode());
				o.put("RecogID", t.getPurchaseBuyOption().getRecognitionId());
				o.put("Voucher", t.getBarcode());
				// The quantity sent is the purchase count times the buy option's button quantity,
				// so 2 purchases of an option with button quantity 2 send Qty 4.
				o.put("Qty", t.getPurchaseQty() * t.getPurchaseBuyOption().getButtonQty());
				tickets.put(o);
				// The analytics total adds each purchase price divided by 100, so a price of 15000
				// adds 150. The quantity is not multiplied in here.
				totalValue += t.getPurchasePrice()/100;
				
				//crash analytics
				Answers.getInstance().logAddToCart(new AddToCartEvent()
				  .putItemPrice(BigDecimal.valueOf(t.getPurchasePrice()/100))
				  .putCurrency(Currency.getInstance("ARS"))
				  .putItemName(t.getTitle())
				  .putItemType("Ticket")
				  .putItemId(t.getHOCode())
				  .putCustomAttribute("Quantity", t.getPurchaseQty() * t.getPurchaseBuyOption().getButtonQty()));
			} catch (Exception ex){  Log.e("TICKETS", "Error " + ex.getLocalizedMessage());	}
		}
		
		//crash analytics
		Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
		     .putTotalPrice(BigDecimal.valueOf(totalValue))
		     .putCurrency(Currency.getInstance("ARS"))
		     .putItemCount(container.getTickets().size())
		     .putCustomAttribute("type", "Tickets"));

		SoapObject requestObject = new SoapObject(
				"http://services.b2bvendor.example/NSVistaB2B/", "OrderTickets");

		requestObject.addProperty("CinemaId", container.getCinemaId());
		requestObject.addProperty("TransIdTemp", container.getTransIdTemp());
		requestObject.addProperty("SessionId", container.getSessionId());
		requestObject.addProperty("Feature", container.isFeature());
		// The whole ticket list travels as a single JSON string property, not as nested SOAP
		// elements.
		requestObject.addProperty("jsonTickets", tickets.toString());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);

		// dotNet and implicitTypes make ksoap2 write the body the way an .asmx service reads it,
		// without xsi:type attributes on the properties.
		envelope.dotNet = true;
		envelope.implicitTypes = true;

		envelope.headerOut = headerElement;

		envelope.setOutputSoapObject(requestObject);
		String URL = "https://api.ticketing.example/WSNSVistaB2B/NSVistaB2B.asmx";
		HttpTransportSE ht = new HttpTransportSE(URL);
		ht.debug = false;

		try
		{
			// The second argument is the SOAPAction. A transport error or a thrown fault lands in
			// the catch, so the task yields null instead of crashing the worker.
			ht.call("http://services.b2bvendor.example/NSVistaB2B/OrderTickets",
					envelope);
			
			// A response body that is not a SoapObject fails this cast and also ends in the catch.
			return (SoapObject) envelope.bodyIn;

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(SoapObject result)
	{
		try
		{
			// A null result means the call in doInBackground failed, so it maps to the connection
			// error text.
			if (result != null)
			{
				Log.i(TAG, result.toString());
				// The service answers with a JSON string in the first body property. A missing or
				// non-numeric Code becomes -1 and takes the error branch.
				String jsonResult = result.getPropertyAsString(0);
				JSONObject o = new JSONObject(jsonResult);

				int code = o.optInt("Code", -1);

				if (code == 0)
				{
					// If Data is absent, data is null, toString throws, and the outer catch
					// reports the generic data error.
					JSONObject data = o.optJSONObject("Data");
					Transaction cart = new Gson().fromJson(data.toString(),
							Transaction.class);

					callback.onOrderTicketsSuccess(cart);
				} else
				{
					// The server's Message reaches the user unchanged, with a fixed Spanish
					// fallback when it is missing.
					String msg = o.optString("Message", "Error desconocido");
					callback.onOrderTicketsError(msg);
				}

			} else
			{
				callback.onOrderTicketsError("Error conectando al servidor");
			}

		} catch (Exception ex)
		{
			// Parse failures and exceptions thrown by the callback both end here. If
			// onOrderTicketsSuccess throws, onOrderTicketsError is called after it.
			ex.printStackTrace();
			callback.onOrderTicketsError("Error obteniendo datos");
		}

	}

	/**
	 * Both methods are called from onPostExecute, on the main thread.
	 */
	public interface OnOrderTickets
	{
		void onOrderTicketsSuccess(Transaction transaction);

		void onOrderTicketsError(String message);
	}

}
