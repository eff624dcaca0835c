/*
 * Robolectric tests for the label screens: folders listed from the assets, label lists with
 * rendered thumbnails, details with field editors and a live preview, printing over USB, and
 * LabelXmlParser on the shipped templates. A custom AssetManager shadow makes asset listings
 * return only direct children, and it can add a label name with no asset behind it to drive
 * failure paths. Each test starts the server, logs in and starts the main activity in setUp.
 * tearDown clears the added name, which is static and would otherwise carry over into later tests.
 * Asynchronous results are awaited by polling conditions, and idle drains the main looper after
 * clicks.
 */
package com.lanvozo.stajersafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanvozo.stajersafety.MainActivity;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.TestSupport;
import com.lanvozo.stajersafety.logic.managers.LabelManager;
import com.lanvozo.stajersafety.logic.models.Label;
import com.lanvozo.stajersafety.logic.xml.LabelXmlParser;
import com.lanvozo.stajersafety.logic.xml.ParsedLabelField;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

/** Label folders, labels, details with live preview and printing, from the drawer's labels entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LabelsTest.DirectChildAssets.class)
public class LabelsTest {
    /**
     * Android lists an asset folder's direct children; Robolectric 4.18 also lists nested files ("a/b.sl").
     * A test may add a label that every label folder lists but that has no asset behind it.
     */
    @Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    public static class DirectChildAssets extends ShadowArscAssetManager14 {
        /**
         * Static and volatile, so a value set by the test thread is seen by whichever thread lists
         * the assets; null means nothing is added.
         */
        static volatile String missingLabel;

        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            // Nested entries are cut to their first path segment and duplicates removed. For
            // example, ["A/x.sl", "A/y.sl", "B.sl"] becomes ["A", "B.sl"].
            String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
            // A null listing is passed through unchanged.
            if (names == null) return null;
            Stream<String> children = Arrays.stream(names).map(n -> n.split("/", 2)[0]).distinct();
            // Only listings under "labelTemplates/" get the extra name, so every label folder
            // shows it. The root "labelTemplates" listing lacks the trailing slash, so the folder
            // list stays at two entries.
            if (missingLabel != null && path.startsWith("labelTemplates/")) {
                children = Stream.concat(children, Stream.of(missingLabel));
            }
            return children.toArray(String[]::new);
        }
    }

    private StoreServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(TestSupport.ACTIVE_KEY);
        activity = TestSupport.startMain();
    }

    @After
    public void tearDown() {
        // Reset here so an added label cannot leak into a later test through the static field.
        DirectChildAssets.missingLabel = null;
        server.stop();
    }

    @Test
    public void foldersAreListedFromTheAssets() {
        RecyclerView list = openFolders();
        // The toolbar title is read from the toolbar's own title view.
        assertEquals("Labels", text(activity.findViewById(R.id.toolbar), R.id.title_textview));
        assertEquals("Allergének", rowTitle(list, 0));
        assertEquals("Termékek", rowTitle(list, 1));
    }

    @Test
    public void aFolderListsItsLabelsByNameWithThumbnails() {
        // Position 1 is the "Termékek" folder, which holds a single shipped label.
        RecyclerView labels = openFolder(1);
        assertEquals("Termékek", text(activity.findViewById(R.id.toolbar), R.id.title_textview));
        assertEquals(1, labels.getAdapter().getItemCount());
        assertEquals("Termékcímke", rowTitle(labels, 0));
    }

    @Test
    public void aThumbnailThatCannotBeRenderedIsTriedOnce() throws Exception {
        // The added name sorts ahead of the real label, so its row is 0 and the renderable label
        // moves to row 1.
        DirectChildAssets.missingLabel = "Hibás.sl";
        openFolders().getChildAt(1).performClick();
        idle();
        RecyclerView labels = activity.findViewById(R.id.labels_folder_container);
        // Waiting for both rows and for the real thumbnail at row 1 gives the failed render time
        // to finish before counting starts.
        TestSupport.waitUntil(() -> labels.getChildCount() == 2 && hasThumbnail(labels.getChildAt(1)));
        assertEquals("Hibás", rowTitle(labels, 0));
        // its failed thumbnail neither refreshes its row nor is rendered again, over and over
        AtomicInteger refreshes = new AtomicInteger();
        // Registered only after rendering has settled, so it counts just the row refreshes that
        // come later; any count above zero means the failed thumbnail keeps being retried.
        labels.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                refreshes.incrementAndGet();
            }
        });
        TestSupport.settle();
        assertEquals(0, refreshes.get());
    }

    @Test
    public void aLabelWhoseXmlCannotBeReadShowsAnError() {
        openFolder(1);
        Bundle args = new Bundle();
        // The third argument, "<label", is cut-off XML, so the details screen cannot parse it and
        // must show the load error.
        args.putParcelable("label", new Label("Hibás.sl", "labelTemplates/Termékek/Termékcímke.sl", "<label"));
        TestSupport.navigate(activity, R.id.action_nav_labelItems_to_nav_labelDetails, args);
        waitForError(R.string.error_during_loading_label);
    }

    @Test
    public void comingBackWhileLabelsLoadListsThemOnce() throws Exception {
        openFolders().getChildAt(1).performClick();
        // Each step runs at once, without the main looper: the first view's load is still queued there when the
        // view is rebuilt, and runs after the new view's load has begun.
        FragmentManager fragments = activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main).getChildFragmentManager();
        fragments.executePendingTransactions();
        // Gives the first view's load time to start in the background before the screen is left.
        Thread.sleep(300);
        Bundle args = new Bundle();
        args.putParcelable("label", new Label("Termékcímke.sl", "labelTemplates/Termékek/Termékcímke.sl", null));
        // Navigating to details and popping back rebuilds the folder view and starts a second
        // load.
        TestSupport.navController(activity).navigate(R.id.action_nav_labelItems_to_nav_labelDetails, args);
        fragments.executePendingTransactions();
        TestSupport.navController(activity).popBackStack();
        fragments.executePendingTransactions();
        // Gives both loads time to run, so a duplicated append would already have happened.
        Thread.sleep(500);

        RecyclerView labels = activity.findViewById(R.id.labels_folder_container);
        View spinner = activity.findViewById(R.id.toolbar).findViewById(R.id.action_button);
        // The spinner in the toolbar's action button hides once loading ends; settle then lets
        // late work finish before the count is checked.
        TestSupport.waitUntil(() -> labels.getAdapter().getItemCount() > 0 && spinner.getVisibility() == View.GONE);
        TestSupport.settle();
        // One label in the folder, so a count of 2 would mean both loads added their results.
        assertEquals(1, labels.getAdapter().getItemCount());
    }

    @Test
    public void detailsShowTheTemplateFieldsAndAPreview() {
        openLabel(0);
        ViewGroup fields = activity.findViewById(R.id.edit_tools_container);
        // The Allergének template has two fields; the second title carries its member number
        // within the group.
        assertEquals(2, fields.getChildCount());
        assertEquals("Allergén", text(fields.getChildAt(0), R.id.label_field_title));
        assertEquals("Allergén · 2", text(fields.getChildAt(1), R.id.label_field_title));
        // Passing null accepts the first rendered bitmap, whatever it is.
        Bitmap preview = waitForPreview(null);
        // Base.bmp is 732 x 340 px; the renderer trims 18 px from every edge.
        assertEquals(696, preview.getWidth());
        assertEquals(304, preview.getHeight());
        activity.findViewById(R.id.zoom_increase).performClick();
        // The zoom step scales the preview view, not its bitmap, so it is checked through
        // getScaleX.
        assertEquals(1.05f, activity.findViewById(R.id.preview_image_view).getScaleX(), 0.001f);
    }

    @Test
    public void typingIntoAFieldRendersANewPreview() {
        openLabel(1);
        Bitmap before = waitForPreview(null);
        TextView input = activity.findViewById(R.id.label_field_input);
        // The hint is the template's placeholder, the same value the parser test below reads from
        // this label.
        assertEquals("Csirkemell", input.getHint().toString());
        input.setText("Tej");
        // A different bitmap instance shows that typing caused a fresh render.
        assertNotSame(before, waitForPreview(before));
    }

    @Test
    public void printingWithoutAPrinterShowsTheError() {
        openLabel(1);
        waitForPreview(null);
        // The action button opens the print popup. With no USB device attached, pressing done
        // leads to the missing-printer error.
        activity.findViewById(R.id.action_button).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.done_button).performClick();
        waitForError(R.string.cannot_find_label_printer);
    }

    @Test
    public void printingHandsTheAttachedPrinterTheBitmapAndTheCopies() {
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 1273, 8347, 0, 0, 0, "Brother", "QL-800",
                "1.0", new UsbConfiguration[0], null, false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        // Registers the device with the shadow UsbManager with permission already granted (the
        // true argument), so the print path finds an attached printer without asking.
        shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(printer, true);
        openLabel(1);
        waitForPreview(null);
        View printButton = activity.findViewById(R.id.action_button);
        printButton.performClick();
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Two +1 clicks raise the copies to three, which the checks below see as print_1 to
        // print_3 in the files dir and no print_4.
        popup.findViewById(R.id.print_plus_1_button).performClick();
        popup.findViewById(R.id.print_plus_1_button).performClick();
        popup.findViewById(R.id.done_button).performClick();
        File workPath = RuntimeEnvironment.getApplication().getFilesDir();
        // Also waits for the print button to be enabled again, which marks the end of the print
        // run.
        TestSupport.waitUntil(() -> new File(workPath, "print_3.png").exists() && printButton.isEnabled());
        assertTrue(new File(workPath, "print_1.png").length() > 0);
        assertFalse(new File(workPath, "print_4.png").exists());
    }

    @Test
    public void theParserFindsTheFieldsOfTheShippedLabels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // rule 1: the "label" object "Termék:" and the value object named "Termék"
        List<ParsedLabelField> product = new LabelXmlParser().parse(
                LabelManager.loadRawXml(context, "labelTemplates/Termékek/Termékcímke.sl")).getFields();
        assertEquals(1, product.size());
        assertEquals("Termék", product.get(0).getTitle());
        assertEquals("Csirkemell", product.get(0).getPlaceholder());
        assertEquals(2, product.get(0).getFieldId());
        // Positions and sizes come back in points, as laid out in the shipped template.
        assertEquals(60f, product.get(0).getXPt(), 0f);
        assertEquals(108f, product.get(0).getWidthPt(), 0f);
        // rule 3: the titled group "Allergén" and its two empty members
        List<ParsedLabelField> allergens = new LabelXmlParser().parse(
                LabelManager.loadRawXml(context, "labelTemplates/Allergének/Allergének.sl")).getFields();
        assertEquals(2, allergens.size());
        assertEquals("Allergén · 2", allergens.get(1).getTitle());
        // The second group member sits lower on the label, at y 50 pt.
        assertEquals(50f, allergens.get(1).getYPt(), 0f);
    }

    private RecyclerView openFolders() {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_labelFolders, 0);
        idle();
        RecyclerView list = activity.findViewById(R.id.labels_folder_container);
        // The two shipped folders are "Allergének" and "Termékek", in that order.
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        return list;
    }

    /** Opens a folder and waits until its first label shows its rendered thumbnail (696 px wide). */
    private RecyclerView openFolder(int position) {
        openFolders().getChildAt(position).performClick();
        idle();
        RecyclerView labels = activity.findViewById(R.id.labels_folder_container);
        TestSupport.waitUntil(() -> hasThumbnail(labels.getChildAt(0)));
        return labels;
    }

    /** Whether a label row shows its rendered thumbnail (696 px wide) rather than the placeholder. */
    private static boolean hasThumbnail(View row) {
        // A null row, one not yet laid out, counts as having no thumbnail, so waits keep polling
        // instead of throwing.
        Drawable thumbnail = row == null ? null : ((ImageView) row.findViewById(R.id.icon)).getDrawable();
        // 696 px is the trimmed render width (732 − 2 × 18), the same as the preview; the
        // placeholder never has it.
        return thumbnail instanceof BitmapDrawable && ((BitmapDrawable) thumbnail).getBitmap().getWidth() == 696;
    }

    private void openLabel(int folderPosition) {
        openFolder(folderPosition).getChildAt(0).performClick();
        idle();
    }

    /** Waits for a rendered preview other than {@code previous}. */
    private Bitmap waitForPreview(Bitmap previous) {
        ImageView preview = activity.findViewById(R.id.preview_image_view);
        // Compares by identity, so a stale bitmap that is still on screen does not end the wait.
        TestSupport.waitUntil(() -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap() != previous);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }

    /** Waits until the error popup shows the given message. */
    private void waitForError(int message) {
        String expected = activity.getString(message);
        TestSupport.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog has been shown before the first error, so a null dialog counts as not yet
            // shown.
            TextView shown = dialog == null ? null : dialog.findViewById(R.id.errorMessage);
            return shown != null && dialog.isShowing() && expected.equals(shown.getText().toString());
        });
    }

    private static String rowTitle(RecyclerView list, int position) {
        return text(list.getChildAt(position), R.id.title);
    }

    private static String text(View parent, int id) {
        // Unlike ErrorLogsTest's text(), this assumes the view exists and throws if it is missing.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Drains every task queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
