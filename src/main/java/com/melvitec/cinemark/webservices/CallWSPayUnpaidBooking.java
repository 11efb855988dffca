/*
 * Pays an existing unpaid booking through the PayUnpaidBooking SOAP operation in the background
 * and reports the resulting Transaction through OnPayBookingComplete. The caller passes five
 * strings in a fixed order. doInBackground forwards them with an AuthHeader and returns the
 * response body, or null on any failure. onPostExecute reads a JSON reply from the first body
 * property, where Code 0 gives a Transaction parsed from Data and any other outcome gives a
 * message for the listener.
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

public class CallWSPayUnpaidBooking extends AsyncTask<String, String, SoapObject>
{
	private final String TAG = "CALL_PAY_UNPAID_BOOKING";

	private OnPayBookingComplete listener;

	public CallWSPayUnpaidBooking(OnPayBookingComplete listener)
	{
		this.listener = listener;
	}

	@Override
	protected SoapObject doInBackground(String... params)
	{
		// execute needs at least five strings in this order: member id, order id, DNI,
		// validation-field JSON and payment JSON. With fewer, this method throws before any
		// request is built.
		String memberId = params[0];
		String orderId = params[1];
		String dni = params[2];
		String formFields = params[3];
		String payData = params[4];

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
				"http://services.b2bvendor.example/NSVistaB2B/", "PayUnpaidBooking");

		requestObject.addProperty("MemberId", memberId);
		requestObject.addProperty("OrderId", orderId);
		requestObject.addProperty("strDNIValidation", dni);
		// formFields and payData are passed on unchanged as strings, so the caller must supply the
		// JSON text the service expects.
		requestObject.addProperty("jsonValidationFields", formFields);
		requestObject.addProperty("jsonPayData", payData);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);

		envelope.dotNet = true;
		envelope.implicitTypes = true;

		envelope.headerOut = headerElement;

		envelope.setOutputSoapObject(requestObject);
		String URL = "https://api.ticketing.example/WSNSVistaB2B/NSVistaB2B.asmx";
		HttpTransportSE ht = new HttpTransportSE(URL);
		ht.debug = false;

		try
		{
			// The second argument is the SOAPAction. Network errors and faults end in the catch
			// and make the task return null.
			ht.call("http://services.b2bvendor.example/NSVistaB2B/PayUnpaidBooking", envelope);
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
			// A null result covers both connection failures and server faults, which is why this
			// message asks the user to check both the entered data and the data connection.
			if (result != null)
			{
				Log.i(TAG, result.toString());
				String jsonResult = result.getPropertyAsString(0);
				JSONObject o = new JSONObject(jsonResult);

				// A missing or non-numeric Code becomes -1 and is handled as an error carrying the
				// server's Message.
				int code = o.optInt("Code", -1);

				if (code == 0)
				{
					// When Data is missing, data.toString() throws and the catch below reports the
					// generic data error.
					JSONObject data = o.optJSONObject("Data");
					Transaction cart = new Gson().fromJson(data.toString(),
							Transaction.class);

					listener.onPayBookingSuccess(cart);
				} else
				{
					String msg = o.optString("Message", "Error desconocido");
					listener.onPayBookingError(msg);
				}

			} else
				listener.onPayBookingError("Error procesando el pedido, por favor verifique los "
						+ "datos ingresados y asegúrese de tener conexión de datos.");
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// This path also runs if onPayBookingSuccess itself throws, so the listener can
			// receive both calls.
			listener.onPayBookingError("Error obteniendo datos");
		}
	}

	/**
	 * Both callbacks run on the main thread from onPostExecute.
	 */
	public interface OnPayBookingComplete
	{
		void onPayBookingSuccess(Transaction transaction);

		void onPayBookingError(String message);
	}

}
