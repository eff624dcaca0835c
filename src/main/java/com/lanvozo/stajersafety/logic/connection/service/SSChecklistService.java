/*
 * Wraps the checklist endpoints of the server API in Volley requests queued on SSApiClient.
 * Settings and checks can be fetched either as JSON, through JsonObjectRequest with auth headers
 * from the client, or as a downloaded file through SSFileDownloadRequest, which gets the client's
 * API token directly. A check can also be fetched by id, created, replaced or deleted. Each method
 * returns at once and results arrive on the given callback. An exception thrown by a success
 * callback is passed back to that callback's onError with its message.
 */
package com.lanvozo.stajersafety.logic.connection.service;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lanvozo.stajersafety.logic.connection.api.ResponseType;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.api.SSFileCallback;
import com.lanvozo.stajersafety.logic.connection.api.SSFileDownloadRequest;
import com.lanvozo.stajersafety.logic.connection.api.SSVoidCallback;

import java.util.Map;

import org.json.JSONObject;

public final class SSChecklistService {

    private final SSApiClient apiClient;

    public SSChecklistService(SSApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * GETs the checklist settings as a JSON object and hands it to the callback unchanged.
     */
    public void getSettings(SSCallback callback) {
        String url = this.apiClient.buildUrl("/api/v1/settings/checkList/");
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    // An exception from onSuccess is caught here so it reaches onError instead of
                    // escaping into Volley's response delivery.
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Each JSON request in this class overrides getHeaders to send the client's auth
                // headers; without the override Volley would send none.
                return SSChecklistService.this.apiClient.createAuthHeaders();
            }
        };
        this.apiClient.add(request);
    }

    /**
     * Uses the same settings path, but the responsetype query value taken from ResponseType
     * selects the file format, and the reply is saved through SSFileDownloadRequest.
     */
    public void getSettingsFile(ResponseType type, SSFileCallback callback) {
        // Uri.Builder percent-encodes the appended query value.
        String url = Uri.parse(apiClient.buildUrl("/api/v1/settings/checkList/"))
                .buildUpon()
                .appendQueryParameter("responsetype", type.type)
                .build().toString();
        SSFileDownloadRequest request = new SSFileDownloadRequest(
                this.apiClient.getContext(),
                url,
                this.apiClient.getApiToken(),
                type,
                (file) -> {
                    try {
                        // The type is passed back so the callback knows which format the file
                        // holds.
                        callback.onSuccess(file, type);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        );
        apiClient.add(request);
    }


    /**
     * Requests one page of checks between from and end, with page and page_size sent as decimal
     * strings. For example, page 2 with size 20 gives a query of the form
     * end=…&from=…&page=2&page_size=20&responsetype=…, and the JSON reply goes to the callback as
     * sent.
     */
    public void getChecks(
            String end,
            String from,
            int page,
            int pageSize,
            ResponseType type,
            SSCallback callback
    ) {
        String url = Uri.parse(apiClient.buildUrl("/api/v1/checklistchecks/"))
                .buildUpon()
                .appendQueryParameter("end", end)
                .appendQueryParameter("from", from)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("page_size", String.valueOf(pageSize))
                .appendQueryParameter("responsetype", type.type)
                .build().toString();

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return SSChecklistService.this.apiClient.createAuthHeaders();
            }
        };
        apiClient.add(request);
    }

    /**
     * Builds the same query as getChecks, so a file export covers the same page and date range as
     * the matching JSON call.
     */
    public void getChecksFile(
            String end,
            String from,
            int page,
            int pageSize,
            ResponseType type,
            SSFileCallback callback
    ) {
        String url = Uri.parse(apiClient.buildUrl("/api/v1/checklistchecks/"))
                .buildUpon()
                .appendQueryParameter("end", end)
                .appendQueryParameter("from", from)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("page_size", String.valueOf(pageSize))
                .appendQueryParameter("responsetype", type.type)
                .build().toString();
        // The download uses the client's context and API token, as getSettingsFile does.
        SSFileDownloadRequest request = new SSFileDownloadRequest(
               this.apiClient.getContext(),
                url,
                this.apiClient.getApiToken(),
                type,
                (file) -> {
                    try {
                        callback.onSuccess(file, type);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        );
        apiClient.add(request);
    }



    /**
     * checkId is placed into the path as given and the trailing slash is kept, so id 42 gives
     * /api/v1/checklistchecks/42/.
     */
    public void getById(String checkId, SSCallback callback) {
        String url = this.apiClient.buildUrl("/api/v1/checklistchecks/" + checkId + "/");
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return SSChecklistService.this.apiClient.createAuthHeaders();
            }
        };
        this.apiClient.add(request);
    }

    /**
     * POSTs the given object as the JSON body to the collection path, and passes the JSON reply to
     * the callback.
     */
    public void create(JSONObject check, SSCallback callback) {
        String url = this.apiClient.buildUrl("/api/v1/checklistchecks/");
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                check,
                response -> {
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return SSChecklistService.this.apiClient.createAuthHeaders();
            }
        };
        this.apiClient.add(request);
    }

    /**
     * StringRequest is used because the reply body is ignored; on success the callback gets
     * onSuccess with no data.
     */
    public void delete(String checkId, SSVoidCallback callback) {
        String url = this.apiClient.buildUrl("/api/v1/checklistchecks/" + checkId + "/");
        StringRequest request = new StringRequest(
                Request.Method.DELETE,
                url,
                response -> callback.onSuccess(),
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return SSChecklistService.this.apiClient.createAuthHeaders();
            }
        };
        this.apiClient.add(request);
    }

    /**
     * PUTs the whole object to the check's own path, using the same path form as getById and
     * delete.
     */
    public void update(String checkId, JSONObject check, SSCallback callback) {
        String url = this.apiClient.buildUrl("/api/v1/checklistchecks/" + checkId + "/");
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.PUT,
                url,
                check,
                response -> {
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(this.apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return SSChecklistService.this.apiClient.createAuthHeaders();
            }
        };
        this.apiClient.add(request);
    }

}
