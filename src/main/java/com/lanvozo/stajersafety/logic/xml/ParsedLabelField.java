/*
 * Mutable bean for one editable label field: display title, placeholder, numeric id, composite
 * value key, box position and size in points, font size, wrap and shrink flags, and alignment
 * strings. Setters apply no checks, so unset strings stay null and unset numbers stay zero.
 */
package com.lanvozo.stajersafety.logic.xml;

public class ParsedLabelField {
    private String title;
    private String placeholder;
    /**
     * The parser stores -1 here when the text object has no parsable expanded ID.
     */
    private int fieldId;
    /**
     * The parser joins the normalized title key, the field id and a group number with '|', and
     * adds a position suffix when a header has several values. Fields sharing one title therefore
     * get different keys.
     */
    private String valueKey;
    private float xPt;
    private float yPt;
    private float widthPt;
    private float heightPt;
    /**
     * The parser writes 12 when the label gave no usable size.
     */
    private float fontSizePt;
    private boolean autoLF;
    private boolean shrink;
    /**
     * Holds the raw attribute text: "" when the alignment element lacks the attribute, null when
     * the element is missing.
     */
    private String horizontalAlignment;
    private String verticalAlignment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getValueKey() {
        return valueKey;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    public float getXPt() {
        return xPt;
    }

    public void setXPt(float xPt) {
        this.xPt = xPt;
    }

    public float getYPt() {
        return yPt;
    }

    public void setYPt(float yPt) {
        this.yPt = yPt;
    }

    public float getWidthPt() {
        return widthPt;
    }

    public void setWidthPt(float widthPt) {
        this.widthPt = widthPt;
    }

    public float getHeightPt() {
        return heightPt;
    }

    public void setHeightPt(float heightPt) {
        this.heightPt = heightPt;
    }

    public float getFontSizePt() {
        return fontSizePt;
    }

    public void setFontSizePt(float fontSizePt) {
        this.fontSizePt = fontSizePt;
    }

    public boolean isAutoLF() {
        return autoLF;
    }

    public void setAutoLF(boolean autoLF) {
        this.autoLF = autoLF;
    }

    public boolean isShrink() {
        return shrink;
    }

    public void setShrink(boolean shrink) {
        this.shrink = shrink;
    }

    public String getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(String horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public String getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(String verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
}
