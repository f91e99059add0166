/*
 * Lists products, filters them by name as the user types in a search box, and runs a panel of
 * floating buttons for editing, adding, unchecking all and building a menu. The RecyclerView's
 * ProductAdapter starts with a cursor from a direct query. After that, loader id 0 supplies fresh
 * cursors: onCreateLoader builds a CursorLoader from searchQuery, and onLoadFinished and
 * onLoaderReset swap the result into the adapter. Search text, the clear button and view creation
 * each restart that loader. The check-list button copies every checked product into the menu table
 * and switches to MenuFragment.
 */
package me.android.yrusanov.sharemenu_out.fragment;

import android.database.Cursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import me.android.yrusanov.sharemenu_out.ContentProviderApp;
import me.android.yrusanov.sharemenu_out.R;
import me.android.yrusanov.sharemenu_out.adapter2.ProductAdapter;
import me.android.yrusanov.sharemenu_out.model.RankedItem;

public class ProductListFragment extends android.support.v4.app.Fragment implements
        android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>,
        android.support.v7.widget.SearchView.OnQueryTextListener {

    android.widget.CheckBox selectAllBox;
    RecyclerView recyclerView;
    android.view.View rootView;
    /**
     * Null means no filter. Set from the search box and read by onCreateLoader.
     */
    String searchQuery;
    ProductAdapter adapter;
    android.support.design.widget.FloatingActionButton editProductButton, addProductButton, clearProductButton, editItemButton;
    android.widget.Button checkListButton, clearListButton;
    /**
     * Tracks whether the extra buttons are shown. togglePanel flips it, and scrolling down resets
     * it to false.
     */
    boolean panelExpanded = false;
    /**
     * Set to this in onCreateView; the clear button uses it to restart the loader.
     */
    android.support.v4.app.LoaderManager.LoaderCallbacks loaderCallbacks;
    android.widget.ImageView emptyImage;

    private void togglePanel() {
        adapter.setFilter("");
        if (panelExpanded) {
            // Collapsed look: createStateTintList("#FFFFFF", "#8e8e8e") gives a grey button that
            // turns white while pressed, with the white arrow.
            editProductButton = styleFab(editProductButton, createStateTintList("#FFFFFF", "#8e8e8e"), R.drawable.ic_keyboard_arrow_up_white_24dp);
            clearProductButton.hide();
            addProductButton.hide();
            editItemButton.hide();
            panelExpanded = false;

        } else {
            // Expanded look swaps the colours, white normally and grey while pressed, with the
            // black arrow.
            editProductButton = styleFab(editProductButton, createTintList("#8e8e8e", "#FFFFFF"), R.drawable.ic_keyboard_arrow_up_black_24dp);
            clearProductButton.show();
            addProductButton.show();
            editItemButton.show();
            panelExpanded = true;

        }
    }

    private Cursor queryProducts() {
        android.content.ContentResolver contentResolver = getContext().getContentResolver();

        // Sorting by IDCATEGOTY keeps the products of one category together.
        return contentResolver.query(ContentProviderApp.PRODUCT_URI, null, null,
                null, "IDCATEGOTY ASC");
    }

    private void setupClearList(android.view.View rootView) {

        clearListButton = (android.widget.Button) rootView.findViewById(R.id.imageButton_clearList);

        // The listener goes on clearProductButton, which onCreateView must have found before this
        // runs.
        clearProductButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                android.content.ContentValues contentValues = new android.content.ContentValues();
                // An update with a null selection sets STATUS to 0 on every product, which
                // unchecks all of them.
                contentValues.put("STATUS", 0);
                getContext().getContentResolver().update(ContentProviderApp.PRODUCT_URI, contentValues, null, null);
                // Restarting makes the loader query again, so the rows rebind with cleared
                // checkboxes.
                getLoaderManager().restartLoader(0, null, loaderCallbacks);
            }
        });
    }

    private void setupAddButton(android.view.View rootView) {

        addProductButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                android.support.v4.app.FragmentTransaction ft;
                android.support.v4.app.Fragment fragment = new AddFragment();
                ft = getFragmentManager().beginTransaction();

                // Pops the current top entry, so AddFragment replaces it on the back stack instead
                // of stacking above it.
                getFragmentManager().popBackStack();

                ft.replace(R.id.content, fragment).addToBackStack("tag");
                ft.commit();
            }
        });
    }

    private boolean isProductTableEmpty() {

        android.database.Cursor cursor = getContext().getContentResolver().query(ContentProviderApp.PRODUCT_URI, null, null, null, null);

        // Counts as empty only when the query gives no cursor; a cursor with zero rows counts as
        // not empty.
        if (cursor == null) {

            return true;
        } else {

            return false;
        }
    }

    private void setupEditMode(android.view.View rootView) {
        editItemButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                if (!adapter.editMode) {
                    adapter.editMode = true;

                } else {
                    adapter.editMode = false;
                }
                // A full rebind makes every visible row pick up the new mode's layout and tap
                // behaviour.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupCheckList(android.view.View rootView) {
        checkListButton = (android.widget.Button) rootView.findViewById(R.id.imageButton_checkList);
        checkListButton.setOnClickListener(new android.view.View.OnClickListener() {

            // Copies every checked product into the menu table
            private void copyCheckedProducts() {

                Cursor cursor = getContext().getContentResolver()
                        .query(ContentProviderApp.PRODUCT_URI, null, "STATUS = 1", null, null);

                if (cursor != null) {

                    cursor.moveToFirst();
                    do {

                        // Reads product columns 1, 3, 4 and 5 by position, so this relies on the
                        // product table's column order.
                        insertMenuItem(new RankedItem(cursor.getString(1), cursor.getDouble(3), cursor.getInt(4), cursor.getInt(5)));
                    } while (cursor.moveToNext());
                }
            }

            private void insertMenuItem(RankedItem rankedItem) {

                android.content.ContentValues contentValues = new android.content.ContentValues();

                contentValues.put("NAME", rankedItem.getName());
                contentValues.put("PRICE", rankedItem.getPrice());
                contentValues.put("STATUS", rankedItem.getStatus());
                contentValues.put("IDCATEGOTY", rankedItem.getCategoryId());

                getContext().getContentResolver().insert(ContentProviderApp.MENU_URI, contentValues);
            }

            private void clearMenu() {

                // A delete with a null selection removes every menu row.
                getContext().getContentResolver().delete(ContentProviderApp.MENU_URI, null, null);

            }

            @Override
            public void onClick(android.view.View v) {

                // Clearing first means the menu holds only the products checked right now, with no
                // rows left from an earlier press.
                clearMenu();
                copyCheckedProducts();
                android.support.v4.app.Fragment fragment = new MenuFragment();
                android.support.v4.app.FragmentTransaction ft = getFragmentManager().beginTransaction();

                // Unlike the add and edit screens, this transaction is not added to the back
                // stack.
                ft.replace(R.id.content, fragment);
                ft.commit();
            }
        });
    }

    private void setupEditProduct(android.view.View rootView) {
        // Finds the same button onCreateView already stored; togglePanel styles this field.
        editProductButton = (android.support.design.widget.FloatingActionButton) rootView.findViewById(R.id.edit_product);
        editProductButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                togglePanel();
            }
        });
    }

    /**
     * In a ColorStateList the first matching state set wins, and an empty set matches any state.
     * So the pressed entry must come first: color1 is the pressed colour and color2 the normal
     * one.
     */
    public android.content.res.ColorStateList createTintList(String color1, String color2) {
        return new android.content.res.ColorStateList(
                new int[][]
                        {
                                new int[]{android.R.attr.state_pressed},
                                new int[]{},
                        },
                new int[]
                        {
                                android.graphics.Color.parseColor(color1),
                                android.graphics.Color.parseColor(color2),
                        }
        );
    }

    /**
     * Returns the same button so callers can assign the result back.
     */
    public android.support.design.widget.FloatingActionButton styleFab(android.support.design.widget.FloatingActionButton fab, android.content.res.ColorStateList colors, int image) {
        fab.setBackgroundTintList(colors);
        fab.setImageResource(image);
        return fab;
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, android.os.Bundle args) {

        // Stays null when a search yields no cursor; in that case the adapter is emptied directly.
        android.support.v4.content.CursorLoader cs = null;

        String where = "NAME LIKE ?";
        // Typing "tea" gives "%tea%", which matches any name that contains tea.
        String[] whereArgs = {"%" + searchQuery + "%"};

        // This query only tests whether the filtered query yields a cursor; the loader below runs
        // its own query.
        Cursor cursor = getContext().getContentResolver().query(
                ContentProviderApp.PRODUCT_URI, null, where, whereArgs,
                null);

        if (searchQuery == null) {

            // With no search text, all products load in category order, the same as the first
            // cursor.
            cs = new android.support.v4.content.CursorLoader(
                    getActivity(), ContentProviderApp.PRODUCT_URI, null, null, null,
                    "IDCATEGOTY ASC");
        } else {

            if (cursor == null) {

                // Empties the list, since no loader is returned to deliver rows.
                adapter.swapCursor(null);
                adapter.notifyDataSetChanged();

            } else {

                cs = new android.support.v4.content.CursorLoader(
                        getActivity(), ContentProviderApp.PRODUCT_URI, null, where, whereArgs,
                        null);
            }
        }

        return cs;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_create, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_product);

        editProductButton = (android.support.design.widget.FloatingActionButton) rootView.findViewById(R.id.edit_product);
        addProductButton = (android.support.design.widget.FloatingActionButton) rootView.findViewById(R.id.add_product);
        editItemButton = (android.support.design.widget.FloatingActionButton) rootView.findViewById(R.id.edit_item);
        clearProductButton = (android.support.design.widget.FloatingActionButton) rootView.findViewById(R.id.clear_product);

        emptyImage = (android.widget.ImageView) rootView.findViewById(R.id.imageView3);

        // The empty-table image is decided once, when the view is created.
        if (isProductTableEmpty()) {

            emptyImage.setVisibility(android.view.View.VISIBLE);
        } else {

            emptyImage.setVisibility(android.view.View.GONE);
        }
        // The panel starts collapsed, which matches panelExpanded's initial false.
        clearProductButton.hide();
        addProductButton.hide();
        editItemButton.hide();

        // Item changes do not change the RecyclerView's own size, so it does not re-measure itself
        // on them.
        recyclerView.setHasFixedSize(true);

        selectAllBox = ((android.widget.CheckBox) rootView
                .findViewById(R.id.checkBox));
        // Needed for onCreateOptionsMenu to be called, and that method adds the search box.
        setHasOptionsMenu(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView
                .getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The direct query fills the list before the loader's first result arrives. The adapter
        // must exist before the setup methods below, which use it.
        adapter = new ProductAdapter(queryProducts(), rootView.getContext(), getFragmentManager());
        recyclerView.setAdapter(adapter);
        loaderCallbacks = this;
        getLoaderManager().initLoader(0, null, loaderCallbacks);

        setupCheckList(rootView);
        setupClearList(rootView);
        setupEditProduct(rootView);
        setupAddButton(rootView);
        setupEditMode(rootView);

        // Edit-mode taps in ProductAdapter open the editor through this manager.
        adapter.manager = getFragmentManager();
        // Restarting right after initLoader replaces any existing loader with one built from the
        // current searchQuery.
        getLoaderManager().restartLoader(0, null, loaderCallbacks);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down collapses the panel, scrolling up shows the toggle again
                if (dy > 0) {

                    panelExpanded = false;
                    editProductButton.hide();
                    clearProductButton.hide();
                    editItemButton.hide();
                    addProductButton.hide();
                } else {

                    // A scroll with dy of zero or less reapplies the collapsed style and shows the
                    // toggle. It leaves panelExpanded and the other buttons unchanged.
                    editProductButton = styleFab(editProductButton, createStateTintList("#FFFFFF", "#8e8e8e"), R.drawable.ic_keyboard_arrow_up_white_24dp);
                    editProductButton.show();
                }
            }

        });

        return rootView;

    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        // The adapter hands back the old cursor without closing it; CursorLoader closes the
        // cursors it delivered.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        // swapCursor already notifies the RecyclerView, so no extra notify is needed here.
        adapter.swapCursor(data);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {

        android.view.MenuItem search = menu.add("Search");
        search.setIcon(android.R.drawable.ic_menu_search);
        search.setShowAsAction((android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM));

        // The SearchView reports typed text to this fragment through onQueryTextChange.
        android.support.v7.widget.SearchView sv = new android.support.v7.widget.SearchView(getActivity());
        sv.setOnQueryTextListener(this);
        search.setActionView(sv);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled; filtering already follows each text change.
        return true;
    }

    public android.content.res.ColorStateList createStateTintList(String color1,
                                                                  String color2) {
        return new android.content.res.ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{},
                },
                new int[]{
                        android.graphics.Color.parseColor(color1),
                        android.graphics.Color.parseColor(color2),
                }
        );
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // An empty box becomes null, so onCreateLoader takes the unfiltered branch.
        searchQuery = TextUtils.isEmpty(newText) ? null : newText;
        // Restarting drops the old loader so that the new searchQuery is used.
        getLoaderManager().restartLoader(0, null,
                this);

        return true;
    }
}
