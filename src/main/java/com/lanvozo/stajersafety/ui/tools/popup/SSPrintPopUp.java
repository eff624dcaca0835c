/*
 * A print-options dialog for choosing 1 to 999 copies and a quality level; on Done it hands both
 * to popupAction as a PrintPopupResult. The copies picker is driven by its wheel and by four step
 * buttons that clamp to its range. An optional ten-second countdown on the Done label closes the
 * dialog without sending a result.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.NumberPicker;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lanvozo.stajersafety.R;

public class SSPrintPopUp extends SSBasePopUp {

    private MaterialButton doneButton, printPlus1Button, printPlus10Button, printMinus1Button, printMinus10Button;
    private NumberPicker numberPicker;
    private SwitchMaterial qualitySwitch;
    private final String TAG = "SSPrintPopUp";
    protected SSPrintPopUp(Context context, boolean isTimerEnabled, PopupAction<?> action, View attachedView) {
        super(context, isTimerEnabled, action, attachedView);
    }

    @Override
    void bindViews() {
        printPlus1Button = bind(popUpView, R.id.print_plus_1_button);
        printPlus10Button = bind(popUpView, R.id.print_plus_10_button);
        printMinus1Button = bind(popUpView, R.id.print_minus_1_button);
        printMinus10Button = bind(popUpView, R.id.print_minus_10_button);
        numberPicker = bind(popUpView, R.id.numberPickerCopies);
        qualitySwitch = bind(popUpView, R.id.quality_switch);
        doneButton = bind(popUpView, R.id.done_button);
        configureQualitySwitchSize();

        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(999);
        numberPicker.setValue(1);
        // The wheel does not wrap from 999 to 1, and blocking descendant focus keeps the picker's
        // text field from taking focus and opening the keyboard.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        printPlus1Button.setOnClickListener(v -> adjustCopies(1));
        printPlus10Button.setOnClickListener(v -> adjustCopies(10));
        printMinus1Button.setOnClickListener(v -> adjustCopies(-1));
        printMinus10Button.setOnClickListener(v -> adjustCopies(-10));

        doneButton.setOnClickListener(v -> {
            // Only one of onAction and popupAction takes effect; with both set or neither, nothing
            // runs and the dialog just closes.
            if (onAction != null && popupAction == null)  {
                onAction.run();
            }

            if (onAction == null && popupAction != null) {
                int copies = numberPicker.getValue();
                // Checked means quality 2, unchecked means 1.
                int printQuality = qualitySwitch.isChecked() ? 2 : 1;
                dispatchAction(new PrintPopupResult(copies, printQuality));
            }

            dismiss();
        });

        iniCountDown();
    }

    private void adjustCopies(int delta) {
        int current = numberPicker.getValue();
        int min = numberPicker.getMinValue();
        int max = numberPicker.getMaxValue();
        // Example: at 995, +10 gives 1005, clamped to 999; at 5, −10 gives −5, clamped to 1.
        int updated = current + delta;

        if (updated < min) {
            updated = min;
        }
        if (updated > max) {
            updated = max;
        }

        numberPicker.setValue(updated);
    }

    private void configureQualitySwitchSize() {
        // The integer resource is a percentage, so a value of 80 would give a scale of 0.8 on both
        // axes.
        float scale = context.getResources().getInteger(R.integer.print_quality_switch_scale_percent) / 100f;
        qualitySwitch.setScaleX(scale);
        qualitySwitch.setScaleY(scale);
    }

    @Override
    public int getLayoutId(){
        return R.layout.popup_printer;
    }

    @Override
    void resetCountDown() {
        if (cdt != null) {
            cdt.cancel();
        }
        iniCountDown();
    }

    @Override
    void iniCountDown(){
        if(isTimerEnabled) {
            cdt = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millis) {
                    // Whole seconds left by integer division, so 3,900 ms shows 3.
                    doneButton.setText(context.getString(R.string.done) + " (" + millis / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            }.start();
        }
    }
}
