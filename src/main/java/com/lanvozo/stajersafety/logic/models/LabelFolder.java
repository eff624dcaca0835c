/*
 * Describes a folder of labels with a display name, a path and whether it comes from bundled
 * assets or custom content, and picks a drawable icon for it. The icon is derived from name and
 * source both at construction and after unparceling, so it is never written to the parcel.
 */
package com.lanvozo.stajersafety.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvozo.stajersafety.R;

public class LabelFolder implements Parcelable {
    /**
     * Stored in the parcel as its constant name and restored with valueOf, which throws
     * IllegalArgumentException for an unknown string.
     */
    public enum LabelSource {
        ASSET,
        CUSTOM
    }

    private final String name;
    private final String path;
    private final LabelSource source;
    private final int iconResId;

    public LabelFolder(String name, String path, LabelSource source) {
        this.name = name;
        this.path = path;
        this.source = source;
        this.iconResId = resolveIconResId(name, source);
    }

    protected LabelFolder(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        // A null string here makes valueOf throw NullPointerException, and writeToParcel likewise
        // needs a non-null source.
        this.source = LabelSource.valueOf(in.readString());
        this.iconResId = resolveIconResId(this.name, this.source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.source.name());
    }

    public static final Creator<LabelFolder> CREATOR = new Creator<LabelFolder>() {
        @Override
        public LabelFolder createFromParcel(Parcel in) {
            return new LabelFolder(in);
        }

        @Override
        public LabelFolder[] newArray(int size) {
            return new LabelFolder[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public LabelSource getSource() {
        return source;
    }

    public int getIconResId() {
        return iconResId;
    }

    private static int resolveIconResId(String name, LabelSource source) {
        // Custom folders get the open-folder icon whatever their name.
        if (source == LabelSource.CUSTOM) {
            return R.drawable.icon_folder_open;
        }

        // Asset folders match by exact name, case and accents included; any other name falls back
        // to icon_tags. A null name throws NullPointerException in this switch.
        switch (name) {
            case "Alaphigiénia":
                return R.drawable.icon_hand_sparkles;
            case "Allergének":
                return R.drawable.icon_wheat_awn_circle_exclamation;
            case "Mosogatással kapcsolatos":
                return R.drawable.icon_sink;
            case "Kitöltendő címkék":
                return R.drawable.icon_note_sticky;
            case "Hőkezelés":
                return R.drawable.icon_flame;
            case "Hűtők és fagyasztók":
                return R.drawable.icon_snowflake;
            case "Helyiség és egyéb terület jelölés":
                return R.drawable.icon_map;
            case "Nyomon követéssel kapcsolatos":
                return R.drawable.icon_location_crosshairs;
            default:
                return R.drawable.icon_tags;
        }
    }
}
