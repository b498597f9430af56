/*
 * Fills rows of the hide-folder list with each folder's top image, name and image count. Rows are
 * reused through a view holder and reset to a placeholder. The top image comes from BitmapLoader,
 * immediately if cached or later through a callback. The adapter holds no grid, so the callback
 * checks the row's own image view against the loaded path.
 */
package com.brinedor.applock.features.picturehide;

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
import com.brinedor.applock.model.ImageBean;

import java.util.List;

public class HideFolderAdapter extends BaseAdapter {

public static class HideFolderViewHolder {
public PictureImageView imageView;
public TextView titleView;
public TextView timeView;
}

protected LayoutInflater inflater;

/**
 * Updated by every row's measure callback; it is 0,0 until a row has been measured, which means
 * full-size decoding.
 */
private Point measuredSize = new Point(0, 0);

private List<ImageBean> imageBeans;

public HideFolderAdapter(Context context, List<ImageBean> imageBeans) {
this.imageBeans = imageBeans;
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
final HideFolderViewHolder viewHolder;
if (convertView == null) {
viewHolder = new HideFolderViewHolder();
convertView = inflater.inflate(R.layout.camera_hide_item, null);
viewHolder.imageView = (PictureImageView) convertView.findViewById(R.id.iv_newsitem_photo);
viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_newsitem_title);
viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_newsitem_time);
viewHolder.imageView.setOnMeasureListener(new PictureImageView.OnMeasureListener() {
@Override
public void onMeasured(int width, int height) {
measuredSize.set(width, height);
}
});
convertView.setTag(viewHolder);
} else {
viewHolder = (HideFolderViewHolder) convertView.getTag();
viewHolder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
}
viewHolder.titleView.setText(imageBean.getFolderName());
// The image count is written into the view held as timeView.
viewHolder.timeView.setText(Integer.toString(imageBean.getImageCounts()));
viewHolder.imageView.setTag(path);
Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(path, measuredSize,
new BitmapLoader.OnBitmapLoadedListener() {

@Override
public void onBitmapLoaded(Bitmap bitmap, String path) {
// findViewWithTag also matches the view it is called on, so this returns the captured image view
// while its tag still equals the path, and null after it is rebound.
ImageView imageView = (ImageView) viewHolder.imageView
.findViewWithTag(path);
if (bitmap != null && imageView != null) {
imageView.setImageBitmap(bitmap);
}
}
});
if (bitmap != null) {
viewHolder.imageView.setImageBitmap(bitmap);
} else {
viewHolder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
}
return convertView;
}

}
