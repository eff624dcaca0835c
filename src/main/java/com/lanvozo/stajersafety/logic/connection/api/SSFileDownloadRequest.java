package com.lanvozo.stajersafety.logic.connection.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * SSFileDownloadRequest.java — {@link Request} implementáció bináris fájlletöltéshez.
 *
 * A Volley beépített szöveges és JSON kérései nem alkalmasak bináris adatok
 * (pl. Excel xlsx, PDF) letöltésére, mert azok szövegként dekódolják a választ.
 *
 * A letöltött bájtokat ideiglenes fájlba írja és {@link File} objektumot ad vissza
 * az {@code onResponse()} callbacknek.
 */
public class SSFileDownloadRequest extends Request<File> {

    /** Context — a temp fájl létrehozásához szükséges */
    private final Context context;

    /** API kulcs az Authorization fejléchez */
    private final String apiToken;

    /** Sikeres letöltéskor meghívott callback */
    private final Response.Listener<File> listener;

    /** Határozza meg a válasz fájltípusát. */
    private final ResponseType responseType;

    /**
     * Létrehozza a fájlletöltő GET kérést.
     *
     * @param context  context (ideiglenes fájl létrehozásához)
     * @param url      a letöltési végpont URL-je
     * @param apiToken az API kulcs
     * @param responseType a várt válasz típusa; ez határozza meg a temp-fájl kiterjesztését
     *                     (lsd. {@link ResponseType} osztály).
     * @param listener sikeres válaszkor meghívott listener, megkapja a {@link File}-t
     * @param errorListener hiba esetén meghívott Volley error listener
     */
    public SSFileDownloadRequest(Context context, String url, String apiToken,
                                 ResponseType responseType,
                                 Response.Listener<File> listener,
                                 Response.ErrorListener errorListener) {
        // This is always a GET with no body; the only header sent is Authorization.
        super(Method.GET, url, errorListener);
        this.context = context;
        this.apiToken = apiToken;
        this.responseType = responseType;
        this.listener = listener;
    }

    // ── Header kezelés ────────────────────────────────────────────────

    /**
     * A kérés fejlécei: egyetlen Authorization fejléc az API kulccsal.
     */
    @NonNull
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // Same format as SSApiClient.createAuthHeaders: the token is trimmed, and nothing follows
        // "TOKEN " when it is null.
        headers.put("Authorization", "TOKEN " + (apiToken != null ? apiToken.trim() : ""));
        return headers;
    }

    // ── Válasz feldolgozás ────────────────────────────────────────────

    /**
     * Feldolgozza a hálózati válaszból érkező bájtokat, és ideiglenes fájlba írja
     * az alkalmazás cache könyvtárában.
     *
     * <p>A fájl neve {@code "stajersafety_export_"} előtaggal kezdődik, kiterjesztése
     * a {@link ResponseType} típusából adódik, pl. XLSX → {@code .xlsx}.</p>
     *
     * @param networkResponse a Volley által letöltött nyers válasz-adatok
     * @return sikeres válasz a létrehozott {@link File}-lal,
     *         vagy hiba, ha az IO sikertelen
     */
    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse networkResponse) {
        // Volley runs this on a worker thread, so the disk write stays off the main thread.
        try {
            // createTempFile adds a unique part between prefix and suffix, so parallel downloads
            // get separate files. This request never deletes the file; whoever receives it decides
            // its lifetime.
            File tempFile = File.createTempFile(
                    "stajersafety_export_",
                    "." + responseType.type,
                    context.getCacheDir()
            );

            // Bájt-másolás a hálózati pufferből a fájlba
            try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                // The whole body is already in memory as one byte array. An empty body yields an
                // empty file, which still counts as success.
                fileOutputStream.write(networkResponse.data);
            }

            // Cache metadata is taken from the response headers.
            return Response.success(tempFile, HttpHeaderParser.parseCacheHeaders(networkResponse));

        } catch (IOException ioException) {
            // A failed create or write reaches the error listener as a VolleyError wrapping the
            // IOException. A file created before the failure stays in the cache directory.
            return Response.error(new VolleyError(ioException));
        }
    }

    // ── Válasz kézbesítés ─────────────────────────────────────────────

    /**
     * Kézbesíti a feldolgozott {@link File}-t a regisztrált listener számára.
     *
     * @param response a {@link #parseNetworkResponse}-ben készített {@link File}
     */
    @Override
    protected void deliverResponse(File response) {
        // Volley's default delivery calls this on the main thread with the file built in
        // parseNetworkResponse.
        listener.onResponse(response);
    }

    // ── Prioritás ─────────────────────────────────────────────────────

    /**
     * Visszaadja a request prioritását a Volley sor számára.
     *
     * @return {@link Priority#NORMAL} — a fájlletöltő kérés standard prioritáson fut
     */
    @NonNull
    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

}
