/*
 * Builds the catalogue of available tools from two string-array resources, pairing action and
 * title by index; the title array must be at least as long as the action array.
 */
package com.brinedor.swipe;

import android.content.Context;

import java.util.ArrayList;

public class AllToolsList {

	public String[] actionNames;
	public String[] titles;
	public ArrayList<ToolItem> tools = new ArrayList<ToolItem>();
	
	public AllToolsList(Context context) {
		actionNames = context.getResources().getStringArray(R.array.swipe_tools_action_array);
		titles = context.getResources().getStringArray(R.array.swipe_tools_title_array);
		for (int i=0; i < actionNames.length;i++) {
			ToolItem ti = new ToolItem();
			ti.title = titles[i];
			ti.action = actionNames[i];
			tools.add(ti);
		}
	}
	
	
}
