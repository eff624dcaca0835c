package com.lanvozo.stajersafety.logic.connection.api;

/**
 * ResponseType.java — A válaszfile-típusok felsorolása.
 *
 * A konstruktor paraméter a mentett fájl kiterjesztése.
 */
public enum ResponseType {

    /**
     * Excel XLSX formátum.
     * Fájl kiterjesztés: .xlsx
     */
    XLSX("xlsx"),

    /**
     * PDF dokumentum.
     * Fájl kiterjesztés: .pdf
     */
    PDF("pdf"),

    /**
     * Nyers JSON válasz fájlba mentve (nem értelmezett objektum).
     */
    JSON("json");


    /** A mentett ideiglenes fájl kiterjesztése */
    public final String type;

    /**
     * The value has no leading dot. SSFileDownloadRequest prepends one to build the temp file
     * suffix, so "pdf" becomes ".pdf".
     */
    ResponseType(String type) {
        this.type = type;
    }

}
