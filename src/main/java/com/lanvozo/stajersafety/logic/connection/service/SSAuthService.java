/*
 * Sends the two requests the poller relies on: checkAlive GETs /api/v1/alive with no extra
 * headers, and getWhoAmI GETs /api/v1/whoami with headers built from the given token. Both are
 * queued on SSApiClient, and both route replies through deliver.
 */
package com.lanvozo.stajersafety.logic.connection.service;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;

import java.util.Map;

import org.json.JSONObject;

public final class SSAuthService {
    private final SSApiClient apiClient;

    public void getWhoAmI(String token, SSCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                this.apiClient.buildUrl("/api/v1/whoami"),
                null,
                response -> deliver(response, callback),
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The headers use the token passed in, not one held by the client.
                return SSAuthService.this.apiClient.createAuthHeaders(token);
            }
        };
        this.apiClient.add(request);
    }

    public SSAuthService(SSApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void checkAlive(SSCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                this.apiClient.buildUrl("/api/v1/alive"),
                null,
                response -> deliver(response, callback),
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        );

        this.apiClient.add(request);
    }

    /**
     * An exception thrown by onSuccess becomes an onError call on the same callback with the
     * exception's message, so one reply can trigger both calls.
     */
    private void deliver(JSONObject response, SSCallback callback) {
        try {
            callback.onSuccess(response);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }
}
