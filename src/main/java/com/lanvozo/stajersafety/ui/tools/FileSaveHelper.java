/*
 * Copies an already downloaded file into the public Downloads folder under a timestamped name.
 * saveExportToDownloads builds the name with buildExportFileName, then runs copyToDownloads on a
 * new thread. That method uses MediaStore on API 29 and up and a direct file write below it, both
 * streaming through copy. The resulting path or the IOException is posted back to the listener on
 * the main thread.
 */
package com.lanvozo.stajersafety.ui.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.lanvozo.stajersafety.logic.connection.api.ResponseType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves downloaded export files into the public Downloads folder.
 */
public final class FileSaveHelper {

    public interface ExportSaveListener {
        void onSuccess(String shownPath);

        void onFailure(IOException exception);
    }

    private FileSaveHelper() {
    }

    /**
     * For example "hibajegyek_20240131_142501.pdf".
     */
    public static String buildExportFileName(String baseName, ResponseType type) {
        // Locale.US keeps the digits ASCII on any device locale. The stamp has one-second
        // resolution, so two exports of the same base name within one second get the same name.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return baseName + "_" + stamp + "." + type.type;
    }

    /**
     * The copy runs on a worker thread; the listener is answered on the main thread.
     */
    public static void saveExportToDownloads(Context context, File source, String baseName,
                                             ResponseType type, ExportSaveListener listener) {
        // Only the application context reaches the worker thread, so the thread keeps no activity
        // alive.
        Context appContext = context.getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        String fileName = buildExportFileName(baseName, type);
        new Thread(() -> {
            try {
                String shownPath = copyToDownloads(appContext, source, fileName, type);
                mainHandler.post(() -> listener.onSuccess(shownPath));
            } catch (IOException e) {
                mainHandler.post(() -> listener.onFailure(e));
            }
        }).start();
    }

    private static String copyToDownloads(Context context, File source, String fileName,
                                          ResponseType type) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.MIME_TYPE,
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.type));
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("Cannot create " + fileName);
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IOException("Cannot open " + fileName);
                }
                copy(source, out);
            } catch (IOException e) {
                resolver.delete(uri, null, null);
                throw e;
            }
            // A display path relative to shared storage, not a file system path.
            return Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File target = new File(dir, fileName);
        // FileOutputStream truncates, so an existing file with this name is overwritten.
        try (OutputStream out = new FileOutputStream(target)) {
            copy(source, out);
        }
        return target.getAbsolutePath();
    }

    private static void copy(File source, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
