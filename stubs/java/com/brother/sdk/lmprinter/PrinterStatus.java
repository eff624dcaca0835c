// Stand-in for the Brother label printer SDK (not served by any registry): a ready
// printer with a 62 mm endless roll loaded.
package com.brother.sdk.lmprinter;

import com.brother.sdk.lmprinter.setting.QLPrintSettings;

public class PrinterStatus {
    public enum ErrorCode {
        NoError, Busy, NoPaper, PaperJam, CoverOpen, HighVoltageAdapter, BatteryEmpty, BatteryTrouble,
        TubeNotDetected, MotorSlow, UnsupportedCharger, IncompatibleOptionalEquipment, SystemError,
        AnotherError
    }

    public static class MediaInfo {
        /**
         * Fixed here; the SDK reports the media actually loaded.
         */
        public QLPrintSettings.LabelSize getQLLabelSize() {
            return QLPrintSettings.LabelSize.RollW62;
        }
    }

    private final MediaInfo mediaInfo = new MediaInfo();

    public ErrorCode getErrorCode() {
        return ErrorCode.NoError;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
