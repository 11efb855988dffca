/*
 * Downloads the app settings through the GetData operation and delivers them as one plain string
 * to a single callback. doInBackground sends TimeStamp 0, plus the Data and Format selectors from
 * Constants, with an AuthHeader, and returns the body or null. onPostExecute tests the first body
 * property in a fixed order. It checks first for the OK marker, then for a reply that is too
 * short, and otherwise reads a JSON object whose Data field is Base64 text decoded and passed
 * through CompressUtils.ungzip. There is no separate error callback: failures arrive as the
 * Constants.JSON_ERR string.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Base64;

import com.melvitec.cinemark.utils.CompressUtils;
import com.melvitec.cinemark.utils.Constants;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * GetData - Traer los settings desde el server
 */
public class CallWSGetSettings extends AsyncTask<Void, String, SoapObject> {

	private final String TAG = "CWS_GS";

	/**
	 * This one method carries both data and status markers. Callers must compare the string with
	 * Constants.JSON_OK and Constants.JSON_ERR before treating it as settings.
	 */
	public interface OnGetSettings {
		public void onGetSettings(String settings);
	}

	private OnGetSettings onGetSettings;

	public CallWSGetSettings(OnGetSettings l) {
		onGetSettings = l;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {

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

	 	SoapObject request = new SoapObject ("http://services.b2b-vendor.example/NSVistaB2B/", "GetData");
	 	// TimeStamp is always sent as 0L, as a boxed Long.
	 	request.addProperty("TimeStamp", Long.valueOf(0));
		request.addProperty("Data", Constants.P_GETDATA_SETTINGS);
		request.addProperty("Format", Constants.P_FORMAT_JSONZIP);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = authHeader;
        envelope.setOutputSoapObject(request);

		SoapObject response = null;

		HttpTransportSE transport = new HttpTransportSE ("https://api.cinema-tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");

		try {
			transport.call("http://services.b2b-vendor.example/NSVistaB2B/GetData", envelope);
			// Any exception from the call or the cast leaves response null.
			response = (SoapObject)envelope.bodyIn;
		} catch (Exception exception) {
			 exception.printStackTrace();
		}

		return response;
	}

	@Override
	protected void onPostExecute(SoapObject response) {
		
		String jsonString;
		// A null response, from a network failure or a fault, is reported as code -1.
		if(response != null){
			try {
				// The marker is matched case-insensitively. When it matches, JSON_OK is passed on
				// and no parsing is done.
				if (response.getPropertyAsString(0).equalsIgnoreCase(Constants.RESP_OK)) {
					onGetSettings.onGetSettings(Constants.JSON_OK);
					return;
				}

				// Any reply under 30 characters that is not the marker is taken as an error
				// without parsing. For example, a 12-character string gives JSON_ERR.
				if (response.getPropertyAsString(0).length() < 30) {
					onGetSettings.onGetSettings(Constants.JSON_ERR);
					return;
				}

				jsonString = response.getPropertyAsString(0);
				JSONObject jObj = new JSONObject(jsonString);

				// A missing Data falls back to "{}" before decoding. Whatever Base64.decode or
				// ungzip throws is caught below and sent as JSON_ERR.
				String settings = jObj.optString("Data", "{}");
				settings = CompressUtils.ungzip(Base64.decode(settings, Base64.DEFAULT));

				onGetSettings.onGetSettings(settings);
			} catch (Exception e) {
				e.printStackTrace();
				onGetSettings.onGetSettings(Constants.JSON_ERR);
			}
		} else {
			onGetSettings.onGetSettings(Constants.JSON_ERR);
		}
	}  

}
