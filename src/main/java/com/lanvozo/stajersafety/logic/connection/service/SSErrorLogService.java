/*
 * Wraps the error-log REST endpoint in Volley requests. Each method builds a URL through the
 * shared SSApiClient, creates a request, and queues it with apiClient.add. Results arrive later
 * through the caller's callback. JSON and delete requests get their auth headers from
 * apiClient.createAuthHeaders() in an overridden getHeaders. The file export instead passes the
 * API token straight to SSFileDownloadRequest. If a success callback throws, the exception's
 * message is sent to the same callback's onError.
 */
package com.lanvozo.stajersafety.logic.connection.service;

import android.net.Uri;
import android.util.Log;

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

import org.json.JSONException;
import org.json.JSONObject;

public final class SSErrorLogService {

    private static final String TAG = "SSErrorLogService";
    /**
     * The trailing slash matters, because item URLs are this path plus the id plus another slash,
     * e.g. id 42 gives "/api/v1/errorlogs/42/".
     */
    private static final String ERROR_LOGS_PATH = "/api/v1/errorlogs/";

    /**
     * The shared client builds URLs, supplies auth headers, turns Volley errors into messages and
     * owns the request queue.
     */
    private final SSApiClient apiClient;

    public SSErrorLogService(SSApiClient apiClient) {
        this.apiClient = apiClient;
    }

    // Create error log - POST
    public void create(JSONObject body, SSCallback callback) {
        String url = apiClient.buildUrl(ERROR_LOGS_PATH);

        // The body is sent as JSON and the response is parsed into a JSONObject before it reaches
        // the success lambda.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                body,
                response -> {
                    // Wrapping the call means an exception thrown inside the caller's onSuccess is
                    // reported through onError instead of escaping into Volley's delivery. onError
                    // can therefore run after onSuccess has already started.
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(apiClient.parseVolleyError(error))
        ) {
            // Volley asks for headers when it sends the request, so the auth headers come from the
            // client's state at send time, not at construction.
            @Override
            public Map<String, String> getHeaders() {
                return apiClient.createAuthHeaders();
            }
        };

        apiClient.add(request);
    }

    // Get error log by id - GET
    public void getById(int errorLogId, SSCallback callback) {
        // With a null body the GET carries no payload. The id goes into the path, e.g. 7 gives
        // ".../errorlogs/7/".
        String url = apiClient.buildUrl(ERROR_LOGS_PATH + errorLogId + "/");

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
                error -> callback.onError(apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return apiClient.createAuthHeaders();
            }
        };

        apiClient.add(request);
    }

    // Update error log - PUT
    public void update(int errorLogId, JSONObject body, SSCallback callback) {
        String url = apiClient.buildUrl(ERROR_LOGS_PATH + errorLogId + "/");

        // PUT sends the whole body given by the caller. Compare close, which PATCHes only a few
        // fields.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.PUT,
                url,
                body,
                response -> {
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return apiClient.createAuthHeaders();
            }
        };

        apiClient.add(request);
    }

    // Delete error log - DELETE
    public void delete(int errorLogId, SSVoidCallback callback) {
        String url = apiClient.buildUrl(ERROR_LOGS_PATH + errorLogId + "/");

        // StringRequest is used because the response text is thrown away. Success only tells the
        // caller the request completed, with no data.
        StringRequest request = new StringRequest(
                Request.Method.DELETE,
                url,
                response -> callback.onSuccess(),
                error -> callback.onError(apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return apiClient.createAuthHeaders();
            }
        };

        apiClient.add(request);
    }

    // Close an error log - PATCH
    public void close(int id, String actionDate, String action, String comment, SSCallback callback) {
        // This builds a partial PATCH body with exactly four keys; other fields of the log are
        // left to the server.
        JSONObject json = new JSONObject();
        try {
            json.put("open", false);
            json.put("action_date", actionDate);
            json.put("action", action);
            // JSONObject.put with a Java null would drop the key, so JSONObject.NULL is used to
            // send an explicit null comment.
            json.put("comment", comment != null ? comment : JSONObject.NULL);
        } catch (JSONException e) {
            // If building the body fails, the error is reported and the method returns before any
            // request is created or queued.
            callback.onError(e.getMessage());
            return;
        }

        String url = apiClient.buildUrl(ERROR_LOGS_PATH + id + "/");
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.PATCH,
                url,
                json,
                response -> {
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return apiClient.createAuthHeaders();
            }
        };

        apiClient.add(request);
    }

    // Get collection of error logs by page and page size - GET
    public void getPage(int page, int pageSize, Boolean open, String search, SSCallback callback) {
        // Uri.Builder encodes each query value. For example, page 2 with pageSize 20 gives
        // "...errorlogs/?page=2&page_size=20&responsetype=" followed by ResponseType.JSON.type.
        Uri.Builder builder = Uri.parse(apiClient.buildUrl(ERROR_LOGS_PATH))
                .buildUpon()
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("page_size", String.valueOf(pageSize))
                .appendQueryParameter("responsetype", ResponseType.JSON.type);

        // A null open adds no filter, so logs of both states are listed. true or false is sent as
        // the text "true" or "false".
        if (open != null) {
            Log.e(TAG, "open: " + open);
            builder.appendQueryParameter("open", String.valueOf(open));
        }

        // A null or whitespace-only search is left out. Any other search is trimmed, so "  pump "
        // is sent as search=pump.
        if (search != null && !search.trim().isEmpty()) {
            builder.appendQueryParameter("search", search.trim());
        }

        String url = builder.build().toString();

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
                error -> callback.onError(apiClient.parseVolleyError(error))
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return apiClient.createAuthHeaders();
            }
        };

        apiClient.add(request);
    }

    // Get error log list as file - GET
    public void getErrorLogsFile(Boolean open, String search, ResponseType responseType, SSFileCallback callback) {
        // There are no page parameters here, so the whole filtered list is requested in the format
        // the caller picked.
        Uri.Builder builder = Uri.parse(apiClient.buildUrl(ERROR_LOGS_PATH))
                .buildUpon()
                .appendQueryParameter("responsetype", responseType.type);

        if (open != null)
            builder.appendQueryParameter("open", String.valueOf(open));

        if (search != null && !search.trim().isEmpty()) {
            builder.appendQueryParameter("search", search.trim());
        }

        String url = builder.build().toString();

        // Context, token and response type go to the download request's constructor. No getHeaders
        // override is used on this path.
        SSFileDownloadRequest request = new SSFileDownloadRequest(
                apiClient.getContext(),
                url,
                apiClient.getApiToken(),
                responseType,
                response -> {
                    try {
                        // responseType is passed back with the result so the caller knows which
                        // format it received.
                        callback.onSuccess(response, responseType);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                    }
                },
                error -> callback.onError(apiClient.parseVolleyError(error))
        );

        apiClient.add(request);
    }
}
