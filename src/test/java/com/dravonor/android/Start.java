/*
 * Launches MainActivity on a 360x640dp xxhdpi configuration with native graphics, prints each text
 * visible on screen, and saves a PNG rendering of the window. printTexts walks the view tree depth
 * first, so texts come out in child order. The output path is relative to the working directory
 * and needs an existing target directory, or FileOutputStream throws.
 */
package com.dravonor.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn test -Dtest=Start): Robolectric, standing in for Android, starts the app and
 * MainActivity; this prints the texts on the screen and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // Runs the pending fragment transaction so that the grid is on screen before it is read or
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        printTexts(root);
        // The root must already be laid out; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // isShown also drops views under a hidden ancestor, so GONE buttons print nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        // Non-groups end the loop at once, which makes a leaf the base case of the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
