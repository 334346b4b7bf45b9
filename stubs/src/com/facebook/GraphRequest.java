/*
 * Stand-in for the Facebook SDK's GraphRequest, /me only: answers on the main thread with the
 * "fields" asked for, taken from the token's user; "email" only when the token holds the "email"
 * permission (as Graph does), and nothing (null) when the token is no longer the current one.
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

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = null;
        if (accessToken != null && accessToken == AccessToken.getCurrentAccessToken()) {
            me = new JSONObject();
            String fields = parameters.getString("fields", "id,name");
            try {
                for (String field : fields.split(",")) {
                    boolean granted = !"email".equals(field) || accessToken.getPermissions().contains("email");
                    if (granted && accessToken.user().has(field)) {
                        me.put(field, accessToken.user().get(field));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        JSONObject answer = me;
        // A null object comes with a bare GraphResponse that holds no error, where the SDK's
        // response would report why the request failed.
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse()));
    }
}
