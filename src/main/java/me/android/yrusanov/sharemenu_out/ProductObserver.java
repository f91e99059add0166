/*
 * Listens for content changes. The one-argument onChange forwards to the two-argument form with a
 * null URI, and that form has an empty body.
 */
package me.android.yrusanov.sharemenu_out;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class ProductObserver extends ContentObserver {
    public ProductObserver() {
        super(new Handler());
    }

    public ProductObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
    }
}
