package com.brinedor.applock.features.applock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.brinedor.applock.R;
import com.brinedor.applock.image.ImageLoader;
import com.brinedor.applock.features.applock.theme.model.NumberStyleModel;

import java.util.List;

/**
 * 功能描述: 九宫格样式
 */
public class NumberStyleAdapter extends ArrayAdapter<NumberStyleModel> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selectedPosition = -1;

    public NumberStyleAdapter(Context context, List<NumberStyleModel> objects) {
        super(context, R.layout.view_number_style_item, objects);
        this.context = context;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.view_number_style_item, parent, false);
            holder = new ViewHolder();
            holder.styleImage = (ImageView)convertView.findViewById(R.id.img_style);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        try {
            if (getItem(position).icon != null && !getItem(position).icon.equals("") && getItem(position).icon.startsWith("assets")) {

                String resUrl = "file:///android_asset/" + getItem(position).icon
                        .substring(getItem(position).icon.indexOf("//") + 2);

                ImageLoader.loadImage(context, resUrl, holder.styleImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View bgLayout = convertView.findViewById(R.id.bg_selected);
        if (bgLayout != null) {
            if (position == selectedPosition) {
                bgLayout.setBackgroundColor(getContext().getResources().getColor(R.color.theme_bg_color));
            } else {
                // 0 is a fully transparent color, which clears a highlight left on a recycled row.
                bgLayout.setBackgroundColor(0);
            }
        }

        return convertView;
    }

    /**
     * Does not redraw by itself; rows show the new highlight the next time getView binds them.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    private static class ViewHolder{
        public ImageView styleImage;
    }

}
