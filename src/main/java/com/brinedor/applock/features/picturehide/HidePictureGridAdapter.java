/*
 * Shows a grid of picture files with an optional checkbox per cell and tracks which positions are
 * checked. The checked map is static, so all instances share it, and each constructor replaces it
 * with a map holding false for every path index. getView sets checkbox visibility from a flag and
 * restores the checked state for the position. It loads the thumbnail through BitmapLoader,
 * placing late results by path tag. getCheckedItems reads the map back as a list of positions.
 */
package com.brinedor.applock.features.picturehide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.brinedor.applock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class HidePictureGridAdapter extends BaseAdapter {

	public static class HidePictureViewHolder {
		public PictureImageView imageView;
		public CheckBox checkBox;
	}

	private Context context;
	HidePictureFragment fragment = new HidePictureFragment();
	private GridView gridView;
	protected LayoutInflater inflater;
	private List<Map<Integer, Object>> items;
	/**
	 * Keyed by index into paths, not by path, so it lines up only while the list keeps its order
	 * and size.
	 */
	private static HashMap<Integer, Boolean> checkedStates;
	private Point measuredSize = new Point(0, 0);
	private List<String> paths;
	boolean checkboxesHidden = true;

	public HidePictureGridAdapter(Context context, List<String> paths,
			GridView gridView) {
		this.context = context;
		this.paths = paths;
		this.gridView = gridView;
		this.inflater = LayoutInflater.from(context);
		checkedStates = new HashMap<Integer, Boolean>();
		// Needs paths already assigned; for example, 3 paths give keys 0, 1 and 2, all false.
		initCheckedStates();
	}

	private void initCheckedStates() {
		for (int i = 0; i < paths.size(); i++) {
			HidePictureGridAdapter.getCheckedStates().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stays empty if the lookup throws. An empty path skips the binding below, leaving the
		// cell with its placeholder and its previous checkbox state.
		String path = "";
		try {
			path = paths.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		items = new ArrayList<Map<Integer, Object>>();
		final HidePictureViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_child_item, null);
			viewHolder = new HidePictureViewHolder();
			viewHolder.imageView = (PictureImageView) convertView
					.findViewById(R.id.child_image);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.child_checkbox);

			// Applied on both the new-cell and recycled paths, since a reused cell may have been
			// built under the other setting.
			if (!checkboxesHidden) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}

			viewHolder.imageView.setOnMeasureListener(new PictureImageView.OnMeasureListener() {

				@Override
				public void onMeasured(int width, int height) {
					measuredSize.set(width, height);
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HidePictureViewHolder) convertView.getTag();
			viewHolder.imageView
					.setImageResource(R.drawable.friends_sends_pictures_no);

			if (!checkboxesHidden) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}

		}
		if (!TextUtils.isEmpty(path)) {
			viewHolder.imageView.setTag(path);
			if (getCheckedStates() != null) {
				// Needed because a recycled cell's checkbox still shows the state of the position
				// it held before.
				viewHolder.checkBox.setChecked(getCheckedStates().get(position));
			}
			Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(path,
					measuredSize, new BitmapLoader.OnBitmapLoadedListener() {

						@Override
						public void onBitmapLoaded(final Bitmap bitmap,
								final String path) {
							// Searches the grid by path so a late bitmap reaches only a cell still
							// bound to that picture.
							ImageView imageView = (ImageView) gridView
									.findViewWithTag(path);
							if (bitmap != null && imageView != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				viewHolder.imageView.setImageBitmap(bitmap);
			} else {
				viewHolder.imageView
						.setImageResource(R.drawable.friends_sends_pictures_no);
			}
		}
		return convertView;
	}

	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Order follows HashMap iteration, not ascending position; with positions 0 and 2 checked,
	 * both appear but in the map's order.
	 */
	public List<Integer> getCheckedItems() {
		List<Integer> mTempArry = new ArrayList<Integer>();
		for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
			if (entry.getValue()) {
				mTempArry.add(entry.getKey());
			}
		}

		return mTempArry;
	}

	/**
	 * Only stores the flag; cells change when getView runs for them again.
	 */
	public void setCheckboxesHidden(boolean checkboxesHidden) {
		this.checkboxesHidden = checkboxesHidden;
	}

}
