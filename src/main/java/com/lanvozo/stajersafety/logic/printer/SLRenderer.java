/*
 * Turns an .sl file, which is a zip archive, into a print-ready bitmap. It unzips the archive into
 * a cache directory tied to the file name and decodes the Base.bmp found anywhere inside. It can
 * draw text fields from parsed label data onto a copy of that image. It then crops a fixed print
 * margin from every edge and may rotate the result 90 degrees. Rotation depends either on the
 * caller forcing landscape or on the paper orientation in the nested .lbx archive's labels.xml.
 * The extraction directory is cached in a field and reused while it exists, and all point sizes
 * become pixels at RESOLUTION dots per inch.
 */
package com.lanvozo.stajersafety.logic.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.xml.ParsedLabelData;
import com.lanvozo.stajersafety.logic.xml.ParsedLabelField;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SLRenderer {
    /**
     * Margin in points cut from each edge: at 300 dpi, 4.3 * 300 / 72 = 17.92, which rounds to 18
     * px per side.
     */
    static double PRINTMARGIN_PT = 4.3;
    /**
     * Static and non-final, so changing it changes the point-to-pixel scale for every instance at
     * once.
     */
    static  double RESOLUTION = 300;
    private final Context context;
    private final String fileName;
    /**
     * Null until the first getTempDir call; after that it is reused as long as the directory still
     * exists on disk.
     */
    private File tempDirCache;
    public SLRenderer(Context context, String fileName){
        this.context = context;
        this.fileName = fileName;
    }
    /**
     * When the cached directory has been deleted, extraction runs again; extractSlToTemp wipes any
     * older copy first, so the archive is reunpacked from its source.
     */
    public File getTempDir() throws Exception {
        if(tempDirCache != null && tempDirCache.exists())
            return tempDirCache;

        tempDirCache = extractSlToTemp(fileName);
        return tempDirCache;
    }
    /**
     * Base.bmp is searched recursively and case-insensitively, so it may sit in a subfolder of the
     * archive; decodeFile can still return null, which buildBitmap checks.
     */
    public Bitmap getRawBitmap() throws Exception {
        File baseFile = findBaseBmp(getTempDir());
        if(baseFile == null || !baseFile.exists())
            throw new Exception(context.getString(R.string.base_file_load_failed));
        return BitmapFactory.decodeFile(baseFile.getAbsolutePath());
    }
    /**
     * Order is decode, overlay, crop, rotate; each step recycles the bitmap it replaced, so only
     * the returned bitmap stays usable.
     */
    public Bitmap buildBitmap(boolean isforceLandscapeOrientation, ParsedLabelData labelData, Map<String, CharSequence> overlayData, Map<String, Float> scaledFontSizes) throws Exception {

        Bitmap stickerBitmap = this.getRawBitmap();
        if(stickerBitmap == null)
            throw new Exception(context.getString(R.string.base_file_load_failed));


        // The overlay runs only when both label data and values are given; drawOverlayOnBitmap
        // works on a copy, so the decoded base is recycled here.
        if (labelData != null && overlayData != null) {
            Bitmap baseBitmap = stickerBitmap;
            stickerBitmap = drawOverlayOnBitmap(baseBitmap, labelData, overlayData, scaledFontSizes);
            // recycle base if different instance
            if (stickerBitmap != baseBitmap) {
                baseBitmap.recycle();
            }
        }

        int offsetPixels = getPXFromPoints(PRINTMARGIN_PT);
        int stickerBitmapWidth = stickerBitmap.getWidth();
        int stickerBitmapHeight = stickerBitmap.getHeight();

        // Example: a 1000 x 600 px image with an 18 px margin gives 964 x 564 px.
        int destWidth = stickerBitmapWidth - 2 * offsetPixels;
        int destHeight = stickerBitmapHeight - 2 * offsetPixels;
        if (destWidth <= 0 || destHeight <= 0) {
            throw new Exception(context.getString(R.string.picture_is_too_small_to_cut_margins));
        }

        if(offsetPixels + destWidth > stickerBitmapWidth || offsetPixels + destHeight > stickerBitmapHeight)
            throw new Exception(context.getString(R.string.inalvid_cut_sizes));

        // The identity check below keeps the bitmap that is returned from being recycled if
        // createBitmap hands back its source.
        Bitmap cropped = Bitmap.createBitmap(stickerBitmap, offsetPixels, offsetPixels, destWidth, destHeight);
        // free original if cropped isn't same instance
        if (cropped != stickerBitmap) {
            stickerBitmap.recycle();
        }

        // Forced landscape rotates only portrait results; square or wider images are returned as
        // they are, and the .lbx file is not read.
        if (isforceLandscapeOrientation) {
            if(cropped.getWidth() >= cropped.getHeight())
                return cropped;
            return rotateBitmap(cropped, 90f);
        };
        // Otherwise the label file decides, without looking at the current aspect, so a
        // landscape-marked label is rotated even if already wider than tall.
        if (checkLandscapeOrientation(getTempDir())) {
            return rotateBitmap(cropped, 90f);
        } else {
            return cropped;
        }

    }


    /**
     * Returns a mutable ARGB_8888 copy in every case where the base is non-null, even when nothing
     * is drawn, so the caller's instance check always recycles the base.
     */
    private Bitmap drawOverlayOnBitmap(Bitmap baseBitmap, ParsedLabelData labelData, Map<String, CharSequence> overlayData, Map<String, Float> scaledFontSizes) {
        if (baseBitmap == null) return null;

        // mutable copy
        Bitmap mutable = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);

        if (labelData == null || labelData.getFields() == null || labelData.getFields().isEmpty() || overlayData == null) {
            return mutable;
        }

        Canvas canvas = new Canvas(mutable);

        for (ParsedLabelField field : labelData.getFields()) {
            if (field == null) continue;

            // Fields are matched to values by their value key; fields with a missing or
            // whitespace-only value are skipped.
            CharSequence value = overlayData.get(field.getValueKey());
            if (value == null || TextUtils.getTrimmedLength(value) == 0) {
                continue;
            }

            // field rect in pixels (convert points to image px)
            int leftPx = getPXFromPoints(field.getXPt());
            int topPx = getPXFromPoints(field.getYPt());
            int widthPx = getPXFromPoints(field.getWidthPt());
            int heightPx = getPXFromPoints(field.getHeightPt());

            // clamp to bitmap bounds
            if (leftPx < 0) leftPx = 0;
            if (topPx < 0) topPx = 0;
            int bmpW = mutable.getWidth();
            int bmpH = mutable.getHeight();
            // A width or height of zero or less means the field extends to the right or bottom
            // edge of the bitmap.
            if (widthPx <= 0) widthPx = Math.max(1, bmpW - leftPx);
            if (heightPx <= 0) heightPx = Math.max(1, bmpH - topPx);
            if (leftPx + widthPx > bmpW) widthPx = Math.max(0, bmpW - leftPx);
            if (topPx + heightPx > bmpH) heightPx = Math.max(0, bmpH - topPx);

            if (widthPx <= 0 || heightPx <= 0) continue;

            // font size in points: prefer the scaled size if given, else the field's font size
            float fontPt = field.getFontSizePt();
            // A scaled size given for the same value key replaces the field's own font size.
            if (scaledFontSizes != null && scaledFontSizes.containsKey(field.getValueKey())) {
                fontPt = scaledFontSizes.get(field.getValueKey());
            }

            drawTextField(canvas, field, value, fontPt, leftPx, topPx, widthPx, heightPx);
        }

        return mutable;
    }

    /**
     * Lays the text out inside the field rectangle with horizontal alignment, optional wrapping
     * and vertical alignment, and clips anything that overflows the rectangle.
     */
    private void drawTextField(Canvas canvas, ParsedLabelField field, CharSequence text, float fontSizePt, int leftPx, int topPx, int widthPx, int heightPx) {
        // fallback font size if not provided
        if (fontSizePt <= 0f) fontSizePt = 12f;
        Layout.Alignment layoutAlign = mapAlignment(field.getHorizontalAlignment());

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(getPXFromPoints(fontSizePt));

        // build StaticLayout with builder so we can control lines
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, widthPx)
                .setAlignment(layoutAlign)
                .setIncludePad(false);


        // Without auto line feed, only the first line of the layout is kept and the rest of the
        // text is not drawn.
        if (!field.isAutoLF()) {
            // enforce single-line
            builder.setMaxLines(1);
        }


        StaticLayout staticLayout = builder.build();

        // Example: field 100 px high, layout 60 px: CENTER gives 20, BOTTOM gives 40; null or any
        // other value keeps the text at the top.
        int verticalOffset = 0;
        // vertical alignment support
        if (field.getVerticalAlignment() != null) {
            if ("CENTER".equalsIgnoreCase(field.getVerticalAlignment())) {
                verticalOffset = (heightPx - staticLayout.getHeight()) / 2;
            } else if ("BOTTOM".equalsIgnoreCase(field.getVerticalAlignment())) {
                verticalOffset = heightPx - staticLayout.getHeight();
            }
        }

        // When the text is taller than the field, the offset is held at 0 so the first line stays
        // visible and the bottom is clipped instead.
        if (verticalOffset < 0) verticalOffset = 0;

        // The save/restore pair keeps this field's translation and clip from affecting the next
        // field drawn on the same canvas.
        canvas.save();
        canvas.translate(leftPx, topPx);

        // clip to field area to avoid overflow
        canvas.clipRect(0, 0, widthPx, heightPx);

        // draw at calculated offset
        canvas.translate(0f, verticalOffset);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Matching is case-insensitive; ALIGN_OPPOSITE means right-aligned for left-to-right text, and
     * unknown values fall back to left.
     */
    private Layout.Alignment mapAlignment(String hAlign) {
        if (hAlign == null) return Layout.Alignment.ALIGN_NORMAL;
        if ("CENTER".equalsIgnoreCase(hAlign)) return Layout.Alignment.ALIGN_CENTER;
        if ("RIGHT".equalsIgnoreCase(hAlign)) return Layout.Alignment.ALIGN_OPPOSITE;
        return Layout.Alignment.ALIGN_NORMAL;
    }
    /**
     * The directory name comes from the file name's hash code, so the same name always maps to the
     * same directory and is overwritten on each extraction.
     */
    private File extractSlToTemp(String fileName) throws Exception {
        // per-file temp dir
        String safeName = String.valueOf(fileName.hashCode());
        File tempDir = new File(context.getCacheDir(), "sl_extract_tmp_" + safeName);

        // prepare temp dir
        if (tempDir.exists()) {
            // Removing the old directory means no stale entries from an earlier extraction remain;
            // mkdirs would also return false for an existing directory and throw.
            deleteDirectory(tempDir);
        }
        if (!tempDir.mkdirs()) {
            throw new Exception(context.getString(R.string.cannot_create_temp_dir) + tempDir.getAbsolutePath());
        }

        // open input: content uri, absolute path or asset
        InputStream baseIs = null;
        try {
            // Sources are tried in order: content URI through the content resolver, then an
            // absolute file path, otherwise an asset path.
            if (fileName.startsWith("content://")) {
                Uri uri = Uri.parse(fileName);
                baseIs = context.getContentResolver().openInputStream(uri);
            } else if (fileName.startsWith("/") || new File(fileName).isAbsolute()) {
                File f = new File(fileName);
                if (!f.exists()) {
                    throw new Exception(context.getString(R.string.cannot_find_sl_file) + fileName);
                }
                baseIs = new FileInputStream(f);
            } else {
                baseIs = context.getAssets().open(fileName);
            }

            if (baseIs == null) throw new Exception(context.getString(R.string.cannot_opn_file_path) + fileName);

            // Every entry passes through resolveZipEntry before being written, so an entry that
            // resolves outside tempDir stops the whole extraction.
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(baseIs))) {
                ZipEntry entry;
                byte[] buffer = new byte[4096];
                while ((entry = zis.getNextEntry()) != null) {
                    File outFile = resolveZipEntry(tempDir, entry.getName());
                    if (entry.isDirectory()) {
                        outFile.mkdirs();
                    } else {
                        File parent = outFile.getParentFile();
                        if (parent != null && !parent.exists()) parent.mkdirs();

                        try (FileOutputStream fos = new FileOutputStream(outFile)) {
                            int length;
                            while ((length = zis.read(buffer)) != -1) {
                                fos.write(buffer, 0, length);
                            }
                        }
                    }
                    zis.closeEntry();
                }
            }
        } catch (Exception e) {
            // Any failure, including an invalid entry, is rethrown with the localized prefix, and
            // whatever was already written stays in the directory.
            throw new Exception(context.getString(R.string.unzipping_sl_file_failed) + e.getMessage());
        } finally {
            if (baseIs != null) {
                try {
                    baseIs.close();
                } catch (Exception ignored) {
                }
            }
        }

        return tempDir;
    }
    /**
     * Compares canonical paths: an entry such as "../x" resolves outside baseDir and throws. The
     * separator suffix also rejects a sibling whose name only starts with the base name, for
     * example sl_extract_tmp_12 versus sl_extract_tmp_123.
     */
    private File resolveZipEntry(File baseDir, String entryName) throws Exception {
        File outFile = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String outPath = outFile.getCanonicalPath();
        if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
            throw new Exception("Invalid zip entry: " + entryName);
        }
        return outFile;
    }
    private File findBaseBmp(File tempDir) {
        return findFileRecursive(tempDir, "Base.bmp");
    }
    /**
     * Top-level .lbx files are checked first, then the recursive search; the first match follows
     * listFiles order, which the platform does not define.
     */
    private File findLbxFile(File tempDir) {
        File[] files = tempDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().endsWith(".lbx")) {
                    return f;
                }
            }
        }
        return findFileByExtensionRecursive(tempDir, ".lbx");
    }
    /**
     * Unpacks the .lbx into lbx_extracted on every call and reads the first paper tag. A missing
     * .lbx, missing XML or parse error gives false, but an exception while unzipping the .lbx is
     * thrown to the caller.
     */
    private boolean checkLandscapeOrientation(File tempDir) throws Exception {
        File lbxFile = findLbxFile(tempDir);
        if (lbxFile == null || !lbxFile.exists()) {
            return false;
        }

        // extract lbx into tempDir/lbx_extracted
        File lbxDir = new File(tempDir, "lbx_extracted");
        if (lbxDir.exists()) deleteDirectory(lbxDir);
        lbxDir.mkdirs();

        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(lbxFile)))) {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = zis.getNextEntry()) != null) {
                File outFile = resolveZipEntry(lbxDir, entry.getName());
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    File parent = outFile.getParentFile();
                    if (parent != null && !parent.exists()) parent.mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(outFile)) {
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
                zis.closeEntry();
            }
        }

        // labels.xml is preferred; label.xml is the fallback.
        File labels = new File(lbxDir, "labels.xml");
        if (!labels.exists()) {
            labels = new File(lbxDir, "label.xml");
        }
        if (!labels.exists()) return false;

        try (InputStream is = new FileInputStream(labels)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int r;
            while ((r = is.read(buf)) != -1) baos.write(buf, 0, r);
            String xml = baos.toString(StandardCharsets.UTF_8.name());

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));

            int event = parser.getEventType();
            boolean landscape = false;
            // Parsing stops at the first paper element; a paper tag without an orientation
            // attribute, or no paper tag at all, leaves the result false.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // handle <paper ...> or namespaced tags like ns:paper
                    if ("paper".equals(name) || name.endsWith(":paper")) {
                        String orientation = parser.getAttributeValue(null, "orientation");
                        if (orientation != null) {
                            landscape = "landscape".equalsIgnoreCase(orientation);
                        }
                        break;
                    }
                }
                event = parser.next();
            }
            return landscape;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Positive degrees rotate clockwise; at 90 the width and height swap, and filtering smooths
     * the resampled pixels.
     */
    private Bitmap rotateBitmap(Bitmap src, float degrees) {
        if (src == null || degrees == 0) return src;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (rotated != src) src.recycle();
        return rotated;
    }




    /**
     * Depth-first search that returns the first case-insensitive name match in listFiles order, or
     * null when the directory is missing or unreadable.
     */
    private File findFileRecursive(File dir, String name) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) return null;
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File f : files) {
            if (f.isFile() && f.getName().equalsIgnoreCase(name)) return f;
            if (f.isDirectory()) {
                File maybe = findFileRecursive(f, name);
                if (maybe != null) return maybe;
            }
        }
        return null;
    }
    /**
     * Works like findFileRecursive but matches a case-insensitive suffix instead of a full name.
     */
    private File findFileByExtensionRecursive(File dir, String ext) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) return null;
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File f : files) {
            if (f.isFile() && f.getName().toLowerCase().endsWith(ext.toLowerCase())) return f;
            if (f.isDirectory()) {
                File maybe = findFileByExtensionRecursive(f, ext);
                if (maybe != null) return maybe;
            }
        }
        return null;
    }
    /**
     * Points are 1/72 inch: 4.3 pt * 300 / 72 = 17.92, which rounds to 18 px.
     */
    private int getPXFromPoints(double points){
        return (int) Math.round(points * RESOLUTION / 72.0);
    }
    /**
     * Children are removed before the directory itself because delete fails on a non-empty
     * directory; individual delete failures are ignored.
     */
    private void deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) return;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) deleteDirectory(f);
                    else f.delete();
                }
            }
        }
        dir.delete();
    }
}
