// A small stand-in for the org.askerov.dynamicgrid library, written for this project from its
// callers (DockItemsAdapter, SmartMenuHPAdapter, SmartMenuShortcutsAdapter and the classes that
// fill them). It holds only the members they use.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for a DynamicGridView. It keeps its own copy of the items, so callers change their own
 * list and the adapter separately. Every change notifies the grid. Subclasses supply getView.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final List<Object> mItems = new ArrayList<Object>();
    // Ids follow the item, not its position, so a view can stay with its item while it is dragged.
    private final HashMap<Object, Long> mIds = new HashMap<Object, Long>();
    private long mNextId = 0;

    /**
     * The column count belongs to the grid (its layout sets it), so it is not kept here.
     */
    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        // The column count is ignored in this stub; the library's adapter keeps it and reports it
        // to its grid.
        add(items);
    }

    public List<Object> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mIds.get(mItems.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void add(Object item) {
        addItem(mItems.size(), item);
        notifyDataSetChanged();
    }

    public void add(int position, Object item) {
        addItem(position, item);
        notifyDataSetChanged();
    }

    public void add(List<?> items) {
        for (Object item : items) {
            addItem(mItems.size(), item);
        }
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        mItems.remove(item);
        if (!mItems.contains(item)) {
            mIds.remove(item);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        mIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Moves the item at {@code from} to {@code to}; the items between shift by one. Used by
     * DynamicGridView while an item is dragged.
     */
    void reorderItems(int from, int to) {
        mItems.add(to, mItems.remove(from));
        notifyDataSetChanged();
    }

    private void addItem(int position, Object item) {
        if (!mIds.containsKey(item)) {
            mIds.put(item, mNextId++);
        }
        mItems.add(position, item);
    }
}
