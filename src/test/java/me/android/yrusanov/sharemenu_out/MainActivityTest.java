/*
 * Checks MainActivity's navigation: which fragment sits in the content container at start, after
 * bottom-navigation taps, and after opening the add screen and going back up. The Up arrow is
 * checked through the action bar's DISPLAY_HOME_AS_UP option bit. It is expected on while the add
 * screen is shown and off again after returning.
 */
package me.android.yrusanov.sharemenu_out;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;

import me.android.yrusanov.sharemenu_out.fragment.AddFragment;
import me.android.yrusanov.sharemenu_out.fragment.PostFragment;
import me.android.yrusanov.sharemenu_out.fragment.ProductListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void startShowsTheProductListWithTheEmptyPicture() {
        assertTrue(shown() instanceof ProductListFragment);
        // With no products the empty picture is shown and the list has no rows.
        assertEquals(View.VISIBLE, view(R.id.imageView3).getVisibility());
        assertTrue(productNames().isEmpty());
    }

    @Test
    public void bottomNavigationSwitchesToThePictureTabAndBack() {
        tap(R.id.navigation_notifications);
        assertTrue(shown() instanceof PostFragment);
        tap(R.id.navigation_home);
        assertTrue(shown() instanceof ProductListFragment);
    }

    @Test
    public void upButtonFollowsTheBackStack() {
        // The panel button shows the add button, which opens AddFragment on the back stack.
        tap(R.id.edit_product);
        tap(R.id.add_product);
        assertTrue(shown() instanceof AddFragment);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        activity.onSupportNavigateUp();
        // The support FragmentManager pops its back stack later on the main looper, so the test
        // settles before checking the container.
        settle();
        assertTrue(shown() instanceof ProductListFragment);
        assertFalse((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
