/*
 * Starts the app as the launcher would: it resolves the package's launch intent and builds that
 * activity through its lifecycle. It then checks the home text and draws the window's decor view
 * into a bitmap saved as target/screens/home.png. Native graphics mode gives the draw real pixels.
 */
package com.ixtafen.guoj.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher activity of the manifest, started as Android does; saves the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startsHomeScreenAndSavesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The launch activity is read from the manifest rather than named, so the test follows
        // whatever the launcher entry is.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(main, launch).setup().get();

        assertEquals("New work", ((TextView) home.findViewById(R.id.new_work_text)).getText().toString());
        View root = home.getWindow().getDecorView();
        // setup() has laid out the decor view, so its size sets the bitmap's.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The folder is made first; otherwise opening the file would fail.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
