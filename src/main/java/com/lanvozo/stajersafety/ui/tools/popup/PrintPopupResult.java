/*
 * Carries the choices from the print popup, a copy count and a quality index, to the PopupAction
 * given to showPrintPopUp. Both values are final, so a result cannot change after it is built.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

public final class PrintPopupResult {
    private final int copies;
    private final int qualityIndex;

    public PrintPopupResult(int copies, int qualityIndex) {
        this.copies = copies;
        this.qualityIndex = qualityIndex;
    }

    public int getCopies() {
        return copies;
    }

    public int getQualityIndex() {
        return qualityIndex;
    }
}
