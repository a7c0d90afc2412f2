/*
 * Feeds the live screens' category list from one list that the adapter shares with its callers.
 * setCategories swaps the list and redraws. getCategories hands back that same object, so a screen
 * that reorders it in place must call notifyDataSetChanged itself for the rows to follow.
 */
package com.britetro.snaptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.models.Category;

import java.util.ArrayList;
import java.util.List;

/** The category list of the live screens: name, with a mark for a locked category. */
public class LiveCatAdapter extends BaseAdapter {
    private final Context context;
    // The shown list itself: the screens reorder it in place
    private List<Category> categories = new ArrayList<>();

    public LiveCatAdapter(Context context) {
        this.context = context;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Category getCategory(int position) {
        // There is no range check: a position outside the list throws IndexOutOfBoundsException,
        // where LiveAdapter.getChannel returns null.
        return categories.get(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the list's current order rather than the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old name and lock mark until both are set below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_live_category, parent, false);
        Category category = categories.get(position);
        ((TextView) row.findViewById(R.id.row_name)).setText(category.getName());
        row.findViewById(R.id.row_lock).setVisibility(category.isLocked() ? View.VISIBLE : View.GONE);
        return row;
    }
}
