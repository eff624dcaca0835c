package com.lanvozo.stajersafety.logic.connection.api;

/**
 * SSVoidCallback.java — Callback interfész olyan kérésekhez, amelyek
 * nem adnak adattartalmat sikeres válasz esetén.
 *
 * Használat: olyan műveleteknél, ahol a szerver csak megerősíti a sikeres
 * végrehajtást anélkül, hogy releváns adatot küldene vissza a kliens számára
 * (pl. adatbeküldés, állapotváltás).
 */
public interface SSVoidCallback {

    /**
     * Sikeres végrehajtás esetén hívódik meg.
     */
    void onSuccess();

    /**
     * Hiba esetén hívódik meg.
     *
     * @param errorMessage A hibaüzenet
     */
    void onError(String errorMessage);

}
