/*
 * Inflates fragment_main and returns it as the fragment's view; the fragment has no state or
 * listeners.
 */
package com.lanvozo.stajersafety.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanvozo.stajersafety.R;

/**
 * Start destination: a welcome text. The activity's menu button opens the drawer from here.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }
}
