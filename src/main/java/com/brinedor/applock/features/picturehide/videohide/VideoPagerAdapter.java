package com.brinedor.applock.features.picturehide.videohide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.picturehide.videohide.utils.ThumbnailLoader;

import java.util.ArrayList;

/**
 * The video twin of ViewPagerAdapter: one page per hidden video path, showing its first frame. A
 * tap on the page plays that video in VideoPlayerActivity.
 */
public class VideoPagerAdapter extends PagerAdapter {

	private ArrayList<String> videoPaths;
	private Context context;

	public VideoPagerAdapter(ArrayList<String> videoPaths, Context context) {
		this.videoPaths = videoPaths;
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final String path = videoPaths.get(position);
		final ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Bitmap frame = ThumbnailLoader.getInstance().loadThumbnail(path, null, new ThumbnailLoader.ThumbnailCallback() {
			@Override
			public void onThumbnailReady(Bitmap bitmap, String path) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		if (frame != null) {
			imageView.setImageBitmap(frame);
		} else {
			imageView.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "from" 0: the player reads the path from "position".
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				intent.putExtra("from", 0);
				intent.putExtra("position", path);
				context.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public int getCount() {
		return videoPaths != null ? videoPaths.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * POSITION_NONE rebuilds every page on notifyDataSetChanged, so removed videos leave the pager.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
