/*
 * Holds process-wide state and helpers shared by the activities: the application context, the
 * logged-in store, and the API key kept in default shared preferences. Setting the store also
 * refreshes FeatureManager, and updateFirebaseCrashlyticsKeys copies the store's id and name into
 * crash reports.
 */
package com.lanvozo.stajersafety;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanvozo.stajersafety.logic.managers.FeatureManager;
import com.lanvozo.stajersafety.logic.models.Store;
import com.lanvozo.stajersafety.logic.printer.exceptions.PrinterException;

import java.security.MessageDigest;
import java.util.Map;

public class StajerSafetyApp extends Application {

    private static final String TAG = StajerSafetyApp.class.getSimpleName();
    private static Context appContext;
    private static Store loggedInStore;
    private static FirebaseCrashlytics crashlytics;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The returned instance is discarded; the call only makes sure the FeatureManager
        // singleton exists when the process starts.
        FeatureManager.getInstance();
    }

    /**
     * Throws if the package manager cannot find this app's own package, so callers must handle the
     * checked exception.
     */
    public static String getAppVersion(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * Returns the first attached device whose vendor and product IDs both match the fixed pair. It
     * returns null when nothing matches or nothing is attached, while a null map value raises a
     * PrinterException.
     */
    public static UsbDevice findBrotherLabelPrinter(UsbManager usbManager) {
        Map<String, UsbDevice> usbDeviceList = usbManager.getDeviceList();

        for (Map.Entry<String, UsbDevice> entry : usbDeviceList.entrySet()) {
            UsbDevice dev = entry.getValue();

            if (dev == null) throw new PrinterException(appContext.getString(R.string.no_printer_among_the_attached_devices));

            if (dev.getVendorId() == 1273 && dev.getProductId() == 8347) {
                return dev;
            }
        }
        return null;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * LoginActivity replaces the context set in onCreate with its own application context.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static String getAuthKey(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("api_key_pref", "");
    }

    public static void saveAuthKey(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("api_key_pref", key).apply();
    }

    /**
     * The key is overwritten with an empty string rather than removed, which reads back the same
     * as the empty default in getAuthKey.
     */
    public static void eraseAuthKey(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString("api_key_pref", "").apply();
    }

    public static Store getLoggedInStore() {
        return loggedInStore;
    }

    public static void setLoggedInStore(Store store) {
        loggedInStore = store;
        // Each store change is also passed to FeatureManager, so its state is refreshed from the
        // same store.
        FeatureManager.getInstance().refresh(store);
    }

    /**
     * The input is encoded with the platform default charset. Each digest byte becomes two
     * lowercase hex digits, e.g. 0x0a gives 0a and -1 gives ff, so the result is 64 characters.
     */
    public static String hashPassword(String password) throws Exception {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         byte[] hashBytes = digest.digest(password.getBytes());
         StringBuilder hexString = new StringBuilder();

         for (byte b : hashBytes) {
             hexString.append(String.format("%02x", b));
         }
         return hexString.toString();
    }

    public static void updateFirebaseCrashlyticsKeys() {
        crashlytics = FirebaseCrashlytics.getInstance();
        // With no store logged in, both keys are set to N/A, so values from an earlier call are
        // replaced.
        if (loggedInStore != null) {
            crashlytics.setCustomKey("store_id", loggedInStore.getId());
            crashlytics.setCustomKey("store_name", loggedInStore.getName());
        } else {
            crashlytics.setCustomKey("store_id", "N/A");
            crashlytics.setCustomKey("store_name", "N/A");
        }
        crashlytics.setCrashlyticsCollectionEnabled(true);
    }
}
