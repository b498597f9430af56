/*
 * Shows AppLockNumThemeInfo items in a RecyclerView, each drawn by a new ThemeItemView that
 * receives its model on bind. The adapter keeps the list it is given, not a copy, and setThemes
 * swaps the list and redraws every item. A tap on an item passes that item's theme and the tapped
 * view to the NumThemeClickListener, if one is set.
 */
package com.brinedor.applock.features.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.features.applock.view.ThemeItemView;

import java.util.List;

public class NumThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AppLockNumThemeInfo> themes;
    private NumThemeClickListener listener;

    public NumThemeAdapter(Context context, List<AppLockNumThemeInfo> list) {
        this.context = context;
        themes = list;
    }

    public void setThemes(List<AppLockNumThemeInfo> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same kind of view; viewType is not read.
        ThemeItemView itemView = new ThemeItemView(context);
        NumThemeViewHolder viewHolder = new NumThemeViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NumThemeViewHolder themeViewHolder = (NumThemeViewHolder)holder;

        // Replaced on each bind, so a recycled view reports the theme at the position it now
        // shows.
        themeViewHolder.themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThemeClick(themes.get(position), v);
                }
            }
        });

        themeViewHolder.themeView.setModel(themes.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return themes != null ? themes.size() : 0;
    }

    public void setClickListener(NumThemeClickListener listener) {
        this.listener = listener;
    }

    class NumThemeViewHolder extends RecyclerView.ViewHolder{

        private ThemeItemView themeView;

        public NumThemeViewHolder(ThemeItemView itemView) {
            super(itemView);
            themeView = itemView;
        }

    }

    /**
     * Receives the number theme typed as BaseThemeInfo, which compiles because the list's element
     * type is passed where BaseThemeInfo is expected.
     */
    public interface NumThemeClickListener {

        void onThemeClick(BaseThemeInfo baseThemeInfo, View v);

    }

}
