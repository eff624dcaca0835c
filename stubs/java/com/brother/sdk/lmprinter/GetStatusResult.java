// Stand-in for the Brother label printer SDK (not served by any registry): a status
// read: always a ready printer.
package com.brother.sdk.lmprinter;

public class GetStatusResult {
    private final GetStatusError error = new GetStatusError();
    private final PrinterStatus printerStatus = new PrinterStatus();

    public GetStatusError getError() {
        return error;
    }

    public PrinterStatus getPrinterStatus() {
        return printerStatus;
    }
}
