/*
 * A process-wide singleton that caches which logging menu items the current store has enabled.
 * refresh recomputes the list from the store's features, and getEnabledLoggingMenuItems returns
 * the last result. That result is empty before the first refresh or after a refresh with a null
 * store or null feature list.
 */
package com.lanvozo.stajersafety.logic.managers;

import com.lanvozo.stajersafety.logic.models.Feature;
import com.lanvozo.stajersafety.logic.models.Store;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();
    /**
     * The list is replaced as a whole and never changed in place, so a list handed out earlier
     * stays a fixed snapshot.
     */
    private List<LoggingMenuItem> enabledLoggingMenuItems = Collections.emptyList();

    private FeatureManager() {}

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public void refresh(Store store) {
        if (store == null || store.getFeatures() == null) {
            enabledLoggingMenuItems = Collections.emptyList();
            return;
        }

        List<LoggingMenuItem> list = new ArrayList<>();
        // Items are checked in enum declaration order, so the result keeps that order.
        for (LoggingMenuItem item : LoggingMenuItem.values()) {
            if (isEnabled(item, store.getFeatures())) {
                list.add(item);
            }
        }

        enabledLoggingMenuItems = Collections.unmodifiableList(list);
    }

    public List<LoggingMenuItem> getEnabledLoggingMenuItems() {
        return enabledLoggingMenuItems;
    }

    private boolean isEnabled(LoggingMenuItem item, List<Feature> features) {
        // The first feature whose type matches decides, and later duplicates are ignored. If no
        // feature matches, the item counts as disabled.
        for (Feature feature : features) {
            if (feature.getType() == item.getRequiredFeature()) {
                return feature.isEnabled();
            }
        }

        return false;
    }
}
