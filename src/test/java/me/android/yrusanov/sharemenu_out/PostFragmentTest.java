/*
 * Posts the menu picture from the picture tab to a GraphApiStandIn whose URL is put in the
 * graph.endpoint system property before each test. Setup adds two unticked products under one
 * category and waits for the list. tickAllAndPost ticks them, opens the picture tab, types the
 * message and taps post. The tests then read the toast, the progress bar and what graphApi
 * received.
 */
package me.android.yrusanov.sharemenu_out;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import graphapi.GraphApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostFragmentTest extends AppTest {
    private GraphApiStandIn graphApi;

    @Before
    public void openThePictureTab() throws Exception {
        graphApi = new GraphApiStandIn();
        System.setProperty("graph.endpoint", graphApi.url());
        long soups = insert(ContentProviderApp.CATEGORY_URI, "NAME", "Soups");
        insert(ContentProviderApp.PRODUCT_URI, "NAME", "Tarator", "PRICE", 2.5, "IDCATEGOTY", soups, "STATUS", 0);
        insert(ContentProviderApp.PRODUCT_URI, "NAME", "Bob chorba", "PRICE", 3, "IDCATEGOTY", soups, "STATUS", 0);
        tap(R.id.navigation_home);
        waitFor(() -> productNames().size() == 2);
    }

    @After
    public void stopGraphApi() {
        // Cleared so later tests in the same JVM do not inherit this endpoint.
        System.clearProperty("graph.endpoint");
        graphApi.stop();
    }

    private void tickAllAndPost(String message) {
        android.support.v7.widget.RecyclerView list = view(R.id.recycler_view_product);
        // Clicking each laid-out checkbox ticks both products, which start at STATUS 0.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.checkBox).performClick();
        }
        tap(R.id.navigation_notifications);
        type(R.id.editText_post_message, message);
        tap(R.id.imageButton_post);
    }

    @Test
    public void postsTheMenuPictureWithTheMessage() {
        tickAllAndPost("Today's lunch");
        // The post finishes off the main thread, so the test waits for the toast.
        waitFor(() -> "Successfully posted".equals(toast()));
        assertEquals(View.GONE, view(R.id.progressBar_post).getVisibility());
        assertEquals("Today's lunch", graphApi.message());
        Bitmap picture = BitmapFactory.decodeByteArray(graphApi.picture(), 0, graphApi.picture().length);
        // two products drawn under one category make the picture 600 wide and 530 high
        assertEquals(600, picture.getWidth());
        // This matches the menu height rule: 320 + 50 + 2 * 30 + 100 = 530.
        assertEquals(530, picture.getHeight());
    }

    @Test
    public void whenTheGraphApiCannotBeReachedItSaysSoAndHidesTheProgress() {
        // Stopped before posting so the request cannot connect.
        graphApi.stop();
        tickAllAndPost("Today's lunch");
        waitFor(() -> toast() != null && toast().startsWith("Connect with Your Provider: "));
        assertEquals(View.GONE, view(R.id.progressBar_post).getVisibility());
    }

    @Test
    public void withoutANetworkItSaysToCheckTheConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app refuses before sending. The toast is read at once, and
        // nothing has reached graphApi.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tickAllAndPost("Today's lunch");
        assertEquals("Check your Internet connection", toast());
        assertNull(graphApi.message());
    }
}
