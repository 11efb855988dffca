/*
 * Fetches a member's profile from the SOAP service on a background thread and hands the parsed
 * result to a listener on the main thread. doInBackground takes an email, a password and a
 * Facebook id, and wraps them in a GetMember request with an AuthHeader SOAP header. It returns
 * the response body, or null. onPostExecute reads the first property of that body as a JSON string
 * and reports success only when its Code is 0. Every other outcome goes to the error callback.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.model.Member;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * GetMember - Obtener los datos del miembro desde el server
 */
public class CallWSGetMember extends AsyncTask<String, String, SoapObject> {

	private final String TAG = "CWS_LOGIN";

	/**
	 * Receives the result of onPostExecute. On success it gets both the Gson-parsed Member and the
	 * Data object re-serialized as JSON text.
	 */
	public interface OnGetMemberResult 	{
		public void onGetMemberSuccess(Member member, String jsonString);
		public void onGetMemberError(String message);
	}

	/**
	 * Set once in the constructor and called from onPostExecute without a null check.
	 */
	private OnGetMemberResult listener;
	

	public CallWSGetMember(OnGetMemberResult listener) {
		this.listener = listener;
	}

	@Override
	protected SoapObject doInBackground(String... params) {
		
		// Expects at least three strings, in the order email, password, Facebook id. Fewer throws
		// ArrayIndexOutOfBoundsException on the worker thread, before any request is built.
		String username = params[0];
		String pass = params[1];
		String facebookId = params[2];

		// The header element holds Username, Password and Version children, in that order, all in
		// the service namespace.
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
	 	
	 	// The property names must match the GetMember operation's parameter names.
	 	SoapObject request = new SoapObject ("http://services.b2b-vendor.example/NSVistaB2B/", "GetMember");
	 	request.addProperty("strEmailAddress", username);
		request.addProperty("strPassword", pass);
		request.addProperty("strFacebookId", facebookId);
		
       	// VER12 selects SOAP 1.2 in ksoap2. dotNet and implicitTypes shape the XML for an ASP.NET
       	// service and leave out xsi:type attributes.
       	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = authHeader;
        envelope.setOutputSoapObject(request);
        
		SoapObject response = null;

		HttpTransportSE transport = new HttpTransportSE ("https://api.cinema-tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");
		
		try {
			// The SOAPAction is the namespace plus the method name. Any exception from the call or
			// the cast leaves response null, and only a stack trace is printed.
			transport.call("http://services.b2b-vendor.example/NSVistaB2B/GetMember", envelope);
			response = (SoapObject)envelope.bodyIn;
		} catch (Exception exception) {
			 exception.printStackTrace();
		}

		return response;
	}

	@Override
	protected void onPostExecute(SoapObject response) {
		
		try {
			String jsonString;
			if (response != null) {

				Log.i(TAG, response.toString());
				// The body carries one string property holding JSON such as
				// {"Code":0,"Data":{...}}. A missing Code becomes -1 and is treated as an error.
				jsonString = response.getPropertyAsString(0);
				
				JSONObject res = new JSONObject(jsonString);
				int errorCode = res.optInt("Code", -1);
				if (errorCode == 0) {
					// If Data is absent, memberObject is null and toString throws, so the outer
					// catch reports "Error desconocido".
					JSONObject memberObject = res.optJSONObject("Data");
					Gson gson = new Gson();
					Member member = gson.fromJson(memberObject.toString(), Member.class);
					listener.onGetMemberSuccess(member, memberObject.toString());
				} else {
					// Passes on the server's Message, or the fixed text when Message is missing.
					String msg = res.optString("Message", "Error desconocido");
					listener.onGetMemberError(msg);
				}


			} else {
				// A null response means the call or the cast failed in doInBackground.
				listener.onGetMemberError("Imposible conectar al servidor");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			listener.onGetMemberError("Error desconocido");
		}
	}

}
