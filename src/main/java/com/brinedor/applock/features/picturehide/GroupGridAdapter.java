/*
 * Binds image folders to grid cells showing each folder's top image, its name and its image count
 * as plain digits. Recycled cells come back through a view holder and are reset to a placeholder
 * before loading. BitmapLoader returns a cached bitmap directly. Otherwise its callback later
 * finds the target cell by searching the grid for the view tagged with the image path. A single
 * measured size, updated by every cell's image view, is passed to each load.
 */
package com.brinedor.applock.features.picturehide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.model.ImageBean;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter {

	public static class GroupGridViewHolder {
		public PictureImageView imageView;
		public TextView titleView;
		public TextView countView;
	}

	protected LayoutInflater inflater;

	/**
	 * Shared by all cells and still 0,0 until a view reports its size, which makes BitmapLoader
	 * decode at full resolution.
	 */
	private Point measuredSize = new Point(0, 0);

	private List<ImageBean> imageBeans;

	private GridView gridView;

	public GroupGridAdapter(Context context, List<ImageBean> imageBeans,
			GridView gridView) {
		this.imageBeans = imageBeans;
		this.gridView = gridView;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imageBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return imageBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageBean imageBean = imageBeans.get(position);
		final String path = imageBean.getTopImagePath();
		final GroupGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GroupGridViewHolder();
			convertView = inflater.inflate(R.layout.grid_group_item, null);
			viewHolder.imageView = (PictureImageView) convertView
					.findViewById(R.id.group_image1);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.group_title);
			viewHolder.countView = (TextView) convertView
					.findViewById(R.id.group_count);
			viewHolder.imageView.setOnMeasureListener(new PictureImageView.OnMeasureListener() {
				@Override
				public void onMeasured(int width, int height) {
					measuredSize.set(width, height);
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupGridViewHolder) convertView.getTag();
			// Drops the previous folder's bitmap before this position's image is requested.
			viewHolder.imageView
					.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		viewHolder.titleView.setText(imageBean.getFolderName());
		// The empty-string prefix gives text such as "12" with no brackets.
		viewHolder.countView
				.setText("" + Integer.toString(imageBean.getImageCounts()));
		// Lets the async callback locate this view by path, and makes a recycled cell stop
		// matching its old path.
		viewHolder.imageView.setTag(path);
		Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(path,
				measuredSize, new BitmapLoader.OnBitmapLoadedListener() {

					@Override
					public void onBitmapLoaded(final Bitmap bitmap,
							final String path) {
						// Searches the whole grid, so the bitmap lands on whichever cell currently
						// holds this path, or nowhere if none does.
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
		return convertView;
	}

}
