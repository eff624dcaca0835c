// Stand-in for the Brother label printer SDK (not served by any registry): lists one
// channel per attached USB device of Brother's vendor id (1273).
package com.brother.sdk.lmprinter;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;

public class PrinterSearcher {
    private static final int BROTHER_VENDOR_ID = 1273;
    private final ArrayList<Channel> channels = new ArrayList<>();

    public static PrinterSearcher startUSBSearch(Context context) {
        PrinterSearcher searcher = new PrinterSearcher();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == BROTHER_VENDOR_ID) {
                searcher.channels.add(new Channel(device));
            }
        }
        return searcher;
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }
}
