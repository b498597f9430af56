/*
 * Shows one image as a zoomable page: an ImageView built on the application context is wrapped by
 * PhotoViewAttacher, filled by Glide from the local file at imagePath, and added to the inflated
 * item layout.
 */
package com.brinedor.applock.features.picturehide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.features.picturehide.lib.photoview.PhotoViewAttacher;

/**
 * 图片列表的Fragment
 */
public class PhotoHideDetailsFragment extends Fragment {

    private Context context;
    private String imagePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_image_message_item, container, false);
        context = getActivity();

        ImageView pv = new ImageView(LockerApplication.getInstance());

        new PhotoViewAttacher(pv);
        Glide.with(LockerApplication.getInstance()).load("file://" + imagePath).into(pv);

        //设置图片
        ((ViewGroup) rootView).addView(pv);

        return rootView;
    }
}
