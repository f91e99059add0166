/*
 * Hosts the app's screens: the bottom navigation bar swaps a ProductListFragment or a PostFragment
 * into the R.id.content container. The action bar's up arrow shows only while the fragment back
 * stack has entries. onCreate wires the navigation listener and the back-stack listener and shows
 * the product list as the first screen. It also registers a ProductObserver on the PRODUCT URI, so
 * product changes that ContentProviderApp announces reach it.
 */
package me.android.yrusanov.sharemenu_out;

import android.content.ContentResolver;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import me.android.yrusanov.sharemenu_out.fragment.PostFragment;
import me.android.yrusanov.sharemenu_out.fragment.ProductListFragment;

public class MainActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener;

    {
        // Set in an instance initializer, so the listener exists before onCreate hands it to the
        // navigation view.
        navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                boolean selected = false;
                // Pops the top back stack entry, if there is one, before the selected screen
                // replaces the container.
                getSupportFragmentManager().popBackStack();
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        selected = true;
                        ProductListFragment productListFragment = new ProductListFragment();
                        FragmentTransaction productTransaction = getSupportFragmentManager().beginTransaction();
                        productTransaction.replace(R.id.content, productListFragment);
                        updateHomeAsUp();
                        productTransaction.commit();
                        break;
                    case R.id.navigation_notifications:
                        selected = true;
                        PostFragment postFragment = new PostFragment();
                        FragmentTransaction postTransaction = getSupportFragmentManager().beginTransaction();
                        postTransaction.replace(R.id.content, postFragment);
                        updateHomeAsUp();
                        postTransaction.commit();
                        break;
                }
                // Returning false for an unknown item id leaves the navigation bar's selection
                // unchanged.
                return selected;
            }
        };
    }

    @Override
    public void onBackStackChanged() {
        updateHomeAsUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Popping triggers onBackStackChanged, which hides the arrow once the stack is empty.
        getSupportFragmentManager().popBackStack();
        return true;
    }

    public void updateHomeAsUp() {
        // For example, with two entries on the back stack the count is 2 and the up arrow shows;
        // at 0 it is hidden.
        boolean upbutton = getSupportFragmentManager().getBackStackEntryCount() > 0;
        getSupportActionBar().setDisplayHomeAsUpEnabled(upbutton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        updateHomeAsUp();
        ProductListFragment homeFragment = new ProductListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, homeFragment);
        updateHomeAsUp();
        transaction.commit();
        ContentResolver contentResolver = getContentResolver();
        ProductObserver productObserver = new ProductObserver(null);
        // Descendant notifications are enabled, so an insert notified on an id-suffixed URI such
        // as .../PRODUCT/7 also reaches the observer. With a null Handler the callback is not
        // posted to the main thread.
        contentResolver.registerContentObserver(ContentProviderApp.PRODUCT_URI, true, productObserver);
    }
}
