/*
 * A theme list tile that shows a BaseThemeInfo thumbnail, a selected mark and a new or hot badge,
 * and reports taps on the whole tile. init inflates the layout and binds the annotated fields.
 * setModel then fills the thumbnail through loadIcon and sets the badges. The click handler passes
 * the stored model and the tapped view to the listener.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.applock.R;
import com.brinedor.applock.image.ImageLoader;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.ui.views.RatioImageView;
import com.brinedor.applock.utils.PrefUtils;

/**
 * 主题条目视图
 *
 */
public class ThemeItemView extends RelativeLayout {

    /**
     * These fields are package-private so that the view binder can assign and clear them.
     */
    @BindView(R.id.img_thumb)
    RatioImageView imgThumb;
    @BindView(R.id.ivHot)
    ImageView ivHot;
    @BindView(R.id.ivNew)
    ImageView ivNew;
    @BindView(R.id.ivSelect)
    ImageView ivSelect;

    private BaseThemeInfo model;

    private OnItemClickListener itemListener;


    public ThemeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ThemeItemView(Context context) {
        super(context);
        init();
    }

    public void setItemLisener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemClickListener {

        /**
         * On item click.
         *
         * @param model
         *            the model
         */
        public void onItemClick(BaseThemeInfo model,View view);
    }

    private void init() {

        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.theme_item_view, this, true);
        // Binding has to follow the inflate, because the bound views come from that inflated
        // layout.
        ButterKnife.bind(this);
        setOnClickListener(new ItemClickHandler());

    }

    public void setModel(BaseThemeInfo model) {
        this.model = model;

        if (model != null) {
            loadIcon(imgThumb, model);
            // The tick shows when the stored current theme id equals this model's id. With nothing
            // stored, the default of -1 matches only a theme id of -1.
            if(PrefUtils.getInt(AppConstants.appLockCurrentPasswordId,-1)==model.themeId){
                ivSelect.setVisibility(VISIBLE);
            }else{
                ivSelect.setVisibility(GONE);
            }
            // New wins over hot: a model with both isNew and isHot set to 1 shows only the new
            // badge.
            if(model.isNew==1){
                ivNew.setVisibility(VISIBLE);
                ivHot.setVisibility(GONE);
            }else if(model.isHot==1){
                ivHot.setVisibility(VISIBLE);
                ivNew.setVisibility(GONE);
            }else {
                ivNew.setVisibility(GONE);
                ivHot.setVisibility(GONE);
            }
        }
    }
    
    private void loadIcon(ImageView thumbView, BaseThemeInfo model){
    	
    	if(thumbView != null && model != null) {
    		
    		String urlString;
    		// Same asset rule as the ad tile: the text after the first "//" is placed under the
    		// app's asset folder.
    		if(model.fromType == 1) {
    			String subString = model.iconUrl.substring(model.iconUrl.indexOf("//") + 2);
    			urlString = "file:///android_asset/" + subString;
    		} else {
    			// Themes that ThemeManager already holds are read from their cache folder, named
    			// by AppLockNumThemeInfo, with iconUrl as the file name. Others load from iconUrl
    			// directly.
    			if (ThemeManager.getInstance().containsTheme(model.themeId)) {
    				String path = ThemeCacheManager.getCachePath(AppLockNumThemeInfo.getFolderName(model.themeId));
                    urlString = "file:///" + path + "/" + model.iconUrl;
                } else {
                    urlString = model.iconUrl;
                }
    		}
    		
    		Object tagObject = thumbView.getTag(R.id.image_loader_url);
    		// Skips loading when the view's tag already holds this URL, which avoids reloading
    		// when the tile is filled again with the same model.
    		if (tagObject == null || (tagObject != null && !tagObject.equals(urlString))) {
				thumbView.setTag(R.id.image_loader_url, urlString);
				ImageLoader.loadImage(getContext(), urlString, thumbView);
			}
    		
    	} else {
    		thumbView.setImageBitmap(null);
    	}

    }

    public BaseThemeInfo getModel() {
        return model;
    }

    private class ItemClickHandler implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (itemListener != null) {
            BaseThemeInfo targetModel = getModel();
            itemListener.onItemClick(targetModel,v);
            }
        }
    }



}
