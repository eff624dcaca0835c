// Stand-in for the Brother label printer SDK (not served by any registry): reading the
// status never fails here.
package com.brother.sdk.lmprinter;

public class GetStatusError {
    /**
     * Only NoError here; the SDK's enum also has failure codes.
     */
    public enum ErrorCode { NoError }

    public ErrorCode getCode() {
        return ErrorCode.NoError;
    }
}
