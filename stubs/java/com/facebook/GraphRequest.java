/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the account that the
 * system properties fb.id, fb.name and fb.email name signs in. See README.md, "Stand-ins".
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /** The answer holds id, name and email, the fields the app asks for. */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Answers the signed-in account's id, name and email on the main thread.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            me.put("id", token.getUserId());
            me.put("name", System.getProperty("fb.name", ""));
            me.put("email", System.getProperty("fb.email", ""));
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
