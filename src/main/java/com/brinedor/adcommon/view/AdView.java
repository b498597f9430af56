/*
 * A native ad view whose layout and styling come from the remote configuration of its position id.
 * getDefaultLayout records the position, looks up that position's config in AdManager, and picks a
 * layout from the first template's id. It also stores that template. initAttrs then uses the
 * stored template to style the title, description and button, colour the background and show or
 * hide the ad icon. loadAdViews fills the views from an AbsNativeAd and loads images by URL with
 * Picasso. Where available it uses Facebook's icon image and AdChoices view, whose click is
 * forwarded to outListener. Each of these steps catches its own exceptions and prints them, so a
 * bad config value leaves defaults instead of crashing.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.adcommon.AdCommonUtils;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.brinedor.adcommon.entity.config.TemplateBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdView extends BaseAdView {
    ConfigBean configBean= null;
    PostionAdBean postionAdBean = null;
    /**
     * Parsed from the open_application_times preference; it is 0 when the value is missing or not
     * numeric.
     */
    int lastTimes;
    List<TemplateBean> templateBeanList;
    /**
     * The first template of the position's config, set in getDefaultLayout. initAttrs styles views
     * only when this is already set.
     */
    TemplateBean templateBean;
    AbsNativeAd ad_;

    public AdView(Context context) {
        this(context,null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 解析属性，按模板设置文字样式、背景颜色以及广告图标是否显示
     */
    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.AdView);
            // Template styling is applied only for the four template ids that getDefaultLayout
            // maps to layouts.
            if(templateBean !=null&& templateBean.getTid()!=null&&isTemplateId(templateBean.getTid())) {

                // A missing title, background, description or button section throws here. The
                // outer catch then skips all styling below, but the finally block still recycles
                // the array.
                String color = templateBean.getTitle().getColor();
                String font = templateBean.getTitle().getFont();
                String backcolor = templateBean.getBackground().getColor();
                String desccolor = templateBean.getDescription().getColor();
                String descfont = templateBean.getDescription().getFont();

                String buttoncolor = templateBean.getDownload_button().getColor();
                String buttonfont = templateBean.getDownload_button().getFont();
                final Integer dynamic = templateBean.getDownload_button().getDynamic();

                if (color != null && tvTitle != null)
                    tvTitle.setTextColor(Color.parseColor(color));
                // Font strings are text sizes in sp; for example, "14" gives 14sp. Non-numeric
                // text throws NumberFormatException, which the outer catch handles.
                if (font != null && tvTitle != null)
                    tvTitle.setTextSize(Float.parseFloat(font));
                if (desccolor != null && tvDesc != null)
                    tvDesc.setTextColor(Color.parseColor(desccolor));
                if (descfont != null && tvDesc != null)
                    tvDesc.setTextSize(Float.parseFloat(descfont));
                if (tvDesc != null)
                    tvDesc.getPaint().setFakeBoldText(true);
                if (buttoncolor != null && btnAction != null)
                    btnAction.setTextColor(Color.parseColor(buttoncolor));
                if (buttonfont != null && btnAction != null)
                    btnAction.setTextSize(Float.parseFloat(buttonfont));
                // The dynamic flag travels in the button's tag; loadAdViews starts the button
                // animation when it equals 1.
                if (btnAction != null)
                    btnAction.setTag(dynamic);
                // The inner catch keeps a bad background colour from skipping the ad-icon step
                // below.
                try {
                    if (backcolor != null && adContainer != null)
                        adContainer.setBackgroundColor(Color.parseColor(backcolor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The ad icon is shown only when ad_icon is 1, and hidden otherwise, including when
            // there is no template. Its image comes from the adIcon attribute, defaulting to
            // mipmap ad_left.
            if(templateBean!=null && templateBean.getAd_icon()!=null &&templateBean.getAd_icon() ==1){
                if(imgAd!=null){
                    imgAd.setVisibility(View.VISIBLE);
                    imgAd.setImageResource(a.getResourceId(R.styleable.AdView_adIcon, R.mipmap.ad_left));
                }
                if(imgAd!=null){
                    imgAd.setVisibility(View.VISIBLE);
                }

            }else{
                if(imgAd!=null){
                    imgAd.setVisibility(View.GONE);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (a != null)
                a.recycle();
        }
    }

    @Override
    protected void loadAdViews(final AbsNativeAd ad) {
        try {
            // The tag is null when initAttrs applied no template styling, and then no animation
            // starts.
            Integer btnActionTag = (Integer)btnAction.getTag();

            LogUtils.e("BDuNativeAd","adview loadAdViews:"+ad.getId()+" btnActionTag:"+btnActionTag);

            if(btnActionTag!=null && btnActionTag==1){
                startAnim();
            }

            this.ad_ = ad;

            // Clears the previous cover so a stale image doesn't show while the new one loads or
            // when the new ad has no cover.
            if(imgBig!=null)
                imgBig.setImageBitmap(null);

            if (btnAction != null)
                btnAction.setText(ad.getAdCallToAction());

            if (tvTitle != null){
                Log.e("FotoNativeAdLoadAd", "loadAdViews()>>>>>>>>>" + ad.getAdTitle());


                // pid_ comes from getDefaultLayout. For the small weather lock-screen position,
                // the title is cut at its first space and tagged; for example, "Super Cleaner Pro"
                // becomes "Super [AD]".
                if(pid_.equalsIgnoreCase(getResources().getString(R.string.ad_position_weather_lock_screen_samll))) {
                    int index = ad.getAdTitle().indexOf(" ");
                    // 标题没有空格时使用完整标题
                    String substring = index < 0 ? ad.getAdTitle() : ad.getAdTitle().substring(0,index);
                    String s =substring + " [AD]";
                    tvTitle.setText(s);

                } else{
                    tvTitle.setText(ad.getAdTitle());
                }
            }
            try{                                                    // for Facebook AdChoiceView
                // The AdChoices view is inserted at index 0 and raised to the front, and its
                // clicks are routed to outListener as ad clicks.
                if(ad.getAdChoicesView() != null) {
                    addView(ad.getAdChoicesViewForFb(), 0);
                    ad.getAdChoicesView().bringToFront();
                    ad.getAdChoicesView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (outListener != null) {
                                    outListener.onClickAd(ad);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            if (tvDesc != null)
                tvDesc.setText(ad.getAdBody());

            // With no cover URL, imgBig keeps its earlier visibility but has no bitmap.
            if (!TextUtils.isEmpty(ad.getAdCoverImageUrl()) && imgBig != null) {
                imgBig.setVisibility(View.VISIBLE);

                Picasso.with(getContext()).load(ad.getAdCoverImageUrl()).into(imgBig);
            }

            if (!TextUtils.isEmpty(ad.getAdIconUrl()) && imgIcon != null) {
                // Facebook's own image object is preferred for the icon; Picasso loads the URL
                // only when that object is null.
                NativeAd.Image img = ad.getFacebookNativeAdImageAdIcon();
                if(img!=null){
                    NativeAd.downloadAndDisplayImage(img,imgIcon);
                }else{
                    Picasso.with(getContext()).load(ad.getAdIconUrl()).into(imgIcon);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 根据广告位配置的模板选择布局
     */
    @Override
    protected int getDefaultLayout(String pid) {

        int layout_id;
        try {
            this.pid_ = pid;
            // This read is stored in lastTimes for the view.
            String last = AdCommonSharedPreferencesUitl.getSharedPreferencesString(getContext(),"open_application_times",null);
            if(last !=null && AdCommonUtils.isNumeric(last)){
                lastTimes = Integer.parseInt(last);
            }else{
                lastTimes = 0;
            }
            configBean = AdManager.instance(getContext()).getConfigBean();
            // The position's config is looked up only when the config map is non-empty and
            // contains pid.
            if (configBean !=null && configBean.getList().size() > 0 && configBean.getList().containsKey(pid)) {
                postionAdBean = configBean.getList().get(pid);
            }
            if (postionAdBean != null) {
                templateBeanList = postionAdBean.getTemplate();
                // Only the first template is used; an empty template list throws, and the catch
                // below falls back to the default layout.
                templateBean = templateBeanList.get(0);

                    // Template ids map to layouts as follows: 85 to app lock, 87 to theme banner,
                    // 102 to locker battery and 154 to fullscreen. For example, tid 87 picks
                    // adcommon_app_theme_banner, and any other id gets adcommon_app_lock_one.
                    if(templateBean.getTid() == 85)
                        layout_id= R.layout.adcommon_app_lock_one;
                     else if(templateBean.getTid() == 87)
                        layout_id= R.layout.adcommon_app_theme_banner;
                       else if(templateBean.getTid() == 102)
                          layout_id= R.layout.adcommon_locker_battery_one;
                       else if(templateBean.getTid() == 154)
                          layout_id= R.layout.adcommon_app_lock_fullscreen;
                        else
                          layout_id= R.layout.adcommon_app_lock_one;
            }else{
                layout_id= R.layout.adcommon_app_lock_one;
            }
        } catch (NumberFormatException e) {
            // Every failure path returns the app-lock layout, so layout_id is always assigned
            // before the return.
            e.printStackTrace();
            layout_id= R.layout.adcommon_app_lock_one;

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            layout_id= R.layout.adcommon_app_lock_one;
        }catch(Exception e){
            e.printStackTrace();
            layout_id= R.layout.adcommon_app_lock_one;
        }
        return layout_id;
    }

    private boolean isTemplateId(int templateId) {

        // These must match the ids handled in getDefaultLayout, or a mapped layout would go
        // unstyled.
        return templateId == 85 || templateId == 87||templateId == 102 || templateId == 154;
    }
    /**
     * Only delegates to the base pause.
     */
    @Override
    public void pause(){
        super.pause();
    }


}
