/*
 * Feeds a RecyclerView with menu rows read once from the MENU table through ContentProviderApp.
 * The constructor loads all rows into items, sorted by category id. bindMenuItem fills each holder
 * and shows a category header, fetched by a CATEGORY query, only at the first row of each run of
 * one category. Clicks go to the optional OnItemClickListener with the adapter position.
 */
package me.android.yrusanov.sharemenu_out.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.android.yrusanov.sharemenu_out.ContentProviderApp;
import me.android.yrusanov.sharemenu_out.R;
import me.android.yrusanov.sharemenu_out.model.Item;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    ArrayList<Item> items = new ArrayList<>();
    /**
     * Holds the category name fetched by the most recent header bind.
     */
    String lastCategoryName = "";
    static final Uri menuUri = ContentProviderApp.MENU_URI;
    OnItemClickListener listener;
    Item selectedItem;
    ContentResolver contentResolver;


    public interface OnItemClickListener {
        void onItemClick (View itemView, int position);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final TextView priceView;
        private final TextView categoryView;
        private final LinearLayout categoryLayout;

        public MenuViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = (TextView) itemView.findViewById(R.id.textView_menu_name);
            priceView = (TextView) itemView.findViewById(R.id.textView_menu_price);
            categoryView = (TextView) this.itemView.findViewById(R.id.textView_menu_category);
            categoryLayout = (LinearLayout) this.itemView.findViewById(R.id.layout_menu_category);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition reports the holder's current place in the list, which is its
                // index into items.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public MenuAdapter(Context context) {
        try {
            contentResolver = context.getContentResolver();
            // Sorting by category keeps each category's rows next to each other, which the header
            // logic in bindMenuItem depends on.
            Cursor cursor = contentResolver.query(menuUri, null,null,
                    null, "IDCATEGOTY ASC");
        // The provider returns null for an empty result, so an empty MENU table leaves items
        // empty.
        if (cursor != null) {
            cursor.moveToFirst();
            do {
                // With a null projection, the columns follow the MENU table order ID, NAME,
                // DESCRIPTION, PRICE, IDCATEGOTY, STATUS. Indexes 1, 3, 4 and 5 therefore read
                // name, price, category id and status.
                items.add(new Item(
                        cursor.getString(1),
                        cursor.getDouble(3),
                        cursor.getInt(4),
                        cursor.getInt(5)
                ));
            } while (cursor.moveToNext());
        }
        }  catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindMenuItem(holder, position);
    }

    public void bindMenuItem(MenuViewHolder holder, int position) {

        if (items != null) {
            // Kept in a field, so it ends up holding the last item bound.
            selectedItem = items.get(position);
            holder.nameView.setText(selectedItem.getName());
            holder.priceView.setText(String.valueOf(selectedItem.getPrice()));
            // The category header is shown only where the category changes.
            if (position > 0 && items.get(position - 1).getCategoryId() == selectedItem.getCategoryId()) {
                // Both branches set text and visibility because a recycled holder may still show
                // another row's header.
                holder.categoryView.setText("");
                holder.categoryLayout.setVisibility(View.GONE);
            } else {
                String[] projection = {"NAME"};
                // For example, with category ids 2, 2 and 5, positions 0 and 2 run this lookup and
                // position 1 skips it.
                Cursor cursor = contentResolver.query(ContentProviderApp.CATEGORY_URI, projection, "ID = " + items.get(position).getCategoryId(), null,null);
                cursor.moveToFirst();
                lastCategoryName = cursor.getString(cursor.getColumnIndex("NAME"));
                holder.categoryView.setText("Category name: " + lastCategoryName);
                holder.categoryLayout.setVisibility(View.VISIBLE);
                cursor.close();
            }
        }
    }

    public MenuViewHolder createMenuHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_menu, parent,false);
        return new MenuViewHolder(view);
    }
}
