package com.lanvozo.stajersafety.ui.menu.labels;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lanvozo.stajersafety.logic.xml.ParsedLabelField;

/**
 * Metriche dei campi etichetta a 300 DPI, senza dipendere dal contesto Android.
 */
final class LabelFieldMetrics {
    /**
     * Label geometry is measured at 300 dots per inch.
     */
    private static final double RESOLUTION = 300.0;

    /** Preset font-size (pt), dalla più piccola alla più grande. */
    static final int[] FONT_PRESETS_PT = new int[] {6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};

    private LabelFieldMetrics() { }

    /**
     * One point is 1/72 inch: 10 pt is 10 * 300 / 72 = 41.67, rounded to 42 px, and 6 pt is 25 px.
     */
    static int pointsToPx(double points) {
        return (int) Math.round((points * RESOLUTION) / 72.0);
    }

    static Layout.Alignment mapAlignment(String hAlign) {
        if(hAlign == null) return Layout.Alignment.ALIGN_NORMAL;
        if("CENTER".equalsIgnoreCase(hAlign)) return Layout.Alignment.ALIGN_CENTER;
        // RIGHT maps to ALIGN_OPPOSITE. LEFT, null and any unknown value map to ALIGN_NORMAL.
        if("RIGHT".equalsIgnoreCase(hAlign)) return Layout.Alignment.ALIGN_OPPOSITE;
        return Layout.Alignment.ALIGN_NORMAL;
    }

    /** Stima se lo stesso testo entra nel rettangolo del campo alla dimensione font indicata. */
    static boolean textFits(ParsedLabelField field, String text, float fontPt) {
        if(text == null) text = "";
        // Empty text fits even when the field has no valid bounds.
        if(text.isEmpty()) return true;

        int width = pointsToPx(field.getWidthPt());
        int height = pointsToPx(field.getHeightPt());
        // With zero or negative bounds no non-empty text fits, so clampTextToFit returns an empty
        // string.
        if(width <= 0 || height <= 0) return false;

        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setTextSize(pointsToPx(fontPt));

        int available = width;
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), tp, available)
            .setAlignment(mapAlignment(field.getHorizontalAlignment()))
            .setIncludePad(false);

        // Without automatic line feed the layout is capped at one line, and the width of the whole
        // text on one line is checked below as well.
        if(!field.isAutoLF()) {
            builder.setMaxLines(1);
        }

        StaticLayout layout = builder.build();
        // One pixel of tolerance absorbs rounding between points and pixels.
        boolean fitsHeight = layout.getHeight() <= height + 1;

        // Quando il testo deve restare su una riga, controlliamo anche la larghezza del testo intero:
        // la prima riga del layout va a capo alla larghezza del campo, quindi entra sempre.
        if(!field.isAutoLF() && layout.getLineCount() > 0) {
            boolean fitsWidth = Layout.getDesiredWidth(text, tp) <= available + 1;
            return fitsHeight && fitsWidth;
        }

        return fitsHeight;
    }

    static boolean hasValidBounds(ParsedLabelField field) {
        if(field == null) return false;
        int width = pointsToPx(field.getWidthPt());
        int height = pointsToPx(field.getHeightPt());
        return width > 0 && height > 0;
    }

    /**
     * Se il testo non entra nei confini del campo, lo tronca al prefisso più lungo
     * che vi entra (ricerca binaria).
     */
    static String clampTextToFit(ParsedLabelField field, String text, float fontPt) {
        if(text == null) text = "";
        if(text.isEmpty()) return text;
        if(textFits(field, text, fontPt)) return text;

        // Invariant: a prefix of length lo fits (length 0 always does) and any prefix longer than
        // hi does not. This assumes fitting only fails more as the prefix grows.
        int lo = 0;
        int hi = text.length();
        while(lo < hi) {
            // Rounding up makes lo = mid always advance; with lo 3 and hi 4, mid is 4. The
            // unsigned shift keeps the sum from turning negative.
            int mid = (lo + hi + 1) >>> 1;
            if(textFits(field, text.substring(0, mid), fontPt)) lo = mid;
            else hi = mid - 1;
        }

        return text.substring(0, lo);
    }

    /** Come clampTextToFit, ma restituisce una sottosequenza del CharSequence originale. */
    static CharSequence clampCharSequenceToFit(ParsedLabelField field, CharSequence value, float fontPt) {
        if(value == null || value.length() == 0) return value;
        String raw = value.toString();
        String clamped = clampTextToFit(field, raw, fontPt);
        // The original object is returned when nothing is cut. Otherwise it is cut at the same
        // length as the string result.
        if(clamped.length() == raw.length()) return value;
        return value.subSequence(0, clamped.length());
    }
}
