/*
 * Shows series as poster-and-name cards in a RecyclerView and reports taps to the listener given
 * at construction. setSeries swaps in a new list and redraws everything. Each holder finds its
 * views once and keeps them, and onBindViewHolder fills them for the current position.
 */
package com.britetro.snaptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.models.Series;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {
    private final Context context;
    private final OnItemClickListener listener;
    /**
     * Held by reference, not copied; it starts empty, so the item count is 0 before setSeries.
     */
    private List<Series> series = new ArrayList<>();

    public SeriesAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSeries(List<Series> series) {
        this.series = series;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Series getItem(int pos) {
        return series.get(pos);
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesViewHolder(LayoutInflater.from(context).inflate(R.layout.series_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        Series item = series.get(position);
        holder.name.setText(item.getName());
        // Glide replaces any load still pending on a recycled poster view with this one.
        Glide.with(context).load(item.getCover()).into(holder.poster);
    }

    @Override
    public int getItemCount() {
        return series.size();
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView name;

        SeriesViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_poster);
            name = itemView.findViewById(R.id.tv_name);
            // Set once per holder; the position is read at tap time, so it follows whatever item
            // the holder shows after rebinding or list changes.
            itemView.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
