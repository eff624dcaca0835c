/*
 * A card that edits one label field: it shows the field title and hint, and keeps a chosen font
 * size plus bold, italic and underline flags. Every edit goes through the text watcher, which cuts
 * the text down to fit the field at the chosen size using LabelFieldMetrics, puts the style spans
 * back over the whole text, tells the listener, and works out again which preset sizes are
 * allowed. The font stepper moves through that allowed list, and picking a new size can shorten
 * the text. The programmaticChange flag is set around internal setText calls so the watcher does
 * not run its own clamping again. Only the four-argument constructor inflates and binds the child
 * views; the other two constructors leave them null.
 */
package com.lanvozo.stajersafety.ui.menu.labels;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.card.MaterialCardView;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.xml.ParsedLabelField;

import java.util.ArrayList;

/**
 * One dynamic, styled label input. Renders the field
 * title and a text input, with a clear button and per-field bold /
 * italic / underline / font-size controls.
 *
 * Font size is chosen from {@link LabelFieldMetrics#FONT_PRESETS_PT},
 * and text is always clamped to the rectangle bounds. When a field has
 * no usable XML geometry, only the current font size is offered for
 * non-empty text.
 *
 * Styles (bold / italic / underline) are stored on the field-level
 * buttons and applied to the whole editable text as Spans.
 */
public class LabelFieldView extends MaterialCardView {

    /**
     * Listener notified whenever the underlying EditText content or
     * style changes.
     */
    public interface OnFieldChangeListener {
        void onLabelFieldChanged(LabelFieldView fieldView);
    }

    /**
     * Set only by the four-argument constructor; updateFontSizeUi, stepFontSize and
     * updateFontStepperState return early while it is null.
     */
    private ParsedLabelField field;
    private String valueKey;
    private OnFieldChangeListener changeListener;

    private TextView titleView;
    private EditText input;
    private AppCompatImageButton clearButton;
    private AppCompatImageButton boldButton;
    private AppCompatImageButton italicButton;
    private AppCompatImageButton underlineButton;
    private TextView fontDecreaseButton;
    private TextView fontIncreaseButton;
    private TextView fontSizeTextView;

    // Style flags rendered into the input text as spans on change.
    private boolean styleBold;
    /**
     * Flipped by the italic button and read by applyStylesToEditable.
     */
    private boolean styleItalic;
    /**
     * Flipped by the underline button; it adds an UnderlineSpan on its own, separate from the bold
     * and italic StyleSpan.
     */
    private boolean styleUnderline;

    /** Current font size in points. */
    private int committedFontPt = 12;

    /**
     * True while the EditText is updated programmatically, so the
     * text watcher ignores the change.
     */
    private boolean programmaticChange;

    public LabelFieldView(Context context) {
        super(context);
        initCardAppearance(context);
    }

