/*
 * Exercises ContentProviderApp through the application's ContentResolver with no activity running.
 * One test inserts, queries, updates and deletes on each table. The others check two cases: a
 * failed insert returns null and shows a toast, and a URI naming no known table is refused by
 * every operation.
 */
package me.android.yrusanov.sharemenu_out;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderAppTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds a row with STATUS 0. PRICE takes a double, so an int such as 7 is widened to 7.0
     * before it is put.
     */
    private static ContentValues values(String name, double price) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("PRICE", price);
        values.put("STATUS", 0);
        return values;
    }

    /**
     * Reads column index 1 of each row, the one expected to hold NAME, sorted by name with ';'
     * after each, e.g. "Tarator;". The cursor is used without a null check, so callers only pass
     * selections that match rows.
     */
    private String names(Uri uri, String selection) {
        Cursor cursor = resolver.query(uri, null, selection, null, "NAME ASC");
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) {
            names.append(cursor.getString(1)).append(';');
        }
        cursor.close();
        return names.toString();
    }

    @Test
    public void insertsQueriesUpdatesAndDeletesOnItsTables() {
        ContentValues category = new ContentValues();
        category.put("NAME", "Soups");
        // Tables start empty in each test, so the first insert gets id 1 and the returned Uri is
        // the table Uri plus "/1".
        assertEquals(Uri.parse(ContentProviderApp.CATEGORY_URI + "/1"), resolver.insert(ContentProviderApp.CATEGORY_URI, category));
        assertEquals("Soups;", names(ContentProviderApp.CATEGORY_URI, null));

        // The same steps run on PRODUCT and MENU, and ids restart at 1 in each table.
        for (Uri uri : new Uri[]{ContentProviderApp.PRODUCT_URI, ContentProviderApp.MENU_URI}) {
            assertEquals(Uri.parse(uri + "/1"), resolver.insert(uri, values("Tarator", 2.5)));
            assertEquals(Uri.parse(uri + "/2"), resolver.insert(uri, values("Moussaka", 7)));
            ContentValues status = new ContentValues();
            status.put("STATUS", 1);
            // Update takes the selection with a ? placeholder and returns how many rows changed,
            // here one.
            assertEquals(1, resolver.update(uri, status, "NAME = ?", new String[]{"Tarator"}));
            assertEquals("Tarator;", names(uri, "STATUS = 1"));
            // Delete gets the value written into the selection itself; removing Moussaka leaves
            // only Tarator.
            assertEquals(1, resolver.delete(uri, "NAME = 'Moussaka'", null));
            assertEquals("Tarator;", names(uri, null));
            // Returns null instead of an empty cursor when nothing matches
            assertNull(resolver.query(uri, null, "STATUS = 5", null, null));
        }
        // Each type is "vnd.android.cursor.dir/" followed by the table name.
        assertEquals("vnd.android.cursor.dir/CATEGORY", resolver.getType(ContentProviderApp.CATEGORY_URI));
        assertEquals("vnd.android.cursor.dir/PRODUCT", resolver.getType(ContentProviderApp.PRODUCT_URI));
        assertEquals("vnd.android.cursor.dir/MENU", resolver.getType(ContentProviderApp.MENU_URI));
    }

    @Test
    public void aFailedInsertSaysSoAndGivesNoUri() {
        ContentValues bad = new ContentValues();
        // COLOUR is not a column, so the insert fails.
        bad.put("COLOUR", "red");
        assertNull(resolver.insert(ContentProviderApp.CATEGORY_URI, bad));
        assertEquals("Row Inserted Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAnUnknownUri() {
        // The authority reaches the provider, but ORDERS is not one of its tables. Each call
        // below, getType included, throws IllegalArgumentException.
        Uri unknown = Uri.parse("content://me.android.yrusanov.sharemenu_out.ContentProviderApp/ORDERS");
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values("Tarator", 2.5)));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values("Tarator", 2.5), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
    }
}
