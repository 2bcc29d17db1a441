package com.mivolia.goforawalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mivolia.goforawalk.service.LocationService;
import com.mivolia.walkserver.WalkServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (see README): starts the replacement server, then plays Android's part under
 * Robolectric: App from the manifest, the manifest's launcher, the service App asks for; lets the
 * first loads finish and saves the screen as target/start.png. Run it with
 * mvn -B test -Dtest=Start (-Dgoforawalk.appUrl=... gives the server an app address).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        WalkServer server = new WalkServer(System.getProperty("goforawalk.appUrl"));
        System.out.println("Replacement server on 127.0.0.1:" + server.start());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(app.getClass().getSimpleName() + " started " + launcher.getClass().getSimpleName()
                + " and " + service.getComponent().getShortClassName() + "; screen saved as " + png);
    }
}
