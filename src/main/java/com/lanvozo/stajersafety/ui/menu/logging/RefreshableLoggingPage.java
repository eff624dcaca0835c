/*
 * Contract for logging pages that can reload their data on request.
 */
package com.lanvozo.stajersafety.ui.menu.logging;

public interface RefreshableLoggingPage {

    void refreshPageData();
}
