/*
 * Chooses the root URL for server requests from shared preferences. A custom base URL that passes
 * validation wins after being trimmed and stripped of trailing slashes; otherwise a boolean switch
 * picks one of two fixed constants. The preferences overload only reads the two keys and delegates
 * to the string overload, which normalizes and then validates. isValidBaseUrl normalizes again, so
 * it also accepts raw input directly. All members are static and share no state.
 */
package com.lanvozo.stajersafety.logic.connection.api;

import android.content.SharedPreferences;

import java.net.URI;
import java.net.URISyntaxException;

public final class SSBaseUrlResolver {

    public static final String PREF_DOMAIN_SWITCH = "domain_switch";
    public static final String PREF_CUSTOM_BASE_URL = "custom_base_url";

    public static final String BASE_URL_APP = "https://app.company.example";
    public static final String BASE_URL_DEV = "https://dev.company.example";

    private SSBaseUrlResolver() {
        // Utility class; instantiation is not supported.
    }

    /**
     * Resolves the base URL from shared preferences.
     *
     * @param preferences shared preferences
     * @return selected base URL
     */
    public static String resolve(SharedPreferences preferences) {
        // A null preferences object skips both keys and yields BASE_URL_APP. That is the same
        // result as an unset switch with no usable custom URL.
        if (preferences == null) {
            return BASE_URL_APP;
        }

        // When the custom key is absent, its default fails validation, so the domain switch alone
        // decides.
        return resolve(
                preferences.getString(PREF_CUSTOM_BASE_URL, ""),
                preferences.getBoolean(PREF_DOMAIN_SWITCH, false)
        );
    }

    /**
     * Resolves the base URL: a valid custom base URL wins, otherwise dev or prod.
     *
     * @param customBaseUrl custom base URL
     * @param isDevEnv      true for dev, false for prod
     * @return selected base URL
     */
    public static String resolve(String customBaseUrl, boolean isDevEnv) {
        String normalizedBaseUrl = normalize(customBaseUrl);
        if (isValidBaseUrl(normalizedBaseUrl)) {
            return normalizedBaseUrl;
        }

        return isDevEnv ? BASE_URL_DEV : BASE_URL_APP;
    }

    public static String normalize(String customBaseUrl) {
        if (customBaseUrl == null) {
            return "";
        }

        String normalized = customBaseUrl.trim();
        // Loops so that any number of trailing slashes are removed, for example "abc//" becomes
        // "abc". It runs after trim, so trailing whitespace cannot hide a slash.
        while (normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }

        return normalized;
    }

    public static boolean isValidBaseUrl(String customBaseUrl) {
        String normalized = normalize(customBaseUrl);
        if (normalized.isEmpty()) {
            return false;
        }

        try {
            URI uri = new URI(normalized);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }

            // getPort returns -1 when no port is written. An explicit port of 0 is rejected by the
            // check below.
            int port = uri.getPort();
            if (port != -1 && (port <= 0 || port > 65535)) {
                return false;
            }

            // A path is allowed, but user info, a query or a fragment is not. The host must parse
            // as a server name, and opaque forms, where the scheme is not followed by slashes,
            // fail too.
            return !uri.isOpaque()
                    && uri.getHost() != null
                    && !uri.getHost().isEmpty()
                    && uri.getRawUserInfo() == null
                    && uri.getRawQuery() == null
                    && uri.getRawFragment() == null;
        } catch (URISyntaxException ignored) {
            // Any text that java.net.URI cannot parse counts as invalid, so resolve falls back to
            // a constant.
            return false;
        }
    }
}
