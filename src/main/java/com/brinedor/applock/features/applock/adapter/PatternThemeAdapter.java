/*
 * Feeds a RecyclerView with pattern themes, one ThemeItemView per entry, and reports taps to an
 * optional listener. The list and listener are held by reference and can be swapped at any time;
 * setThemes redraws the whole list, and a null list shows as empty.
 */
package com.brinedor.applock.features.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.features.applock.view.ThemeItemView;

import java.util.List;

/**
 * Pattern Theme适配器
 */
public class PatternThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppLockPatternThemeInfo> themes;
    private OnThemeClickListener clickListener;
    private Context context;

    public PatternThemeAdapter(Context context, List<AppLockPatternThemeInfo> themes) {
        this.context = context;
        this.themes = themes;
    }

    public void setThemes(List<AppLockPatternThemeInfo> themes) {
        this.themes = themes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored: every row is a ThemeItemView built in code, not inflated, from
        // the context given to the constructor.
        ThemeItemView view = new ThemeItemView(context);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        // A new listener is set on each bind and looks up the theme by the position passed to this
        // bind; with no click listener set, taps do nothing.
        viewHolder.themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onThemeClick(themes.get(position), v);
                }
            }
        });
        viewHolder.themeView.setModel(themes.get(position));
    }

    @Override
    public int getItemCount() {
        return themes != null ? themes.size() : 0;
    }

    public void setOnThemeClickListener(OnThemeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {

        private ThemeItemView themeView;

        public ThemeViewHolder(ThemeItemView itemView) {
            super(itemView);
            themeView = itemView;
        }
    }

    /**
     * Receives the tapped theme as its BaseThemeInfo supertype together with the view that was
     * tapped.
     */
    public interface OnThemeClickListener {
        void onThemeClick(BaseThemeInfo themeInfo, View view);
    }
}
