/*
 * Lays out the game list two per row in a RecyclerView: row p holds cell1 for item 2p and cell2
 * for item 2p+1, so the row count is half the list rounded up. Rows are built once with click and
 * touch listeners and are rebound per position. Clicks report the item index, not the row, to the
 * registered OnItemClickListener. A Rebound spring, when present, drives a press-scale effect on
 * whichever cell was touched last.
 */
package com.brinedor.applock.features.games.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.brinedor.applock.R;
import com.brinedor.applock.features.games.holder2.SparseViewHolder;

import java.util.List;

public class GamesAdapter extends RecyclerView.Adapter{

    private int layoutRes = 0;
    private OnItemClickListener clickListener;
    private Spring spring;
    /**
     * Maximum shrink fraction, also used as the spring's target on press, so a fully pressed cell
     * scales to 1 - 0.4 * 0.4 = 0.84.
     */
    private float scaleFactor = 0.4f;
    /**
     * The cell most recently touched; the single spring listener scales only this view, so one
     * press effect runs at a time across all rows.
     */
    private View touchedView;
    private List<GameInfo> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCellViewHolder is the only place holders are built, and it
        // always returns a SparseViewHolder.
        bindCell((SparseViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCellViewHolder(parent, viewType);
    }

    private SimpleSpringListener springListener = new SimpleSpringListener() {
        @Override public void onSpringUpdate(Spring spring) {
            if (touchedView != null) {
                // Maps the spring value to a scale: at 0 the view is full size, and at the press
                // target 0.4 it is 1 - 0.4 * 0.4 = 0.84.
                float v = 1f - (float) spring.getCurrentValue() * scaleFactor;
                touchedView.setScaleX(v);
                touchedView.setScaleY(v);
            }
        }
    };

    public GamesAdapter(@NonNull List<GameInfo> items) {
        layoutRes = R.layout.view_game_panel_cell;
        this.items = items;
        // The listener is attached only if a spring exists at construction; without one, touches
        // never scale cells.
        if (spring != null) {
            spring.addListener(springListener);
        }
    }

    @Override
    public int getItemCount() {
        // Two items per row, rounding up: 4 items give 2 rows, 5 give 3, and an empty list gives
        // 0.
        if(items.size()%2==0){
            return items.size()/2;
        }else{
            return items.size()/2 + 1;
        }
    }

    public SparseViewHolder createCellViewHolder(ViewGroup parent, int viewType){
        SparseViewHolder holder = new SparseViewHolder(inflateCell(parent, layoutRes));
        setCellListeners(holder);
        return holder;
    }

    public void bindCell(SparseViewHolder holder, int position){
        // Reset cell2 first because holders are recycled; a row last bound to a full pair would
        // otherwise keep showing its old second cell.
        holder.getView(R.id.cell2).setVisibility(View.INVISIBLE);
        int index1 = position * 2;
        int index2 = index1 + 1;
        Log.e("==GameListAdapter==", "===position=" + position + "=index1=" + index1 + "===index2=" + index2);
        holder.setText(R.id.tv_name1, items.get(index1).getName());
        // Only the last row of an odd-sized list fails this check: with 5 items, row 2 gives
        // index2 = 5, so cell2 stays hidden.
        if(index2 < items.size()){
            holder.getView(R.id.cell2).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_name2, items.get(index2).getName());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (spring != null) {
            spring.removeListener(springListener);
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Listeners are set once per holder and read the adapter position at click time, so they stay
     * correct after the holder is rebound to another row.
     */
    private void setCellListeners(final SparseViewHolder holder){
        holder.getView(R.id.cell1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int index = holder.getAdapterPosition() * 2;
                    clickListener.onItemClick(v, holder, index);
                }
            }
        });
        holder.getView(R.id.cell2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition()*2+1;
                // The bound check stops the empty second cell of an odd last row from reporting an
                // index past the end of the list.
                if(clickListener != null && index < items.size()){
                    clickListener.onItemClick(v, holder, index);
                }
            }
        });
        attachTouchScale(holder.getView(R.id.cell1));
        attachTouchScale(holder.getView(R.id.cell2));
    }


    private void attachTouchScale(View view){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                try {
                    // Recorded before the spring check so the update listener knows which cell to
                    // scale.
                    touchedView = v;
                    if (spring == null) {
                        return false;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Pressing drives the spring toward the scale factor; release or
                            // cancel drives it back to 0, restoring full size.
                            spring.setEndValue(scaleFactor);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            spring.setEndValue(0);
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Returning false leaves the event unconsumed, so the cell's click listener still
                // fires after the press.
                return false;
            }
        });
    }

    private View inflateCell(ViewGroup parent, int layoutRes){
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row; the
        // parent is still passed so the row's layout params resolve.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public interface OnItemClickListener {
        /**
         * position is the item index in the full list (row * 2 or row * 2 + 1), not the adapter
         * row.
         */
        void onItemClick(View v, SparseViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
