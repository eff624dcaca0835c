/*
 * Builds the list of label template folders. First come the subfolders of the bundled
 * "labelTemplates" asset directory, sorted case-insensitively. Then, if one is configured, a
 * single custom folder is added from a document-tree URI kept in default shared preferences. The
 * custom path is read only once, in the constructor, so a later preference change needs a new
 * instance. loadLabelFolders must run before getLabelFolders returns anything, and each run clears
 * and refills the same list.
 */
package com.lanvozo.stajersafety.logic.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.models.LabelFolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelFolderManager {
    private final String TAG = "LabelFolderManager";

    private static final String ASSETS_PATH = "labelTemplates";

    private final Context context;
    private List<LabelFolder> labelFolders;
    private String CUSTOM_PATH;

    public LabelFolderManager(Context context) {
        // The application context is kept so this manager does not hold an Activity.
        this.context = context.getApplicationContext();
        labelFolders = new ArrayList<>();
        CUSTOM_PATH = retriveCustomFolderPath();
    }

    public void loadLabelFolders() {
        // Clearing first makes a repeated load replace the folders instead of appending
        // duplicates.
        labelFolders.clear();

        try {
            // Each entry listed under the asset directory becomes one ASSET folder whose path is
            // relative to the assets root, e.g. "labelTemplates/Food".
            String[] folders = context.getAssets().list(ASSETS_PATH);
            if (folders != null && folders.length > 0) {
                Arrays.sort(folders, String.CASE_INSENSITIVE_ORDER);

                for (String folderName : folders) {
                    labelFolders.add(
                            new LabelFolder(
                                    folderName,
                                    ASSETS_PATH + "/" + folderName,
                                    LabelFolder.LabelSource.ASSET
                            )
                    );
                }
            }
        } catch (Exception ignored) { }

        // The empty default means no custom folder has been chosen, and nothing is added.
        if (CUSTOM_PATH != null && !CUSTOM_PATH.isEmpty()) {
            try {
                Uri customFolderUri = Uri.parse(CUSTOM_PATH);
                DocumentFile customFolder = DocumentFile.fromTreeUri(context, customFolderUri);

                // A null, missing or non-directory tree adds nothing. When the folder is usable it
                // is always added last.
                if (customFolder != null && customFolder.exists() && customFolder.isDirectory()) {
                    labelFolders.add(
                            new LabelFolder(
                                    context.getString(R.string.own_labels),
                                    customFolder.getUri().toString(),
                                    LabelFolder.LabelSource.CUSTOM
                            )
                    );
                }
            } catch (Exception ignored) { }
        }
    }

    public List<LabelFolder> getLabelFolders() {
        // This is the live internal list, not a copy, so a later load changes what earlier callers
        // hold.
        return labelFolders;
    }

    private String retriveCustomFolderPath() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        // The default "" makes CUSTOM_PATH empty instead of null when nothing is stored.
        return prefs.getString("custom_label_folder_path", "");
    }

}
