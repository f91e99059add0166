/*
 * Drives the add-product screen through its views. Each test opens the screen from the product
 * list by tapping the panel button and then the add button. It types into the category or product
 * fields, taps the matching add button and reads the toast the screen showed. The toast texts are
 * compared exactly as the app writes them, spelling included.
 */
package me.android.yrusanov.sharemenu_out;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class AddFragmentTest extends AppTest {

    @Before
    public void openAddFragment() {
        tap(R.id.edit_product);
        tap(R.id.add_product);
    }

    private void addCategory(String name) {
        type(R.id.editText_Category, name);
        tap(R.id.imageButton_addCategory);
    }

    private void addProduct(String name, String price) {
        type(R.id.editText_Product, name);
        type(R.id.editText_price, price);
        tap(R.id.imageButton_addProduct);
    }

    @Test
    public void addsACategoryOnceAndNotAnEmptyOne() {
        addCategory("");
        assertEquals("Category does empty", toast());
        addCategory("Soups");
        assertEquals("Category inserted", toast());
        Spinner spinner = view(R.id.spinner_addCategoy);
        assertEquals("Soups", spinner.getSelectedItem());
        addCategory("Soups");
        assertEquals("Category exists", toast());
        // One entry after two adds of "Soups" shows the repeat was refused, not only reported.
        assertEquals(1, spinner.getCount());
    }

    @Test
    public void addsAProductOnceWithItsCategoryAndPrice() {
        addProduct("Tarator", "2.5");
        // With no category added yet nothing is selected, so the product is refused.
        assertEquals("Category does not selecetd", toast());
        addCategory("Soups");
        addProduct("Tarator", "");
        assertEquals("Price its empty", toast());
        addProduct("", "2.5");
        assertEquals("Product its empty", toast());
        addProduct("Tarator", "2.5");
        assertEquals("Product inserted", toast());
        // This adds the same name again with a new price. The list below is still expected to hold
        // one Tarator at the first price, 2.5, shown as "2.50".
        addProduct("Tarator", "3");

        activity.onSupportNavigateUp();
        // The list reloads in the background after going back up, so the test waits for it instead
        // of reading it at once.
        waitFor(() -> productNames().equals(Collections.singletonList("Tarator")));
        assertEquals("2.50", ((android.widget.TextView) ((android.support.v7.widget.RecyclerView) view(R.id.recycler_view_product))
                .getChildAt(0).findViewById(R.id.textView_product_price)).getText().toString());
    }
}
