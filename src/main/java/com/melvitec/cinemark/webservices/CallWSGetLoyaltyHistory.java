/*
 * Loads the signed-in member's loyalty history from the SOAP GetLoyaltyHistory operation and
 * returns it as a LoyaltyHistory. The member id comes from the application object inside
 * doInBackground, so execute takes no arguments. doInBackground sends the id with the shared auth
 * header and returns the response body, or null on failure. onPostExecute checks Code in the reply
 * JSON; only Code 0 leads to Gson mapping and success. A null body, a nonzero Code and a parse
 * error all pass one fixed message to the error method.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.model.LoyaltyHistory;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallWSGetLoyaltyHistory extends AsyncTask<Void, String, SoapObject> {
    private final String TAG = "GET_LOYALTY_HISTORY";
    private OnGetLoyaltyHistoryResult listener;

    public CallWSGetLoyaltyHistory(OnGetLoyaltyHistoryResult listener) {
        this.listener = listener;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        // An empty id is the fallback. If the app context or the member is missing, the
        // NullPointerException is ignored and the request is sent with an empty MemberId.
        String memberId = "";
        try {
            memberId = CoreApplication.getAppContext().getMember().getMemberId();
        } catch (NullPointerException e) {
        }
        // A null id from getMemberId is also replaced by an empty string.
        if (memberId == null) {
            try {
                memberId = "";
            } catch (NullPointerException e) {
            }
        }
        Element authHeader = new Element().createElement("http://services.vendor.example/NSVistaB2B/", "AuthHeader");
        Element userName = new Element().createElement("http://services.vendor.example/NSVistaB2B/", "Username");
        userName.addChild(Node.TEXT, "AppAndroid");
        authHeader.addChild(Node.ELEMENT, userName);
        Element password = new Element().createElement("http://services.vendor.example/NSVistaB2B/", "Password");
        password.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
        authHeader.addChild(Node.ELEMENT, password);
        Element version = new Element().createElement("http://services.vendor.example/NSVistaB2B/", "Version");
        version.addChild(Node.TEXT, "1.2");
        authHeader.addChild(Node.ELEMENT, version);
        Element headerList[] = new Element[1];
        headerList[0] = authHeader;

        SoapObject request = new SoapObject("http://services.vendor.example/NSVistaB2B/", "GetLoyaltyHistory");
        request.addProperty("MemberId", memberId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = headerList;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransportSE = new HttpTransportSE("https://api.tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");
        httpTransportSE.debug = false;
        try {
            httpTransportSE.call("http://services.vendor.example/NSVistaB2B/GetLoyaltyHistory", envelope);
            return (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            // The failure is only logged. The null return turns into onGetLoyaltyHistoryError in
            // onPostExecute.
            Log.i(TAG,e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(SoapObject dataResponse) {
        try {
            if (dataResponse != null) {
                Log.i(TAG, dataResponse.toString());
                String responseRaw = dataResponse.getPropertyAsString(0);
                JSONObject response = new JSONObject(responseRaw);
                // Code 0 means success. A reply without Code reads as -1, and a non-JSON reply
                // throws; both end in the error method.
                if (response.optInt("Code", -1) == 0) {
                    Gson gson = new Gson();
                    // Gson maps the full reply text, so LoyaltyHistory's fields must match the
                    // reply's top-level keys.
                    LoyaltyHistory user = gson.fromJson(responseRaw, LoyaltyHistory.class);
                    listener.onGetLoyaltyHistorySuccess(user);
                }
                else {
                    listener.onGetLoyaltyHistoryError("No se pudieron obtener los datos.");
                }
            }
            else {
                listener.onGetLoyaltyHistoryError("No se pudieron obtener los datos.");
            }
        } catch (Exception e) {
            listener.onGetLoyaltyHistoryError("No se pudieron obtener los datos.");
            e.printStackTrace();
        }

    }

    /**
     * Exactly one method is called per run, on the UI thread.
     */
    public interface OnGetLoyaltyHistoryResult {
        void onGetLoyaltyHistoryError(String message);

        void onGetLoyaltyHistorySuccess(LoyaltyHistory user);
    }
}
