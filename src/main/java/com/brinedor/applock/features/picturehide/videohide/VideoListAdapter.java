/*
 * Lists video folders, one row per VideoInfo with a cover thumbnail, the folder name and the item
 * count. Rows are reused through a ViewHolder and reset to the placeholder before the cover is
 * requested from ThumbnailLoader with the last measured image size. A late thumbnail is applied
 * only if the holder's own image view still carries the requested path as its tag.
 */
package com.brinedor.applock.features.picturehide.videohide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.picturehide.PictureImageView;
import com.brinedor.applock.features.picturehide.videohide.utils.ThumbnailLoader;
import com.brinedor.applock.model.VideoInfo;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	private List<VideoInfo> videos;
	/**
	 * Shared by all rows and overwritten by each row's measure listener. It is (0, 0) until the
	 * first measure.
	 */
	private Point measuredSize = new Point(0, 0);

	public VideoListAdapter(Context context, List<VideoInfo> videos) {
		this.videos = videos;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public PictureImageView imageView;
		public TextView titleView;
		public TextView timeView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoInfo videoInfo = videos.get(position);
		final String url = videoInfo.getTopImagePath();
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =
			    inflater.inflate(R.layout.camera_hide_item, null);
			holder.imageView = (PictureImageView) convertView
							.findViewById(R.id.iv_newsitem_photo);
			holder.titleView = (TextView) convertView
							.findViewById(R.id.tv_newsitem_title);
			holder.timeView = (TextView) convertView
							.findViewById(R.id.tv_newsitem_time);
			holder.imageView.setOnMeasureListener(new PictureImageView.OnMeasureListener() {
				@Override
				public void onMeasured(int width, int height) {
					measuredSize.set(width, height);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Resets a recycled row so it does not show another folder's cover while this one
			// loads.
			holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		holder.titleView.setText(videoInfo.getFolderName());
		// Shows the getImageCounts value in the row's time text view. The int is converted to text
		// first so setText does not read it as a resource id.
		holder.timeView.setText(Integer.toString(videoInfo.getImageCounts()) + "");
		holder.imageView.setTag(url);
		Bitmap bmp = ThumbnailLoader.getInstance().loadThumbnail(url,
		    measuredSize, new ThumbnailLoader.ThumbnailCallback() {

			    public void onThumbnailReady(Bitmap bitmap, String path) {
				    // findViewWithTag here searches only this holder's own image view. It matches
				    // only while that view's tag still equals the path, so a row rebound to
				    // another folder ignores the stale bitmap.
				    ImageView imageView = (ImageView) holder.imageView
				        .findViewWithTag(path);
				    if (bitmap != null && imageView != null) {
					    imageView.setImageBitmap(bitmap);
				    }
			    }
		    });
		if (bmp != null) {
			holder.imageView.setImageBitmap(bmp);
		} else {
			holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		return convertView;
	}
}
