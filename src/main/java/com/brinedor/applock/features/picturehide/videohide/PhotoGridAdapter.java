/*
 * Shows hidden videos as a grid of thumbnails, each with a checkbox that is hidden or shown as one
 * mode for the whole grid. getView binds a recycled or new row to the path at its position, sets
 * the placeholder image, then asks ThumbnailLoader for the thumbnail. The callback finds the row
 * again by its path tag, so a thumbnail that arrives late lands only on a row still showing that
 * path. Check states sit in a static map keyed by position. The map is filled with false for every
 * index when the adapter is built, and getCheckedPositions reads the true entries back out.
 */
package com.brinedor.applock.features.picturehide.videohide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.picturehide.HidePictureFragment;
import com.brinedor.applock.features.picturehide.PictureImageView;
import com.brinedor.applock.features.picturehide.videohide.utils.ThumbnailLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 隐藏视频的Adapter
 */
@SuppressLint({"InflateParams", "UseSparseArrays"})
public class PhotoGridAdapter extends BaseAdapter {
  private Context context;
  private List<String> paths;
  private GridView gridView;
  protected LayoutInflater inflater;
  private Point measuredSize = new Point(0, 0);
  HidePictureFragment fragment = new HidePictureFragment();
  // Starts true. While it is true each bound row's checkbox is GONE. After setShowCheckbox(false),
  // rows bound from then on show their checkbox.
  boolean showCheckbox = true;

  // Because this map is static, each new adapter replaces it, and getCheckStates and
  // getCheckedPositions read that latest map. Keys are grid positions, not paths.
  private static HashMap<Integer, Boolean> checkStates;

  public PhotoGridAdapter(Context context, List<String> paths, GridView gridView) {
    this.context = context;
    this.paths = paths;
    this.gridView = gridView;
    inflater = LayoutInflater.from(context);
    checkStates = new HashMap<Integer, Boolean>();
    initCheckStates();
  }

  // Puts false for each index from 0 to size-1. getView unboxes the value for its position, so
  // every position it binds needs an entry here; the list holds only the sizes known at
  // construction.
  private void initCheckStates() {
    for (int i = 0; i < paths.size(); i++) {
      getCheckStates().put(i, false);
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

  public static class ViewHolder {
    public PictureImageView imageView;
    public CheckBox checkBox;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    // As in HidePictureGridAdapter, a position past the end gives an empty path: the hide, restore
    // and delete threads shorten the list before the grid is told.
    String path = "";
    try {
      path = paths.get(position);
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
    }
    final String url = path;

    // A fresh row inflates the layout, caches its views in a ViewHolder tag and installs the
    // measure listener once. Later bindings reuse all three.
    if (convertView == null) {
      convertView =
              inflater.inflate(
                      R.layout.grid_video_child_item, null);
      holder = new ViewHolder();
      holder.imageView =
              (PictureImageView) convertView.findViewById(R.id.child_image_video_child);
      holder.checkBox =
              (CheckBox) convertView.findViewById(R.id.child_checkbox_video_child);
      //隐藏界面checkbox 默认为true;
      if (!showCheckbox) {
        holder.checkBox.setVisibility(View.VISIBLE);
      } else {
        holder.checkBox.setVisibility(View.GONE);
      }
      holder.imageView.setOnMeasureListener(
              new PictureImageView.OnMeasureListener() {
                @Override
                public void onMeasured(int width, int height) {
                  // Every row writes into the one shared Point, so loads use the most recent
                  // measured size, which is (0, 0) until a row has been measured.
                  measuredSize.set(width, height);
                }
              });
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
      // A recycled row still holds the previous item's bitmap, so it is reset to the placeholder
      // before the new path is bound.
      holder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
      //隐藏界面checkbox 默认为true;
      if (!showCheckbox) {
        holder.checkBox.setVisibility(View.VISIBLE);
      } else {
        holder.checkBox.setVisibility(View.GONE);
      }
    }
    // The path tag is the key the thumbnail callback uses to find this view later.
    holder.imageView.setTag(url);
    holder.checkBox.setChecked(getCheckStates().get(position));
    // A non-null return is shown at once. Otherwise the placeholder stays, and the callback fills
    // in the image if it later delivers a bitmap.
    Bitmap bmp = ThumbnailLoader.getInstance().loadThumbnail(url, measuredSize,
            new ThumbnailLoader.ThumbnailCallback() {

              public void onThumbnailReady(Bitmap bitmap, String path) {
                // Looking up by tag rather than keeping the holder means a row recycled to another
                // path no longer matches, so it is left alone.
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


  public static HashMap<Integer, Boolean> getCheckStates() {
    return checkStates;
  }


  // 获取图片被选中的位置
  public List<Integer> getCheckedPositions() {
    // The order follows HashMap iteration, so callers cannot count on ascending positions.
    List<Integer> positions = new ArrayList<Integer>();
    for (Map.Entry<Integer, Boolean> entry : checkStates.entrySet()) {
      if (entry.getValue()) {
        positions.add(entry.getKey());
      }
    }
    return positions;
  }

  public void setShowCheckbox(boolean checkbox) {
    showCheckbox = checkbox;
  }
}
