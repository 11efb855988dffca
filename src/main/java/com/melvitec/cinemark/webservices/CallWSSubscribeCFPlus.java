/*
 * Subscribes a member through the SubscribeCineFanPlus SOAP operation in the background and
 * reports either a returned number or an error message with a transaction id. doInBackground sends
 * the member id, the form JSON and the temporary transaction id, with empty IP and validation
 * fields, under an AuthHeader. onPostExecute parses the JSON reply from the first body property.
 * Code 0 passes Message on as the number; other codes pick the message and an optional replacement
 * TransIdTemp from Data.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallWSSubscribeCFPlus extends
		AsyncTask<String, String, SoapObject>
{
	private final String TAG = "CALL_SUBSCRIBE_CF_PLUS";
	private OnSubscribeCFPlus callback;

	public CallWSSubscribeCFPlus(OnSubscribeCFPlus callback)
	{
		this.callback = callback;
	}

	@Override
	protected SoapObject doInBackground(String... params)
	{
		// execute needs three strings in this order: member id, form JSON and temporary
		// transaction id.
		String memberId = params[0];
		String jsonForm = params[1];
		String trans = params[2];
		
		Log.i(TAG, params.toString());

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
				"http://services.b2bvendor.example/NSVistaB2B/", "SubscribeCineFanPlus");

		requestObject.addProperty("jsonDynamicFormSubscribeCineFanPlus", jsonForm);
		requestObject.addProperty("MemberId", memberId);
		// strIpAddress and jsonValidationFields are always sent as empty strings.
		requestObject.addProperty("strIpAddress", "");
		requestObject.addProperty("jsonValidationFields", "");
		requestObject.addProperty("TransIdTemp", trans);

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
			// Any exception here, including a server fault, is caught and makes the task return
			// null.
			ht.call("http://services.b2bvendor.example/NSVistaB2B/SubscribeCineFanPlus",
					envelope);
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
			if (result != null)
			{
				String jsonResult = result.getPropertyAsString(0);
				
				
				JSONObject o = new JSONObject(jsonResult);

				int code = o.optInt("Code", -1);

				if (code == 0)
				{
					// On success the number comes from Message, not Data; a missing Message gives
					// an empty string.
					String cinefanNumber = o.optString("Message");

					callback.onSubscribeCFPlusSuccess(cinefanNumber);
				} else
				{
					// transid stays "0" unless Data is a JSON object, so every other error path
					// reports "0".
					String transid = "0";
					// Data is first read as text. If it is absent or JSON null it reads as "null",
					// and an object reads as its JSON text starting with "{". A plain string is
					// kept as the message itself. So Data {"TransIdTemp":"57"} gives Message and
					// "57", while Data "Invalid form" gives "Invalid form" and "0".
					String msg = o.optString("Data", "null");
					if (msg.equals("null") || msg.startsWith("{")){
						
						if (msg.startsWith("{"))
							transid = o.optJSONObject("Data").optString("TransIdTemp", "0");
						
						msg = o.optString("Message", "Error desconocido"); 
					}
					callback.onSubscribeCFPlusError(msg, transid);
				}

			} else
			{
				// A null result means doInBackground caught a failure, so there is no transaction
				// id to return.
				callback.onSubscribeCFPlusError("Error conectando al servidor", "0");
			}

		} catch (Exception ex)
		{
			// If onSubscribeCFPlusSuccess throws, this catch also runs, so the listener may get
			// both calls.
			ex.printStackTrace();
			callback.onSubscribeCFPlusError("Error obteniendo datos", "0");
		}

	}

	/**
	 * Both methods are called on the main thread. transid is the string "0" whenever no
	 * TransIdTemp came back.
	 */
	public interface OnSubscribeCFPlus
	{
		void onSubscribeCFPlusSuccess(String cinefanNumber);

		void onSubscribeCFPlusError(String message, String transid);
	}

}
