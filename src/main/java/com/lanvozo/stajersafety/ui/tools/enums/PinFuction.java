/*
 * Names the modes a PIN popup can run in; SPSecurePinPopUp starts in SECURE.
 */
package com.lanvozo.stajersafety.ui.tools.enums;

public enum PinFuction {
    CHANGE,
    SETTINGS,
    SECURE,
    REFUND
}
