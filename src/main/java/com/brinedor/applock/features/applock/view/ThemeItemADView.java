/*
 * A theme advertisement tile that shows a ThemeInfo thumbnail and reports taps on it. setModel
 * stores the model and resolves its icon URL through loadIcon. The tap handler on the thumbnail
 * later reads that same stored model and hands it to the registered OnItemClickListener.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.image.ImageLoader;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager2;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.model.ThemeInfo;
import com.brinedor.applock.ui.views.RatioImageView;

/**
 * 主题广告条目视图
 *
 */
public class ThemeItemADView extends RelativeLayout {

    private RatioImageView thumbView;

    private ThemeInfo model;

    private OnItemClickListener itemListener;


    public ThemeItemADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ThemeItemADView(Context context) {
        super(context);
        init();
    }

    public void setItemLisener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    private void init() {

        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_theme_ad_item, this, true);
        thumbView =
                (RatioImageView)findViewById(R.id.img_thumb);

        // Only the thumbnail is clickable here, not the whole layout.
        thumbView.setOnClickListener(new ItemClickHandler());

    }

    public void setModel(ThemeInfo model) {
        this.model = model;

        // A null model is still stored, but the image already shown is left in place.
        if (model != null) {
            loadIcon(thumbView, model);
        }
    }
    
    private void loadIcon(ImageView thumbView, ThemeInfo model){
    	
    	if(thumbView != null && model != null) {
    		
    		String urlString;
    		if(model.fromType == 1) {
    			String subString = model.iconUrl.substring(model.iconUrl.indexOf("//") + 2);
    			urlString = "file:///android_asset/" + subString;
    		} else {
    			// A theme known to ThemeManager2, as either a regular or a default theme id, is
    			// read from its cache folder, with iconUrl used as a file name there. Any other
    			// icon is loaded from iconUrl as it stands.
    			if (ThemeManager2.getInstance().hasThemeId(model.themeId) || ThemeManager2.getInstance().hasDefaultThemeId(model.themeId)) {
                    String path = ThemeCacheManager.getCachePath(ThemeInfo.getFolderName(model.themeId));
                    urlString = "file:///" + path + "/" + model.iconUrl;
                } else {
                    urlString = model.iconUrl;
                }
    		}
    		
    		Object tagObject = thumbView.getTag(R.id.image_loader_url);
    		// The URL last requested is kept as a tag on the view, so a repeat setModel with the
    		// same URL skips the reload.
    		if (tagObject == null || (tagObject != null && !tagObject.equals(urlString))) {
				thumbView.setTag(R.id.image_loader_url, urlString);
				ImageLoader.loadImage(getContext(), urlString, thumbView);
			}
    		
    	} else {
    		thumbView.setImageBitmap(null);
    	}

    }

    public ThemeInfo getModel() {
        return model;
    }

    private class ItemClickHandler implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (itemListener != null) {
            ThemeInfo targetModel = getModel();
            itemListener.onItemClick(targetModel);
            }
        }
    }

    /**
     * The listener interface for receiving item click events.
     */
    public interface OnItemClickListener {

        /**
         * On item click.
         * 
         * @param model
         *            the model
         */
        public void onItemClick(ThemeInfo model);
    }
}
