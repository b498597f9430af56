package com.brinedor.applock.features.games.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder with an active state.
 */
public abstract class SelectableHolder extends RecyclerView.ViewHolder {

    /**
     * A holder starts inactive, and no callback runs until setActive is first called.
     */
    private boolean active = false;

    public SelectableHolder(View itemView) {
        super(itemView);
    }

    /**
     * Changes the active state.
     *
     * @param active <code>true</code> to set this holder as activated, <code>false</code> to unset it.
     */
    public void setActive(boolean active) {
        this.active = active;
        // A callback fires on every call, even when the state does not change, so overrides must
        // tolerate repeated activation or deactivation.
        if (active) {
            onActivated();
        } else {
            onDeactivated();
        }
    }

    /**
     * This method is called when the holder activates itself, with {@link #setActive}.
     */
    protected void onActivated() {
        // Default implementation is empty
    }

    /**
     * This method is called when the holder deactivates itself, with {@link #setActive}.
     */
    protected void onDeactivated() {
        // Default implementation is empty
    }

}
