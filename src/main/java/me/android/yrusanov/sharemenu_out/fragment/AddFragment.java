/*
 * Adds categories and products through the content provider. onCreateView inflates the form, fills
 * the category spinner from the category table, and wires the two add buttons. Each button's
 * handler checks its fields, looks up existing rows by NAME, inserts through the content resolver,
 * and shows a Toast for the outcome. After a category is inserted the spinner is rebuilt, so the
 * new name can be picked right away for a product. A product's category is stored as the id read
 * back from the category table.
 */
package me.android.yrusanov.sharemenu_out.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import me.android.yrusanov.sharemenu_out.ContentProviderApp;
import me.android.yrusanov.sharemenu_out.R;
import me.android.yrusanov.sharemenu_out.model.Token;

public class AddFragment extends Fragment {

    EditText priceField;
    EditText productNameField;
    Spinner categorySpinner;
    ImageButton addProductButton;
    /**
     * Holds the text of the latest category attempt; each click replaces it.
     */
    Token category;
    ImageButton addCategoryButton;
    EditText categoryNameField;

    private void addCategoryClick(View rootView) {

        // Views are looked up here, so this must run after onCreateView has inflated the layout.
        categoryNameField = ((EditText) rootView.findViewById(R.id.editText_Category));
        addCategoryButton = ((ImageButton) rootView
                .findViewById(R.id.imageButton_addCategory));

        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues contentValues = new ContentValues();
                category = new Token();
                category.setToken(categoryNameField.getText().toString());

                // Only an exactly empty string is rejected; a name made of spaces passes.
                if (category.getToken().equals("")) {
                    Toast.makeText(v.getContext(), "Category does empty", Toast.LENGTH_SHORT).show();
                } else {

                    String whereCategory = "NAME = ?";
                    // Looks for a category whose NAME equals the entered text. The text is bound
                    // through the ? placeholder, so it is never read as SQL.
                    Cursor cursorCategory = v.getContext()
                            .getContentResolver()
                            .query(ContentProviderApp.CATEGORY_URI, null, whereCategory,
                                    new String[]{category.getToken()}, null);
                    int categoryCount = 0;

                    if (cursorCategory != null) {

                        cursorCategory.moveToFirst();
                        // The value in column 0 of the first matching row decides the branch
                        // below: non-zero means the category already exists.
                        categoryCount = cursorCategory.getInt(0);

                    }

                    if (categoryCount != 0) {

                        Toast.makeText(v.getContext(), "Category exists",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        contentValues.put("NAME",
                                category.getToken());

                        v.getContext().getContentResolver()
                                .insert(ContentProviderApp.CATEGORY_URI, contentValues);
                        Toast.makeText(v.getContext(), "Category inserted",
                                Toast.LENGTH_SHORT).show();
                        // Rebuilds the spinner so the new category appears. Only v's context is
                        // used there.
                        loadCategories(v);
                    }
                }
            }
        });
    }

    private void addProductClick(View rootView) {

        addProductButton = (ImageButton) rootView.findViewById(R.id.imageButton_addProduct);
        productNameField = ((EditText) rootView.findViewById(R.id.editText_Product));
        priceField = ((EditText) rootView.findViewById(R.id.editText_price));

        addProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues contentValue = new ContentValues();

                // A product needs a category, and an empty spinner has no selected item.
                if (categorySpinner.getSelectedItem() == null) {

                    Toast.makeText(v.getContext(), "Category does not selecetd",
                            Toast.LENGTH_SHORT).show();
                } else {

                    String where = "NAME = ?";

                    Cursor cursorProduct = v.getContext().getContentResolver()
                            .query(ContentProviderApp.PRODUCT_URI, null, where,
                                    new String[]{productNameField.getText().toString()}, null);

                    // An existing product with the same name is not inserted again
                    if (cursorProduct != null) {

                        cursorProduct.moveToFirst();
                        cursorProduct.getInt(0);
                    } else {

                        // The checks run in order, price first and then name, so when both are
                        // empty only the price Toast shows.
                        if (priceField.getText().toString()
                                .equals("")) {

                            Toast.makeText(v.getContext(), "Price its empty",
                                    Toast.LENGTH_LONG).show();

                        } else if (productNameField.getText().toString()
                                .equals("")) {

                            Toast.makeText(v.getContext(), "Product its empty",
                                    Toast.LENGTH_LONG).show();

                        } else {

                            String whereCategory = "NAME = ?";

                            // Turns the selected category name into its id, using the same NAME
                            // lookup as for categories.
                            Cursor cursorCategory = v.getContext()
                                    .getContentResolver()
                                    .query(ContentProviderApp.CATEGORY_URI, null, whereCategory,
                                            new String[]{categorySpinner.getSelectedItem().toString()},
                                            null);

                            // Stays 0 when the category query returns no cursor.
                            int categoryId = 0;

                            if (cursorCategory != null) {

                                cursorCategory.moveToFirst();
                                // Column 0 of the first matching row is taken as the category id.
                                categoryId = cursorCategory.getInt(0);
                            }

                            contentValue.put("NAME",
                                    productNameField.getText().toString());

                            // The category id links the product to its category; the product list
                            // sorts on this column.
                            contentValue.put("IDCATEGOTY",
                                    categoryId);

                            // Double.valueOf turns "2.50" into 2.5, but throws
                            // NumberFormatException for text that is not a number, such as "1,5".
                            contentValue.put("PRICE",
                                    Double.valueOf(priceField.getText()
                                            .toString()));

                            v.getContext().getContentResolver()
                                    .insert(ContentProviderApp.PRODUCT_URI,
                                            contentValue);

                            Toast.makeText(v.getContext(), "Product inserted",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        android.view.View rootView = inflater.inflate(R.layout.fragment_add, container, false);

        // The spinner must be found before loadCategories and the product handler run, since both
        // use this field.
        categorySpinner = (android.widget.Spinner) rootView.findViewById(R.id.spinner_addCategoy);

        loadCategories(rootView);
        addCategoryClick(rootView);
        addProductClick(rootView);

        return rootView;
    }

    public void loadCategories(View rootView) {

        // Each call builds a fresh adapter, so the spinner's contents are replaced rather than
        // added to.
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        // Only NAME is requested, so column 0 below is the name.
        String[] projection = { "NAME" };
        Cursor cursorCategory = rootView.getContext().getContentResolver()
                .query(ContentProviderApp.CATEGORY_URI, projection, null, null,
                        null);

        if (cursorCategory != null) {
            cursorCategory.moveToFirst();

            do {

                categoryAdapter.add(cursorCategory.getString(0));

            } while (cursorCategory.moveToNext());

        }

        categorySpinner.setAdapter(categoryAdapter);

    }
}
