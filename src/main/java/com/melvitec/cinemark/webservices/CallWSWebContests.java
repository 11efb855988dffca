/*
 * Fetches the web contest list through the generic GetData SOAP operation and turns it into
 * contest categories for OnWebContests. doInBackground asks for the web-contest data set in the
 * zipped JSON format and returns the response body, or null. onPostExecute screens out status-only
 * and short replies first. It then Base64-decodes and gunzips the Data field and walks the nested
 * ListWebContests arrays into WebContestCategory objects that each hold WebContest entries.
 * Outcomes other than a parsed list, including the RESP_OK reply, go through onWebContestsError.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Base64;

import com.melvitec.cinemark.model.WebContest;
import com.melvitec.cinemark.model.WebContestCategory;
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

public class CallWSWebContests extends AsyncTask<Void, String, SoapObject>{

	private final String TAG = "CWS_WEBCONTESTS";
	
	/**
	 * Set once in the constructor and called only from onPostExecute, on the main thread.
	 */
	private OnWebContests listener;
	
	public CallWSWebContests (OnWebContests listener){
		this.listener = listener;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		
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

		SoapObject request = new SoapObject("http://services.b2bvendor.example/NSVistaB2B/",	"GetData");
		request.addProperty("TimeStamp", 0L);    
		// Data selects which data set GetData returns, and Format asks for the zipped JSON form
		// that onPostExecute decodes.
		request.addProperty("Data", Constants.P_GETDATA_WEB_CONTESTS);
		request.addProperty("Format", Constants.P_FORMAT_JSONZIP);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

		envelope.dotNet = true;
		envelope.implicitTypes = true;
		
		envelope.headerOut = headerElement;

		envelope.setOutputSoapObject(request);
		String URL = "https://api.ticketing.example/WSNSVistaB2B/NSVistaB2B.asmx";
		HttpTransportSE ht = new HttpTransportSE(URL);

		try {	      
			// Failures during the call are caught below and make the task return null, which
			// onPostExecute reports as JSON_ERR.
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
				
				// A reply equal to RESP_OK, ignoring case, is handed to onWebContestsError as
				// JSON_OK. The listener must therefore tell that code apart from JSON_ERR.
				if (result.getPropertyAsString(0).equalsIgnoreCase(Constants.RESP_OK)){
					listener.onWebContestsError(Constants.JSON_OK);
					return;
				} else if (result.getPropertyAsString(0).length() < 30){
					listener.onWebContestsError(Constants.JSON_ERR);
					return;
				}
				
				String json = result.getPropertyAsString(0);
				JSONObject o = new JSONObject(json);
				
				String base = o.optString("Data", "{}");
				
				// payload is base64-encoded gzip
				String data = CompressUtils.ungzip(Base64.decode(base, 0));
				
				// The decoded text must be a JSON object. Anything else throws, and the catch
				// reports JSON_ERR.
				JSONObject info = new JSONObject(data);
				// The outer ListWebContests array holds categories, and each category has its own
				// inner ListWebContests array. If either array is missing, the code throws and
				// the catch reports code -1.
				JSONArray weekContests = info.optJSONArray("ListWebContests");
				
				// The list is filled in server order and is delivered only after every category
				// has been parsed.
				ArrayList<WebContestCategory> categories = new ArrayList<>();
				
				for (int i = 0; i < weekContests.length(); i++){
					JSONObject w = weekContests.getJSONObject(i);
					WebContestCategory category = new WebContestCategory();
					// Missing fields fall back to empty strings or id 0 instead of failing, so an
					// incomplete entry still shows up.
					category.setCategory(w.optString("Category", ""));
					JSONArray weekCont = w.optJSONArray("ListWebContests");
					ArrayList<WebContest> contests = new ArrayList<>();
					
					for (int ii = 0; ii < weekCont.length(); ii++){
						WebContest contest = new WebContest();
						JSONObject wc = weekCont.getJSONObject(ii);
						contest.setId(wc.optInt("intId", 0));
						contest.setTitle(wc.optString("strTitle", ""));
						contest.setDescription(wc.optString("strDescription", ""));
						contest.setValidUntil(wc.optString("dtmValidUntil", ""));
						contests.add(contest);
					}
					// An empty inner array gives a category with an empty contest list rather than
					// dropping the category.
					category.setListWebContest(contests);
					categories.add(category);
				}
				
				// Any exception in the loops skips this call, so a partly built list is never
				// delivered.
				listener.onWebContests(categories);
				
			} catch (Exception ex){	ex.printStackTrace(); listener.onWebContestsError(Constants.JSON_ERR); }
			
		} else {
			// A null result means doInBackground caught a failure.
			listener.onWebContestsError(Constants.JSON_ERR);
		}
	}
	
	/**
	 * Both methods run on the main thread. onWebContestsError receives either JSON_OK or JSON_ERR,
	 * never a server message.
	 */
	public interface OnWebContests{
		void onWebContests(ArrayList<WebContestCategory> cont);
		void onWebContestsError(String msg);
	}

}
