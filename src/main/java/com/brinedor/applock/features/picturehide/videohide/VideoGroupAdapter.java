/*
 * Shows video folders as a grid, one row per VideoInfo with its cover thumbnail, folder name and
 * count. getView reuses rows through a ViewHolder, shows the placeholder first, and asks
 * ThumbnailLoader for the cover at the cover path. The callback finds the row by its path tag, so
 * a cover that arrives late only reaches a row still bound to that path. One shared Point records
 * the last measured image size and is passed with every load request.
 */
package com.brinedor.applock.features.picturehide.videohide;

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
import com.brinedor.applock.features.picturehide.PictureImageView;
import com.brinedor.applock.features.picturehide.videohide.utils.ThumbnailLoader;
import com.brinedor.applock.model.VideoInfo;

import java.util.List;

public class VideoGroupAdapter extends BaseAdapter {
  protected LayoutInflater inflater;
  private List<VideoInfo> videoInfos;
  /**
   * Written by each row's measure listener. It is (0, 0) for loads requested before any image view
   * has been measured.
   */
  private Point measuredSize = new Point(0, 0);
  private GridView gridView;

  public VideoGroupAdapter(Context context, List<VideoInfo> videoInfos, GridView gridView) {
    this.videoInfos = videoInfos;
    this.gridView = gridView;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return videoInfos.size();
  }

  @Override
  public Object getItem(int position) {
    return videoInfos.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public static class ViewHolder {
    public PictureImageView imageView;
    public TextView titleView;
    public TextView countView;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The cover path of the folder doubles as the cache key and as the view tag.
    VideoInfo videoInfo = videoInfos.get(position);
    final String url = videoInfo.getTopImagePath();
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView =
              inflater.inflate(R.layout.grid_group_video_item, null);
      holder.imageView =
              (PictureImageView) convertView.findViewById(R.id.group_image_video);
      holder.titleView =
              (TextView) convertView.findViewById(R.id.group_title_video);
      holder.countView =
              (TextView) convertView.findViewById(R.id.group_count_video);
      holder.imageView.setOnMeasureListener(
              new PictureImageView.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                  measuredSize.set(width, height);
                }
              });
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
      // Clears the previous folder's cover from a recycled row before the new cover is requested.
      holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
    }
    holder.titleView.setText(videoInfo.getFolderName());
    // The count is turned into text first. Passing an int directly to setText would be read as a
    // resource id.
    holder.countView.setText(Integer.toString(videoInfo.getImageCounts()) + "");
    // Must be set before loadThumbnail, so that a callback that comes back at once can still find
    // this view.
    holder.imageView.setTag(url);
    Bitmap bmp = ThumbnailLoader.getInstance().loadThumbnail(url, measuredSize,
            new ThumbnailLoader.ThumbnailCallback() {

              public void onThumbnailReady(Bitmap bitmap, String path) {
                // The search covers the whole grid. A row recycled to another folder carries a
                // different tag and is skipped.
                ImageView imageView = (ImageView) gridView.findViewWithTag(path);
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
