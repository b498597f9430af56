package com.brinedor.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Editor of a list of sidebar items: every item as a row, checked when it is stored. OK saves the
 * checked items through the provider, in the order they were checked. Subclasses say how an item
 * is titled, told apart, saved and deleted.
 */
public abstract class EditItemsLayout<T> extends SwipeEditDialog {

    private LinearLayout rows;
    private ArrayList<T> allItems = new ArrayList<T>();
    private ArrayList<T> original = new ArrayList<T>();
    private final ArrayList<T> selected = new ArrayList<T>();

    public EditItemsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract String title(T item);

    protected abstract String key(T item);

    protected abstract void save(Context context, T item);

    protected abstract void delete(Context context, T item);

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
                listener.onDialogConfirm(EditItemsLayout.this);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogCancel(EditItemsLayout.this);
            }
        });
    }

    /** All the items that can be chosen, shown by the next setStored. */
    void setAll(ArrayList<T> items) {
        allItems = items;
    }

    /** The stored items: shows every item as a row, these checked. */
    void setStored(ArrayList<T> items) {
        original = items;
        selected.clear();
        selected.addAll(items);
        rows.removeAllViews();
        for (final T item : allItems) {
            final CheckItemLayout row = new CheckItemLayout(getContext(), title(item), indexOf(selected, item) >= 0);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = indexOf(selected, item);
                    if (index >= 0) {
                        selected.remove(index);
                    } else {
                        selected.add(item);
                    }
                    row.setChecked(index < 0);
                }
            });
            rows.addView(row);
        }
    }

    public boolean isChanged() {
        return !keys(original).equals(keys(selected));
    }

    /**
     * Makes the stored items (stored) match the shown ones (shown), in the shown order.
     */
    public void syncData(Context context, ArrayList<T> stored, ArrayList<T> shown) {
        if (keys(stored).equals(keys(shown))) {
            return;
        }
        for (T item : stored) {
            delete(context, item);
        }
        for (T item : shown) {
            save(context, item);
        }
    }

    private int indexOf(ArrayList<T> items, T item) {
        return keys(items).indexOf(key(item));
    }

    private ArrayList<String> keys(ArrayList<T> items) {
        ArrayList<String> keys = new ArrayList<String>();
        for (T item : items) {
            keys.add(key(item));
        }
        return keys;
    }
}
