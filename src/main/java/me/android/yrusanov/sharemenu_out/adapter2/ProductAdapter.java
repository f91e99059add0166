/*
 * Binds product rows from a cursor into list items that show the name, the price and a checkbox,
 * and writes checkbox changes back to the product table through the content resolver. The public
 * editMode flag is flipped by the owning fragment and switches every row between two looks. In
 * edit mode rows are grey and spaced out, and a tap opens EditFragment for that product. Otherwise
 * rows are white and the checkbox is visible. The tap handler uses the public manager field, so
 * that field must be assigned before a row is tapped in edit mode.
 */
package me.android.yrusanov.sharemenu_out.adapter2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import me.android.yrusanov.sharemenu_out.ContentProviderApp;
import me.android.yrusanov.sharemenu_out.R;
import me.android.yrusanov.sharemenu_out.fragment.EditFragment;
import me.android.yrusanov.sharemenu_out.model.RankedItem;

public class ProductAdapter extends CursorRecyclerAdapter {

    static final Uri productsUri = ContentProviderApp.PRODUCT_URI;
    private Context context;
    private LayoutInflater inflater;
    ContentResolver contentResolver;
    public FragmentManager fragmentManager;
    private String filter = "";
    int count = 0;
    /**
     * Fragment manager used by the edit-mode tap. The constructor does not set it; the owner
     * assigns it.
     */
    public FragmentManager manager;
    public boolean editMode = false;

    public ProductAdapter(Cursor cursor, Context context, FragmentManager fragmentManager) {
        super(cursor);
        contentResolver = context.getContentResolver();
        this.context = context;
        this.fragmentManager = fragmentManager;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindProduct((ProductViewHolder) holder, cursor);
    }

    public void setFilter(String s) {
        this.filter = s;
    }

    public void bindProduct(final ProductViewHolder productViewHolder, final Cursor cursor) {

        productViewHolder.nameView.setText(cursor.getString(cursor.getColumnIndex("NAME")));
        // Shows the price with two decimals, so 3.5 becomes "3.50". The decimal separator follows
        // the default locale.
        productViewHolder.priceView.setText(String.format("%.2f", (cursor.getDouble(cursor.getColumnIndex("PRICE")))));
        // The cast gives access to margins. The changes below go into the params object the layout
        // already holds.
        final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) productViewHolder.productLayout.getLayoutParams();


        // Both branches set every property they touch, so a recycled view that was bound earlier
        // in the other mode is fully reset.
        if (editMode) {
            p.setMargins(0, 40, 0, 0);
            // The values 40 and 150 are raw pixels, not dp.
            p.height = 150;
            productViewHolder.productLayout.setBackgroundColor(Color.rgb(226, 226, 226));
            productViewHolder.checkBox.setVisibility(View.GONE);

        } else {
            p.setMargins(0, 0, 0, 0);
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            productViewHolder.checkBox.setVisibility(View.VISIBLE);
            productViewHolder.productLayout.setBackgroundColor(Color.WHITE);
        }

        // Removes the listener left over from the row this recycled view showed before, so it
        // cannot fire for the new row's data.
        productViewHolder.checkBox.setOnCheckedChangeListener(null);
        Boolean isChecked = cursor.getInt(cursor.getColumnIndex("STATUS")) == 1;

        // A new listener is attached on every bind. Outside edit mode it does nothing.
        productViewHolder.productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In edit mode a tap opens the editor for the tapped product
                if(editMode) {
                    android.support.v4.app.FragmentTransaction ft;
                    Fragment fragment = new EditFragment();
                    Bundle args = new Bundle();
                    // Other binds may have left the shared cursor on a different row, so it is
                    // moved back to this holder's current position before the id is read.
                    cursor.moveToPosition(productViewHolder.getAdapterPosition());
                    args.putInt("ID", cursor.getInt(cursor.getColumnIndex("ID")));
                    fragment.setArguments(args);
                    ft = manager.beginTransaction();
                    // Pops the top back-stack entry first, so the editor takes the place of that
                    // entry instead of stacking on top of it.
                    manager.popBackStack();
                    ft.replace(R.id.content, fragment).addToBackStack("tag");
                    ft.commit();
                }
            }
        });

        // This is true only outside edit mode, because edit mode hides the checkbox above.
        if (productViewHolder.checkBox.getVisibility() == View.VISIBLE) {

            productViewHolder.checkBox.setSelected(isChecked);

            productViewHolder.checkBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        // Writes the status to every product row whose NAME equals the item's
                        // name, so rows that share a name change together.
                        void updateStatus(RankedItem rankedItem, CompoundButton buttonView) {

                            ContentValues values = new ContentValues();
                            values.put("STATUS", rankedItem.getStatus());
                            contentResolver.update(productsUri, values, "NAME=?",
                                    new String[]{String.valueOf(rankedItem.getName())});
                        }

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     final boolean isChecked) {

                            RankedItem rankedItem = null;

                            if (isChecked) {

                                cursor.moveToPosition(productViewHolder.getAdapterPosition());
                                // Columns 1, 3 and 4 are read by position, so this relies on the
                                // product table's column order. The two branches differ only in
                                // the last argument: 1 when checked, 0 when not.
                                rankedItem = new RankedItem(
                                        cursor.getString(1), cursor
                                        .getDouble(3),
                                        cursor.getInt(4), 1);

                            } else {

                                cursor.moveToPosition(productViewHolder.getAdapterPosition());
                                rankedItem = new RankedItem(
                                        cursor.getString(1), cursor
                                        .getDouble(3),
                                        cursor.getInt(4), 0);

                            }
                            updateStatus(rankedItem, buttonView);
                        }

                    });

            // Re-reads STATUS after the listener is attached. setChecked fires that listener only
            // when the checked state actually changes.
            isChecked = cursor.getInt(cursor.getColumnIndex("STATUS")) == 1;
            productViewHolder.checkBox.setChecked(isChecked);
        }
    }

    /**
     * Every row uses the same layout; viewType is not consulted.
     */
    public ProductViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View itemView = inflater.inflate(
                R.layout.recycler_view_product,
                parent, false);

        return new ProductViewHolder(itemView);
    }

    /**
     * Looks up the row's child views once per inflated view, so later binds do not search the view
     * tree again.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView, priceView, categoryView;
        private final CheckBox checkBox;
        private final android.widget.LinearLayout categoryLayout, productLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.textView_product_name);
            priceView = (TextView) itemView.findViewById(R.id.textView_product_price);
            categoryView = (TextView) itemView.findViewById(R.id.textView_product_category);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            categoryLayout = (android.widget.LinearLayout) itemView.findViewById(R.id.layout_product_category);
            productLayout = (android.widget.LinearLayout) itemView.findViewById(R.id.layout_product);
        }
    }
}
