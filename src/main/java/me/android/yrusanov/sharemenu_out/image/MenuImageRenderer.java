/*
 * Draws a menu image 600 pixels wide from the products with status 1 and their category names.
 * Construction loads the items and collects their distinct category IDs. It then draws a centered
 * logo and titles, followed by one centered block per category. When the items would run past the
 * bitmap, drawItems allocates a taller bitmap and redraws everything. getBitmap returns whichever
 * bitmap was created last.
 */
package me.android.yrusanov.sharemenu_out.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import me.android.yrusanov.sharemenu_out.ContentProviderApp;
import me.android.yrusanov.sharemenu_out.R;
import me.android.yrusanov.sharemenu_out.model.Item;

public class MenuImageRenderer {

    Context context;
    Canvas canvas;
    Bitmap bitmap;

    String currency;
    /**
     * Filled by queryItems; categoryIds is filled in the same pass and decides which category
     * blocks get drawn.
     */
    ArrayList<Item> items = new ArrayList<>();
    HashSet<Integer> categoryIds = new HashSet<>();

    public MenuImageRenderer(Context context) {
        this.context = context;
        currency = context.getResources().getString(R.string.currency);

        initCanvas();
    }

    // Content drawing scheme
    // Draws the header and, on API 19+, the items, resizing the bitmap to fit them
    private void drawContent() {
        // Layout is a running y coordinate: a 50 px top margin, the header, a 50 px gap, the
        // items, then a 50 px bottom margin.
        float bottom = 50;
        bottom = drawHeader(bottom);
        bottom += 50;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bottom = drawItems(bottom);
        }
        bottom += 50;
        normalizeHeight(bottom);
    }

    // Initialize canvas
    private void initCanvas() {
        // The initial 600x1024 bitmap may be replaced by a taller one during drawContent.
        canvas = new Canvas(createCanvasBitmap(600, 1024));

        loadItems();
        drawContent();
    }

    // Returns the content bottom unchanged
    private float normalizeHeight(float contentBottom) {
        return contentBottom;
    }

    // Load active items from the DB
    private void loadItems() {
        items = queryItems();
    }

    // region QUERIES
    private ArrayList<Item> queryItems () {
        ArrayList<Item> queriedItems = new ArrayList<>();
        String selection = "STATUS = 1";
        Cursor cursor = context.getContentResolver().query(
                ContentProviderApp.PRODUCT_URI,
                null,
                selection,
                null,
                null
        );
        // A null cursor or an empty result leaves the list empty, and the header is still drawn.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                queriedItems.add(new Item(cursor.getString(1), cursor.getDouble(3), cursor.getInt(4), cursor.getInt(5)));
                // The set keeps each category ID once, however many items share it.
                categoryIds.add(cursor.getInt(4));
            } while (cursor.moveToNext());
        }
        return queriedItems;
    }

    private String queryCategoryName(int id) {
        String name = null;
        String selection = "ID = " + id;
        Cursor cursor = context.getContentResolver().query(
                ContentProviderApp.CATEGORY_URI,
                null,
                selection,
                null,
                null
        );
        // Column 1 of the first matching category row is returned as the name.
        if (cursor != null) {
            cursor.moveToFirst();
            name = cursor.getString(1);
        }
        return name;
    }
    // endregion

    // DRAWING FUNCTIONS
    // Header drawing
    private float drawHeader(float topLimit) {
        Paint mPaint = new Paint();
        Bitmap logotype = BitmapFactory.decodeResource(context.getResources(), R.drawable.restlogo);
        canvas.drawBitmap(logotype, 300 - logotype.getWidth()/2, topLimit, mPaint);

        // The next baseline is computed from the logo height alone, not from topLimit; with
        // topLimit 50, the company name sits 50 px below the logo's bottom.
        float nextYPos = logotype.getHeight() + 100;
        String companyName = context.getResources().getString(R.string.companyName);
        canvas.drawText(companyName, centerTextX(createTitlePaint(), companyName), nextYPos, createTitlePaint());

        nextYPos += 50;
        String dayMenuString = context.getResources().getString(R.string.lunchMenuTitle);
        canvas.drawText(dayMenuString, centerTextX(createHeaderPaint(), dayMenuString), nextYPos, createHeaderPaint());

        return nextYPos;
    }

    private float drawItems(float topLimit) {
        // Category blocks follow HashSet iteration order, not query order, while items inside a
        // block keep query order.
        Iterator iterator = categoryIds.iterator();
        float nextY = topLimit;
        while (iterator.hasNext()) {
            int categoryId = (int) iterator.next();
            canvas.drawText(queryCategoryName(categoryId), centerTextX(createTitlePaint(), queryCategoryName(categoryId)), nextY, createTitlePaint());
            for (Item item : items) {
                if (item.getCategoryId() == categoryId) {
                    nextY += 30;
                    String itemString = item.getName() + " - " + item.getPrice() + " " + currency;
                    canvas.drawText(itemString, centerTextX(createItemPaint(), itemString), nextY, createItemPaint());
                }
            }
            nextY += 50;
        }
        // Example: if the last block ends at y 1000, height is 1100, which is more than 1024, so a
        // 600x1100 bitmap is made and drawContent runs again. The second pass computes 1100 again,
        // which is not larger, so it takes the setHeight branch and the recursion ends.
        int height = Math.round(nextY + 100);
        if (height > bitmap.getHeight()) {
            canvas = new Canvas(createCanvasBitmap(600, height));
            drawContent();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setHeight changes only the reported dimensions within the existing allocation,
            // trimming unused white space at the bottom.
            bitmap.setHeight(height);
        }
        return nextY;
    }

    // Return X where TEXT fits CENTER if rendered in provided PAINT
    private float centerTextX(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // 300 is half of the 600 px width, and half the text width uses integer division: a string
        // 181 px wide starts at x 210.
        return 300 - rect.width()/2;
    }

    private Bitmap createCanvasBitmap(int initWidth, int initHeight) {
        // This also replaces the bitmap field, so getBitmap follows the newest canvas.
        bitmap = Bitmap.createBitmap(initWidth, initHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);

        return bitmap;
    }

    // Text styles

    private Paint createTitlePaint() {
        // Each call returns a new Paint; the three styles differ only in text size, with 26 for
        // titles, 48 for the header and 24 for items.
        Paint titlePainter = new Paint();
        titlePainter.setTextSize(26);
        titlePainter.setColor(Color.BLACK);
        titlePainter.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        titlePainter.setAntiAlias(true);
        return titlePainter;
    }

    private Paint createHeaderPaint() {
        Paint headerPainter = new Paint();
        headerPainter.setTextSize(48);
        headerPainter.setColor(Color.BLACK);
        headerPainter.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        headerPainter.setAntiAlias(true);
        return headerPainter;
    }

    private Paint createItemPaint() {
        Paint itemPainter = new Paint();
        itemPainter.setTextSize(24);
        itemPainter.setColor(Color.BLACK);
        itemPainter.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        itemPainter.setAntiAlias(true);
        return itemPainter;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
