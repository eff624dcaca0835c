/*
 * Launches the app in Robolectric against a local StoreServer started by TestSupport. It finds the
 * launcher activity through the package manager and drives it through its start lifecycle. After
 * running pending main-thread work, it saves the decor view as a PNG when native graphics are on.
 * The server stops in a finally block, even when launching fails.
 */
package com.lanvozo.stajersafety;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/**
 * The start command (README): `mvn -B test -Dtest=LaunchApp`. Starts the server stand-in on this machine, points the
 * app at it, launches the manifest's LAUNCHER activity as the launcher would and saves a PNG of its screen.
 * Robolectric draws real pixels only with NATIVE graphics, which exist on x86_64 (pom profile launch-native-graphics).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StoreServer server = TestSupport.startServer();
        try {
            System.out.println("server stand-in: " + server.baseUrl());
            Context context = RuntimeEnvironment.getApplication();
            // Resolves the MAIN/LAUNCHER activity from the manifest; null means none is declared,
            // which the next assert reports.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("no LAUNCHER activity in the manifest", launch);
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // The launch intent is passed on, so the activity receives what a launcher would send;
            // visible attaches the window so the decor view gets laid out.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            // Runs tasks already posted to the main looper, so work the activity queued at start
            // is done before the screenshot.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("started: " + activity.getClass().getName());
            // Without NATIVE graphics the test still passes once the activity has started; only
            // the PNG is skipped.
            if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                System.out.println("no screenshot: Robolectric's NATIVE graphics exist on x86_64 only");
                return;
            }
            save(activity, new File("target/screenshots/" + launcher.getSimpleName() + ".png"));
        } finally {
            server.stop();
        }
    }

    private static void save(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
