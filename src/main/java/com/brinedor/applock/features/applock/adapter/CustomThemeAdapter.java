/*
 * Shows AppLockCustomThemeInfo items in a RecyclerView, each drawn by a new ThemeItemView that
 * receives its model on bind. The list is set only in the constructor and is kept as given, not
 * copied. A tap on an item passes that item's theme and the tapped view to the
 * CustomThemeClickListener, if one is set.
 */
package com.brinedor.applock.features.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.applock.features.applock.theme.model.AppLockCustomThemeInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.features.applock.view.ThemeItemView;

import java.util.List;

public class CustomThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AppLockCustomThemeInfo> themes;
    private CustomThemeClickListener listener;

    public CustomThemeAdapter(Context context, List<AppLockCustomThemeInfo> list) {
        this.context = context;
        themes = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same kind of view; viewType is not read.
        ThemeItemView itemView = new ThemeItemView(context);
        CustomThemeViewHolder viewHolder = new CustomThemeViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CustomThemeViewHolder themeViewHolder = (CustomThemeViewHolder)holder;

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

    public void setClickListener(CustomThemeClickListener listener) {
        this.listener = listener;
    }

    class CustomThemeViewHolder extends RecyclerView.ViewHolder{

        private ThemeItemView themeView;

        public CustomThemeViewHolder(ThemeItemView itemView) {
            super(itemView);
            themeView = itemView;
        }

    }

    /**
     * Receives the custom theme typed as BaseThemeInfo, which compiles because the list's element
     * type is passed where BaseThemeInfo is expected.
     */
    public interface CustomThemeClickListener {

        void onThemeClick(BaseThemeInfo baseThemeInfo, View v);

    }

}
