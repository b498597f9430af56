package com.brinedor.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brinedor.swipe.AppItem;

import java.util.ArrayList;

/**
 * Editor of the favourites: every launcher app as a row, checked when it is a favourite. OK saves
 * the checked apps through the provider, in the order they were checked.
 */
public class EditFavoriteLayout extends SwipeEditDialog {

    private LinearLayout rows;
    private ArrayList<AppItem> allApps = new ArrayList<AppItem>();
    private ArrayList<AppItem> original = new ArrayList<AppItem>();
    private final ArrayList<AppItem> selected = new ArrayList<AppItem>();

    public EditFavoriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createContentView() {
        ScrollView scrollView = new ScrollView(getContext());
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows);
        return scrollView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerTitleView.setText(headerText);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                syncData(getContext(), original, selected);
                listener.onDialogConfirm(EditFavoriteLayout.this);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogCancel(EditFavoriteLayout.this);
            }
        });
    }

    public void setData(ArrayList<AppItem> apps) {
        allApps = apps;
    }

    public void setHeaderData(ArrayList<AppItem> apps) {
        original = apps;
        selected.clear();
        selected.addAll(apps);
        rows.removeAllViews();
        for (final AppItem app : allApps) {
            final CheckItemLayout row = new CheckItemLayout(getContext(), app.title, indexOf(selected, app) >= 0);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = indexOf(selected, app);
                    if (index >= 0) {
                        selected.remove(index);
                    } else {
                        selected.add(app);
                    }
                    row.setChecked(index < 0);
                }
            });
            rows.addView(row);
        }
    }

    public boolean isChanged() {
        return !components(original).equals(components(selected));
    }

    /**
     * Makes the stored apps (stored) match the shown ones (shown), in the shown order.
     */
    public void syncData(Context context, ArrayList<AppItem> stored, ArrayList<AppItem> shown) {
        if (components(stored).equals(components(shown))) {
            return;
        }
        for (AppItem app : stored) {
            app.delete(context);
        }
        for (AppItem app : shown) {
            app.save(context);
        }
    }

    private static int indexOf(ArrayList<AppItem> apps, AppItem app) {
        return components(apps).indexOf(app.intent.getComponent().flattenToString());
    }

    private static ArrayList<String> components(ArrayList<AppItem> apps) {
        ArrayList<String> components = new ArrayList<String>();
        for (AppItem app : apps) {
            components.add(app.intent.getComponent().flattenToString());
        }
        return components;
    }
}
