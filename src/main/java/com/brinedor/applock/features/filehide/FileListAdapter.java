/*
 * Binds FileInfo records to rows of the view_file layout, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Directory rows show an icon and an optional child count.
 * Other rows show a size and a checkbox; a tap on it flips the record's isSelected flag, redraws
 * the list and posts a ThemeEvent on the default EventBus. The adapter keeps its own list, so
 * callers change its contents through replaceItems.
 */
package com.brinedor.applock.features.filehide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.model.FileInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
   private LayoutInflater inflater;
   /**
    * Holds copies of the caller's references: list changes elsewhere show only after replaceItems,
    * but the FileInfo objects are shared, so isSelected flips made here are seen by the caller.
    */
   private ArrayList<FileInfo> items = new ArrayList<FileInfo>();
   private Context context;
   /**
    * False until setShowChildCount(true); when true, directories with a positive childCount show
    * it in brackets.
    */
   private boolean showChildCount;

   /**
    * Child views looked up once, when a row is inflated, so recycled rows skip the findViewById
    * calls.
    */
   private static class ViewHolder {
      TextView nameView;
      TextView childCountView;
      TextView sizeView;
      TextView timeView;
      ImageView selectIcon;
      ImageView typeIcon;
   }

   public FileListAdapter(Context context, ArrayList<FileInfo> items) {
      super();
      this.context = context;
      this.items.addAll(items);
      inflater = LayoutInflater.from(context);
   }

   @Override
   public int getCount() {
      return items.size();
   }

   @Override
   public Object getItem(int position) {
      return items.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The id is just the position, so ids change after replaceItems reorders or resizes the
      // list.
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {

      ViewHolder viewHolder = null;
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.view_file, null);
         viewHolder = new ViewHolder();
         viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvName);
         viewHolder.childCountView = (TextView) convertView.findViewById(R.id.tvChildCount);
         viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tvSize);
         viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
         viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.ivSelect);
         viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.ivType);
         convertView.setTag(viewHolder);
      } else {

         // A recycled row carries the holder that was set as its tag when it was first inflated.
         viewHolder = (ViewHolder) convertView.getTag();
      }

      final FileInfo info = items.get(position);
      viewHolder.nameView.setText(info.fileName);
      viewHolder.timeView.setText(info.mdifyTime);
      // Reset on every bind because a recycled row may come from any earlier item.
      viewHolder.timeView.setVisibility(View.VISIBLE);
      // type 0: directory, 2: image, 3: video, anything else: plain file
      switch (info.type) {
         case 0:
            // Each branch sets the visibility of the size, checkbox and count views, so a
            // directory row reused from a file row keeps no stale size or checkbox, and the
            // reverse.
            viewHolder.sizeView.setVisibility(View.GONE);
            viewHolder.selectIcon.setVisibility(View.GONE);
            viewHolder.typeIcon.setImageResource(R.drawable.file_dir);
            // For example childCount 3 shows "(3)"; a count of 0, or showChildCount false, hides
            // the view.
            if (showChildCount && info.childCount > 0) {
               viewHolder.childCountView.setVisibility(View.VISIBLE);
               viewHolder.childCountView.setText("(" + info.childCount + ")");
            } else {
               viewHolder.childCountView.setVisibility(View.GONE);
            }
            break;
         default:
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            viewHolder.childCountView.setVisibility(View.GONE);
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            viewHolder.sizeView.setText(info.fileSize);
            if (info.type == 2) {
               viewHolder.typeIcon.setImageResource(R.drawable.file_pic);
            } else if (info.type == 3) {
               viewHolder.typeIcon.setImageResource(R.drawable.file_video);
            } else {
               viewHolder.typeIcon.setImageResource(R.drawable.file_file);
            }
            break;
      }

      // A fresh listener on each bind replaces the one the recycled view held, so it always
      // captures this row's info and position. The tap flips isSelected, redraws every row, then
      // posts "FileAdapter_true" or "FileAdapter_false" with the position for subscribers.
      viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ThemeEvent mEvent = new ThemeEvent();

            if (info.isSelected) {
               info.isSelected = false;
               mEvent.action = "FileAdapter_false";
            } else {
               info.isSelected = true;
               mEvent.action = "FileAdapter_true";
            }
            notifyDataSetChanged();
            mEvent.position = position;

            EventBus.getDefault().post(mEvent);

         }
      });
      // Set after the switch for every row, including directories whose checkbox is hidden, so the
      // icon matches isSelected whenever it becomes visible.
      if (info.isSelected) {
         viewHolder.selectIcon.setImageResource(R.drawable.file_checked);
      } else {
         viewHolder.selectIcon.setImageResource(R.drawable.file_unchecked);
      }
      return convertView;
   }

   /**
    * Clears before copying so the new list replaces rather than appends, then redraws.
    */
   public void replaceItems(ArrayList<FileInfo> items) {
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
   }


   /**
    * Does not redraw; the flag is read only as rows are next bound.
    */
   public void setShowChildCount(boolean show) {
      this.showChildCount = show;
   }
}
