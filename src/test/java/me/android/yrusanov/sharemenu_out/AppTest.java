/*
 * Base for the app's screen tests: it builds and resumes MainActivity and settles the main looper,
 * then subclasses act on views by id. tap and waitFor both go through settle, which alternates
 * Robolectric looper time with real sleeps so results posted from worker threads reach the UI
 * before the next check. Test data goes in through insert, straight into the app's content
 * provider.
 */
package me.android.yrusanov.sharemenu_out;

import android.content.ContentValues;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity and uses it as a person would: taps views, types into fields, reads the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /** Runs the main looper until the app's background loads have landed. */
    protected void settle() {
        // This runs twenty rounds of 20 ms looper time and 10 ms real sleep, about 200 ms of wall
        // time per call. The sleeps give other threads time to post their results back.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever was posted during the last sleep.
        shadowOf(getMainLooper()).idle();
    }

    /** Waits, within a bound, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // Up to 100 settles, about 20 s of real sleeping, before giving up.
        for (int i = 0; i < 100; i++) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Evaluates the condition once more so that a timeout fails through assertTrue.
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // The cast is unchecked, so a view of another type fails with ClassCastException where the
        // caller assigns it.
        return (T) activity.findViewById(id);
    }

    protected void tap(int id) {
        // Settling after the click lets the work the click started land before the caller checks
        // the screen.
        view(id).performClick();
        settle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected String toast() {
        // Gives the latest toast shown in the test, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The names shown in the product list. */
    protected List<String> productNames() {
        RecyclerView list = view(R.id.recycler_view_product);
        List<String> names = new ArrayList<>();
        // Only rows currently laid out as children are read, so rows scrolled out of view are
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_product_name)).getText().toString());
        }
        return names;
    }

    protected long insert(Uri uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments alternate column name and value, e.g. "NAME", "Soups", "PRICE", 2.5. Each
        // value is stored as its String.valueOf text, so 2.5 goes in as "2.5".
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        // The returned Uri ends with the new row id, so ".../CATEGORY/1" gives 1.
        return Long.parseLong(activity.getContentResolver().insert(uri, values).getLastPathSegment());
    }
}
