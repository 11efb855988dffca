/*
 * Loads the signed-in member's history from the SOAP GetHistory operation and returns it as a
 * UserHistory. doInBackground reads the member id from the application object itself, so execute
 * takes no arguments; it returns the response body, or null on failure. onPostExecute checks Code
 * in the reply JSON and, when Code is 0, maps the entire reply onto UserHistory with Gson. Every
 * failure gives the same message to onGetHistoryError: a null body, a nonzero Code, or a parse
 * error.
 */
package com.melvitec.cinemark.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.model.UserHistory;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallWSGetHistory extends AsyncTask<Void, String, SoapObject> {
    private final String TAG = "GET_HISTORY";
    private OnGetHistoryResult listener;

    public CallWSGetHistory(OnGetHistoryResult listener) {
        this.listener = listener;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        // memberId starts empty. If the app context or the member is missing, the
        // NullPointerException is swallowed below and the request still goes out with an empty
        // MemberId.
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

        SoapObject request = new SoapObject("http://services.vendor.example/NSVistaB2B/", "GetHistory");
        request.addProperty("MemberId", memberId);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.headerOut = headerList;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransportSE = new HttpTransportSE("https://api.tickets.example/WSNSVistaB2B/NSVistaB2B.asmx");
        httpTransportSE.debug = false;
        try {
            httpTransportSE.call("http://services.vendor.example/NSVistaB2B/GetHistory", envelope);
            return (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            // Only the exception text is logged. The null return that follows leads to
            // onGetHistoryError.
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
                // The reply is read as a JSONObject first, only to decide the outcome.
                // {"Code":0,...} goes on to Gson; a missing Code reads as -1 and fails.
                if (response.optInt("Code", -1) == 0) {
                    Gson gson = new Gson();
                    // The whole reply, not a nested field, is mapped onto UserHistory, so its
                    // fields must match the top-level keys.
                    UserHistory user = gson.fromJson(responseRaw, UserHistory.class);
                    listener.onGetHistorySuccess(user);
                }
                else {
                    listener.onGetHistoryError("No se pudieron obtener los datos.");
                }
            }
            else {
                listener.onGetHistoryError("No se pudieron obtener los datos.");
            }
        } catch (Exception e) {
            listener.onGetHistoryError("No se pudieron obtener los datos.");
            e.printStackTrace();
        }

    }

    /**
     * Exactly one method is called per run, on the UI thread.
     */
    public interface OnGetHistoryResult {
        void onGetHistoryError(String message);

        void onGetHistorySuccess(UserHistory user);
    }
}
