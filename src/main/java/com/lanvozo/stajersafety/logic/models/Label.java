package com.lanvozo.stajersafety.logic.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvozo.stajersafety.logic.printer.SLRenderer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Label implements Parcelable {
    private final String TAG = "Label";

    private String name;
    private final String path;
    private Bitmap preview;
    private final String rawXml;

    public Label(String name, String path, String rawXml) {
        this.name = name;
        this.path = path;
        this.rawXml = rawXml;
    }

    /**
     * Reads in the order writeToParcel wrote, name then path; rawXml is not parceled, so it is
     * null here.
     */
    protected Label(Parcel in) {
        this(
                in.readString(),
                in.readString(),
                null
        );
    }

    public String getName() {
        // Writes "n/a" into the field itself, so a null name yields "" below and is what
        // writeToParcel writes afterwards.
        if (this.name == null) {
            this.name = "n/a";
        }

        // Every ".sl" occurrence is removed, not only a suffix: "menu.sl" becomes "menu", while a
        // name without ".sl" gives "".
        if (this.name.isEmpty() || !this.name.contains(".sl")) {
            return "";
        } else {
            return this.name.replace(".sl", "");
        }
    }

    public String getPath() {
        return path;
    }

    public Bitmap getCachedPreview() {
        return preview;
    }

    private InputStream openLabelInputStream(Context context) throws Exception {
        if (path == null || path.trim().isEmpty()) {
            throw new Exception("Label path is empty.");
        }

        if (path.startsWith("content://")) {
            Uri uri = Uri.parse(path);
            InputStream in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; turning that into an exception lets
            // tryLoadPreviewPng fall back to rendering.
            if (in == null) {
                throw new Exception("Cannot open label content URI.");
            }
            return in;
        }

        File file = new File(path);
        if (file.isAbsolute()) {
            return new FileInputStream(file);
        }

        return context.getAssets().open(path);
    }

    private Bitmap tryLoadPreviewPng(Context context) {
        // Reads the label as a zip archive and returns the first entry named preview.png, ignoring
        // case; any failure, including a non-zip file, yields null.
        try (InputStream in = openLabelInputStream(context);
             ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {

            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                String name = entry.getName();
                if (name != null && "preview.png".equalsIgnoreCase(name)) {
                    // Decodes straight from the zip stream, which yields only the current entry's
                    // bytes; an undecodable entry gives null and so also triggers rendering.
                    Bitmap bitmap = BitmapFactory.decodeStream(zin);
                    zin.closeEntry();
                    return bitmap;
                }
                zin.closeEntry();
            }

        } catch (Exception ignored) {
            // Nem .sl vagy nincs preview.png -> fallback renderelés
        }

        return null;
    }

    /**
     * Fills the cache with the same render call that getPreview makes; getPrintBitmap differs only
     * in passing false.
     */
    private void retrievePreview(Context context) throws Exception {
        this.preview = new SLRenderer(context, this.getPath()).buildBitmap(true, null, null, null);
    }

    /**
     * Builds a fresh preview from the label source and always re-renders it.
     * Unlike {@link #getListPreview(Context)}, this bypasses the preview.png fast-path.
     */
    public Bitmap getPreview(Context context) throws Exception {
        return new SLRenderer(context, this.getPath()).buildBitmap(true, null, null, null);
    }

    public Bitmap getListPreview(Context context) throws Exception {
        // A bitmap stored through setPreview is also returned here without opening the file.
        if (this.preview != null) {
            return this.preview;
        }

        Bitmap fastPreview = tryLoadPreviewPng(context);
        if (fastPreview != null) {
            this.preview = fastPreview;
            return this.preview;
        }

        // Reached when no usable preview.png exists; a render exception propagates and leaves the
        // cache null, so the next call tries again.
        this.retrievePreview(context);
        return this.preview;
    }

    public void setPreview(Bitmap preview) {
        this.preview = preview;
    }

    /**
     * Nyomtatáshoz renderelt label bitmap.
     */
    public Bitmap getPrintBitmap(Context context) throws Exception {
        return new SLRenderer(context, this.getPath()).buildBitmap(false, null, null, null);
    }

    public String getRawXml() {
        return rawXml;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: name, then path.
        dest.writeString(this.name);
        dest.writeString(this.path);
    }
}
