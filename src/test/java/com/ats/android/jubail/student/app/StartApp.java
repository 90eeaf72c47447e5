/*
 * Starts a CollegeServer from system properties, points ApiUrls at it, launches the activity the
 * manifest names as the launcher and saves a PNG of its window. NATIVE graphics mode makes the
 * drawing produce real pixels.
 */
package com.ats.android.jubail.student.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.ats.android.jubail.student.app.api.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.CollegeServer;

/**
 * The README's start: starts the stand-in college server (port: the jubail.port setting, 8080 by
 * default), then launches the app the way its host does, from the manifest's launcher intent, and
 * writes what the first screen shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the jubail.port system property; jubail.data picks the server's
        // data file.
        CollegeServer server = new CollegeServer(Integer.getInteger("jubail.port", 8080),
                System.getProperty("jubail.data", "stubs/server/college.json"));
        server.start();
        // The base URL is set before any activity is built, so the first requests go to this
        // server.
        ApiUrls.baseUrl = server.baseUrl();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The decor view has its size once setup has laid it out; the window is drawn at that size
        // into an ARGB_8888 bitmap.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Quality 100 is ignored for PNG, which is lossless.
            png.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + launcher.getName() + " against " + server.baseUrl()
                + "; its screen is in " + out.getAbsolutePath());
        server.stop();
    }
}
