/*
 * Checks the menu built from ticked products (STATUS 1) in two places. One is the menu list
 * screen, opened from the product list; the other is the picture tab, which draws the menu into a
 * Bitmap. Setup adds two categories and four products, one of them unticked so it must not show.
 * Native graphics mode is needed so drawing produces real pixels that hasInk can read.
 */
package me.android.yrusanov.sharemenu_out;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.android.yrusanov.sharemenu_out.fragment.ProductListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest extends AppTest {

    @Before
    public void tickProducts() {
        // Tables start empty, so Soups gets id 1; the third test relies on that when it files
        // twenty extra dishes under category 1.
        long soups = insert(ContentProviderApp.CATEGORY_URI, "NAME", "Soups");
        long mains = insert(ContentProviderApp.CATEGORY_URI, "NAME", "Mains");
        insert(ContentProviderApp.PRODUCT_URI, "NAME", "Moussaka", "PRICE", 7, "IDCATEGOTY", mains, "STATUS", 1);
        insert(ContentProviderApp.PRODUCT_URI, "NAME", "Tarator", "PRICE", 2.5, "IDCATEGOTY", soups, "STATUS", 1);
        insert(ContentProviderApp.PRODUCT_URI, "NAME", "Bob chorba", "PRICE", 3, "IDCATEGOTY", soups, "STATUS", 1);
        insert(ContentProviderApp.PRODUCT_URI, "NAME", "Kebapche", "PRICE", 1.2, "IDCATEGOTY", mains, "STATUS", 0);
    }

    @Test
    public void menuListsTheTickedProductsUnderTheirCategoriesAndItsButtonEmptiesIt() {
        tap(R.id.navigation_home);
        // All four products must be loaded before the menu button is tapped.
        waitFor(() -> productNames().size() == 4);
        tap(R.id.imageButton_checkList);
        RecyclerView menu = view(R.id.recycler_view_menu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            TextView category = (TextView) row.findViewById(R.id.textView_menu_category);
            // A row starts a new category only when its header layout is visible, so the header
            // text goes in before that row's name and price.
            if (row.findViewById(R.id.layout_menu_category).getVisibility() == View.VISIBLE) {
                rows.add(category.getText().toString());
            }
            rows.add(((TextView) row.findViewById(R.id.textView_menu_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textView_menu_price)).getText());
        }
        // Soups comes before Mains. Prices stored as "3" and "7" come back as "3.0" and "7.0", so
        // they are read as doubles.
        assertEquals(Arrays.asList("Category name: Soups", "Tarator 2.5", "Bob chorba 3.0",
                "Category name: Mains", "Moussaka 7.0"), rows);
        // rows bound again out of order, as when scrolling back up, keep the headers where the category changes
        RecyclerView.Adapter adapter = menu.getAdapter();
        // One holder is bound to positions 2, 1 and 0 in turn. Position 1 shares Soups with
        // position 0, so its header is gone. Position 0 is first, so its header shows again even
        // though the holder last held a row without one.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(menu, 0);
        adapter.onBindViewHolder(holder, 2);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.layout_menu_category).getVisibility());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.layout_menu_category).getVisibility());

        // This button empties the MENU table, after which a query returns null, and it returns to
        // the product list.
        tap(R.id.imageButton_setList);
        assertNull(activity.getContentResolver().query(ContentProviderApp.MENU_URI, null, null, null, null));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ProductListFragment);
    }

    @Test
    public void pictureTabDrawsTheTickedProductsUnderTheirCategories() {
        tap(R.id.navigation_notifications);
        Bitmap picture = ((android.graphics.drawable.BitmapDrawable) ((ImageView) view(R.id.imageView)).getDrawable()).getBitmap();
        // header, then per category a 50 px gap and 30 px a product, then 100 px below
        int bottom = 120 + 100 + 50 + 50 + 2 * 50 + 3 * 30;
        // Three products in two categories give 320 + 2 * 50 + 3 * 30 = 510, so the picture is 610
        // high.
        assertEquals(bottom + 100, picture.getHeight());
        // The 26 px band from 294 to 320, ending where the category and product rows begin, must
        // hold ink.
        assertTrue(hasInk(picture, bottom - 3 * 30 - 2 * 50 - 26, bottom - 3 * 30 - 2 * 50));
        // The band from 436 to 460 must hold ink.
        assertTrue(hasInk(picture, bottom - 50 - 24, bottom - 50));
        // From 470 down to the last pixel row, 610, nothing may be drawn.
        assertTrue(!hasInk(picture, bottom - 40, bottom + 100));
    }

    @Test
    public void aMenuTallerThanTheFirstBitmapGrowsThePictureToHoldEveryProduct() {
        for (int i = 0; i < 20; i++) {
            // Twenty more ticked products under category 1 make 23 in all: 320 + 100 + 690 = 1110,
            // and the picture is 1210 px high.
            insert(ContentProviderApp.PRODUCT_URI, "NAME", "Dish " + i, "PRICE", i, "IDCATEGOTY", 1, "STATUS", 1);
        }
        tap(R.id.navigation_notifications);
        Bitmap picture = ((android.graphics.drawable.BitmapDrawable) ((ImageView) view(R.id.imageView)).getDrawable()).getBitmap();
        int bottom = 120 + 100 + 50 + 50 + 2 * 50 + 23 * 30;
        assertEquals(bottom + 100, picture.getHeight());
        assertTrue(hasInk(picture, bottom - 50 - 24, bottom - 50));
    }

    private static boolean hasInk(Bitmap picture, int top, int bottom) {
        // Scans rows from top up to but not including bottom; any pixel that is not pure white
        // counts.
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (picture.getPixel(x, y) != Color.WHITE) {
                    return true;
                }
            }
        }
        return false;
    }
}
