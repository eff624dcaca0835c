// Stand-in for the Brother label printer SDK (not served by any registry): instead of
// printing, each copy is written as print_<n>.png into the settings' work path.
package com.brother.sdk.lmprinter;

import android.graphics.Bitmap;

import com.brother.sdk.lmprinter.setting.QLPrintSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PrinterDriver {
    PrinterDriver() {
    }

    public GetStatusResult getPrinterStatus() {
        return new GetStatusResult();
    }

    public PrintError printImage(Bitmap bitmap, QLPrintSettings settings) {
        for (int n = 1; n <= settings.getNumCopies(); n++) {
            File file = new File(settings.getWorkPath(), "print_" + n + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return new PrintError(PrintError.ErrorCode.WriteFailed);
            }
        }
        return new PrintError(PrintError.ErrorCode.NoError);
    }

    /**
     * Does nothing here; in the SDK this closes the printer connection.
     */
    public void closeChannel() {
    }
}
