/*
 * Exercises the product list: rows bound from the provider, the tick box that writes STATUS, the
 * floating panel, edit mode with its editor screen, cursor swapping and search. Setup adds
 * Moussaka ticked under Mains and Tarator unticked under Soups, then reloads the list and waits
 * for both rows. Row positions are child positions in the RecyclerView, valid only while those
 * rows are laid out.
 */
package me.android.yrusanov.sharemenu_out;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import me.android.yrusanov.sharemenu_out.adapter2.CursorRecyclerAdapter;
import me.android.yrusanov.sharemenu_out.fragment.EditFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductListFragmentTest extends AppTest {

    @Before
    public void addProducts() {
        long soups = insert(ContentProviderApp.CATEGORY_URI, "NAME", "Soups");
        long mains = insert(ContentProviderApp.CATEGORY_URI, "NAME", "Mains");
        insert(ContentProviderApp.PRODUCT_URI, "NAME", "Moussaka", "PRICE", 7, "IDCATEGOTY", mains, "STATUS", 1);
        insert(ContentProviderApp.PRODUCT_URI, "NAME", "Tarator", "PRICE", 2.5, "IDCATEGOTY", soups, "STATUS", 0);
        tap(R.id.navigation_home);
        waitFor(() -> productNames().size() == 2);
    }

    private View row(int position) {
        return ((RecyclerView) view(R.id.recycler_view_product)).getChildAt(position);
    }

    private CheckBox rowBox(int position) {
        return (CheckBox) row(position).findViewById(R.id.checkBox);
    }

    private String status(String name) {
        // Looks up the row by name with a ? placeholder and takes the first match.
        Cursor cursor = activity.getContentResolver().query(ContentProviderApp.PRODUCT_URI, null, "NAME = ?", new String[]{name}, null);
        cursor.moveToFirst();
        // Column index 5 is read as the STATUS value in text form, so a ticked product gives "1".
        String status = cursor.getString(5);
        cursor.close();
        return status;
    }

    @Test
    public void listsProductsByCategoryWithTheirPrices() {
        // Tarator comes first although Moussaka was inserted first, and its price shows with two
        // decimals.
        assertEquals(Arrays.asList("Tarator", "Moussaka"), productNames());
        assertEquals("2.50", ((TextView) row(0).findViewById(R.id.textView_product_price)).getText().toString());
        assertEquals(View.GONE, view(R.id.imageView3).getVisibility());
        // Moussaka's STATUS 1 shows as a ticked box.
        assertTrue(rowBox(1).isChecked());
    }

    @Test
    public void tickingARowSetsItsStatusAndTheClearButtonResetsAll() {
        // Each click toggles the box and writes the new STATUS through the provider; settle lets
        // the write finish before it is read.
        rowBox(0).performClick();
        settle();
        assertEquals("1", status("Tarator"));
        rowBox(1).performClick();
        settle();
        assertEquals("0", status("Moussaka"));
        // The clear button sets every product back to 0, and the boxes follow once the list
        // reloads.
        tap(R.id.clear_product);
        assertEquals("0", status("Tarator"));
        waitFor(() -> !rowBox(0).isChecked());
    }

    @Test
    public void panelButtonOpensAndClosesThePanelAndScrollingHidesIt() {
        tap(R.id.edit_product);
        assertEquals(View.VISIBLE, view(R.id.add_product).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.clear_product).getVisibility());
        tap(R.id.edit_product);
        // The second tap closes the panel, hiding the edit button with it.
        waitFor(() -> view(R.id.edit_item).getVisibility() != View.VISIBLE);

        for (int i = 0; i < 30; i++) {
            // Thirty products with no STATUS, under category 1 (Soups), give the list enough rows
            // to scroll.
            insert(ContentProviderApp.PRODUCT_URI, "NAME", "Dish " + i, "PRICE", i, "IDCATEGOTY", 1);
        }
        tap(R.id.navigation_home);
        waitFor(() -> productNames().size() > 2);
        // The panel is opened again so the scroll below can be seen to hide it.
        tap(R.id.edit_product);
        ((RecyclerView) view(R.id.recycler_view_product)).scrollBy(0, 300);
        // Scrolling down hides both the panel's add button and the panel button itself.
        waitFor(() -> view(R.id.add_product).getVisibility() != View.VISIBLE
                && view(R.id.edit_product).getVisibility() != View.VISIBLE);
    }

    @Test
    public void editModeOpensTheEditorAndSaveWritesNameAndPrice() {
        tap(R.id.edit_product);
        // Edit mode hides the tick boxes, and a tap on a row then opens EditFragment for that
        // product.
        tap(R.id.edit_item);
        assertEquals(View.GONE, rowBox(0).getVisibility());
        row(0).findViewById(R.id.layout_product).performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof EditFragment);
        assertEquals("Tarator", ((TextView) view(R.id.editText_edit_name)).getText().toString());
        // The editor shows the stored price as entered, "2.5", while the list shows "2.50".
        assertEquals("2.5", ((TextView) view(R.id.editText_edit_price)).getText().toString());
        assertEquals("Soups", ((TextView) view(R.id.textView_edit_category)).getText().toString());

        type(R.id.editText_edit_price, "");
        // An empty price is refused with a toast and nothing is saved.
        tap(R.id.button_edit_save);
        assertEquals("Price its empty", toast());
        type(R.id.editText_edit_name, "Cold tarator");
        type(R.id.editText_edit_price, "3");
        tap(R.id.button_edit_save);
        // Saving returns to the list, which reloads with the new name and shows the price 3 as
        // "3.00".
        waitFor(() -> productNames().equals(Arrays.asList("Cold tarator", "Moussaka")));
        assertEquals("3.00", ((TextView) row(0).findViewById(R.id.textView_product_price)).getText().toString());
    }

    @Test
    public void swappingInNoCursorRemovesTheShownRows() {
        // Swapping in null is expected to leave the adapter with no rows to show.
        RecyclerView list = view(R.id.recycler_view_product);
        ((CursorRecyclerAdapter<?>) list.getAdapter()).swapCursor(null);
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void searchNarrowsTheListAsTextIsTyped() {
        // The SearchView is looked up by type, not by id, by walking the window's view tree.
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        // With submit false the list still filters as the text changes: "mous" keeps only
        // Moussaka, and clearing the text brings both rows back.
        search.setQuery("mous", false);
        waitFor(() -> productNames().equals(Collections.singletonList("Moussaka")));
        search.setQuery("", false);
        waitFor(() -> productNames().size() == 2);
    }

    /**
     * Searches depth first, checking each view before its children, and returns the first instance
     * of type or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
