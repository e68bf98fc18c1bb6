/*
 * Launches the splash intent into the menu activity under Robolectric with native graphics, while
 * a BibleStubServer on port 8089 serves a temporary copy of its data. After the main looper
 * settles, the menu's window is laid out at 1080 by 1920. Its visible texts are printed
 * depth-first, and the same view tree is drawn into a PNG. The server is stopped in a finally
 * block, so the port is released even when the launch throws.
 */
package com.veltevo.telugubibleoffline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.BibleStubServer;

/**
 * Starts the app in Robolectric: mvn test -Dtest=LaunchApp. The backend stand-in runs on a copy of its data
 * meanwhile. Prints the menu's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Path data = Files.createTempDirectory("stubdata");
        // Files are copied one level deep. listFiles returns null when stubs/server/data is
        // missing relative to the working directory, and the loop then throws.
        for (File f : new File("stubs/server/data").listFiles()) Files.copy(f.toPath(), data.resolve(f.getName()));
        BibleStubServer server = new BibleStubServer(8089, data).start();
        // A device creates the manifest's lifecycle provider at process start; Robolectric leaves it out.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        try {
            show(Robolectric.buildActivity(NewMenuActivity.class, StartAndMenuTest.launchSplash()).setup().get());
        } finally {
            server.stop();
        }
    }

    private static void show(Activity menu) throws Exception {
        // Runs the main looper's pending work first, so views posted during startup exist before
        // measuring.
        ShadowLooper.idleMainLooper();
        View root = menu.getWindow().getDecorView();
        // EXACTLY specs force the same 1080 by 1920 size the bitmap below uses, so the drawing
        // covers the whole canvas.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE ends the walk for its whole subtree, so its children
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so only labels with content appear in the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
