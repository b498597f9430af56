/*
 * Shows one native ad in a dialog pinned to the bottom of the screen, with the ad's action text,
 * name, body and a cached image, and opens a store listing or web page when the action button is
 * tapped. setNativeAd must be called before the view is created, or the layout's own text shows
 * and no image is loaded. show, the action button and onCancel each log an analytics event.
 * onDestroy deletes the whole fotoad directory under the app's files directory, so every image
 * cached there is removed when the dialog goes away.
 */
package com.brinedor.applock.features.callrecorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adcommon.AdCommonUtils;
import com.brinedor.adcommon.AnalysisUtils;
import com.brinedor.adcommon.fotoad.NativeAd;
import com.brinedor.applock.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 广告推广弹窗
 */
public class AdTipDialogFragment extends BaseTipDialogFragment
{

    /**
     * Package-private and set only through setNativeAd; it is read when the view is built, on each
     * action tap and in show.
     */
    NativeAd nativeAd;
    protected View adContainer;
    protected TextView   titleView;
    protected TextView   descView;
    protected ImageView  bigImageView;
    protected ImageView  adTagView;
    protected ImageView  iconView;
    protected TextView   actionButton;
    protected ViewGroup  bottomLayout;
    boolean dismissed = false;

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is made full width and content height, with zero decor padding, so the layout
        // spans the screen edge to edge at the bottom.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        this.getDialog().setCancelable(true);
        // This replaces the transparent background set above, so the dim colour from
        // down_fragment_alpha is the one that stays.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.down_fragment_alpha)));
        getDialog().getWindow().setWindowAnimations(R.style.download_popup_animation);

        View v = inflater.inflate(R.layout.ads_dialog_weather_ball_tips, container, false);
        adContainer = v.findViewById(R.id.ad_container);
        actionButton = (TextView) v.findViewById(R.id.ad_btn);
        titleView = (TextView) v.findViewById(R.id.ad_tv_title);
        descView = (TextView) v.findViewById(R.id.ad_tv_desc);
        bigImageView = (ImageView) v.findViewById(R.id.ad_image_big);
        adTagView = (ImageView) v.findViewById(R.id.ad_tag);
        bottomLayout = (ViewGroup) v.findViewById(R.id.ad_layout_botoom);
        iconView = (ImageView) v.findViewById(R.id.ad_img_icon);
        if(nativeAd!= null) {
            // Any exception while filling the views is printed and swallowed, and the dialog still
            // appears with whatever was set before the failure.
            try {
                actionButton.setText(nativeAd.getAction());
                titleView.setText(nativeAd.getName());
                descView.setText(nativeAd.getBody());
                // The image is read from a local file,
                // filesDir/fotoad/<hashKeyForDisk(imageUrl)>.png, so it must have been saved there
                // under that hashed name beforehand; Picasso does not fetch the URL itself here.
                File file = new File(getContext().getFilesDir()+"/fotoad/", AdCommonUtils.hashKeyForDisk(nativeAd.getImageUrl()) + ".png");
                Picasso.with(getContext()).load(file).into(bigImageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A download package name takes priority over a site URL. If both are null
                    // nothing is launched, but the event is still logged and the dialog still
                    // closes.
                    if (nativeAd.getDownloadPackageName() != null) {
                        String url = "market://details?id=" + nativeAd.getDownloadPackageName() + "&referrer=utm_source%3DAppLockPro_" + nativeAd.getAdPositionId();
                        Intent intentDown = new Intent(Intent.ACTION_VIEW);
                        intentDown.setPackage("com.android.vending");
                        intentDown.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentDown.setData(Uri.parse(url));
                        getActivity().startActivity(intentDown);
                    } else if (nativeAd.getVisitSiteUrl() != null) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(nativeAd.getVisitSiteUrl());
                        intent.setData(content_url);
                        getActivity().startActivity(intent);
                    }
                    AnalysisUtils.logEvent("推广弹窗去下载PosID:"+nativeAd.getAdPositionId()+"AdID:"+nativeAd.getAdId());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog closes whether the launch worked or
                // threw. The state-loss variant lets it close even after the host's state was
                // saved.
                dismissAllowingStateLoss();
            }
        });
        v.findViewById(R.id.iv_ad_alert_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears the cached ad images once the fragment is destroyed. A failure is only
            // printed.
            deleteFiles(new File(getContext().getFilesDir()+"/fotoad/"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Deletes depth-first, removing each child before its directory, because a directory can only
     * be deleted once it is empty. listFiles returns null on an I/O error; the directory is then
     * attempted directly. The results of delete are ignored.
     */
    public void deleteFiles(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                }else {
                    for (int i = 0; i < files.length; i++) {
                        deleteFiles(files[i]);
                    }
                    file.delete();
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached when the user cancels by back press or an outside touch, since the dialog is
        // cancelable. The close button calls dismissAllowingStateLoss, which does not trigger
        // onCancel.
        AnalysisUtils.logEvent("推广上报点击取消");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing or from reading the ad is printed and swallowed. The display
        // event is logged only if super.show returns normally.
        try {
            super.show(manager, tag);
            AnalysisUtils.logEvent("推广弹窗展示PosID:"+nativeAd.getAdPositionId()+"AdID:"+nativeAd.getAdId());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
