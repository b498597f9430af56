/*
 * Shows one native ad in a frame layout, picking which ad network ids to request from the server
 * config and which loaded ad to keep. The constructor inflates a layout chosen from the pid
 * attribute, finds the child views and adds a listener to the shared AdManager. requestAd builds
 * this view's AdRequest list from per-platform daily counters and sends it to AdManager, sometimes
 * leaving out platforms in turn. The listener sees ads loaded for every view, so it keeps only ads
 * matching this view's requests whose platform priority is not lower. resume, pause and destory
 * switch the active flag that gates requests and click registration.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adcommon.AdCommonConstants;
import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.adcommon.AdCommonUtils;
import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.brinedor.adcommon.entity.config.PlatformDataBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.brinedor.adcommon.request.AdRequest;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public abstract class BaseAdView extends FrameLayout {

    /**
     * Load states kept in state: requestAdFromManager sets LOADING, the listener sets ERROR,
     * SUCCESS or (on click) IDEL, and canRetry only allows a retry from ERROR.
     */
    private static final int STATE_IDEL = -1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_SUCCESS = 2;

    /**
     * Source-only IntDef, so lint can restrict the state field to the four constants above at no
     * runtime cost.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_IDEL, STATE_LOADING, STATE_ERROR, STATE_SUCCESS})
    public @interface State {
    }

    /**
     * Child views found by getViews in the inflated layout; any id the layout lacks leaves its
     * field null, so subclasses must check before use.
     */
    protected TextView btnAction;
    protected TextView tvTitle;
    protected TextView tvDesc;
    protected ImageView imgBig;
    protected ImageView imgAd;
    protected ImageView imgIcon;



    /**
     * adView is the inflated root added to this frame; adContainer and bottomLayout are looked up
     * inside it.
     */
    protected View adView;
    protected View adContainer;
    protected ViewGroup bottomLayout;

    /**
     * Requests built by the last requestAd call; containsAd matches incoming ads against these
     * ids, and pause and destory release them by id.
     */
    private List<AdRequest> adRequests;

    /**
     * The ad now bound to this view; onAdLoaded compares each new ad's platform priority with this
     * one before replacing it.
     */
    private AbsNativeAd lastAd;
    /**
     * Registered with AdManager in init and removed in destory; it hears ads loaded for every view
     * that uses the manager, so each callback first checks containsAd.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onError(AbsNativeAd ad, Object o) {
            // Only errors for this view's own requests change state and reach outListener;
            // exceptions are caught so one bad callback can't break the manager's dispatch loop.
            try {
                if (ad != null && containsAd(ad)) {
                    state = STATE_ERROR;
                    if (outListener != null) {
                        outListener.onError(ad, o);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoaded(AbsNativeAd ad) {
            // Runs the priority contest between lastAd and the new ad; any early return leaves
            // lastAd, the bound views and outListener untouched.
            PlatformBean currentPlatform = null;
            if (ad != null) {
                try {
                    if (containsAd(ad)) {
                        state = STATE_SUCCESS;
                        if (lastAd != null) {
                            // 找到上一个广告所属的平台及其优先级
                            List<PlatformBean> lastPlatforms = lastAd.getPlatformBean();
                            PlatformDataBean lastPlatformData = null;
                            int lastFromPriority = 0;
                            PlatformBean lastPlatform = null;
                            // The config adid is matched with contains, not equals, because it may
                            // hold the compound ID1&N*ID2& form. The break only leaves the inner
                            // loop, so a later platform that also matches wins.
                            for (int i = 0; i < lastPlatforms.size(); i++) {
                                List<PlatformDataBean> dataList = lastPlatforms.get(i).getData();
                                for (int j = 0; j < dataList.size(); j++) {
                                    if (dataList.get(j).getAdid().contains(lastAd.getId())) {
                                        lastPlatform = lastPlatforms.get(i);
                                        lastFromPriority = lastPlatform.getFrom_priority() != null ? lastPlatform.getFrom_priority() : 0;
                                        lastPlatformData = dataList.get(j);
                                        LogUtils.e("SeizePriority", "lastFrom_priority...." + lastFromPriority);
                                        break;
                                    }
                                }
                            }

                            // 找到当前广告所属的平台及其优先级
                            List<PlatformBean> currentPlatforms = ad.getPlatformBean();
                            PlatformDataBean currentPlatformData = null;
                            int currentFromPriority = 0;
                            for (int i = 0; i < currentPlatforms.size(); i++) {
                                List<PlatformDataBean> dataList = currentPlatforms.get(i).getData();
                                for (int j = 0; j < dataList.size(); j++) {
                                    if (dataList.get(j).getAdid().contains(ad.getId())) {
                                        currentPlatform = currentPlatforms.get(i);
                                        currentFromPriority = currentPlatform.getFrom_priority() != null ? currentPlatform.getFrom_priority() : 0;
                                        currentPlatformData = dataList.get(j);
                                        LogUtils.e("SeizePriority", "currentFrom_priority...." + currentFromPriority);
                                        break;
                                    }
                                }
                            }

                            // Example: last from_priority 3 and new 2 returns and keeps the old
                            // ad. With equal priorities and neither platform facebook, the old ad
                            // is kept. If one is facebook, the old ad is kept only when its
                            // ad_priority is higher.
                            if (lastPlatform != null && currentPlatform != null && lastPlatform.getFrom_priority() != null
                                    && currentPlatform.getFrom_priority() != null) {
                                if (lastFromPriority > currentFromPriority) {
                                    LogUtils.e("BaseAdView", "已经加载过平台高优先级的广告");
                                    return;
                                }
                                if (lastFromPriority == currentFromPriority) {
                                    if (!currentPlatform.getFrom().equalsIgnoreCase("facebook")
                                            && !lastPlatform.getFrom().equalsIgnoreCase("facebook")) {
                                        if (native_privacy_information_icon_image != null) {
                                            native_privacy_information_icon_image.setVisibility(View.GONE);
                                        }
                                        return;
                                    }
                                    if (lastPlatformData != null && currentPlatformData != null
                                            && lastPlatformData.getAd_priority() != null
                                            && currentPlatformData.getAd_priority() != null
                                            && lastPlatformData.getAd_priority().intValue() > currentPlatformData.getAd_priority().intValue()) {
                                        return;
                                    }
                                }
                            }
                            // Either branch hides the privacy icon whenever a previous ad existed
                            // and the new ad won the contest.
                            if (lastPlatform != null && lastPlatform.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_MOPUB)) {
                                if (native_privacy_information_icon_image != null) {
                                    native_privacy_information_icon_image.setVisibility(View.GONE);
                                }
                            } else if (native_privacy_information_icon_image != null) {
                                native_privacy_information_icon_image.setVisibility(View.GONE);
                            }
                        }
                        // Views are rebound only for a different ad object, so a repeat callback
                        // for the same ad does not redraw.
                        if (lastAd != ad) {
                            innerLoadAd(ad);
                        }
                        lastAd = ad;
                        lastAdRequestTime = System.currentTimeMillis();
                        // Clicks are registered only while active; the unregister first drops any
                        // binding left from a previous ad. viewGroup is the container passed to
                        // requestAd and stays null until requestAd finishes.
                        if (isActive() && lastAd != null) {
                            lastAd.unregisterView();
                            lastAd.registerViewForInteraction(BaseAdView.this, viewGroup, position_);
                        }
                        // Listeners outside this view are told only about ads with a real title; a
                        // null title or the literal text "null" is kept silent but still bound.
                        if (outListener != null && ad != null && ad.getAdTitle() != null
                                && !ad.getAdTitle().equalsIgnoreCase("null")) {
                            outListener.onAdLoaded(ad);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClickAd(AbsNativeAd ad) {
            try {
                // A click resets state to IDEL, which makes canRetry false until a new error
                // arrives.
                if (ad != null && containsAd(ad)) {
                    state = STATE_IDEL;
                    if (outListener != null) {
                        outListener.onClickAd(ad);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Listener set by the host through setOnAdListener; destory clears it to null.
     */
    public AdListener outListener;

    /**
     * Set to System.currentTimeMillis() each time a loaded ad is accepted.
     */
    private long lastAdRequestTime;

    /**
     * Built lazily on the first startAnim call and reused after that; public so callers can read
     * or replace it.
     */
    public ScaleAnimation actionBtnAnimator;
    private static final int MAX_RETRY_TIME = 3;
    /**
     * 3 * 60 * 1000 = 180000 ms.
     */
    private static final long AD_REQUEST_INTERVAL = 3 * 60 * 1000; // 3 minutes

    /**
     * Counter tested by canRetry against MAX_RETRY_TIME; retries are allowed only while it stays
     * below 3.
     */
    private int currentRetryTime = 0;


    /**
     * Server config, fetched from AdManager on the first requestAd and cached for later calls.
     */
    ConfigBean configBean;
    /**
     * Starts true; pause and destory clear it and resume sets it again. requestAdFromManager sends
     * a real request only while it is true, and click registration depends on it too.
     */
    private boolean isActive = true;

    private @State
    int state = STATE_IDEL;
    /**
     * Tid of the position's first template, stored by requestAd; it stays 0 when the position has
     * no config.
     */
    int templateId_ = 0;

    /**
     * Container from the last requestAd call, passed on to registerViewForInteraction together
     * with position_.
     */
    ViewGroup viewGroup;
    /**
     * Config key of the ad slot; requestAd copies its parameter of the same name into this field
     * before building requests.
     */
    String position_;
    protected ImageView native_privacy_information_icon_image; // 显示小icon的view

    /**
     * Layout inflated by initView: the customLayout attribute if set, otherwise
     * getDefaultLayout(pid_).
     */
    @LayoutRes
    int layoutId;
    /**
     * Read from the pid XML attribute; null when the view is built in code without attributes.
     */
    protected String pid_;

    public BaseAdView(Context context) {
        this(context, null);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: pid_ and layoutId must be read before init inflates the layout, and initAttrs
     * runs last so subclasses see the child views. Any exception is caught, so a failed inflate
     * leaves the view fields null.
     */
    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.AdView);
            pid_ = array.getString(
                    R.styleable.AdView_pid);
            layoutId = array.getResourceId(
                    R.styleable.AdView_customLayout, getDefaultLayout(pid_));
            // The TypedArray is recycled right after use, before any later step can throw and skip
            // it.
            array.recycle();
            init();
            initAttrs(attrs);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes every child reference from the current adView; it must be called again whenever
     * adView is replaced, as setAdLayoutProvider does.
     */
    private void getViews() {
        adContainer = adView.findViewById(R.id.ad_container);
        btnAction = (TextView) adView.findViewById(R.id.ad_btn);
        tvTitle = (TextView) adView.findViewById(R.id.ad_tv_title);
        tvDesc = (TextView) adView.findViewById(R.id.ad_tv_desc);
        imgBig = (ImageView) adView.findViewById(R.id.ad_image_big);
        imgAd = (ImageView) adView.findViewById(R.id.ad_tag);
        bottomLayout = (ViewGroup) adView.findViewById(R.id.ad_layout_botoom);
        imgIcon = (ImageView) adView.findViewById(R.id.ad_img_icon);
        native_privacy_information_icon_image = (ImageView) adView.findViewById(R.id.native_privacy_information_icon_image); // 显示小icon的view
    }

    /**
     * Subclass hook that runs after the layout is inflated and the views are found; it gets the
     * same attrs as the constructor.
     */
    protected abstract void initAttrs(AttributeSet attrs);

    /**
     * Subclasses map the pid attribute to a layout; this runs inside the constructor before
     * subclass fields are set, so it must not depend on them.
     */
    @LayoutRes
    protected abstract int getDefaultLayout(String pid);

    /**
     * Default provider returns -1, which setAdLayoutProvider treats as keep the current layout;
     * subclasses override provideAdLayout to supply another.
     */
    public class AdViewProvider {
        @LayoutRes
        public int provideAdLayout() {
            return -1;
        }
    }

    /**
     * The listener is added only after the views exist, so callbacks can't reach the layout before
     * it is inflated.
     */
    private void init() {
        initView();
        AdManager.instance(getContext()).addListener(adListener);
    }

    private void initView() {
        // Inflated with attachToRoot false so the layout params of this frame are applied, then
        // added by hand.
        adView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(adView);
        getViews();
    }

    /**
     * Pulses the action button between full size and 75% about its centre. Each pass lasts 500 ms
     * and 13 repeats give 14 passes, about 7 s in all. With REVERSE the even 14th pass grows back,
     * so the button ends at full size.
     */
    public void startAnim() {


        if (actionBtnAnimator == null) {
            actionBtnAnimator = new ScaleAnimation(
                    1.0f, 0.75f, 1.0f, 0.75f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            actionBtnAnimator.setRepeatCount(13);
            actionBtnAnimator.setRepeatMode(Animation.REVERSE);
            actionBtnAnimator.setFillAfter(false);
            actionBtnAnimator.setDuration(500);
            actionBtnAnimator.setStartTime(2000);

        }
        // Needs btnAction from the layout; a layout without ad_btn leaves it null and this call
        // throws.
        btnAction.startAnimation(actionBtnAnimator);
    }

    public void stopAnim() {
        // Cancels only an animation that has started and not finished; a stopped or never-built
        // animator is left alone.
        if (actionBtnAnimator != null && actionBtnAnimator.isInitialized() && !actionBtnAnimator.hasEnded()) {
            try {
                actionBtnAnimator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 从列表中排除两种类型的广告后，请求剩下的广告
     *
     * @param type1 要排除的ad 类型
     * @param type2 要排除的ad 类型
     */
    private void getLuckyMnkeyAdid(boolean refresh, String position, int templateId, List<AdRequest> listAdRequest, int type1, int type2) {
        // Removes the excluded types in place, so the caller's list shrinks too. When requestAd
        // passes its list this is adRequests, and containsAd will then ignore ads of those types.
        try {
            for (int i = 0; i < listAdRequest.size(); i++) {
                if (listAdRequest.get(i).type() == type1 || listAdRequest.get(i).type() == type2) {
                    // Stepping i back after remove makes the loop also check the element that slid
                    // into slot i. For example [19,18,20] removes 19, steps back, removes 18, and
                    // keeps 20.
                    listAdRequest.remove(i);
                    i--;
                }
            }
            for (AdRequest request : listAdRequest) {
                innerLoadAd(request.type(), request.getId(), refresh, position, templateId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 对pick到的广告进行一次随机，只请求其中一个
     */
    private void getLuckyMonkeyAdidRandom(boolean refresh, String position, int templateId, List<AdRequest> listAdRequest) {
        //产生一个0(包含)-length(不包含)的随机数
        int index = new Random().nextInt(listAdRequest.size());
        // The list must not be empty, because nextInt(0) throws IllegalArgumentException and
        // nothing here catches it.
        AdRequest request = listAdRequest.get(index);
        LogUtils.e("RandomLuckyMonkeyAd", request.type() + "...." + position + "..." + request.getId() + "...." + index + "..size.." + listAdRequest.size());
        innerLoadAd(request.type(), request.getId(), refresh, position, templateId);
    }

    /**
     * refresh and position are accepted but not passed on; the request always goes out with
     * preLoad false and the position_ field.
     */
    private void innerLoadAd(int adPlatform, String adid, boolean refresh, String position, int templateId) {
        try {
            requestAdFromManager(adPlatform, adid, false, templateId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAdFromManager(int adPlatform, String adid, boolean preLoad, int templateId) {
        try {
            // A real request is sent only when the manager is not already loading this id and the
            // view is active. Otherwise requestBackupAd is asked instead, and state is left as it
            // was.
            if (AdManager.instance(getContext()) != null && !AdManager.instance(getContext()).isAdLoading(adid) && isActive()) {
                AdManager.instance(getContext()).requestAd(adPlatform, adid, preLoad, position_, templateId);
                state = STATE_LOADING;
            } else {
                if (AdManager.instance(getContext()) != null) {
                    AdManager.instance(getContext()).requestBackupAd(adPlatform, adid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by destory as the last clean-up step; its body is empty.
     */
    private void removeTimeRefreshAd() {

    }

    /**
     * Reactivates only a paused view, and rebinds clicks for an ad that already loaded; it does
     * not send new requests.
     */
    public void resume() {
        if (!isActive()) {
            LogUtils.e("BatteryView01", "batteryview01 adView.resume()2..............");
            isActive = true;
            if (lastAd != null && lastAd.isAdLoaded()) {
                LogUtils.e("BatteryView01", "batteryview01 adView.resume()3..............");
                lastAd.unregisterView();
                lastAd.registerViewForInteraction(this, viewGroup, position_);
            }
        }
    }

    /**
     * Marks the view inactive, then asks the manager to release each request through
     * destoryAdByIDForAltaMob. adRequests is kept, so later callbacks still match this view.
     */
    public void pause() {
        if (isActive()) {
            isActive = false;
        }
        if (adRequests != null) {
            for (AdRequest adRequest : adRequests) {
                AdManager.instance(getContext()).destoryAdByIDForAltaMob(adRequest.getId());
                LogUtils.e("BaseAdView", "destoryAdByID   " + adRequest.getId());
            }
        }
    }

    /**
     * Returns the first request of the given platform type, or null when there is none or
     * requestAd has not run.
     */
    private AdRequest findAdRequest(int type) {
        if (adRequests != null) {
            for (AdRequest request : adRequests) {
                if (request.type() == type) {
                    return request;
                }
            }
        }

        return null;
    }

    /**
     * Attaching to a window reactivates the view through resume, so a view paused before detach
     * comes back active.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * True only while the counter is below MAX_RETRY_TIME (3) and the last callback was an error.
     */
    private boolean canRetry() {
        return currentRetryTime < MAX_RETRY_TIME && state == STATE_ERROR;
    }

    /**
     * Full teardown: requests are released and cleared, so containsAd fails for every later ad.
     * The last ad is destroyed and its cover image dropped from Picasso's cache, and the listener
     * is removed from the manager. After this the view receives no more ad callbacks.
     */
    public void destory() {

        isActive = false;

        if (adRequests != null) {
            for (AdRequest adRequest : adRequests) {
                AdManager.instance(getContext()).destoryAdByID(adRequest.getId());
                LogUtils.e("BaseAdView", "destoryAdByID   " + adRequest.getId());
            }
            adRequests.clear();
        }

        try {
            if (lastAd != null) {
                lastAd.destroy();
                // Invalidate uses the cover URL of the ad that was just destroyed, so the next ad
                // with the same URL is downloaded again.
                Picasso.with(getContext()).invalidate(lastAd.getAdCoverImageUrl());

            }
            stopAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdManager.instance(getContext()).removeListener(adListener);
        removeTimeRefreshAd();
        // Nulling the listeners after removeListener means any callback still running can't reach
        // the host.
        adListener = null;
        outListener = null;
    }

    public boolean isActive() {
        return isActive;
    }


    /**
     * Ids are compared exactly here, unlike the contains match in onAdLoaded; false for a null ad
     * or when no requests have been built.
     */
    private boolean containsAd(AbsNativeAd ad) {
        if (adRequests != null && !adRequests.isEmpty() && ad != null) {
            for (AdRequest request : adRequests) {
                if (request.getId().equals(ad.getId())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * @param provider 如果传入的provider不为null且provideAdLayout()不为-1，用其提供的布局重新加载adview，
     *                 否则直接返回
     */
    private void setAdLayoutProvider(AdViewProvider provider) {
        // -1 keeps the current layout. Otherwise all children are removed, a new adView is
        // inflated, and the child fields are looked up again.
        if (provider != null && provider.provideAdLayout() != -1) {
            removeAllViews();
            adView = LayoutInflater.from(getContext()).inflate(provider.provideAdLayout(), this, false);
            getViews();
        }
    }

    /**
     * Wraps the subclass hook so a binding failure is printed instead of breaking the load
     * callback.
     */
    private void innerLoadAd(AbsNativeAd ad) {
        try {
            loadAdViews(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty hook that subclasses override to fill the title, images and button from the ad; only
     * innerLoadAd(AbsNativeAd) calls it.
     */
    protected void loadAdViews(AbsNativeAd lastAd) {

    }

    /**
     * Replaces any earlier listener; only one outside listener is kept.
     */
    public void setOnAdListener(AdListener listener) {
        outListener = listener;
    }


    /**
     * 当adid结构为ID1&(int)*ID2&形式，且打开应用次数不超过10次时，按(int)的概率选择ID1，否则选择ID2
     * <p>
     * 只含&不含*时，取第一个&之前的ID
     */

    //获取要请求的广告
    private String randomAnAdId(String serverADID) {

        // times is read from the "open_application_times" preference and stays 0 when missing or
        // not numeric; above 10 the compound form always yields ID2.
        String mAdID = null;
        try {
            String open_application_times = AdCommonSharedPreferencesUitl.getSharedPreferencesString(getContext(), "open_application_times", null);
            int times = 0;
            if (open_application_times != null && AdCommonUtils.isNumeric(open_application_times)) {
                times = Integer.parseInt(open_application_times);
            }
            // Worked example for "A&30*B&": the first & is at 1 and * is at 4, so the percentage
            // is "30". ID1 is "A" and ID2 is "B", which runs from after * to the last &.
            // nextInt(100) gives 0 to 99 and the test is <, so "A" is picked for 30 of 100
            // values.
            if (serverADID.contains("&") == false) {
                // An id without & is used as it is.
                mAdID = serverADID;
                LogUtils.e("RandomAd", "正常的广告id:" + mAdID);
            } else if (serverADID.contains("&") == true && serverADID.contains("*") == false) {
                int indexAnd = serverADID.indexOf("&");
                mAdID = serverADID.substring(0, indexAnd);
                LogUtils.e("RandomAd", "不正常的广告id且只有一个广告id:" + mAdID);
            } else if (serverADID.contains("&") == true && serverADID.contains("*") == true) {
                int indexAnd = serverADID.indexOf("&");
                int indexAnd1 = serverADID.lastIndexOf("&");
                int indexStar = serverADID.indexOf("*");
                String mAdID2Str = serverADID.substring(indexAnd + 1, indexStar);
                // A percentage that is not an integer throws here, and the catch below falls back
                // to the default id.
                int mAdID2 = Integer.parseInt(mAdID2Str);

                String mAdID1 = serverADID.substring(0, indexAnd);
                mAdID = serverADID.substring(indexStar + 1, indexAnd1);

                Random dom = new Random();
                int randInt = dom.nextInt(100);
                if (times <= 10) {

                    if (randInt < mAdID2) {
                        LogUtils.e("RandomAd", "不正常的广告id且有两个广告id: " + mAdID1 + "    小于 randInt:" + mAdID2);
                        mAdID = mAdID1;
                    } else {
                        LogUtils.e("RandomAd", "不正常的广告id且有两个广告id: " + mAdID1 + "    大于 randInt:" + mAdID2);
                    }

                }
            } else {
                LogUtils.e("RandomAd", "默认id");
                // A string with both & and * is caught by the branch above, so this branch and the
                // catch are the only ways to reach the fixed default id.
                mAdID = "YOUR_FACEBOOK_PLACEMENT_ID";
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("RandomAd", "默认id");
            mAdID = "YOUR_FACEBOOK_PLACEMENT_ID";
        }
        return mAdID;
    }


    /**
     * With isClearMaps true it only clears the manager's maps and sends nothing. Otherwise it
     * builds requests for position_, stores them in adRequests and sends them; any exception stops
     * the call silently.
     */
    public void requestAd(boolean preload, String position_, boolean isClearMaps, ViewGroup bottomAdContainer) {

        if (isClearMaps) {
            AdManager.instance(getContext()).clearnMaps();
        } else {

            try {
                if (configBean == null) {
                    configBean = AdManager.instance(getContext()).getConfigBean();
                }

                this.position_ = position_;

                PostionAdBean pos = null;
                //获取当前pid的模板id

                if (configBean != null && configBean.getList().size() > 0 && configBean.getList().containsKey(position_)) {
                    pos = configBean.getList().get(position_);
                }
                int template_id = 0;
                if (pos != null) {
                    // Only the first template is used; an empty template list throws and ends the
                    // call.
                    template_id = pos.getTemplate().get(0).getTid();

                    templateId_ = template_id;
                }

                List<AdRequest> mlistAdRequest = new ArrayList<>();

                //处理服务器返回的ID
                if (position_ != null) {
                    // This dereferences configBean and pos without the null checks above, so a
                    // missing config or position reaches the catch block.
                    if (configBean.getList().containsKey(position_)) {
                        List<PlatformBean> platformlist = pos.getPlatform();
                        for (int i = 0; i < platformlist.size(); i++) {
                            PlatformBean platf = platformlist.get(i);
                            List<PlatformDataBean> list = platf.getData();

                            //获取当前时间 与上次存储的 时间对比 ，大于一天 ，加载的次数置1
                            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(getContext(), position_ + "_Active", pos.getPromotion().getGrab().getActive());//添加互推广告在每页上展示的开关
                            // The grab switch and delay count are rewritten for each platform of
                            // the position, with the same values each time.
                            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(getContext(), position_ + "_Delay_times", pos.getPromotion().getGrab().getDelay_times());//添加互推广告展示的次数
                            long beforeTime = AdCommonSharedPreferencesUitl.getUserDefaultLong(getContext(), AdCommonConstants.FROM_PLATFOM, 0);
                            long nowTime = System.currentTimeMillis();

                            long intervalTime = nowTime - beforeTime;

                            // Once more than FROM_PLATFOM_TIME_ONE_DAY has passed since the stored
                            // stamp, every platform counter is reset to 1. The same stamp key is
                            // shared by all positions, so the first position to notice the new day
                            // resets the counters of every configured position.
                            if (intervalTime > AdCommonConstants.FROM_PLATFOM_TIME_ONE_DAY) {
                                AdCommonSharedPreferencesUitl.resetDailyRequestTimes(getContext(), configBean.getList().keySet());

                            }


                            // Counters are read per platform and position, defaulting to 1 when
                            // unset; this method only reads them. A platform is requested while
                            // its counter is at or below oneDayRequestTimes.
                            int facebookTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_FACEBOOK + position_, 1);
                            int fotoSDKTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_BAIDU + position_, 1);
                            int admobTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_ADMOB + position_, 1);
                            int yeahmobiTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_YEAHMOBI + position_, 1);
                            int altamobTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_ALTAMOB + position_, 1);
                            int promotionTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_PROMOTION + position_, 1);
                            int mobvistaTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_MOBVISTA + position_, 1);
                            int mopubTime = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_MOPUB + position_, 1);
                            int oneDayRequestTimes;

                            if (platf == null || platf.getOneDayRequestTimes() == null) {

                                // Without a configured limit, 40000 is used, which in effect means
                                // no cap. Facebook at the "locker_battery_activity" position gets
                                // 4 instead.
                                oneDayRequestTimes = 40 * 1000;

                                List<String> listPositons = Arrays.asList("locker_battery_activity");

                                if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_FACEBOOK) && listPositons.contains(position_)) {
                                    oneDayRequestTimes = 4;
                                }

                            } else {
                                oneDayRequestTimes = platf.getOneDayRequestTimes();
                            }

                            LogUtils.e("oneDayRequestTimes", oneDayRequestTimes + "   " + position_);


                            // Each platform name maps to a fixed request type: facebook 20, baidu
                            // 18, fotosdk 14, admob 19, yeahmobi 11, altamob 16, promotion 31,
                            // mobvista 15, mopub 17. Every config entry adds one request, with its
                            // id resolved by randomAnAdId.
                            if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_FACEBOOK) && facebookTime <= oneDayRequestTimes) {
                                for (int j = 0; j < list.size(); j++){
                                    String adid = randomAnAdId(list.get(j).getAdid());
                                    mlistAdRequest.add(new AdRequest(20, adid));
                                }

                            } else if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_BAIDU) && fotoSDKTime <= oneDayRequestTimes) {
                                for (int j = 0; j < list.size(); j++){
                                    String adid = randomAnAdId(list.get(j).getAdid());
                                    mlistAdRequest.add(new AdRequest(18, adid));
                                }
                            } else if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_FOTOSDK) && fotoSDKTime <= oneDayRequestTimes) {
                                for (int j = 0; j < list.size(); j++){
                                    String adid = randomAnAdId(list.get(j).getAdid());
                                    mlistAdRequest.add(new AdRequest(14, adid));
                                }
                            } else if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_ADMOB) && admobTime <= oneDayRequestTimes) {
                                for (int j = 0; j < list.size(); j++){
                                    String adid = randomAnAdId(list.get(j).getAdid());
                                    mlistAdRequest.add(new AdRequest(19, adid));
                                }
                            } else if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_YEAHMOBI) && yeahmobiTime <= oneDayRequestTimes) {
                                for (int j = 0; j < list.size(); j++){
                                    String adid = randomAnAdId(list.get(j).getAdid());
                                    mlistAdRequest.add(new AdRequest(11, adid));
                                }
                            } else if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_ALTAMOB) && altamobTime <= oneDayRequestTimes) {
                                for (int j = 0; j < list.size(); j++){
                                    String adid = randomAnAdId(list.get(j).getAdid());
                                    mlistAdRequest.add(new AdRequest(16, adid));
                                }
                            } else if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_PROMOTION) && promotionTime <= oneDayRequestTimes) {
                                for (int j = 0; j < list.size(); j++){
                                    String adid = randomAnAdId(list.get(j).getAdid());
                                    mlistAdRequest.add(new AdRequest(31, adid));
                                }
                            } else if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_MOBVISTA) && mobvistaTime <= oneDayRequestTimes) {
                                for (int j = 0; j < list.size(); j++){
                                    String adid = randomAnAdId(list.get(j).getAdid());
                                    mlistAdRequest.add(new AdRequest(15, adid));
                                }
                            } else if (platf.getFrom().equalsIgnoreCase(AdCommonConstants.FROM_MOPUB) && mopubTime <= oneDayRequestTimes) {
                                for (int j = 0; j < list.size(); j++){
                                    String adid = randomAnAdId(list.get(j).getAdid());
                                    mlistAdRequest.add(new AdRequest(17, adid));
                                }
                            }

                        }
                    }
                }

                // Stored before any request is sent, so containsAd can match callbacks that come
                // back from the calls below.
                adRequests = mlistAdRequest;

                //是否给抽奖选号留一次请求（是否读取服务器配置）================================
                if (mlistAdRequest != null) {

                    // The rotation is off unless the config attribute is exactly 1; the
                    // per-platform turn limit defaults to 2.
                    int isLuckyGetAd = 0;
                    int platformLuckyTime = 2;

                    if (configBean.getAttributes() != null && configBean.getAttributes().getApplock_is_open_orderrequest() != null) {
                        isLuckyGetAd = configBean.getAttributes().getApplock_is_open_orderrequest();
                    }
                    if (configBean.getAttributes() != null && configBean.getAttributes().getApplock_orderrequest_platfrom_times() != null) {
                        platformLuckyTime = configBean.getAttributes().getApplock_orderrequest_platfrom_times();
                    }

                    if (isLuckyGetAd == 1) {
                        //（保留一次机会，只请求1次抽奖而且抽奖逻辑不一样）
                        long beforeTime = AdCommonSharedPreferencesUitl.getUserDefaultLong(getContext(), AdCommonConstants.FROM_FOR_LUCKY_MONKEY_PLATFOM, 0);
                        long nowTime = System.currentTimeMillis();
                        long intervalTime = nowTime - beforeTime;
                        // Once a day the three rotation counters go back to 1, timed by a stamp
                        // kept apart from the per-position daily stamp.
                        if (intervalTime > AdCommonConstants.FROM_PLATFOM_TIME_ONE_DAY) {
                            AdCommonSharedPreferencesUitl.setUserDefaultLong(getContext(), AdCommonConstants.FROM_FOR_LUCKY_MONKEY_PLATFOM, System.currentTimeMillis());
                            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(getContext(), AdCommonConstants.FROM_FACEBOOK + AdCommonConstants.POSITION_FOR_LUCKY_MONKEY_ADREQUEST, 1);//每天请求facebook次数置1
                            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(getContext(), AdCommonConstants.FROM_BAIDU + AdCommonConstants.POSITION_FOR_LUCKY_MONKEY_ADREQUEST, 1);//每天请求百度次数置1
                            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(getContext(), AdCommonConstants.FROM_ADMOB + AdCommonConstants.POSITION_FOR_LUCKY_MONKEY_ADREQUEST, 1);//每天请求admob次数置1
                        }

                        int facebookTime_forLuckyMonkey = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_FACEBOOK + AdCommonConstants.POSITION_FOR_LUCKY_MONKEY_ADREQUEST, 1);
                        int fotoSDKTime_forLuckyMonkey = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_BAIDU + AdCommonConstants.POSITION_FOR_LUCKY_MONKEY_ADREQUEST, 1);
                        int admobTime_forLuckyMonkey = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(getContext(), AdCommonConstants.FROM_ADMOB + AdCommonConstants.POSITION_FOR_LUCKY_MONKEY_ADREQUEST, 1);

                        // Facebook, admob and baidu are tried in that order. The first one below
                        // the limit is counted, and the other two are left out of this round. With
                        // the default limit 2, the first call sends facebook, the second admob,
                        // the third baidu, and the fourth and later send all.
                        if (facebookTime_forLuckyMonkey < platformLuckyTime) {
                            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(getContext(), AdCommonConstants.FROM_FACEBOOK + AdCommonConstants.POSITION_FOR_LUCKY_MONKEY_ADREQUEST, facebookTime_forLuckyMonkey + 1);
                            getLuckyMnkeyAdid(preload, position_, template_id, mlistAdRequest, 19, 18);
                        } else if (admobTime_forLuckyMonkey < platformLuckyTime) {
                            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(getContext(), AdCommonConstants.FROM_ADMOB + AdCommonConstants.POSITION_FOR_LUCKY_MONKEY_ADREQUEST, admobTime_forLuckyMonkey + 1);
                            getLuckyMnkeyAdid(preload, position_, template_id, mlistAdRequest, 20, 18);
                        } else if (fotoSDKTime_forLuckyMonkey < platformLuckyTime) {
                            AdCommonSharedPreferencesUitl.setSharedPreferencesInt(getContext(), AdCommonConstants.FROM_BAIDU + AdCommonConstants.POSITION_FOR_LUCKY_MONKEY_ADREQUEST, fotoSDKTime_forLuckyMonkey + 1);
                            getLuckyMnkeyAdid(preload, position_, template_id, mlistAdRequest, 19, 20);
                        } else {
                /*正常请求广告id*/
                            for (AdRequest adRequest : mlistAdRequest) {
                                innerLoadAd(adRequest.type(), adRequest.getId(), preload, position_, template_id);
                            }
                        }

                    } else {
                        for (AdRequest adRequest : mlistAdRequest) {
                            innerLoadAd(adRequest.type(), adRequest.getId(), preload, position_, template_id);
                        }
                    }

                }
                //=========================================================



                viewGroup = bottomAdContainer;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
