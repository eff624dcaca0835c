/*
 * Collects parsed fields in the order added; addField drops null, and getFields returns the
 * backing list itself.
 */
package com.lanvozo.stajersafety.logic.xml;

import java.util.ArrayList;
import java.util.List;

public class ParsedLabelData {
    private final List<ParsedLabelField> fields = new ArrayList<>();

    public List<ParsedLabelField> getFields() {
        return fields;
    }

    public void addField(ParsedLabelField field) {
        if (field != null) {
            fields.add(field);
        }
    }
}
