package com.brinedor.applock.features.applock.theme.manager;

import android.graphics.RectF;

import com.brinedor.applock.features.applock.theme.model.AppLockCusotmViewInfo;
import com.brinedor.applock.features.applock.theme.model.AppLockCustomButtonInfo;
import com.brinedor.applock.features.applock.theme.model.TPhotoComposeInfo;
import com.brinedor.applock.features.applock.theme.model.TPhotoMaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片密码 (自定义主题 8-11) 的合成布局与按键数据。每个主题需要 10 张照片，一张一个数字键；
 * 照片位置与 AppLockCusotmViewInfo.initNumberBtnsFrames 的按键位置相同，画布四周留出同样的边距。
 * CustomPasswordFragement 把合成后的按键图片存为 "theme_-1/num_N.png"，getViewInfo 从那里读取。
 */
public class ComposeInfoRepository {

    private static ComposeInfoRepository instance;

    private final TPhotoComposeInfo composeInfo = new TPhotoComposeInfo();

    public static synchronized ComposeInfoRepository getInstance() {
        if (instance == null) {
            instance = new ComposeInfoRepository();
        }
        return instance;
    }

    private ComposeInfoRepository() {
        List<AppLockCustomButtonInfo> buttons = new ArrayList<AppLockCustomButtonInfo>();
        AppLockCusotmViewInfo.initNumberBtnsFrames(buttons);
        composeInfo.imageCount = buttons.size();
        RectF bounds = new RectF(buttons.get(0).frame);
        for (AppLockCustomButtonInfo button : buttons) {
            TPhotoMaskInfo mask = new TPhotoMaskInfo();
            mask.backgroundFrame = new RectF(button.frame);
            composeInfo.photoMaskInfoArray.add(mask);
            bounds.union(button.frame);
        }
        composeInfo.width = bounds.left + bounds.right;
        composeInfo.height = bounds.top + bounds.bottom;
    }

    public boolean isReady() {
        return composeInfo.photoMaskInfoArray.size() > 0;
    }

    /**
     * The same layout serves every custom theme id.
     */
    public TPhotoComposeInfo getComposeInfo(int themeId) {
        return composeInfo;
    }

    /**
     * 自定义密码键盘：按键 0-8 为数字 1-9，按键 9 为 0，图片为保存的 num_N.png
     */
    public AppLockCusotmViewInfo getViewInfo(int themeId) {
        AppLockCusotmViewInfo viewInfo = AppLockCusotmViewInfo.createDefaultThemeNumberViewInfo();
        for (int i = 0; i < viewInfo.numberInfos.size(); i++) {
            AppLockCustomButtonInfo button = viewInfo.numberInfos.get(i);
            button.themeid = -1;
            button.defaultbgfilePath = "num_" + ((i + 1) % 10) + ".png";
        }
        return viewInfo;
    }
}
