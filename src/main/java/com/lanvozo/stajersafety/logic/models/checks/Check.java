/*
 * Holds a check's category and name, fixed at construction, and a passed flag that is the only
 * mutable state.
 */
package com.lanvozo.stajersafety.logic.models.checks;

/**
 * One named check of a category. The checked flag means the check was passed.
 */
public class Check {
    private final CheckCategory checkCategory;
    private final String name;
    /**
     * Starts false, so a new check reads as not passed until setChecked(true).
     */
    private boolean checked;

    public Check(CheckCategory checkCategory, String name) {
        this.checkCategory = checkCategory;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public CheckCategory getCheckCategory() {
        return checkCategory;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
