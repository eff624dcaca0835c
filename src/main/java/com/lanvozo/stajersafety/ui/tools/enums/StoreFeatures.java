/*
 * Names the store features that gate parts of the app, each mapped to a string resource id.
 * getNameById resolves that id to display text through the given Context's resources.
 */
package com.lanvozo.stajersafety.ui.tools.enums;

import android.content.Context;

import com.lanvozo.stajersafety.R;

public enum StoreFeatures {
    error_logs(R.string.error_logs),
    regular_check_log(R.string.regular_check_log),
    refrigerator_temp_log(R.string.refrigerator_temp_log),
    cleaning_log(R.string.cleaning_log),
    oil_usage_log(R.string.oil_usage_log),
    animalbyproduct_log(R.string.animalbyproduct_log),
    label_printing(R.string.label_printing)
    ;



    public int resId;
    StoreFeatures(int resId){
        this.resId = resId;
    }

    public String getNameById(Context context) {
        return context.getResources().getString(resId);
    }
}
