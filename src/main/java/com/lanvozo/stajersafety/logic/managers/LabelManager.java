/*
 * Loads Label objects for one LabelFolder. For an ASSET folder, every file in the asset path is
 * treated as a zip holding an .lbx zip that contains label.xml. For a CUSTOM folder, a document
 * tree is walked breadth-first for .sl files, which are zips holding label.xml directly. Each
 * label goes to a listener if one is given, otherwise into the list returned by getCurrentLabels.
 * Names are ordered with a Hungarian collator. loadRawXml reads the XML again from a stored path,
 * choosing the reader by whether the path is a content URI.
 */
package com.lanvozo.stajersafety.logic.managers;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.lanvozo.stajersafety.logic.models.Label;
import com.lanvozo.stajersafety.logic.models.LabelFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LabelManager {
    private final String TAG = "LabelManager";

    private final Context context;
    private LabelFolder parentFolder;
    private List<Label> labels;

    /**
     * At SECONDARY strength, case differences are ignored but accents still count, so "a" and "A"
     * sort as equal while "a" and "á" differ.
     */
    private static final Collator huCollator = Collator.getInstance(new Locale("hu", "HU"));
    static {
        huCollator.setStrength(Collator.SECONDARY);
    }

    public LabelManager(Context context, LabelFolder parentFolder) {
        this.context = context.getApplicationContext();
        this.parentFolder = parentFolder;
        this.labels = new ArrayList<>();
    }

    public void loadLabelsFromFolder(LabelLoadListener listener) throws Exception {
        // A null folder returns before clearing, so any labels from an earlier load are kept.
        if (parentFolder == null)
            return;

        labels.clear();

        if (parentFolder.getSource() == LabelFolder.LabelSource.ASSET) {
            AssetManager am = context.getAssets();
            String[] files = am.list(parentFolder.getPath());

            if (files != null) {
                // Sorting the asset names means labels are delivered in collation order.
                Arrays.sort(files, huCollator);

                for (String file : files) {
                    String fullPath = parentFolder.getPath() + "/" + file;
                    // The XML may be null if extraction fails, but a Label is still created for
                    // the file.
                    String xml = extractLabelXmlFromAsset(am, fullPath);
                    Label label = new Label(file, fullPath, xml);

                    // With a listener the labels are not stored, so getCurrentLabels stays empty
                    // after the clear above.
                    if (listener != null)
                        listener.onLabelLoaded(label);
                    else
                        labels.add(label);
                }
            }
        } else if (parentFolder.getSource() == LabelFolder.LabelSource.CUSTOM) {
            Uri folderUri = Uri.parse(parentFolder.getPath());
            DocumentFile folder = DocumentFile.fromTreeUri(context, folderUri);

            if (folder != null && folder.exists() && folder.isDirectory())
                collectCustomLabelsRecursive(folder, listener);
        }
    }

    /**
     * Each name is read once into an array. Indices are sorted by those names with the collator,
     * and the files are then copied in that order, leaving the input array untouched.
     */
    private static DocumentFile[] sortDocumentFilesByNameIgnoreCase(DocumentFile[] files) {
        int n = files.length;
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            names[i] = files[i].getName();
        }

        Integer[] idx = new Integer[n];
        for (int i = 0; i < n; i++) idx[i] = i;

        Arrays.sort(idx, Comparator.comparing(i -> names[i], huCollator));

        DocumentFile[] sorted = new DocumentFile[n];
        for (int i = 0; i < n; i++) {
            sorted[i] = files[idx[i]];
        }
        return sorted;
    }

    private void collectCustomLabelsRecursive(DocumentFile folder, LabelLoadListener listener) throws Exception {
        // A FIFO queue makes the walk breadth-first. Every file in a folder is handled before the
        // contents of its subfolders, which are visited in sorted order.
        Deque<DocumentFile> queue = new ArrayDeque<>();
        queue.addLast(folder);

        while (!queue.isEmpty()) {
            DocumentFile current = queue.removeFirst();
            DocumentFile[] files = current.listFiles();

            // An empty folder, or one whose listing returns null, is simply skipped.
            if (files == null || files.length == 0)
                continue;

            DocumentFile[] sortedFiles = sortDocumentFilesByNameIgnoreCase(files);
            for (DocumentFile file : sortedFiles) {
                if (file == null)
                    continue;

                if (file.isDirectory())
                    queue.addLast(file);
                else {
                    String name = file.getName();

                    // The extension check is case-insensitive, so "Menu.SL" is accepted. Files
                    // with other extensions are ignored.
                    if (name != null && file.isFile() && name.toLowerCase().endsWith(".sl")) {
                        String xml = extractLabelXmlFromSl(context, file.getUri());
                        Label label = new Label(name, file.getUri().toString(), xml);

                        if (listener != null)
                            listener.onLabelLoaded(label);
                        else
                            labels.add(label);
                    }
                }
            }
        }
    }

    public String getParentFolderName() {
        return parentFolder.getName();
    }

    public List<Label> getCurrentLabels() {
        // This is the live internal list, cleared and refilled by each load that runs without a
        // listener.
        return labels;
    }

    public static String loadRawXml(Context ctx, String path) throws Exception {
        if (path == null || path.trim().isEmpty())
            return null;

        if (path.startsWith("content://")) {
            return extractLabelXmlFromSl(ctx, Uri.parse(path));
        }

        return extractLabelXmlFromAsset(ctx.getAssets(), path);
    }

    private static String extractLabelXmlFromSl(Context ctx, Uri slUri) throws Exception {
        // Entries are scanned in order and the first one named label.xml, ignoring case, is
        // returned as UTF-8. Unlike the asset reader, errors here are thrown to the caller.
        try (InputStream in = ctx.getContentResolver().openInputStream(slUri)) {
            try (ZipInputStream zis = new ZipInputStream(in)) {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    if ("label.xml".equalsIgnoreCase(entry.getName())) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, so only
                        // label.xml's bytes are copied.
                        while ((len = zis.read(buf)) != -1)
                            baos.write(buf, 0, len);
                        return baos.toString(StandardCharsets.UTF_8.name());
                    }
                }
            }
        }
        return null;
    }

    // Asset labels are zips holding an .lbx archive, which in turn holds label.xml
    private static String extractLabelXmlFromAsset(AssetManager am, String assetPath) {
        // Every exception is swallowed, so the caller only ever sees null on failure.
        try {
            InputStream in = am.open(assetPath);
            if (in == null) return null;

            try (ZipInputStream outerZis = new ZipInputStream(in)) {
                ZipEntry outerEntry;
                while ((outerEntry = outerZis.getNextEntry()) != null) {
                    String outerName = outerEntry.getName();

                    // The first .lbx entry is read fully into memory because the inner zip needs a
                    // stream of its own.
                    if (outerName != null && outerName.toLowerCase().endsWith(".lbx")) {
                        ByteArrayOutputStream lbxBos = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = outerZis.read(buf)) != -1)
                            lbxBos.write(buf, 0, len);

                        byte[] lbxBytes = lbxBos.toByteArray();

                        try (ByteArrayInputStream lbxBais = new ByteArrayInputStream(lbxBytes);
                             ZipInputStream innerZis = new ZipInputStream(lbxBais)) {
                            ZipEntry innerEntry;
                            while ((innerEntry = innerZis.getNextEntry()) != null) {
                                String innerName = innerEntry.getName();

                                if (innerName != null && innerName.equalsIgnoreCase("label.xml")) {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    // buf and len are reused from the outer copy, since the outer
                                    // data is already in lbxBytes.
                                    while ((len = innerZis.read(buf)) != -1)
                                        bos.write(buf, 0, len);

                                    return new String(bos.toByteArray(), StandardCharsets.UTF_8);
                                }
                                // closeEntry skips any unread rest of the current entry before
                                // moving to the next one.
                                innerZis.closeEntry();
                            }
                        }
                    }
                    outerZis.closeEntry();
                }
            }
        } catch (Exception ignored) {
        }
        // This is reached when there is no .lbx entry, no label.xml inside one, or any error
        // occurred.
        return null;
    }

    /**
     * Called once per label, in load order, on the thread that runs loadLabelsFromFolder.
     */
    public interface LabelLoadListener {
        void onLabelLoaded(Label label);
    }
}
