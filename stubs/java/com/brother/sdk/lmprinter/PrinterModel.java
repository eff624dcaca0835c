// Stand-in for the Brother label printer SDK (not served by any registry): printer models.
package com.brother.sdk.lmprinter;

/**
 * Only QL_800; the SDK's enum lists many models.
 */
public enum PrinterModel { QL_800 }