    public LabelFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCardAppearance(context);
    }

    /**
     * This is the only constructor that builds a working editor. The layout must be inflated
     * before bindViews, and bindViews must run before applyFieldData, which writes into the bound
     * views. field must be non-null because applyFieldData reads its title at once.
     */
    public LabelFieldView(Context context, ParsedLabelField field,
                          String valueKey, OnFieldChangeListener changeListener) {
        super(context);
        this.field = field;
        this.valueKey = valueKey;
        this.changeListener = changeListener;

        initCardAppearance(context);

        LayoutInflater.from(context).inflate(R.layout.view_label_field, this, true);

        bindViews();
        applyFieldData();
    }

    private void initCardAppearance(Context context) {
        // Radius and elevation are given in dp and converted with the screen density; for example,
        // a density of 2.0 gives a 16 px radius and a 6 px elevation.
        float density = context.getResources().getDisplayMetrics().density;
        setRadius(8f * density);
        setCardElevation(3f * density);
        setUseCompatPadding(true);
        setPreventCornerOverlap(false);
    }

    /**
     * Single-line keyboard hints so every field can submit on Enter.
     *
     * @param nextField When non-null, IME action moves focus here; when null the IME is dismissed.
     */
    public void configureImeNavigation(EditText nextField) {
        // Returns without doing anything on views built by the one- or two-argument constructors,
        // which never inflate the input.
        if (input == null) return;

        // With single-line mode, Enter triggers the IME action set below instead of adding a
        // newline, so the NEXT or DONE handler is reached.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setSingleLine(true);
        input.setMaxLines(1);
        input.setHorizontallyScrolling(true);

        if (nextField != null) {
            input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // Returning true consumes the action; any other action id returns false and gets the
            // default handling.
            input.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    nextField.requestFocus();
                    return true;
                }
                return false;
            });
        } else {
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            input.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // DONE on the last field hides the soft keyboard instead of moving focus.
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            });
        }
    }

    private void bindViews() {
        titleView = findViewById(R.id.label_field_title);
        input = findViewById(R.id.label_field_input);
        clearButton = findViewById(R.id.label_field_clear);
        boldButton = findViewById(R.id.label_field_font_bold);
        italicButton = findViewById(R.id.label_field_font_italic);
        underlineButton = findViewById(R.id.label_field_font_underline);
        fontDecreaseButton = findViewById(R.id.label_field_font_decrease);
        fontIncreaseButton = findViewById(R.id.label_field_font_increase);
        fontSizeTextView = findViewById(R.id.label_field_font_size);

        // Each click moves one position in the list of allowed presets, not a fixed number of
        // points.
        fontDecreaseButton.setOnClickListener(v -> stepFontSize(-1));
        fontIncreaseButton.setOnClickListener(v -> stepFontSize(1));

        clearButton.setOnClickListener(v -> {
            // Setting empty text runs the text watcher, which notifies and refreshes the font
            // controls; the explicit notifyChanged then follows.
            input.setText("");
            notifyChanged();
        });

        boldButton.setOnClickListener(v -> {
            // Each style toggle flips its flag, puts the spans back over the whole current text,
            // which also updates the button alpha, and then notifies.
            styleBold = !styleBold;
            applyStylesToEditable(input.getText());
            notifyChanged();
        });

        italicButton.setOnClickListener(v -> {
            styleItalic = !styleItalic;
            applyStylesToEditable(input.getText());
            notifyChanged();
        });

        underlineButton.setOnClickListener(v -> {
            styleUnderline = !styleUnderline;
            applyStylesToEditable(input.getText());
            notifyChanged();
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // intentionally unused
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // intentionally unused
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set while this class calls setText itself, so the setText below does not start
                // this clamping again.
                if (programmaticChange) return;

                // Clamps at the current committed size; if the text already fits, the result
                // equals s and the else branch runs.
                CharSequence clamped = LabelFieldMetrics.clampCharSequenceToFit(field, s, committedFontPt);
                boolean stillDifferent = !TextUtils.equals(s, clamped);

                if (stillDifferent) {
                    // The text was too long, so the shortened version replaces it under the guard,
                    // the caret moves to the end, and the styles are applied to the Editable that
                    // now holds the shortened text.
                    programmaticChange = true;
                    input.setText(clamped);
                    input.setSelection(clamped.length());
                    programmaticChange = false;

                    applyStylesToEditable(input.getText());
                    notifyChanged();
                    updateFontSizeUi(input.getText() != null ? input.getText().toString() : "");
                } else {
                    // The text fits as typed, so it is only restyled, reported and used to
                    // recompute the allowed font sizes.
                    applyStylesToEditable(s);
                    notifyChanged();
                    updateFontSizeUi(s != null ? s.toString() : "");
                }
            }
        });

    }

    // ------------------------------------------------------------------
    // Style Spans
    // ------------------------------------------------------------------

    /**
     * Clears StyleSpan and UnderlineSpan from the Editable so we can
     * re-apply a fresh pair based on this field's current flags.
     */
    private void clearStyleSpans(Editable editable) {
        // Removes every StyleSpan and UnderlineSpan over the whole text, including ones that did
        // not come from this class, so a toggled-off style really disappears.
        StyleSpan[] styleSpans = editable.getSpans(0, editable.length(), StyleSpan.class);
        for (StyleSpan span : styleSpans) {
            editable.removeSpan(span);
        }
        UnderlineSpan[] underlineSpans = editable.getSpans(0, editable.length(), UnderlineSpan.class);
        for (UnderlineSpan span : underlineSpans) {
            editable.removeSpan(span);
        }
    }

    /**
     * Remove existing style spans, then apply the current flags to
     * the whole Editable.
     */
    private void applyStylesToEditable(Editable editable) {
        if (editable == null) {
            updateStyleButtonAppearance();
            return;
        }

        // Empty text gets no spans, but the flags stay set, so the next typed character is styled
        // when the watcher calls this again.
        int length = editable.length();
        clearStyleSpans(editable);

        if (length > 0) {
            // Bold and italic together become one BOLD_ITALIC span instead of two separate
            // StyleSpans.
            int styleFlags = Typeface.NORMAL;
            if (styleBold && styleItalic) styleFlags = Typeface.BOLD_ITALIC;
            else if (styleBold) styleFlags = Typeface.BOLD;
            else if (styleItalic) styleFlags = Typeface.ITALIC;

            if (styleFlags != Typeface.NORMAL) {
                // EXCLUSIVE_EXCLUSIVE spans do not grow over characters inserted at their ends, so
                // the watcher puts them back after each edit to keep them covering the full text.
                editable.setSpan(new StyleSpan(styleFlags), 0, length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (styleUnderline) {
                editable.setSpan(new UnderlineSpan(), 0, length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        updateStyleButtonAppearance();
    }

    /**
     * Visually toggle the style buttons so the user can see which
     * B/I/U styles are currently active for this field.
     */
    private void updateStyleButtonAppearance() {
        // A style that is on shows at full opacity and one that is off is dimmed to 0.45. The null
        // checks cover views whose buttons were never bound.
        if (boldButton != null) {
            boldButton.setAlpha(styleBold ? 1f : 0.45f);
        }
        if (italicButton != null) {
            italicButton.setAlpha(styleItalic ? 1f : 0.45f);
        }
        if (underlineButton != null) {
            underlineButton.setAlpha(styleUnderline ? 1f : 0.45f);
        }
    }

    // ------------------------------------------------------------------
    // Field configuration
    // ------------------------------------------------------------------

    private void applyFieldData() {
        // The guard is held for the whole setup and reset in finally even if reading the field
        // throws.
        programmaticChange = true;
        try {
            titleView.setText(field.getTitle());

            String placeholder = field.getPlaceholder();
            // A null or blank placeholder falls back to the field title as the hint.
            if (placeholder != null && placeholder.toString().trim().length() > 0) {
                input.setHint(placeholder);
            } else {
                input.setHint(field.getTitle());
            }

            input.setTag(field.getFieldId());

            // Initial font selection: pick the nearest preset to the XML font size.
            int presetIndex = indexOfNearestPreset(field.getFontSizePt());
            committedFontPt = LabelFieldMetrics.FONT_PRESETS_PT[presetIndex];

            // With empty text the allowed list is probed with a single character, as
            // computeAllowedForText does.
            updateFontSizeUi("");

            // Apply the current style flags to the initial text.
            applyStylesToEditable(input.getText());
        } finally {
            programmaticChange = false;
        }
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onLabelFieldChanged(this);
        }
    }

    // ------------------------------------------------------------------
    // Public accessors
    // ------------------------------------------------------------------

    public EditText getInputEditText() {
        return input;
    }

    /**
     * @return the value key of this field, or an empty string if none is set.
     */
    public String getValueKey() {
        return valueKey != null ? valueKey : "";
    }

    /**
     * @return this field's current plain text (what the user typed, without styles).
     */
    public String getFieldText() {
        return input.getText() != null ? input.getText().toString() : "";
    }

    /**
     * @return the field text for printing including style spans
     * (bold / italic / underline).
     */
    public CharSequence getFieldTextForPrint() {
        Editable text = input.getText();
        if (text == null) {
            return "";
        }
        // A new builder copies the text together with its spans, so later edits in the input do
        // not change the value returned.
        return new SpannableStringBuilder(text);
    }

    /**
     * @return the currently selected font size in points.
     */
    public float getFontSizePt() {
        // The int point size is widened to float.
        return committedFontPt;
    }

    // ------------------------------------------------------------------
    // Helpers / Font stepper
    // ------------------------------------------------------------------

    private int indexOfNearestPreset(float targetPt) {
        int best = 0;
        float bestDiff = Float.MAX_VALUE;
        for (int i = 0; i < LabelFieldMetrics.FONT_PRESETS_PT.length; i++) {
            float diff = Math.abs(LabelFieldMetrics.FONT_PRESETS_PT[i] - targetPt);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = i;
            }
        }
        return best;
    }

    private ArrayList<Integer> computeAllowedForText(String text) {
        // Non-empty text on a field without valid bounds allows only the current size, which
        // disables both stepper buttons.
        if (text != null && !text.isEmpty() && !LabelFieldMetrics.hasValidBounds(field)) {
            ArrayList<Integer> only = new ArrayList<>();
            only.add(committedFontPt);
            return only;
        }
        // Empty text is probed as "W", so the list shows the sizes at which one character fits.
        String probe = text;
        if (probe == null || probe.isEmpty()) {
            probe = "W";
        }
        ArrayList<Integer> out = new ArrayList<>();
        // The allowed sizes keep the order of the preset array.
        for (int preset : LabelFieldMetrics.FONT_PRESETS_PT) {
            if (LabelFieldMetrics.textFits(field, probe, preset)) {
                out.add(preset);
            }
        }
        // If nothing fits, the current size is used, so the list is never empty and get(0) or
        // get(size - 1) are safe to call on it.
        if (out.isEmpty()) {
            out.add(committedFontPt);
        }
        return out;
    }

    private void syncCommittedFontToAllowed(ArrayList<Integer> allowed) {
        // If the current size is no longer allowed, this picks the last allowed entry not above
        // it, or the first entry if there is none. For example, with the list [8, 10, 12], a
        // current size of 14 becomes 12 and a current size of 6 becomes 8.
        if (allowed.contains(committedFontPt)) {
            return;
        }
        int fallback = allowed.get(0);
        for (int pt : allowed) {
            if (pt <= committedFontPt) {
                fallback = pt;
            }
        }
        committedFontPt = fallback;
    }

    private void updateFontSizeUi(String currentText) {
        if (fontSizeTextView == null || field == null) {
            return;
        }
        // The finally block refreshes the stepper buttons even if formatting the label throws.
        try {
            ArrayList<Integer> allowed = computeAllowedForText(currentText);
            syncCommittedFontToAllowed(allowed);
            int pt = committedFontPt;
            if (indexOfPt(allowed, pt) < 0) {
                pt = allowed.get(allowed.size() - 1);
                committedFontPt = pt;
            }
            // The point value fills the resource format string; the content description adds the
            // "font size" label for accessibility.
            String value = getContext().getString(R.string.font_size_pt_value, pt);
            fontSizeTextView.setText(value);
            fontSizeTextView.setContentDescription(getContext().getString(R.string.font_size) + ": " + value);
        } finally {
            // Always refresh the stepper buttons' enabled state
            updateFontStepperState();
        }
    }

    /**
     * The size is set first so the clamp uses it, because a larger size may hold fewer characters.
     * setText runs under the guard so the watcher does not clamp again. After that the text is
     * restyled, and updateFontSizeUi may change the size again if the shortened text changes the
     * allowed list.
     */
    private void applySelectedFontPt(int pt) {
        committedFontPt = pt;
        if (input.getText() != null) {
            CharSequence clamped = LabelFieldMetrics.clampCharSequenceToFit(field, input.getText(), pt);
            if (!TextUtils.equals(input.getText(), clamped)) {
                programmaticChange = true;
                input.setText(clamped);
                input.setSelection(clamped.length());
                programmaticChange = false;
            }
        }
        notifyChanged();
        applyStylesToEditable(input.getText());
        updateFontSizeUi(input.getText() != null ? input.getText().toString() : "");
    }

    private void stepFontSize(int delta) {
        if (input == null || field == null) {
            return;
        }
        String text = input.getText() != null ? input.getText().toString() : "";
        ArrayList<Integer> allowed = computeAllowedForText(text);
        syncCommittedFontToAllowed(allowed);

        int idx = indexOfPt(allowed, committedFontPt);
        if (idx < 0) {
            committedFontPt = allowed.get(allowed.size() - 1);
            idx = allowed.size() - 1;
        }

        // At either end of the list the click does nothing; for example, with [8, 10, 12] at 12
        // and a delta of +1, next is 3, which is not below the size of 3.
        int next = idx + delta;
        if (next < 0 || next >= allowed.size()) {
            return;
        }
        applySelectedFontPt(allowed.get(next));
    }

    private void updateFontStepperState() {
        if (fontDecreaseButton == null || fontIncreaseButton == null || input == null || field == null) {
            return;
        }
        String text = input.getText() != null ? input.getText().toString() : "";
        ArrayList<Integer> allowed = computeAllowedForText(text);
        // If the current size is not in the list, the buttons keep their previous enabled state.
        int idx = indexOfPt(allowed, committedFontPt);
        if (idx < 0) {
            return;
        }
        int size = allowed.size();
        // When only one size is allowed, idx is 0 and size - 1 is 0, so both buttons are disabled.
        boolean canDecrease = size > 0 && idx > 0;
        boolean canIncrease = size > 0 && idx < size - 1;
        fontDecreaseButton.setEnabled(canDecrease);
        fontIncreaseButton.setEnabled(canIncrease);
    }

    private static int indexOfPt(ArrayList<Integer> allowed, int pt) {
        for (int i = 0; i < allowed.size(); i++) {
            // pt is an int, so each Integer is unboxed and compared by value, not by reference.
            if (allowed.get(i) == pt) {
                return i;
            }
        }
        return -1;
    }
}
