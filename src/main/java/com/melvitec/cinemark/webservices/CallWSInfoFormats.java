/*
 * Downloads the list of info formats through GetData, unpacks the compressed JSON reply and builds
 * InfoFormat objects from it. doInBackground sends TimeStamp 0, the Data and Format selectors from
 * Constants and an AuthHeader, and returns the body or null. onPostExecute checks the first body
 * property for the OK marker, then for a length under 30. Otherwise it Base64-decodes and ungzips
 * Data, reads the ListFormats array of the first category and maps each entry field by field. Only
 * a full decode reaches onInfoFormats.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Base64;

import com.melvitec.cinemark.model.InfoFormat;
import com.melvitec.cinemark.utils.CompressUtils;
import com.melvitec.cinemark.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * GetData - Traer la información de los formatos desde el server
 */
public class CallWSInfoFormats extends AsyncTask<Void, String, SoapObject> {

	private final String TAG = "CWS_INFOFORMATS";

	/**
	 * Errors arrive as JSON strings: code -2 for an "OK" (unchanged) reply, -1 for a short reply,
	 * a failed call or an unreadable reply.
	 */
	public interface OnInfoFormats {
		public void onInfoFormats(ArrayList<InfoFormat> listFormats);
		public void onInfoFormatsError(String message);
	}

	/**
	 * Used from onPostExecute without a null check.
	 */
	private OnInfoFormats listener;


	public CallWSInfoFormats(OnInfoFormats l) {
		listener = l;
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
	 	// TimeStamp is always sent as 0L.
	 	request.addProperty("TimeStamp", Long.valueOf(0));
		request.addProperty("Data", Constants.P_GETDATA_INFO_FORMATS);
		request.addProperty("Format", Constants.P_FORMAT_JSONZIP);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = authHeader;
        envelope.setOutputSoapObject(request);

		// Both the try and the catch assign it, as Java requires before the return.
		SoapObject response;

		HttpTransportSE transport = new HttpTransportSE ("https://api.cinema-tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");

		try {
			transport.call("http://services.b2b-vendor.example/NSVistaB2B/GetData", envelope);
			response = (SoapObject)envelope.bodyIn;
		} catch (Exception exception) {
			 exception.printStackTrace();
			 response = null;
		}

		return response;
	}

	@Override
	protected void onPostExecute(SoapObject response) {
		
		String jsonString;
		if(response != null){
			try {
				if (response.getPropertyAsString(0).equalsIgnoreCase(Constants.RESP_OK)) {
					// The marker goes to the error callback, not to onInfoFormats, and no list is
					// built.
					listener.onInfoFormatsError(Constants.JSON_OK);

				} else if (response.getPropertyAsString(0).length() < 30) {
					// A reply under 30 characters that is not the marker, for example one of 20
					// characters, is treated as an error without parsing.
					listener.onInfoFormatsError(Constants.JSON_ERR);

				} else {
					jsonString = response.getPropertyAsString(0);
					JSONObject jObj = new JSONObject(jsonString);

					// A missing Data falls back to "{}". Any exception from decode or ungzip
					// reaches the catch and sends JSON_ERR.
					String info = jObj.optString("Data", "{}");
					String jsonFormats = CompressUtils.ungzip(Base64.decode(info, Base64.DEFAULT));

					// Only the first category's ListFormats is read, and other categories are
					// ignored. For example, {"ListFormatsCategory":[{"ListFormats":[a,b]}]} yields
					// two InfoFormat entries. An empty category list throws and ends in the
					// error callback.
					info = new JSONObject(jsonFormats).optJSONArray("ListFormatsCategory").getJSONObject(0).optJSONArray("ListFormats").toString();
					// The array is parsed again from its text. A missing ListFormats makes the
					// toString call above throw, which ends in JSON_ERR.
					JSONArray jArray = new JSONArray(info);

					ArrayList<InfoFormat> list = new ArrayList<>();
					for(int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.getJSONObject(i);
						InfoFormat f = new InfoFormat();
						// Each missing field gets a default, 0 for the id and empty strings for
						// the text fields, so a bare {} entry still becomes an InfoFormat.
						f.setFormatId(obj.optInt("intInfoFormatsId", 0));
						f.setTitle(obj.optString("strTitle", ""));
						f.setDescription(obj.optString("strDescription", ""));
						f.setUrlImage(obj.optString("strURLImage", ""));

						list.add(f);
					}

					// The list is empty when ListFormats is an empty array.
					listener.onInfoFormats(list);

				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onInfoFormatsError(Constants.JSON_ERR);
			}
		} else {
			listener.onInfoFormatsError(Constants.JSON_ERR);
		}
	}  

}
