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
        navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                boolean selected = false;
                getSupportFragmentManager().b();
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        selected = true;
                        ProductListFragment productListFragment = new ProductListFragment();
                        FragmentTransaction productTransaction = getSupportFragmentManager().a();
                        productTransaction.a(R.id.content, productListFragment);
                        updateHomeAsUp();
                        productTransaction.b();
                        break;
                    case R.id.navigation_notifications:
                        selected = true;
                        PostFragment postFragment = new PostFragment();
                        FragmentTransaction postTransaction = getSupportFragmentManager().a();
                        postTransaction.a(R.id.content, postFragment);
                        updateHomeAsUp();
                        postTransaction.b();
                        break;
                }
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
        getSupportFragmentManager().b();
        return true;
    }

    public void updateHomeAsUp() {
        boolean upbutton = getSupportFragmentManager().d() > 0;
        g().a(upbutton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        getSupportFragmentManager().a(this);
        updateHomeAsUp();
        ProductListFragment homeFragment = new ProductListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().a();
        transaction.a(R.id.content, homeFragment);
        updateHomeAsUp();
        transaction.b();
        ContentResolver contentResolver = getContentResolver();
        ProductObserver productObserver = new ProductObserver(null);
        contentResolver.registerContentObserver(ContentProviderApp.PRODUCT_URI, true, productObserver);
    }
}
