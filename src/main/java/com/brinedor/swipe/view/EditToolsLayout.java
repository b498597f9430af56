package com.brinedor.swipe.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brinedor.swipe.ToolItem;

import java.util.ArrayList;

/**
 * Editor of the menu's tools: every tool as a row, checked when it is in the menu. OK saves the
 * checked tools through the provider.
 */
public class EditToolsLayout extends EditItemsLayout<ToolItem> {

    public EditToolsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridData(ArrayList<ToolItem> tools) {
        setAll(tools);
    }

    public void setSelectedData(ArrayList<ToolItem> tools) {
        setStored(tools);
    }

    @Override
    protected String title(ToolItem tool) {
        return tool.title;
    }

    @Override
    protected String key(ToolItem tool) {
        return tool.action;
    }

    @Override
    protected void save(Context context, ToolItem tool) {
        tool.save(context);
    }

    @Override
    protected void delete(Context context, ToolItem tool) {
        tool.delete(context);
    }
}
