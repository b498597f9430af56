/*
 * A theme tile in a list. It inflates app_lock_view_theme_item, binds its views with ButterKnife,
 * and sends every tap to an optional listener along with the current model. setModel shows the
 * thumbnail and the "in use" marker when the stored current password id equals the theme id. It
 * also shows at most one badge, new or hot. loadThumb turns the model into an image URI (from
 * assets, the theme cache folder or the raw URL) and skips reloading when the view's tag already
 * holds that URI.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.image.ImageLoader;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.features.applock.theme.model.BaseThemeInfo;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.comlib.ui.RecyclingImageView;

public class AppLockBaseThemeItemView extends RelativeLayout {
	@BindView(R.id.img_thumb)
	RecyclingImageView imgThumb;

	@BindView(R.id.ivHot)
	ImageView ivHot;

	@BindView(R.id.ivNew)
	ImageView ivNew;

	@BindView(R.id.llUse)
	LinearLayout llUse;

	private OnItemClickListener itemListener;
	private BaseThemeInfo model;

	public AppLockBaseThemeItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public AppLockBaseThemeItemView(Context context) {
		super(context);
		init();
	}

	public void setItemLisener(OnItemClickListener listener) {
		itemListener = listener;
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.app_lock_view_theme_item, this, true);

		// Binding has to come after the inflate, because the four annotated fields are looked up
		// among the children it just added.
		ButterKnife.bind(AppLockBaseThemeItemView.this);

		setOnClickListener(new ItemClickHandler());
	}

	public void setModel(BaseThemeInfo model) {
		this.model = model;
		if (model != null) {
			loadThumb(imgThumb, model);
			// The stored id defaults to -1 when unset, so no tile shows the in-use marker unless a
			// theme has id -1.
			int curPass = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId,
					-1);
			if (curPass == model.themeId) {
				llUse.setVisibility(View.VISIBLE);
			} else {
				llUse.setVisibility(View.GONE);
			}

			// New wins over hot: a model with isNew == 1 and isHot == 1 shows only the new badge.
			if (model.isNew == 1) {
				ivNew.setVisibility(View.VISIBLE);
				ivHot.setVisibility(View.GONE);
			} else if (model.isHot == 1) {
				ivHot.setVisibility(VISIBLE);
				ivNew.setVisibility(View.GONE);
			} else {
				ivNew.setVisibility(View.GONE);
				ivHot.setVisibility(View.GONE);
			}
		}
	}

	private void loadThumb(ImageView imageView, BaseThemeInfo model) {
		if (imageView == null || model == null) {
			imageView.setImageBitmap(null);
			return;
		}
		String icon = "";
		if (model.fromType == 1) {
			// 图标位于 assets 中
			String imagePath = model.iconUrl;
			int index = imagePath.indexOf("//");
			String fileName = imagePath.substring(index + 2);
			icon = "file:///android_asset/"+fileName;

		} else {
			// A theme held by ThemeManager loads its icon from the theme's folder in the cache
			// path. Otherwise iconUrl is handed to the loader as it is.
			if (ThemeManager.getInstance().containsTheme(model.themeId)) {
				icon = "file:///"
						+ ThemeCacheManager
								.getCachePath(AppLockNumThemeInfo
										.getFolderName(model.themeId))
						+ "/" + model.iconUrl;
			} else {
				icon = model.iconUrl;
			}
		}

		// The tag under R.id.image_loader_url records the last URI requested for this view, so a
		// recycled tile bound again to the same theme does not reload.
		Object tag = imageView.getTag(R.id.image_loader_url);

		if (tag != null) {
			if (tag != null && tag.equals(icon)) {
				return;
			}

		}

		// The tag is set before the load starts, so a quick second setModel with the same icon
		// returns early.
		imageView.setTag(R.id.image_loader_url, icon);

		ImageLoader.loadImagePlaceholder(getContext(), icon, imageView,
				R.drawable.album_shadow);

	}

	public BaseThemeInfo getModel() {
		return model;
	}

	public interface OnItemClickListener {
		public void onItemClick(BaseThemeInfo model, View view);
	}

	private class ItemClickHandler implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// With no listener set, taps are ignored. The model passed on can be null if setModel
			// was never called or was given null.
			if (itemListener != null) {
				BaseThemeInfo info = AppLockBaseThemeItemView.this.getModel();
				itemListener.onItemClick(info, arg0);
			}
		}
	}
}
