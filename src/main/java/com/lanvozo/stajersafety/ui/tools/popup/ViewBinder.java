/*
 * Finds a view by id under a root and returns it as whatever View subtype the caller assigns it
 * to.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.view.View;

import androidx.annotation.IdRes;

public interface ViewBinder {
    @SuppressWarnings("unchecked")
    default <T extends View> T bind(View root, @IdRes int id) {
        View v = root.findViewById(id);
        // A missing id fails here; a wrong T fails later, with a ClassCastException at the
        // caller's assignment.
        if (v == null) {
            throw new IllegalStateException("View not found: " + id);
        }
        return (T) v; // UNCHECKED CAST; THE CALLER CHOOSES T
    }
}
