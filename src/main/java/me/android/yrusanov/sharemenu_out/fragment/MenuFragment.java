/*
 * Shows the menu list in a RecyclerView and offers one button that empties the menu table and
 * opens the product list. An edit-mode flag read from the arguments is passed on to the product
 * list unchanged.
 */
package me.android.yrusanov.sharemenu_out.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import me.android.yrusanov.sharemenu_out.ContentProviderApp;
import me.android.yrusanov.sharemenu_out.R;
import me.android.yrusanov.sharemenu_out.adapter.MenuAdapter;

public class MenuFragment extends Fragment {

    RecyclerView recyclerView;
    MenuAdapter adapter;

    Button addButton;

    /**
     * Defaults to false and keeps that value when the fragment has no arguments.
     */
    Boolean editMode = false;

    private void setupAddButton(final View v) {
        addButton = (Button) v.findViewById(R.id.imageButton_setList);

        addButton.setOnClickListener(new View.OnClickListener() {

            private void clearMenu() {
                // A null selection and null arguments delete every row at the menu URI, so each
                // press starts from an empty menu.
                getContext().getContentResolver().delete(
                        ContentProviderApp.MENU_URI,
                        null,
                        null);
            }

            @Override
            public void onClick(View v) {
                // Clearing runs first, before the product list replaces this fragment in the
                // content container.
                clearMenu();
                // Open the product list with the current edit mode
                ProductListFragment fragment = new ProductListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("editMode", editMode);
                fragment.setArguments(bundle);
                FragmentTransaction fm = getFragmentManager().beginTransaction();
                fm.replace(R.id.content, fragment);
                fm.commit();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_menu,
                container,
                false);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_menu);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(llm);

        // Specify an adapter
        adapter = new MenuAdapter(getActivity().getBaseContext());
        recyclerView.setAdapter(adapter);

        // Assign edit mode
        Bundle bundle = getArguments();
        // getArguments returns null when the fragment was created without a bundle, hence the
        // check.
        if (bundle != null) {
            editMode = bundle.getBoolean("editMode", false);
        }

        setupAddButton(root);

        return root;
    }
}
