package com.brinedor.swipe.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brinedor.swipe.AppItem;

import java.util.ArrayList;

/**
 * Editor of the favourites: every launcher app as a row, checked when it is a favourite. OK saves
 * the checked apps through the provider, in the order they were checked.
 */
public class EditFavoriteLayout extends EditItemsLayout<AppItem> {

    public EditFavoriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<AppItem> apps) {
        setAll(apps);
    }

    public void setHeaderData(ArrayList<AppItem> apps) {
        setStored(apps);
    }

    @Override
    protected String title(AppItem app) {
        return app.title;
    }

    @Override
    protected String key(AppItem app) {
        return app.intent.getComponent().flattenToString();
    }

    @Override
    protected void save(Context context, AppItem app) {
        app.save(context);
    }

    @Override
    protected void delete(Context context, AppItem app) {
        app.delete(context);
    }
}
