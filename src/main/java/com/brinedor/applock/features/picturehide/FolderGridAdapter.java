/*
 * Binds a list of image folders to grid cells, each showing the folder's top image, its name and
 * its image count in parentheses. getView reuses recycled cells through a view holder and shows a
 * placeholder, then asks BitmapLoader for the top image. A cached bitmap is set at once. A later
 * async result is placed by finding the cell whose image view is tagged with that path. All cells
 * share one measured size, reported by their image views.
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

public class FolderGridAdapter extends BaseAdapter {

public static class FolderGridViewHolder {
public PictureImageView imageView;
public TextView titleView;
public TextView countView;
}

protected LayoutInflater inflater;
/**
 * Written by each cell's measure callback and passed to every load, so it starts at 0,0 and early
 * loads decode at full size.
 */
private Point measuredSize = new Point(0, 0);
private List<ImageBean> imageBeans;
private GridView gridView;

public FolderGridAdapter(Context context, List<ImageBean> imageBeans, GridView gridView) {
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
final FolderGridViewHolder viewHolder;
if (convertView == null) {
viewHolder = new FolderGridViewHolder();
convertView = inflater.inflate(R.layout.grid_system_group_item, null);
viewHolder.imageView = (PictureImageView) convertView.findViewById(R.id.group_image2);
viewHolder.titleView = (TextView) convertView.findViewById(R.id.group_title1);
viewHolder.countView = (TextView) convertView.findViewById(R.id.group_count1);
viewHolder.imageView.setOnMeasureListener(new PictureImageView.OnMeasureListener() {
@Override
public void onMeasured(int width, int height) {
measuredSize.set(width, height);
}
});
convertView.setTag(viewHolder);
} else {
viewHolder = (FolderGridViewHolder) convertView.getTag();
// Clears the previous folder's image so it is not shown while the new one loads.
viewHolder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
}
viewHolder.titleView.setText(imageBean.getFolderName());
viewHolder.countView.setText("("+Integer.toString(imageBean.getImageCounts())+")");
// The tag ties this image view to the path so the callback below can find it. Once the cell is
// rebound to another folder the lookup no longer matches, and the late bitmap is not shown there.
viewHolder.imageView.setTag(path);
Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(path, measuredSize,
new BitmapLoader.OnBitmapLoadedListener() {

@Override
public void onBitmapLoaded(final Bitmap bitmap, final String path) {
ImageView imageView = (ImageView) gridView.findViewWithTag(path);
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
