/*
 * Gives any type that supplies a Context a way to resolve string resources, either plain or with
 * format arguments.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.content.Context;

import androidx.annotation.StringRes;

public interface StringProvider {
    Context requireContext();
    // NON-NULL STRING RESOLVER
    default String getStr(@StringRes int id) {
        return requireContext().getString(id);
    }
    // WITH FORMAT ARGUMENTS
    default String getStr(@StringRes int id, Object... args) {
        return requireContext().getString(id, args);
    }
}
