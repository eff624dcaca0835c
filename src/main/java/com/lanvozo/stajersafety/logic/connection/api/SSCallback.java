package com.lanvozo.stajersafety.logic.connection.api;

import org.json.JSONObject;

/**
 * SSCallback.java — Általános callback interface a Volley válaszok és hibák kezelésére.
 *
 * JSON objektumot visszaadó szerver válaszok kezeléséhez.
 */
public interface SSCallback {

    /**
     * Hiba esetén hívódik meg.
     *
     * @param errorMessage A hibaüzenet
     */
    void onError(String errorMessage);

    /**
     * Sikeres szerver válasz esetén hívódik meg.
     *
     * @param response A szerver visszaküldött JSON válasza
     * @throws Exception Ha a válasz feldolgozása során probléma adódik (pl. hiányzó mezők)
     */
    void onSuccess(JSONObject response) throws Exception;

}
