package com.lanvozo.stajersafety.logic.connection.api;

import java.io.File;

/**
 * SSFileCallback.java — Callback interfész fájlletöltő kérésekhez.
 *
 * Hasonló a {@link SSCallback}-hoz, de JSON válasz helyett
 * {@link File} objektumot kap a sikeres letöltés esetén.
 */
public interface SSFileCallback {

    /**
     * Sikeres fájlletöltésnél hívódik meg.
     *
     * @param file         A letöltött ideiglenes fájl
     * @param responseType A válasz fájltípusa
     * @throws Exception Ha a feldolgozás során hiba keletkezik
     */
    void onSuccess(File file, ResponseType responseType) throws Exception;

    /**
     * Hiba esetén hívódik meg.
     *
     * @param errorMessage Felhasználónak szóló hibaüzenet
     */
    void onError(String errorMessage);

}
