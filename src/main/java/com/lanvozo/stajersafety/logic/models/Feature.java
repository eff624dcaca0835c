/*
 * Holds one store feature toggle: an optional StoreFeatures type fixed at construction, a display
 * name and an enabled flag.
 */
package com.lanvozo.stajersafety.logic.models;

import com.lanvozo.stajersafety.ui.tools.enums.StoreFeatures;

public class Feature {
    private final StoreFeatures type;
    private String name;
    private boolean isEnabled;

    /**
     * Leaves the type null; Store.createStore uses this for feature keys with no matching
     * StoreFeatures constant.
     */
    public Feature(String name, boolean isEnabled) {
        this(null, name, isEnabled);
    }

    public Feature(StoreFeatures type, String name, boolean isEnabled) {
        this.type = type;
        this.name = name;
        this.isEnabled = isEnabled;
    }

    public StoreFeatures getType() {
        return type;
    }

    public String getName() {
        // Null or empty names read as "N/A", but a name of only spaces is returned unchanged.
        return (name == null || name.isEmpty()) ? "N/A" : this.name;
    }

    public void setName(String name) throws Exception {
        // A null name throws NullPointerException here rather than the checked Exception.
        if (name.isBlank()) {
            throw new Exception("Invalid name cannot be set!");
        }

        this.name = name;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

}
