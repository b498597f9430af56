package com.brinedor.applock.features.picturehide;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.features.picturehide.lib.photoview.PhotoViewAttacher;
import com.brinedor.applock.image.ImageLoader;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	
	private Context context;
	private ArrayList<String> imagePaths;
	
	public ViewPagerAdapter(ArrayList<String> imagePaths, Context context,
			FragmentManager supportFragmentManager) {

		this.imagePaths = imagePaths;
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is built with the application instance, not the context passed to the
		// constructor.
		ImageView iamgeView = new ImageView(LockerApplication.getInstance());
		iamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		PhotoViewAttacher attacher = new PhotoViewAttacher(
				iamgeView);
		
		ImageLoader.loadPhoto(LockerApplication.getInstance(),
				"file://" + imagePaths.get(position), iamgeView, attacher);
		container.addView(iamgeView);
		return iamgeView;
	}

	@Override
	public int getCount() {
		return imagePaths != null ? imagePaths.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself, so identity is the match.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {

		// Reports every page as gone, so all pages are recreated after a data change.
		return POSITION_NONE;
	}

}
