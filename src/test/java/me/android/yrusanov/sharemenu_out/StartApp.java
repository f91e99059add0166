/*
 * Runs as a JUnit test only to launch the app once and report what it shows. It starts
 * GraphApiStandIn and sets graph.endpoint before building MainActivity, so the app is pointed at
 * it. It then idles the main looper and prints the visible texts. Last, it lays the window out at
 * 480 by 800 and draws it into a PNG.
 */
package me.android.yrusanov.sharemenu_out;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import graphapi.GraphApiStandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: starts the Graph API stand-in and points PhotoPoster at it, launches MainActivity
 * under Robolectric, prints the texts on its screen and saves a picture of the window as
 * target/screen.png. Not a test; run it with
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GraphApiStandIn graphApi = new GraphApiStandIn();
        System.setProperty("graph.endpoint", graphApi.url());
        System.out.println("Graph API stand-in: " + graphApi.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single idle runs what setup posted. Unlike AppTest.settle it does not sleep, so
        // results from other threads may not have arrived yet.
        shadowOf(getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getTitle());
        printTexts(window);
        // The decor view is measured and laid out at exactly 480 by 800 so the drawing fills the
        // bitmap created below.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
        graphApi.stop();
    }

    /**
     * Skips a view that is not VISIBLE together with all its children. Each TextView subclass with
     * text, buttons and edit fields included, prints with its class name, depth first.
     */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
