// Stand-in for the Brother label printer SDK (not served by any registry): print settings
// of the QL series.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

public class QLPrintSettings implements PrintImageSettings {
    public enum LabelSize { RollW62RB, RollW62 }

    private final PrinterModel model;
    private LabelSize labelSize;
    private int numCopies = 1;
    private String workPath;
    private Resolution resolution = Resolution.Normal;
    private boolean autoCut;
    private boolean cutAtEnd;

    public QLPrintSettings(PrinterModel model) {
        this.model = model;
    }

    public void setLabelSize(LabelSize labelSize) {
        this.labelSize = labelSize;
    }

    public int getNumCopies() {
        return numCopies;
    }

    public void setNumCopies(int numCopies) {
        this.numCopies = numCopies;
    }

    public String getWorkPath() {
        return workPath;
    }

    public void setWorkPath(String workPath) {
        this.workPath = workPath;
    }

    /**
     * Stored only, with no getter, like label size and the cut flags; the stub driver ignores
     * them, while the SDK driver applies them.
     */
    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setAutoCut(boolean autoCut) {
        this.autoCut = autoCut;
    }

    public void setCutAtEnd(boolean cutAtEnd) {
        this.cutAtEnd = cutAtEnd;
    }
}
