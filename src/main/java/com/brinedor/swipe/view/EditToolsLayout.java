package com.brinedor.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brinedor.swipe.ToolItem;

import java.util.ArrayList;

/**
 * Editor of the menu's tools: every tool as a row, checked when it is in the menu. OK saves the
 * checked tools through the provider.
 */
public class EditToolsLayout extends SwipeEditDialog {

    private LinearLayout rows;
    private ArrayList<ToolItem> allTools = new ArrayList<ToolItem>();
    private ArrayList<ToolItem> original = new ArrayList<ToolItem>();
    private final ArrayList<ToolItem> selected = new ArrayList<ToolItem>();

    public EditToolsLayout(Context context, AttributeSet attrs) {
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
                listener.onDialogConfirm(EditToolsLayout.this);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogCancel(EditToolsLayout.this);
            }
        });
    }

    public void setGridData(ArrayList<ToolItem> tools) {
        allTools = tools;
    }

    public void setSelectedData(ArrayList<ToolItem> tools) {
        original = tools;
        selected.clear();
        selected.addAll(tools);
        rows.removeAllViews();
        for (final ToolItem tool : allTools) {
            final CheckItemLayout row = new CheckItemLayout(getContext(), tool.title, indexOf(selected, tool) >= 0);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = indexOf(selected, tool);
                    if (index >= 0) {
                        selected.remove(index);
                    } else {
                        selected.add(tool);
                    }
                    row.setChecked(index < 0);
                }
            });
            rows.addView(row);
        }
    }

    public boolean isChanged() {
        return !actions(original).equals(actions(selected));
    }

    /**
     * Makes the stored tools (stored) match the shown ones (shown), in the shown order.
     */
    public void syncData(Context context, ArrayList<ToolItem> stored, ArrayList<ToolItem> shown) {
        if (actions(stored).equals(actions(shown))) {
            return;
        }
        for (ToolItem tool : stored) {
            tool.delete(context);
        }
        for (ToolItem tool : shown) {
            tool.save(context);
        }
    }

    private static int indexOf(ArrayList<ToolItem> tools, ToolItem tool) {
        return actions(tools).indexOf(tool.action);
    }

    private static ArrayList<String> actions(ArrayList<ToolItem> tools) {
        ArrayList<String> actions = new ArrayList<String>();
        for (ToolItem tool : tools) {
            actions.add(tool.action);
        }
        return actions;
    }
}
