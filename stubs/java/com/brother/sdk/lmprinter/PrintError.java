// Stand-in for the Brother label printer SDK (not served by any registry): the result
// of a print job.
package com.brother.sdk.lmprinter;

public class PrintError {
    public enum ErrorCode { NoError, WriteFailed }

    private final ErrorCode code;

    PrintError(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
