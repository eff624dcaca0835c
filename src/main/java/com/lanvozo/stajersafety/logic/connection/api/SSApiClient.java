package com.lanvozo.stajersafety.logic.connection.api;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.StajerSafetyApp;

import java.util.HashMap;
import java.util.Map;

/**
 * SSApiClient.java — RequestQueue singleton burkoló.
 *
 * Egyetlen RequestQueue-t tart fenn az alkalmazás teljes életciklusára
 * (application context), hogy ne legyen felesleges újrainicializálás.
 *
 * Concurrency: a kettős ellenőrzéses zár (DCL) garantálja a szálbiztos
 * singleton létrehozását. A {@link #add} és {@link #getContext} metódusok
 * teljesen szálbiztosan hívhatók.
 *
 * A {@link #buildUrl} a gyökér URL-t a {@link SSBaseUrlResolver} segítségével,
 * a SharedPreferences értékeiből választja meg.
 *
 * Használat:
 * <pre>
 *   SSApiClient.getInstance(context).add(myRequest);
 * </pre>
 */
public final class SSApiClient {

    // ── Singleton ─────────────────────────────────────────────────────

    /**
     * Az egyetlen példány — {@code volatile} biztosítja, hogy a DCL
     * konstrukciója az Java Memory Model szerint is szálbiztos legyen.
     */
    private static volatile SSApiClient instance;

    /**
     * There is one queue per process. The instance is never cleared, so the queue and its threads
     * live as long as the process.
     */
    private final RequestQueue requestQueue;
    private final Context context;

    // ── Konstruktor ───────────────────────────────────────────────────

    private SSApiClient(Context context) {
        // Application context-et tárolunk, hogy elkerüljük az Activity-szivárgást
        this.context = context.getApplicationContext();
        this.requestQueue = Volley.newRequestQueue(this.context);
    }

    // ── Singleton hozzáférő ───────────────────────────────────────────

