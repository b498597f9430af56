/*
 * Row holder that caches child views by id, so repeated lookups during rebinding skip
 * findViewById.
 */
package com.brinedor.applock.features.games.holder2;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class SparseViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    private final SparseArray<View> viewCache = new SparseArray<>();


    public SparseViewHolder(View itemView){
        super(itemView);
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // A miss, including an id absent from the row, calls findViewById; a null result is stored
        // but reads as a miss next time.
        View v = viewCache.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            viewCache.put(id, v);
        }
        return (T) v;
    }

    public SparseViewHolder setText(int viewId, CharSequence text) {
        // The view must be a TextView or the cast throws; returns this so calls can be chained.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
