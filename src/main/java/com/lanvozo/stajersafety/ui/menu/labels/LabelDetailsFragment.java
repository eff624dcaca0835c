/*
 * Shows one label passed in the arguments, lets the user edit its fields and prints it. The
 * label's XML is parsed once, and each field is given a value key; one LabelFieldView is then
 * built per field, in parse order. Edits and font sizes are read from those views into maps keyed
 * by value key and handed to the renderer. A single background thread draws the preview; printing
 * draws a separate non-preview bitmap on its own thread. Parsing and key assignment must run
 * before loadEditTools, which must run before loadPreview, so the first render already sees every
 * field view.
 */
package com.lanvozo.stajersafety.ui.menu.labels;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.slider.Slider;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.managers.LabelManager;
import com.lanvozo.stajersafety.logic.models.Label;
import com.lanvozo.stajersafety.logic.printer.SFBrotherLabelPrinterUSB;
import com.lanvozo.stajersafety.logic.printer.SLRenderer;
import com.lanvozo.stajersafety.logic.printer.exceptions.PrinterDriverException;
import com.lanvozo.stajersafety.logic.printer.exceptions.PrinterException;
import com.lanvozo.stajersafety.logic.printer.exceptions.PrintingException;
import com.lanvozo.stajersafety.logic.xml.LabelXmlParser;
import com.lanvozo.stajersafety.logic.xml.ParsedLabelData;
import com.lanvozo.stajersafety.logic.xml.ParsedLabelField;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;
import com.lanvozo.stajersafety.ui.tools.popup.PrintPopupResult;
import com.lanvozo.stajersafety.ui.tools.popup.SSBasePopUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LabelDetailsFragment extends Fragment {

    private final String TAG = "LabelsFragment";

    private View root;

    private NavHostFragment navHost;
    private NavController navController;
    private PopUpManager popUpManager;

    private LinearLayout editToolsContainer;
    private ScrollView previewScroll;

    // back button
    private ImageButton backButton;
    private View toolbar;
    private ImageButton actionButton;
    private TextView titleText;
    private ImageView previewImageView;
    private Slider slider;
    /**
     * Each zoom button moves the slider by this amount; adjustZoom keeps the result inside the
     * slider's range.
     */
    private static final float ZOOM_STEP = 0.05f;

    private Label selectedLabel;
    /**
     * Filled by loadEditTools in the same order as the parsed fields. It is the only source for
     * the value and font-size snapshots, and its order decides which field the IME "next" action
     * moves to.
     */
    private final List<LabelFieldView> labelFieldViews = new ArrayList<>();

    private SLRenderer renderer;
    private SFBrotherLabelPrinterUSB printer;
    /** Shared by every details screen, so opening one again starts no new thread. */
    private static final Executor renderExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler debounceHandler = new Handler(Looper.getMainLooper());
    /**
     * The render runnable most recently posted by schedulePreviewRender, kept so it can be removed
     * before it runs if another edit arrives.
     */
    private Runnable pendingPreviewRender;

    /**
     * Set only when a preview render succeeds. The print button does nothing while it is null, but
     * printing draws its own bitmap rather than reusing this one.
     */
    private Bitmap previewBitmap;
    private ParsedLabelData parsedLabelData;

    public LabelDetailsFragment() { }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_label_details, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, selectedLabel, renderer and parsedLabelData stay null.
        // renderPreviewAsync then returns at once, and loadPreview's call on the null label throws
        // inside its own try, which shows the loading error.
        if(getArguments() != null) {
            selectedLabel = getArguments().getParcelable("label");

            LabelXmlParser parser = new LabelXmlParser();

            try {
                String xml = selectedLabel.getRawXml();
                // Inline XML is preferred; a missing or blank value falls back to reading the file
                // at the label's path.
                if(xml == null || xml.trim().isEmpty()) {
                    xml = LabelManager.loadRawXml(requireContext(), selectedLabel.getPath());
                }
                // If no usable XML is found, parsedLabelData stays null, so no field views are
                // built and no preview is rendered.
                if(xml != null && !xml.trim().isEmpty()) {
                    parsedLabelData = parser.parse(xml);
                    int nFields = parsedLabelData.getFields() != null ? parsedLabelData.getFields().size() : 0;
                    Log.i(TAG, "parsed label fields: " + nFields);
                }
            } catch(Exception e) {
                // Posted, because popUpManager is created further down in this method.
                view.post(() -> popUpManager.showError(R.string.error, R.string.error_during_loading_label));
            }

            if(parsedLabelData != null && parsedLabelData.getFields() != null) {
                int idx = 0;
                for(ParsedLabelField f : parsedLabelData.getFields()) {
                    // Keys are "v0", "v1", … in parse order. Each LabelFieldView reports this key
                    // back, and the value and font-size maps passed to the renderer are keyed by
                    // it.
                    f.setValueKey("v" + idx);
                    idx++;
                }
            }

            renderer = new SLRenderer(requireContext(), selectedLabel.getPath());
        }

        navHost = (NavHostFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        navController = navHost.getNavController();
        popUpManager = new PopUpManager(this);

        // setup base view
        editToolsContainer = root.findViewById(R.id.edit_tools_container);
        previewScroll = root.findViewById(R.id.label_preview_scroll);
        toolbar = root.findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        actionButton = toolbar.findViewById(R.id.action_button);
        titleText = toolbar.findViewById(R.id.title_textview);
        previewImageView = root.findViewById(R.id.preview_image_view);
        slider = root.findViewById(R.id.zoom_slider);

        // check back stack to valutate the visibility of back button
        if(navHost != null) {
            // The back button is shown only when there is a previous back stack entry to return
            // to.
            boolean visible = navController.getPreviousBackStackEntry() != null;
            if(visible) backButton.setVisibility(View.VISIBLE);
            else backButton.setVisibility(View.GONE);
            backButton.setOnClickListener(v -> navController.popBackStack());
        }

        // setup printer
        printer = SFBrotherLabelPrinterUSB.getInstance(requireContext());

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.icon_print));
        actionButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        actionButton.setOnClickListener(v -> {
            // Printing is offered only after at least one preview render has succeeded.
            if(previewBitmap == null) return;
            popUpManager.showPrintPopUp("", "", false, new SSBasePopUp.PopupAction<PrintPopupResult>() {
                @Override
                public void onAction(PrintPopupResult result) {
                    if(!isAdded()) return;
                    // Field values and font sizes are snapshotted on the UI thread before the
                    // worker starts, so the worker never reads views.
                    requireActivity().runOnUiThread(() -> {
                        if(!isAdded()) return;
                        Map<String, CharSequence> fieldValues = collectCurrentFieldValues();
                        Map<String, Float> fontSizes = collectFontSizes();
                        // Disabling the button stops a second print from starting while this one
                        // runs; the finally block below turns it back on.
                        actionButton.setEnabled(false);
                        new Thread(() -> {
                            try {
                                // The false flag asks for the non-preview rendering, where the
                                // preview path passes true. The result is copied into a mutable
                                // ARGB_8888 bitmap before it goes to the printer together with the
                                // chosen copy count and quality index.
                                Bitmap fresh = renderer.buildBitmap(false, parsedLabelData, fieldValues, fontSizes)
                                        .copy(Bitmap.Config.ARGB_8888, true);
                                printer.printBitmap(fresh, result.getCopies(), result.getQualityIndex());
                            } catch(PrintingException e) {
                               showPrintError(e);
                            } catch(PrinterDriverException e) {
                                showPrintError(e);
                            } catch(PrinterException e) {
                                showPrintError(e);
                            } catch(Exception e) {
                                showPrintError(e);
                            } finally {
                                // The button is re-enabled on both success and failure, but only
                                // if the fragment is still attached to an activity.
                                if(isAdded()) requireActivity().runOnUiThread(() -> actionButton.setEnabled(true));
                            }
                        }).start();
                    });
                }
            }, v);
        });

        // Field views must exist before loadPreview, because its first render snapshots values
        // from labelFieldViews.
        loadEditTools();
        loadPreview();

        // Both zoom buttons change only the slider, so this one listener applies every scale
        // change.
        slider.addOnChangeListener((changedSlider, value, fromUser) -> applyZoomScale(value));
        root.findViewById(R.id.zoom_decrease).setOnClickListener(v -> adjustZoom(-ZOOM_STEP));
        root.findViewById(R.id.zoom_increase).setOnClickListener(v -> adjustZoom(ZOOM_STEP));
    }

    private void applyZoomScale(float scale) {
        previewImageView.setScaleX(scale);
        previewImageView.setScaleY(scale);
    }

    private void adjustZoom(float delta) {
        float next = slider.getValue() + delta;
        // For example, with a range of 0.5 to 2.0 and a current value of 1.98, adding 0.05 gives
        // 2.03, which is clamped to 2.0.
        next = Math.max(slider.getValueFrom(), Math.min(slider.getValueTo(), next));
        slider.setValue(next);
    }

    private void loadPreview() {
        try {
            titleText.setText(selectedLabel.getName());
            previewImageView.setVisibility(View.VISIBLE);
            applyZoomScale(slider.getValue());
            renderPreviewAsync();
        } catch (Exception e) {
            popUpManager.showError(R.string.error, R.string.error_during_loading_label);
        }
    }

    private void loadEditTools() {
        labelFieldViews.clear();
        editToolsContainer.removeAllViews();

        if(parsedLabelData != null) {
            // Converts 12 dp to pixels, rounding to nearest; at density 2.0 this is 24.5, which
            // becomes 24.
            int spacingPx = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);

            for(ParsedLabelField pf : parsedLabelData.getFields()) {
                // Any change in a field view schedules a preview render.
                LabelFieldView fv = new LabelFieldView(requireContext(), pf, pf.getValueKey(), v -> schedulePreviewRender());

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = spacingPx;

                editToolsContainer.addView(fv, lp);
                labelFieldViews.add(fv);
            }

            // Collega la navigazione IME di ogni campo al campo successivo (l'ultimo non ne ha).
            for(int i = 0; i < labelFieldViews.size(); i++) {
                LabelFieldView current = labelFieldViews.get(i);
                EditText nextEt = null;
                if(i + 1 < labelFieldViews.size()) {
                    nextEt = labelFieldViews.get(i + 1).getInputEditText();
                }
                current.configureImeNavigation(nextEt);
            }
        }
    }

    private void schedulePreviewRender() {
        // Removing a runnable that is still queued means edits arriving before the main looper
        // runs it produce a single render. There is no delay, so edits spread across separate loop
        // passes each produce a render.
        if(pendingPreviewRender != null) {
            debounceHandler.removeCallbacks(pendingPreviewRender);
        }

        pendingPreviewRender = this::renderPreviewAsync;
        debounceHandler.post(pendingPreviewRender);
    }

    private Map<String, CharSequence> collectCurrentFieldValues() {
        Map<String, CharSequence> out = new HashMap<>();
        for(LabelFieldView fv : labelFieldViews) {
            out.put(fv.getValueKey(), fv.getFieldTextForPrint());
        }
        return out;
    }

    private Map<String, Float> collectFontSizes() {
        Map<String, Float> out = new HashMap<>();
        for(LabelFieldView fv : labelFieldViews) {
            out.put(fv.getValueKey(), fv.getFontSizePt());
        }
        return out;
    }

    private void renderPreviewAsync() {
        // The guard covers a missing parse, a missing renderer and a fragment that has already
        // detached.
        if(renderer == null || parsedLabelData == null || !isAdded()) return;

        // The snapshots are taken here, on the main thread; the executor task only reads these
        // maps.
        Map<String, CharSequence> fieldsSnapshot = collectCurrentFieldValues();
        Map<String, Float> fontSizesPtSnapshot = collectFontSizes();

        // The shared single-thread executor runs renders one at a time in submission order, so a
        // later edit's preview is always drawn after an earlier one's.
        renderExecutor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = renderer.buildBitmap(true, parsedLabelData, fieldsSnapshot, fontSizesPtSnapshot);
            } catch(Exception e) {
                popUpManager.showError(R.string.error, R.string.error_during_loading_label);
            }

            // If rendering failed, bitmap stays null and the posted block below leaves the current
            // preview as it was.
            final Bitmap renderedBitmap = bitmap;
            mainHandler.post(() -> {
                if(!isAdded() || renderedBitmap == null) return;
                previewBitmap = renderedBitmap;
                previewImageView.setImageBitmap(renderedBitmap);
                // Centres the image vertically in the scroll view. For example, an image 1200 px
                // tall in an 800 px viewport gives a difference of 400, so the view scrolls to
                // 200; an image shorter than the viewport scrolls to 0.
                int viewportH = previewScroll.getHeight();
                int diff = previewImageView.getHeight() - viewportH;
                int centerY = diff / 2;
                if(centerY > 0) previewScroll.scrollTo(0, centerY);
                else previewScroll.scrollTo(0, 0);
            });
        });
    }

    /**
     * Called from the print worker thread, so the popup is posted to the UI thread. A null or
     * blank exception message falls back to the generic printing error text.
     */
    private void showPrintError(Exception e) {
        if(!isAdded()) return;
        requireActivity().runOnUiThread(() -> {
            String msg = e.getMessage();
            if(msg == null || msg.trim().isEmpty()) msg = getString(R.string.error_during_label_printing);
            popUpManager.showError(R.string.error, msg);
        });
    }
}
