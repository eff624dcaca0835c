// Stand-in for the Brother label printer SDK (not served by any registry): one USB
// printer found by PrinterSearcher.
package com.brother.sdk.lmprinter;

import android.hardware.usb.UsbDevice;

public class Channel {
    final UsbDevice device;

    Channel(UsbDevice device) {
        this.device = device;
    }
}
