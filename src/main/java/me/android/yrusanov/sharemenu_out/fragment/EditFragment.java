/*
 * Shows one product from the product content provider for editing and writes a changed name and
 * price back. onCreateView reads the product ID from the fragment arguments and fills the name,
 * price and category views from two provider queries. It keeps the loaded row in product. The save
 * handler compares the fields against that snapshot, updates the row by ID and returns to the
 * product list.
 */
package me.android.yrusanov.sharemenu_out.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import me.android.yrusanov.sharemenu_out.R;
import me.android.yrusanov.sharemenu_out.model.RankedItem;

public class EditFragment extends Fragment {

    /**
     * Snapshot of the row as loaded, used to detect whether anything changed; stays null when no
     * ID argument is given.
     */
    RankedItem product;

    // Fragment UI
    TextView categoryView;
    EditText nameField;
    EditText priceField;
    Button saveButton;
    Button deleteButton;

    private void setupSaveButton(View view) {
        saveButton = (Button) view.findViewById(R.id.button_edit_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty price is rejected before parsing, and any other price text must parse
                // as a double. When neither name nor price differs from the snapshot, nothing is
                // written and the fragment stays open.
                if (priceField.getText().toString().equals("")) {
                    Toast.makeText(v.getContext(), "Price its empty", Toast.LENGTH_LONG).show();
                } else if (!product.getName().equals(nameField.getText().toString())
                        || product.getPrice() != Double.valueOf(priceField.getText().toString())) {
                    ContentValues values = new ContentValues();
                    values.put("NAME", nameField.getText().toString());
                    values.put("PRICE", Double.valueOf(priceField.getText().toString()));
                    // The row is matched by the ID in the selection string, so only rows carrying
                    // the loaded product's ID are updated.
                    v.getContext().getContentResolver().update(
                            me.android.yrusanov.sharemenu_out.ContentProviderApp.PRODUCT_URI,
                            values,
                            "ID = " + product.getId(),
                            null);
                    // Navigation back to the list happens only after a change has been written.
                    ProductListFragment fragment = new ProductListFragment();
                    FragmentTransaction fm = getFragmentManager().beginTransaction();
                    fm.replace(R.id.content, fragment);
                    fm.commit();
                }
            }
        });
    }

    private void setupDeleteButton(View view) {
        deleteButton = (Button) view.findViewById(R.id.button_edit_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is not implemented
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit,
                container,
                false);
        nameField = (EditText) root.findViewById(R.id.editText_edit_name);
        categoryView = (TextView) root.findViewById(R.id.textView_edit_category);
        priceField = (EditText) root.findViewById(R.id.editText_edit_price);

        // Arguments must be set on this fragment; -1 stands for a missing ID and skips all
        // loading.
        Bundle bundle = getArguments();
        int productId = bundle.getInt("ID", -1);
        if (productId != -1) {
            Cursor cursor = root.getContext().getContentResolver().query(
                    me.android.yrusanov.sharemenu_out.ContentProviderApp.PRODUCT_URI,
                    null,
                    "ID = " + productId,
                    null,
                    null
                    );
            // Columns are read by position: 1 is the name, 3 the price and 4 the category ID.
            cursor.moveToFirst();
            nameField.setText(cursor.getString(1));
            priceField.setText(String.valueOf(cursor.getDouble(3)));

            // The category name is looked up separately by the category ID from column 4, and its
            // column 1 is shown.
            Cursor categoryCursor = root.getContext().getContentResolver().query(
                    me.android.yrusanov.sharemenu_out.ContentProviderApp.CATEGORY_URI,
                    null,
                    "ID = " + cursor.getInt(4),
                    null,
                    null
            );
            categoryCursor.moveToFirst();
            categoryView.setText(categoryCursor.getString(1));

            // Both cursors stay open until the snapshot has been built from the product cursor,
            // and only then are they closed.
            product = new RankedItem(cursor.getInt(0),
                                    cursor.getString(1),
                                    cursor.getDouble(3),
                                    cursor.getInt(4),
                                    cursor.getInt(5));

            categoryCursor.close();
            cursor.close();
        }

        setupSaveButton(root);
        setupDeleteButton(root);

        return root;
    }
}
