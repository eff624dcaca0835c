// Stand-in for the Brother label printer SDK (not served by any registry): image print
// settings.
package com.brother.sdk.lmprinter.setting;

public interface PrintImageSettings {
    enum Resolution { Low, Normal, High }
}
