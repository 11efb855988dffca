/*
 * Sends the chosen seats for a temporary transaction to the OrderSetSeats SOAP operation off the
 * main thread and returns the updated Transaction through OnSetSeats. doInBackground builds the
 * AuthHeader and the request, and returns the response body or null. onPostExecute then parses a
 * JSON reply from the first body property, where Code 0 carries the Transaction in Data.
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
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallWSSetSeats extends AsyncTask<String, String, SoapObject>
{
	private final String TAG = "CALL_ORDER_SETSEATS";
	private OnSetSeats callback;

	public CallWSSetSeats(OnSetSeats callback)
	{
		this.callback = callback;
	}

	@Override
	protected SoapObject doInBackground(String... params)
	{
		// execute needs three strings: cinema id, temporary transaction id and the selected seats.
		// All three are sent as given, with no format check.
		String cinemaId = params[0];
		String transIdTemp = params[1];
		String selectedSeats = params[2];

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

		SoapObject requestObject = new SoapObject(
				"http://services.b2bvendor.example/NSVistaB2B/", "OrderSetSeats");

		requestObject.addProperty("CinemaId", cinemaId);
		requestObject.addProperty("TransIdTemp", transIdTemp);
		// SelectedSeats goes out as one string property, so its format is set entirely by the
		// caller.
		requestObject.addProperty("SelectedSeats", selectedSeats);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);

		envelope.dotNet = true;
		envelope.implicitTypes = true;

		envelope.headerOut = headerElement;

		envelope.setOutputSoapObject(requestObject);
		String URL = "https://api.ticketing.example/WSNSVistaB2B/NSVistaB2B.asmx";
		HttpTransportSE ht = new HttpTransportSE(URL);
		// With debug on, HttpTransportSE keeps request and response dumps; nothing in this class
		// reads them.
		ht.debug = true;

		try
		{
			// Failures during the call, including server faults, are caught below and turn into a
			// null result.
			ht.call("http://services.b2bvendor.example/NSVistaB2B/OrderSetSeats", envelope);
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
			// A null result means doInBackground caught a failure, so the user sees the connection
			// error text.
			if (result != null)
			{
				Log.i(TAG, result.toString());
				String jsonResult = result.getPropertyAsString(0);
				JSONObject o = new JSONObject(jsonResult);

				// A missing or non-numeric Code becomes -1, so only an explicit 0 reaches the
				// success branch.
				int code = o.optInt("Code", -1);

				if (code == 0)
				{
					// A reply with Code 0 but no Data makes data null; the toString call then
					// throws and the catch reports the generic error.
					JSONObject data = o.optJSONObject("Data");
					Transaction cart = new Gson().fromJson(data.toString(),
							Transaction.class);

					callback.onSetSeatsSuccess(cart);
				} else
				{
					String msg = o.optString("Message", "Error desconocido");
					callback.onSetSeatsError(msg);
				}

			} else
			{
				callback.onSetSeatsError("Error conectando al servidor");
			}

		} catch (Exception ex)
		{
			// If onSetSeatsSuccess throws, control also lands here and onSetSeatsError follows the
			// success call.
			ex.printStackTrace();
			callback.onSetSeatsError("Error obteniendo datos");
		}

	}

	/**
	 * Both methods run on the main thread from onPostExecute.
	 */
	public interface OnSetSeats
	{
		void onSetSeatsSuccess(Transaction transaction);

		void onSetSeatsError(String message);
	}

}
