/*
 * Splits a fragment's view setup into binding views, configuring them and attaching listeners;
 * setupView runs the three in that fixed order.
 */
package com.lanvozo.stajersafety.ui.tools;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Three-step view setup shared by the logging form fragments.
 */
public interface FragmentViewSetup {

    void bindViews(@NonNull View view);

    void configureView();

    void setupListeners();

    /**
     * Views are bound first, so the later steps can use them.
     */
    default void setupView(@NonNull View view) {
        bindViews(view);
        configureView();
        setupListeners();
    }
}
