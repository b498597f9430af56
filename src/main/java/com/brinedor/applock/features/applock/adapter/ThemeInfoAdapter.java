/*
 * Shows ThemeInfo items in a RecyclerView, each in a new ThemeItemADView, and keeps the list it is
 * given, while setThemes swaps it and redraws. Clicks arrive through the view's own
 * OnItemClickListener. The adapter passes the theme at the bound position to its
 * OnThemeClickListener, not the ThemeInfo the view reports, and always with a null view.
 */
package com.brinedor.applock.features.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.applock.features.applock.theme.model.ThemeInfo;
import com.brinedor.applock.features.applock.view.ThemeItemADView;

import java.util.List;

public class ThemeInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ThemeInfo> themes;
    private OnThemeClickListener listener;

    public ThemeInfoAdapter(Context context, List<ThemeInfo> list) {
        this.context = context;
        themes = list;
    }

    public void setThemes(List<ThemeInfo> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThemeItemADView itemView = new ThemeItemADView(context);
        ThemeViewHolder viewHolder = new ThemeViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder)holder;

        // Set on every bind so the callback refers to the position this view now shows.
        themeViewHolder.themeView.setItemLisener(new ThemeItemADView.OnItemClickListener() {
            @Override
            public void onItemClick(ThemeInfo info) {
                if(listener != null){
                    // The view argument is always null for this adapter, so handlers must not rely
                    // on it.
                    listener.onThemeClick(themes.get(position),null);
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

    public void setClickListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    public interface OnThemeClickListener {

        void onThemeClick(ThemeInfo baseThemeInfo, View view);

    }

    class ThemeViewHolder extends RecyclerView.ViewHolder{

        private ThemeItemADView themeView;

        public ThemeViewHolder(ThemeItemADView itemView) {
            super(itemView);
            themeView = itemView;
        }

    }

}
