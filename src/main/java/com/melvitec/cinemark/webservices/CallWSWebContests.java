package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Base64;

import com.melvitec.cinemark.model.WebContest;
import com.melvitec.cinemark.model.WebContestCategory;
import com.melvitec.cinemark.utils.CompressUtils;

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
 * Fetches the web contests list through GetData in json_zip format and builds categories of
 * contests for the listener.
 */
public class CallWSWebContests extends AsyncTask<Void, String, SoapObject>{

	private final String TAG = "CWS_WEBCONTESTS";
	
	private OnWebContests listener;
	
	public CallWSWebContests (OnWebContests listener){
		this.listener = listener;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		
		SoapObject requestObject = new SoapObject("http://services.b2bvendor.example/NSVistaB2B/", "WebContests");
		
		Element headerElement[] = new Element[1];
		headerElement[0] = new Element().createElement("http://services.b2bvendor.example/NSVistaB2B/", "AuthHeader");

		Element headerUser = new Element().createElement("http://services.b2bvendor.example/NSVistaB2B/", "Username");
		headerUser.addChild(Node.TEXT, "AppAndroid");
		headerElement[0].addChild(Node.ELEMENT, headerUser);
		
		Element headerPass = new Element().createElement("http://services.b2bvendor.example/NSVistaB2B/", "Password");
		headerPass.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
		headerElement[0].addChild(Node.ELEMENT, headerPass);

		Element headerVersion = new Element().createElement("http://services.b2bvendor.example/NSVistaB2B/", "Version");
		headerVersion.addChild(Node.TEXT, "1.2");
		headerElement[0].addChild(Node.ELEMENT, headerVersion);

		SoapObject socket = new SoapObject("http://services.b2bvendor.example/NSVistaB2B/",	"GetData");
		// TimeStamp is always 0 here. A bare "OK" reply is treated below as "unchanged".
		socket.addProperty("TimeStamp", 0L);    
		socket.addProperty("Data","WebContests");
		socket.addProperty("Format", "json_zip");
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

		envelope.dotNet = true;
		envelope.implicitTypes = true;
		
		envelope.headerOut = headerElement;

		envelope.setOutputSoapObject(socket);
		String URL = "https://api.ticketing.example/WSNSVistaB2B/NSVistaB2B.asmx";
		HttpTransportSE ht = new HttpTransportSE(URL);

		try {	      
			ht.call("http://services.b2bvendor.example/NSVistaB2B/GetData", envelope);
			return (SoapObject) envelope.bodyIn;
			
		} catch (Exception e) { 
			e.printStackTrace(); 
		}	
		
		return null;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		
		if (result != null){

			try {
				
				// Errors reach the listener as small JSON strings. Code -2 means an "OK" reply,
				// matched without regard to case. Code -1 means any reply shorter than 30
				// characters.
				if (result.getPropertyAsString(0).equalsIgnoreCase("OK")){
					String res = "{\"message\":\"unchanged\",\"code\":-2}";
					listener.onWebContestsError(res);
					return;
				} else if (result.getPropertyAsString(0).length() < 30){
					String res = "{\"message\":\"error\",\"code\":-1}";
					listener.onWebContestsError(res);
					return;
				}
				
				String json = result.getPropertyAsString(0);
				JSONObject o = new JSONObject(json);
				
				String base = o.optString("Data", "{}");
				
				// payload is base64-encoded gzip
				String data = CompressUtils.ungzip(Base64.decode(base, 0));
				
				JSONObject info = new JSONObject(data);
				// The outer ListWebContests array holds categories, and each category has its own
				// inner ListWebContests array. If either array is missing, the code throws and
				// the catch reports code -1.
				JSONArray weekContests = info.optJSONArray("ListWebContests");
				
				ArrayList<WebContestCategory> categories = new ArrayList<>();
				
				for (int i = 0; i < weekContests.length(); i++){
					JSONObject w = weekContests.getJSONObject(i);
					WebContestCategory week = new WebContestCategory();
					week.setCategory(w.optString("Category", ""));
					JSONArray weekCont = w.optJSONArray("ListWebContests");
					ArrayList<WebContest> contests = new ArrayList<>();
					
					for (int ii = 0; ii < weekCont.length(); ii++){
						WebContest x = new WebContest();
						JSONObject wc = weekCont.getJSONObject(ii);
						// Missing contest fields default to 0 or "" rather than failing.
						x.setId(wc.optInt("intId", 0));
						x.setTitle(wc.optString("strTitle", ""));
						x.setDescription(wc.optString("strDescription", ""));
						x.setValidUntil(wc.optString("dtmValidUntil", ""));
						contests.add(x);
					}
					week.setListWebContest(contests);
					categories.add(week);
				}
				
				listener.onWebContests(categories);
				
			} catch (Exception ex){	ex.printStackTrace(); listener.onWebContestsError("{\"message\":\"error\",\"code\":-1}"); }
			
		} else {
			listener.onWebContestsError("{\"message\":\"error\",\"code\":-1}");
		}
	}
	
	/**
	 * onWebContestsError receives a JSON string with message and code. It is not plain text.
	 */
	public interface OnWebContests{
		void onWebContests(ArrayList<WebContestCategory> cont);
		void onWebContestsError(String msg);
	}

}
