// Stand-in for the Brother label printer SDK (not served by any registry): opening a
// channel always succeeds.
package com.brother.sdk.lmprinter;

public class PrinterDriverGenerator {
    /**
     * Ignores the channel; the SDK connects to the printer it names.
     */
    public static PrinterDriverGenerateResult openChannel(Channel channel) {
        return new PrinterDriverGenerateResult(new OpenChannelError(), new PrinterDriver());
    }
}