    /**
     * Visszaadja az {@code SSApiClient} singleton példányát.
     *
     * A DCL (double-checked locking) minta biztosítja:
     * <ul>
     *   <li>Szálbiztosság: csak egy szál hozhatja létre a példányt.</li>
     *   <li>Teljesítmény: a már létező példány lekérdezése zár nélkül megy.</li>
     * </ul>
     *
     * @param context bármilyen context — belül {@code getApplicationContext()}-re csökken
     * @return az {@code SSApiClient} singleton példánya
     */
    public static SSApiClient getInstance(Context context) {
        // The read without a lock is valid only because instance is volatile. The inner check
        // stops a thread that waited on the lock from building a second queue.
        if (instance == null) {
            synchronized (SSApiClient.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    instance = new SSApiClient(context);
                }
            }
        }
        return instance;
    }

    // ── Request kezelés ───────────────────────────────────────────────

    /**
     * Hozzáad egy kérést a közös RequestQueue-hoz.
     *
     * A Volley queue-ja szálbiztos (internally synchronized), így ez a metódus
     * bármelyik szálból biztonságosan hívható.
     *
     * @param request a hozzáadandó request (bármely Volley Request alosztálya)
     * @param <T>     a válasz típusa
     */
    public <T> void add(Request<T> request) {
        requestQueue.add(request);
    }

    // ── URL segédfüggvény ────────────────────────────────────────────

    /**
     * Összerakja a teljes végpont URL-t a megadott relatív útvonalból.
     *
     * <p>A gyökér URL a SharedPreferences értékeiből kerül kiválasztásra:</p>
     * <ul>
     *   <li>érvényes {@code custom_base_url} → az egyedi URL</li>
     *   <li>egyébként {@code domain_switch} ON → fejlesztői URL</li>
     *   <li>egyébként → éles URL (alapértelmezett)</li>
     * </ul>
     *
     * @param path a gyökérhez képest relatív útvonal
     * @return a teljes URL
     */
    public String buildUrl(String path) {
        // The root is read from preferences on every call, so a changed setting affects the next
        // URL. The root never ends with "/", so path is appended as is and needs its own leading
        // slash.
        return SSBaseUrlResolver.resolve(PreferenceManager.getDefaultSharedPreferences(context)) + path;
    }

    // ── Autentikáció segédfüggvények ──────────────────────────────────

    /**
     * Összerakja az Authorization fejlécet a {@link StajerSafetyApp#getAuthKey}
     * által visszaadott API kulcsból.
     *
     * <p>Generált fejléc formátum: {@code Authorization: TOKEN <api_key>}</p>
     *
     * @return kitöltött headers Map — soha sem {@code null}
     */
    public Map<String, String> createAuthHeaders() {
        // The key is fetched on every call rather than cached, so a changed key is used by the
        // next request.
        return createAuthHeaders(StajerSafetyApp.getAuthKey(context));
    }

    /**
     * Összerakja az Authorization fejlécet a megadott API kulcsból.
     *
     * Ha a megadott kulcs null, üres tokent állít be.
     *
     * @param apiToken az API kulcs, {@code TOKEN <érték>} formátumban kerül a fejlécbe
     * @return kitöltött headers Map — soha sem {@code null}
     */
    public Map<String, String> createAuthHeaders(String apiToken) {
        Map<String, String> headers = new HashMap<>();
        // The token is trimmed, and a null token gives "TOKEN " with nothing after it.
        // SSFileDownloadRequest.getHeaders builds the same format, so keep both in step.
        headers.put("Authorization", "TOKEN " + (apiToken != null ? apiToken.trim() : ""));
        return headers;
    }

    /**
     * Visszaadja az aktív API kulcsot ({@link StajerSafetyApp#getAuthKey}).
     *
     * @return az API kulcs értéke
     */
    public String getApiToken() {
        return StajerSafetyApp.getAuthKey(context);
    }

    // ── Hibakezelő ────────────────────────────────────────────────────

    /**
     * Konvertálja a {@link VolleyError} objektumot egy ember által olvasható
     * stringgé.
     *
     * <p><b>HTTP státuszkód alapján:</b></p>
     * <ul>
     *   <li>401, 402, 403 → API kulcshoz tartozó hibaüzenet</li>
     *   <li>404 → A végpont nem található</li>
     *   <li>egyéb → Általános üzenet a HTTP kóddal</li>
     * </ul>
     *
     * <p><b>Hálózati hiba (nincs HTTP válasz):</b></p>
     * Az eredeti hibaszöveget általános hálózati hibaüzenetbe foglalja,
     * ha az nem üres — egyébként az „ismeretlen hiba" szöveget foglalja bele.
     *
     * @param volleyError a Volley hibaobjektuma — tartalmazhat {@code networkResponse}-t
     *                    (HTTP hibánál) vagy csak {@code getMessage()}-et (hálózati hibánál)
     * @return a felhasználó számára megjeleníthető hibaüzenet
     */
    public String parseVolleyError(VolleyError volleyError) {
        // networkResponse is null when no HTTP response arrived, such as on a timeout or with no
        // connection. Only then is the exception message used.
        if (volleyError.networkResponse != null) {
            int statusCode = volleyError.networkResponse.statusCode;

            if (statusCode == 401) return context.getString(R.string.error_api_key_not_found_401);
            if (statusCode == 402) return context.getString(R.string.error_api_key_not_found_402);
            if (statusCode == 403) return context.getString(R.string.error_api_key_not_found_403);
            if (statusCode == 404) return context.getString(R.string.error_endpoint_not_found_404);

            // Any other status, including server errors, is passed as the format argument of the
            // generic message.
            return context.getString(R.string.error_unable_to_fetch_data, statusCode);

        } else {
            // Nincs HTTP válasz → hálózati szintű hiba
            String unknownErrorMsg = volleyError.getMessage();
            // A null or empty message is replaced so the format string never receives null or a
            // blank value.
            if (unknownErrorMsg == null || unknownErrorMsg.isEmpty())
                unknownErrorMsg = context.getString(R.string.error_network_unknown);

            return context.getString(R.string.error_network_generic, unknownErrorMsg);
        }
    }

    /**
     * Visszaadja az alkalmazás kontextusát.
     *
     * @return az {@code SSApiClient} által tárolt application context példánya
     */
    public Context getContext() {
        return context;
    }

}
