/*
 * Shows BaseThemeInfo items in a RecyclerView, each drawn by a new ThemeItemView that receives its
 * model on bind. The adapter keeps the list it is given, not a copy, and setThemes swaps the list
 * and redraws everything. A tap on an item passes that item's theme and the tapped view to the
 * BaseThemeClickListener, if one is set.
 */
package com.brinedor.applock.features.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.features.applock.view.ThemeItemView;

import java.util.List;

public class BaseThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BaseThemeInfo> themes;
    private BaseThemeClickListener listener;

    public BaseThemeAdapter(Context context, List<BaseThemeInfo> list) {
        this.context = context;
        themes = list;
    }

    public void setThemes(List<BaseThemeInfo> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same kind of view; viewType is not read.
        ThemeItemView itemView = new ThemeItemView(context);
        BaseThemeViewHolder viewHolder = new BaseThemeViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BaseThemeViewHolder themeViewHolder = (BaseThemeViewHolder)holder;

        // A new handler replaces the one from the view's previous position on each bind, and it
        // looks the theme up by the position bound here.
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

    public void setClickListener(BaseThemeClickListener listener) {
        this.listener = listener;
    }

    public interface BaseThemeClickListener {

        void onThemeClick(BaseThemeInfo baseThemeInfo, View v);

    }

    class BaseThemeViewHolder extends RecyclerView.ViewHolder{

        private ThemeItemView themeView;

        public BaseThemeViewHolder(ThemeItemView itemView) {
            super(itemView);
            themeView = itemView;
        }

    }

}
