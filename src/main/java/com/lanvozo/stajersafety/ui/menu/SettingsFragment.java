/*
 * Builds the settings screen from R.xml.preferences and nests the preference list inside
 * fragment_settings under a shared toolbar. It wires three preferences: the theme switch recreates
 * the activity, the base URL gets a live summary, and the label folder entry opens the system
 * folder picker, whose result saveLabelFolder stores.
 */
package com.lanvozo.stajersafety.ui.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.databinding.ToolbarBinding;
import com.lanvozo.stajersafety.logic.connection.api.SSBaseUrlResolver;

/**
 * Writes the settings the app reads: app_theme_switch (MainActivity), domain_switch and
 * custom_base_url (SSBaseUrlResolver), custom_label_folder_path (LabelFolderManager).
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    private static final String PREF_LABEL_FOLDER = "custom_label_folder_path";

    /**
     * Registered in a field initializer, during construction, because registerForActivityResult
     * must be called before the fragment is started. saveLabelFolder receives the picked tree, or
     * null.
     */
    private final ActivityResultLauncher<Uri> folderPicker =
            registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), this::saveLabelFolder);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // The switch has already stored its value; the new activity applies it in checkAndSetAppTheme.
        findPreference("app_theme_switch").setOnPreferenceClickListener(preference -> {
            requireActivity().recreate();
            return true;
        });
        // The URL is stored as typed; the summary tells whether SSBaseUrlResolver will use it.
        EditTextPreference baseUrl = findPreference(SSBaseUrlResolver.PREF_CUSTOM_BASE_URL);
        // The provider runs each time the summary is shown, so it reflects the current text. A
        // value the resolver rejects still stays stored; only the summary switches to the fallback
        // text.
        baseUrl.setSummaryProvider(preference -> getString(SSBaseUrlResolver.isValidBaseUrl(baseUrl.getText())
                ? R.string.custom_server_url_active_summary : R.string.custom_server_url_fallback_summary));
        findPreference(PREF_LABEL_FOLDER).setOnPreferenceClickListener(preference -> {
            // null gives the picker no starting folder.
            folderPicker.launch(null);
            return true;
        });
    }

    /**
     * The preference list goes into fragment_settings' container, below the toolbar.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        ViewGroup settingsContainer = root.findViewById(R.id.settings_container);
        // super.onCreateView builds the preference list, inflated against settingsContainer and
        // then added to it, so the list sits below the toolbar.
        settingsContainer.addView(super.onCreateView(inflater, settingsContainer, savedInstanceState));
        ToolbarBinding toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
        NavController navController = NavHostFragment.findNavController(this);
        toolbar.titleTextview.setText(R.string.settings);
        // Back shows only when an earlier destination is on the back stack, so settings opened as
        // the first destination has no back button.
        toolbar.backButton.setVisibility(navController.getPreviousBackStackEntry() != null ? View.VISIBLE : View.GONE);
        toolbar.backButton.setOnClickListener(v -> navController.popBackStack());
        toolbar.actionButton.setVisibility(View.GONE);
        return root;
    }

    /**
     * Keeps read access to the picked tree across restarts and stores its URI for
     * LabelFolderManager. A cancelled picker gives null and changes nothing.
     */
    private void saveLabelFolder(Uri tree) {
        if (tree == null) {
            return;
        }
        requireContext().getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Saved as the URI string in the preference manager's SharedPreferences, the same store
        // the other settings use; apply writes it in the background.
        getPreferenceManager().getSharedPreferences().edit().putString(PREF_LABEL_FOLDER, tree.toString()).apply();
    }
}
