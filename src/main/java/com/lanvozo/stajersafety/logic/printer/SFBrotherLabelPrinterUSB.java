/*
 * Drives a USB-attached Brother QL label printer through one process-wide instance: it finds the
 * device, asks the user for USB permission if needed, opens the first channel found by the SDK's
 * USB search and confirms that a status read works. printBitmap and getStatus are the entry
 * points. Both run under printLock, connect, read and check the printer status, and then close any
 * open channel and clear printerDriver, so each call starts from a fresh connection. During a
 * print, getPrinterCurrentLabelSize reads the loaded media and checkLabelSize builds printSettings
 * for PrinterModel.QL_800, accepting only RollW62 and RollW62RB, before copies, resolution and
 * cutting are set and the bitmap is sent.
 */
package com.lanvozo.stajersafety.logic.printer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.brother.sdk.lmprinter.Channel;
import com.brother.sdk.lmprinter.GetStatusError;
import com.brother.sdk.lmprinter.GetStatusResult;
import com.brother.sdk.lmprinter.OpenChannelError;
import com.brother.sdk.lmprinter.PrintError;
import com.brother.sdk.lmprinter.PrinterDriver;
import com.brother.sdk.lmprinter.PrinterDriverGenerateResult;
import com.brother.sdk.lmprinter.PrinterDriverGenerator;
import com.brother.sdk.lmprinter.PrinterModel;
import com.brother.sdk.lmprinter.PrinterSearcher;
import com.brother.sdk.lmprinter.PrinterStatus;
import com.brother.sdk.lmprinter.setting.PrintImageSettings;
import com.brother.sdk.lmprinter.setting.QLPrintSettings;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.logic.printer.exceptions.PrinterDriverException;
import com.lanvozo.stajersafety.logic.printer.exceptions.PrinterException;
import com.lanvozo.stajersafety.logic.printer.exceptions.PrintingException;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SFBrotherLabelPrinterUSB {
    /**
     * Action of the permission-result broadcast; the PendingIntent sent with the request and the
     * receiver's filter both use it, so the two must stay equal.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * With the 100 ms interval, this allows at most 25 polls of the permission state (2500 / 100)
     * before the wait gives up.
     */
    private static final long USB_PERMISSION_WAIT_TIMEOUT_MS = 2500L;
    private static final long USB_PERMISSION_POLL_INTERVAL_MS = 100L;
    private static SFBrotherLabelPrinterUSB instance;
    private final Context context;
    private final UsbManager usbManager;
    private final String TAG = "SFBrotherLabelPrinterUSB";
    private UsbDevice usbDevice;
    /**
     * The open driver for the current connection; it is null whenever no channel is open, and
     * connectDeviceIfNeeded treats that as the signal to reconnect.
     */
    private PrinterDriver printerDriver;
    /**
     * Built for each print job by checkLabelSize and cleared when the job ends, so it is null
     * outside printBitmap.
     */
    private QLPrintSettings printSettings;
    /**
     * Serializes getStatus and printBitmap, which both open, use and close the shared driver
     * fields.
     */
    private final Object printLock = new Object();

    private SFBrotherLabelPrinterUSB(Context context) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public static synchronized SFBrotherLabelPrinterUSB getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, because the instance lives for the whole
            // process and would otherwise hold on to whatever context was passed first.
            instance = new SFBrotherLabelPrinterUSB(context.getApplicationContext());
        }
        return instance;
    }

    private void connectDeviceIfNeeded() throws Exception {
        // Both public entry points clear printerDriver when they finish, so in practice this
        // reconnects for every print.
        if (printerDriver == null || !usbManager.hasPermission(usbDevice)) {
            connectDevice();
        }
    }

    private void connectDevice() {
        usbDevice = StajerSafetyApp.findBrotherLabelPrinter(usbManager);
        if (usbDevice == null) {
            throw new PrinterException(context.getString(R.string.cannot_find_label_printer));
        }

        if (!usbManager.hasPermission(usbDevice)) {
            // Blocks the calling thread for up to about 2.5 s while the permission request is
            // answered; the second hasPermission check decides, since the wait ends the same way
            // on grant, denial or timeout.
            waitForUserPermissionResponse(context, usbManager, usbDevice);
            if (!usbManager.hasPermission(usbDevice)) {
                throw new PrinterException(context.getString(R.string.no_printing_permission));
            }
        }

        PrinterSearcher printerSearcher = PrinterSearcher.startUSBSearch(context);
        ArrayList<Channel> channels = printerSearcher.getChannels();
        if (channels.isEmpty()) {
            throw new PrinterException(context.getString(R.string.cannot_connect_label_printer));
        }

        // Only the first channel found is used, and any other attached printer is ignored.
        PrinterDriverGenerateResult result = PrinterDriverGenerator.openChannel(channels.get(0));
        if (result.getError().getCode() != OpenChannelError.ErrorCode.NoError) {
            throw new PrinterException(context.getString(R.string.erro_during_opening_the_label) + result.getError().getCode());
        }
        printerDriver = result.getDriver();
        if (printerDriver == null) {
            throw new PrinterException(context.getString(R.string.cannot_connect_label_printer));
        }

        // Up to three status reads are made. After a failed read the channel is closed and the
        // driver dropped, so no later job uses the closed channel. After the first and second
        // failures it is reopened after 1 s, and a failed reopen or an interrupted wait throws at
        // once. A third failed read falls through to the throw below.
        for (int i = 1; i <= 3; i++) {
            // Example: the first read fails, the channel is closed, there is a 1 s pause and the
            // reopen succeeds; the second read then succeeds, so the method returns with the
            // reopened driver in printerDriver.
            if (printerDriver.getPrinterStatus().getError().getCode() == GetStatusError.ErrorCode.NoError) {
                return;
            }

            printerDriver.closeChannel();
            printerDriver = null;
            if (i < 3) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new PrinterException(context.getString(R.string.cannot_connect_label_printer));
                }
                PrinterDriverGenerateResult retryResult = PrinterDriverGenerator.openChannel(channels.get(0));
                if (retryResult.getError().getCode() == OpenChannelError.ErrorCode.NoError && retryResult.getDriver() != null) {
                    printerDriver = retryResult.getDriver();
                } else {
                    throw new PrinterException(context.getString(R.string.cannot_connect_label_printer));
                }
            }
        }

        throw new PrinterException(context.getString(R.string.cannot_connect_label_printer));
    }

    private String readStatus() throws Exception {
        // Callers must connect first; this guard turns a missing driver into a
        // PrinterDriverException instead of a NullPointerException.
        if (printerDriver == null) {
            throw new PrinterDriverException(context.getString(R.string.printerdriver_is_not_initialized));
        }

        // Each call queries the printer again, so two calls can report different states.
        PrinterStatus.ErrorCode statusErrorCode = printerDriver.getPrinterStatus().getPrinterStatus().getErrorCode();
        // Only NoError returns normally; every other code, including any that are not listed,
        // throws a PrinterException with a localized message.
        switch (statusErrorCode) {
            case NoError:
                return "OK";
            case Busy:
                throw new PrinterException(context.getString(R.string.printer_is_busy));
            case NoPaper:
                throw new PrinterException(context.getString(R.string.printer_paper_empty));
            case PaperJam:
                throw new PrinterException(context.getString(R.string.printer_paper_stuck));
            case CoverOpen:
                throw new PrinterException(context.getString(R.string.printer_door_is_open));
            case HighVoltageAdapter:
                throw new PrinterException(context.getString(R.string.printer_high_voltage_adapter));
            case BatteryEmpty:
                throw new PrinterException(context.getString(R.string.printer_battery_empty));
            case BatteryTrouble:
                throw new PrinterException(context.getString(R.string.printer_battery_trouble));
            case TubeNotDetected:
                throw new PrinterException(context.getString(R.string.printer_tube_not_detected));
            case MotorSlow:
                throw new PrinterException(context.getString(R.string.printer_motor_slow));
            case UnsupportedCharger:
                throw new PrinterException(context.getString(R.string.printer_unsupported_charger));
            case IncompatibleOptionalEquipment:
                throw new PrinterException(context.getString(R.string.printer_incompatible_optional_equipment));
            case SystemError:
                throw new PrinterException(context.getString(R.string.printer_system_error));
            case AnotherError:
                throw new PrinterException(context.getString(R.string.printer_unknown_error));
            default:
                throw new PrinterException(context.getString(R.string.label_printer_error));
        }
    }

    /**
     * This always reconnects and never throws. Any failure is returned as "ERROR: " followed by
     * the exception message. Like a print job, it holds printLock and closes the channel at the end.
     */
    public String getStatus() {
        synchronized (printLock) {
            try {
                // This calls connectDevice rather than connectDeviceIfNeeded, so each status
                // request looks up the device, checks permission and opens a new channel.
                connectDevice();
                return readStatus();
            } catch (Exception e) {
                // A null exception message gives the text "ERROR: null" through string
                // concatenation.
                return "ERROR: " + e.getMessage();
            } finally {
                if (printerDriver != null) {
                    printerDriver.closeChannel();
                }
                printerDriver = null;
            }
        }
    }

    public void printBitmap(Bitmap bmp, int copies, int labelDensity) throws Exception {
        synchronized (printLock) {
            connectDeviceIfNeeded();

            try {
                // This first read rejects a busy printer, missing paper, an open cover and similar
                // states before the media is examined.
                readStatus();
                // This must come before the settings calls below, because checkLabelSize creates
                // printSettings, which is null until then.
                QLPrintSettings.LabelSize sizeOfThePaperInPrinter = getPrinterCurrentLabelSize();
                checkLabelSize(sizeOfThePaperInPrinter);
                String statusName = readStatus();
                if (!statusName.equals("OK")) {
                    throw new PrinterException(context.getString(R.string.error_during_printer_connection_with_status) + statusName);
                }

                //These codes enable various settings of printers.
                if (printerDriver == null) {
                    throw new PrinterDriverException(context.getString(R.string.printerdriver_is_not_initialized));
                }

                printSettings.setNumCopies(copies);

                printSettings.setWorkPath(context.getFilesDir().getAbsolutePath());

                //Print resolution setting.
                if (labelDensity == 1) {
                    // A density of 1 selects Normal and 2 selects High; any other value, such as 0
                    // or 3, selects Low.
                    printSettings.setResolution(PrintImageSettings.Resolution.Normal);
                } else {
                    if (labelDensity == 2) {
                        printSettings.setResolution(PrintImageSettings.Resolution.High);
                    } else {
                        printSettings.setResolution(PrintImageSettings.Resolution.Low);
                    }
                }

                //Auto-cut setting.
                printSettings.setAutoCut(true);
                printSettings.setCutAtEnd(true);

                //Specify the bmp and press the print button.
                PrintError printError = printerDriver.printImage(bmp, printSettings);
                // Any result other than NoError from printImage becomes a PrintingException whose
                // message ends with the SDK's error code; the finally block still closes the
                // channel.
                if (printError.getCode() != PrintError.ErrorCode.NoError) {
                    throw new PrintingException(context.getString(R.string.printer_error) + printError.getCode());

                }
            } finally {
                // This runs whether printing succeeds, fails, or a status, paper or settings call
                // throws. Clearing both fields forces the next job to reconnect and rebuild its
                // settings.
                if (printerDriver != null) {
                    printerDriver.closeChannel();
                }
                printerDriver = null;
                printSettings = null;
            }
        }
    }

    private void waitForUserPermissionResponse(Context context, UsbManager usbManager, UsbDevice device) {
        // The receiver releases this latch; with a count of one, a single matching response ends
        // the wait.
        CountDownLatch permissionLatch = new CountDownLatch(1);
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent.getAction();
                if (ACTION_USB_PERMISSION.equals(action)) {
                    synchronized (this) {
                        // Broadcasts that arrive after the latch has been released are ignored.
                        if (permissionLatch.getCount() == 0) {
                            return;
                        }
                        UsbDevice usbDeviceReceived = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (usbDeviceReceived == null) {
                            // Without EXTRA_DEVICE, unblock only once permission for the device is granted.
                            if (usbManager.hasPermission(device)) {
                                permissionLatch.countDown();
                            }
                            return;
                        }

                        // A response for a different device is ignored. For the awaited device the
                        // latch is released whether permission was granted or denied, and the
                        // caller then checks hasPermission.
                        if (!usbDeviceReceived.equals(device)) {
                            return;
                        }

                        permissionLatch.countDown();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // The receiver is registered before requestPermission so the response cannot arrive
        // unheard; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
        usbManager.requestPermission(device, permissionIntent);

        try {
            // Poll permission state as a secondary sync mechanism.
            long waitedMs = 0;
            // waitedMs counts poll intervals, not wall-clock time: each await that times out adds
            // 100 ms, so the loop ends after 25 rounds if neither check succeeds.
            while (waitedMs < USB_PERMISSION_WAIT_TIMEOUT_MS) {
                // The direct check catches a grant even when no matching broadcast arrives.
                if (usbManager.hasPermission(device)) {
                    return;
                }
                // await returns true as soon as the receiver releases the latch, which ends the
                // wait early.
                if (permissionLatch.await(USB_PERMISSION_POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)) {
                    return;
                }
                waitedMs += USB_PERMISSION_POLL_INTERVAL_MS;
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the method returns; the caller's own permission
            // check then decides what happens.
            Thread.currentThread().interrupt();
        } finally {
            try {
                // The receiver is removed on every exit, including timeout and interruption.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // Already unregistered.
            }
        }
    }

    public QLPrintSettings.LabelSize getPrinterCurrentLabelSize() throws PrinterException {
        // Requires printerDriver to be open, as it is inside printBitmap after connecting.
        GetStatusResult statusResult = printerDriver.getPrinterStatus();
        // A missing status result, printer status or media info each throws the same paper-size
        // message.
        if(statusResult == null)
            throw new PrinterException(context.getString(R.string.probably_wrong_paper_size_or_no_paper));

        if(statusResult.getPrinterStatus() == null)
            throw new PrinterException(context.getString(R.string.probably_wrong_paper_size_or_no_paper));

        if(statusResult.getPrinterStatus().getMediaInfo() == null)
            throw new PrinterException(context.getString(R.string.probably_wrong_paper_size_or_no_paper));

        return statusResult.getPrinterStatus().getMediaInfo().getQLLabelSize();
    }

    public void checkLabelSize(QLPrintSettings.LabelSize inLabelSize) throws Exception {
        // A new QLPrintSettings is built on every call and replaces any earlier one; when the size
        // is rejected it is still assigned, but with no label size set.
        printSettings = new QLPrintSettings(PrinterModel.QL_800);
        // Only RollW62RB and RollW62 are accepted; a null size makes the switch throw
        // NullPointerException.
        switch (inLabelSize) {
            case RollW62RB:
                printSettings.setLabelSize(QLPrintSettings.LabelSize.RollW62RB);
                break;

            case RollW62:
                printSettings.setLabelSize(QLPrintSettings.LabelSize.RollW62);
                break;

            default:
                throw new PrinterException(context.getString(R.string.bad_print_paper));
        }
    }
}
