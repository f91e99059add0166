/*
 * Backs a RecyclerView with a Cursor. The row count comes from the cursor, and each bind first
 * moves the cursor to that row's position before handing it to the subclass's bindViewHolder. Item
 * ids are read from the "ID" column. swapCursor can replace the cursor later; it notifies the
 * RecyclerView and gives the old cursor back to the caller.
 */
package me.android.yrusanov.sharemenu_out.adapter2;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    /**
     * Kept in step with cursor, so it is true exactly when a non-null cursor is installed.
     */
    protected boolean hasCursor;
    protected Cursor cursor;
    /**
     * Position of the "ID" column in the current cursor, or -1 when there is no cursor.
     * getColumnIndexOrThrow makes a cursor without that column fail as soon as it is installed.
     */
    protected int idColumnIndex;

    public CursorRecyclerAdapter(Cursor cursor) {
        setCursor(cursor);
    }

    @Override
    public int getItemCount() {
        if (hasCursor && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    void setCursor(Cursor cursor) {
        final boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        hasCursor = cursorPresent;
        idColumnIndex = cursorPresent
                ? cursor.getColumnIndexOrThrow("ID")
                : -1;
        // Stable ids let the RecyclerView match rows across data changes through getItemId.
        setHasStableIds(true);
    }

    @Override
    public final void onBindViewHolder(VH viewHolder,
                                       int position) {
        if (!hasCursor) {
            throw new IllegalStateException("this should only be called " +
                    "when the cursor is valid");
        }

        // Subclasses read the cursor's current row, so the move must succeed before binding.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException(
                    "couldn't move cursor to position " + position);
        }

        bindViewHolder(viewHolder, cursor);
    }

    public abstract void bindViewHolder(VH viewHolder,
                                        Cursor cursor);

    @Override
    public long getItemId(int position) {
        if (hasStableIds() && hasCursor && cursor != null) {
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(idColumnIndex);
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    // Replaces the cursor and returns the previous one without closing it
    public Cursor swapCursor(Cursor newCursor) {
        // This check also catches both cursors being null, so the else branch below always has a
        // non-null old cursor to count.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        if (newCursor != null) {
            idColumnIndex = newCursor.getColumnIndexOrThrow("ID");
            hasCursor = true;
            notifyDataSetChanged();
        } else {
            idColumnIndex = -1;
            hasCursor = false;
            // For example, dropping a 5-row cursor reports rows 0 to 4 as removed.
            notifyItemRangeRemoved(0, oldCursor.getCount());
        }
        return oldCursor;
    }
}
