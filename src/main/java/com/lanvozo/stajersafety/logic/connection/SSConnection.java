/*
 * Sends JSON GET requests to the server through Volley and reports each outcome to an SSCallback.
 * checkAlive calls the alive endpoint without credentials, while getWhoAmI calls the whoami
 * endpoint with the stored token. Both pass the response to onSuccess. Any exception thrown from
 * onSuccess goes to onError with its message, and a Volley failure goes to onError as text built
 * by parseVolleyError.
 */
package com.lanvozo.stajersafety.logic.connection;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanvozo.stajersafety.StajerSafetyApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SSConnection {

    /**
     * Each SSConnection builds its own Volley queue in its constructor, and every request from
     * this instance goes through it.
     */
    private final RequestQueue requestQueue;
    private String baseUrl, apiToken;
    /**
     * Holds only the most recently built request, since each call overwrites it.
     */
    private JsonObjectRequest request;
    private final Context context;

    public interface SSCallback {
        /**
         * May throw, and the thrown exception's message is then passed to onError on the same
         * callback.
         */
        void onSuccess(JSONObject response) throws Exception;
        void onError(String errorMessage);
    }

    public SSConnection(Context context, String baseURL){
        this.context = context;
        this.baseUrl = baseURL;
        // The token is read once here, so later changes reach this connection only through
        // setApiToken.
        this.apiToken = StajerSafetyApp.getAuthKey(context);

        requestQueue = Volley.newRequestQueue(context);
    }
    public SSConnection(Context context, String baseURL, String apiToken){
        this.context = context;
        this.baseUrl = baseURL;
        this.apiToken = apiToken;

        requestQueue = Volley.newRequestQueue(context);
    }

    public void setApiToken(String apiToken){
        this.apiToken = apiToken;
    }

    public void checkAlive(SSCallback callback){
        String url = this.baseUrl + "/api/v1/alive";

        request =  new JsonObjectRequest(
            Request.Method.GET, url, null,
            response -> {
                try {
                    callback.onSuccess(response);
                }
                catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            },
            error -> callback.onError(parseVolleyError(error))
        );
        requestQueue.add(request);
    }

    public void getWhoAmI(SSCallback callback){
        String url = this.baseUrl + "/api/v1/whoami";

        request =  new JsonObjectRequest(
                Request.Method.GET, url, null,
                response -> {
                    try {
                        callback.onSuccess(response);
                    }
                    catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(parseVolleyError(error))
        ){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // apiToken is read when Volley asks for the headers, not when the request is
                // built, so a setApiToken call made before sending still takes effect.
                headers.put("Authorization", "TOKEN " + apiToken);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    private String parseVolleyError(VolleyError error) {
        // networkResponse is null when no HTTP reply arrived, for example on a timeout or with no
        // connection, so only Volley's own message is available.
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            if (statusCode == 401) {
                return  "Error: API Key not found! 401 - unauthorized";
            }
            else if (statusCode == 402) {
                return  "Error: API Key not found! 402";
            }
            else if (statusCode == 403) {
                return "Error: API Key not found! 403";
            }
            else if (statusCode == 404) {
                return "Error: API Key not found! 404";
            }
            else {
                // Codes outside 401 to 404 keep their number, e.g. 500 gives "Error: Unable to
                // fetch data. Status code: 500".
                return "Error: Unable to fetch data. Status code: " + statusCode;
            }
        }
        else {
            return "An error occurred: " + error.getMessage();
        }
    }
}
