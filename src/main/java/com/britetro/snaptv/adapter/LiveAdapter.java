/*
 * Feeds a list widget with channel rows drawn from a full channel list and a filtered view of it.
 * setChannels replaces both lists and clears any filter, and filter rebuilds the shown list from
 * the full one. getCount, getChannel and getView read only the shown list, so a position always
 * means a row that is on screen now. Every change calls notifyDataSetChanged so the list redraws.
 */
package com.britetro.snaptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.models.Channel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The channel list of the live screens: number, logo and name, with a mark for a favourite and
 * one for a locked channel. filter narrows the shown rows; positions count the shown rows.
 */
public class LiveAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The whole list that filter searches; it is never narrowed itself.
     */
    private List<Channel> channels = new ArrayList<>();
    /**
     * Either the same list object as channels (after setChannels) or a new list of matches (after
     * filter).
     */
    private List<Channel> shown = new ArrayList<>();

    public LiveAdapter(Context context) {
        this.context = context;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        // No copy is made: shown and channels are both the caller's list, so a later filter starts
        // again from all of them.
        shown = channels;
        notifyDataSetChanged();
    }

    // Keeps the channels whose name holds the text, in any case; an empty text shows them all
    public void filter(String text) {
        // Locale.ROOT keeps the lowercasing the same whatever locale the device uses.
        String query = text.toLowerCase(Locale.ROOT);
        List<Channel> found = new ArrayList<>();
        // Searches channels, not shown, so filters do not stack: filter("news") then filter("ne")
        // shows every name that holds "ne".
        for (Channel channel : channels) {
            if (channel.getName().toLowerCase(Locale.ROOT).contains(query)) {
                found.add(channel);
            }
        }
        shown = found;
        notifyDataSetChanged();
    }

    // null past the shown rows
    public Channel getChannel(int position) {
        return position >= 0 && position < shown.size() ? shown.get(position) : null;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are shown positions, so the same channel gets a different id when the filter
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_live_channel, parent, false);
        // Every field below is set on each call because a recycled row still holds the previous
        // channel's values. The number is the position in the shown list plus one, so after a
        // filter the first match reads 1.
        Channel channel = shown.get(position);
        ((TextView) row.findViewById(R.id.row_number)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.row_name)).setText(channel.getName());
        row.findViewById(R.id.row_favorite).setVisibility(channel.isFavorite() ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.row_lock).setVisibility(channel.isLocked() ? View.VISIBLE : View.GONE);
        // The app logo stands in while the icon loads and stays if the load fails.
        Glide.with(context).load(channel.getIcon())
                .apply(new RequestOptions().placeholder(R.drawable.app_logo).error(R.drawable.app_logo))
                .into((ImageView) row.findViewById(R.id.row_logo));
        return row;
    }
}
