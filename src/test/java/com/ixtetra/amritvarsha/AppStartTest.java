/*
 * Launches whatever activity the manifest marks as MAIN/LAUNCHER for this package and checks that
 * its landing view is on screen. It then draws the whole window into a PNG under
 * target/screenshots and prints each visible text. Each run starts from the fresh app and backend
 * that JobTest sets up before every test.
 */
package com.ixtetra.amritvarsha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;


/**
 * The README's start run, and the launch test: with the backend stand-in running (JobTest), resolves the manifest's
 * MAIN/LAUNCHER activity, launches it through AmritVarshaApplication, writes a PNG of the window
 * and prints the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends JobTest {

    @Test
    public void launcherShowsLaunchScreen() throws Exception {
        // The launch must go through the app's own Application class, so its start-up work runs as
        // it would on a device.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AmritVarshaApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Exactly one launcher entry is expected; with none or several, the pick at index 0 below
        // would mean nothing.
        assertEquals(1, found.size());
        Class<? extends Activity> launcherClass =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and attached to the window.
        Activity activity = Robolectric.buildActivity(launcherClass).setup().get();

        assertNotNull(activity.findViewById(R.id.landing1));
        assertTrue(activity.findViewById(R.id.landing1).isShown());

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG matches the window pixel for
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/launch.png");
        // The directory may not exist on a fresh build; without it the FileOutputStream would
        // throw.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launched " + launcherClass.getName() + ", window saved to " + png.getAbsolutePath());
        printTexts(decor);
    }

    /**
     * Walks the view tree depth first and prints each shown TextView with non-empty text, so
     * hidden or blank labels do not clutter the output.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
