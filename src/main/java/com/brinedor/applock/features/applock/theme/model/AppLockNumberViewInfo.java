/*
 * Holds a serializable description of a numeric keypad theme: dot indicators, the digit buttons,
 * text colors, and the frame and images of the delete key. The constructor creates the two lists
 * and picks a random selection palette, so code can add to the lists straight away.
 * createDefaultThemeNumberViewInfo builds a white-text default with four color-filtered indicators
 * and ten buttons, none with a frame. initNumberBtnsFrames is a separate pass that gives any
 * button list its default grid positions, keeping frames that are already set.
 */
package com.brinedor.applock.features.applock.theme.model;

import android.graphics.Color;
import android.graphics.RectF;

import com.brinedor.applock.features.applock.theme.loader.ColorPalettes;
import com.brinedor.applock.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppLockNumberViewInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets instances serialized earlier still be read while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1107595498574813961L;

    /* 指示圆点图片列表 */
    public List<AppLockNumberIndicatorInfo> indicatorInfos;

    /* 创建一个默认的主题数字键盘 */
    public static AppLockNumberViewInfo createDefaultThemeNumberViewInfo() {
        // The indicatorInfos and numberInfos lists already exist from the constructor, so the adds
        // below need no null checks.
        AppLockNumberViewInfo numberViewInfo = new AppLockNumberViewInfo();
        numberViewInfo.cancelTextColor = Color.WHITE;
        numberViewInfo.tipTextColor = Color.WHITE;

        // Only isColorFilter is set on the four indicators; no image or frame is assigned here.
        AppLockNumberIndicatorInfo indicatorInfo0 = new AppLockNumberIndicatorInfo();
        indicatorInfo0.isColorFilter = true;
        numberViewInfo.indicatorInfos.add(indicatorInfo0);

        AppLockNumberIndicatorInfo indicatorInfo1 = new AppLockNumberIndicatorInfo();
        indicatorInfo1.isColorFilter = true;
        numberViewInfo.indicatorInfos.add(indicatorInfo1);

        AppLockNumberIndicatorInfo indicatorInfo2 = new AppLockNumberIndicatorInfo();
        indicatorInfo2.isColorFilter = true;
        numberViewInfo.indicatorInfos.add(indicatorInfo2);

        AppLockNumberIndicatorInfo indicatorInfo3 = new AppLockNumberIndicatorInfo();
        indicatorInfo3.isColorFilter = true;
        numberViewInfo.indicatorInfos.add(indicatorInfo3);

        // 数字按键
        AppLockNumberButtonInfo btnInfo0 = new AppLockNumberButtonInfo();
        // Each of the ten buttons is identical, and its list index alone decides its grid slot
        // later; frames stay null until initNumberBtnsFrames runs on numberInfos.
        btnInfo0.textColor = Color.WHITE;
        btnInfo0.textSize = 60;
        btnInfo0.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo0);

        AppLockNumberButtonInfo btnInfo1 = new AppLockNumberButtonInfo();
        btnInfo1.textColor = Color.WHITE;
        btnInfo1.textSize = 60;
        btnInfo1.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo1);

        AppLockNumberButtonInfo btnInfo2 = new AppLockNumberButtonInfo();
        btnInfo2.textColor = Color.WHITE;
        btnInfo2.textSize = 60;
        btnInfo2.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo2);

        AppLockNumberButtonInfo btnInfo3 = new AppLockNumberButtonInfo();
        btnInfo3.textColor = Color.WHITE;
        btnInfo3.textSize = 60;
        btnInfo3.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo3);

        AppLockNumberButtonInfo btnInfo4 = new AppLockNumberButtonInfo();
        btnInfo4.textColor = Color.WHITE;
        btnInfo4.textSize = 60;
        btnInfo4.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo4);

        AppLockNumberButtonInfo btnInfo5 = new AppLockNumberButtonInfo();
        btnInfo5.textColor = Color.WHITE;
        btnInfo5.textSize = 60;
        btnInfo5.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo5);

        AppLockNumberButtonInfo btnInfo6 = new AppLockNumberButtonInfo();
        btnInfo6.textColor = Color.WHITE;
        btnInfo6.textSize = 60;
        btnInfo6.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo6);

        AppLockNumberButtonInfo btnInfo7 = new AppLockNumberButtonInfo();
        btnInfo7.textColor = Color.WHITE;
        btnInfo7.textSize = 60;
        btnInfo7.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo7);

        AppLockNumberButtonInfo btnInfo8 = new AppLockNumberButtonInfo();
        btnInfo8.textColor = Color.WHITE;
        btnInfo8.textSize = 60;
        btnInfo8.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo8);

        AppLockNumberButtonInfo btnInfo9= new AppLockNumberButtonInfo();
        btnInfo9.textColor = Color.WHITE;
        btnInfo9.textSize = 60;
        btnInfo9.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo9);

        return numberViewInfo;
    }

    /**
     * A null list is ignored. An empty list is first filled with ten white, size-60 text buttons,
     * so the list must be mutable. Then each index from 0 to 9 that exists and has a null or empty
     * frame gets a fixed default, while non-empty frames are kept. Entries past index 9 are never
     * touched, and a list of 3 only gets frames for indices 0 to 2.
     */
    static public void initNumberBtnsFrames(List<AppLockNumberButtonInfo> infos) {
        if (null != infos) {
            int numberCount = 10;

            if (infos.size() == 0) {
                for (int i=0; i<numberCount; i++) {
                    AppLockNumberButtonInfo btnInfo = new AppLockNumberButtonInfo();
                    btnInfo.textColor = Color.WHITE;
                    btnInfo.textSize = 60;
                    btnInfo.isDrawText = true;
                    infos.add(btnInfo);
                }
            }

            // 未设置位置的数字块使用默认位置，尺寸为 74x74


            if (infos.size() > 0) {
                AppLockNumberButtonInfo info = infos.get(0);
                // RectF.isEmpty is true when left >= right or top >= bottom, so a zero-size frame
                // counts as unset and is replaced just like a null one.
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(70, 70, 74, 74);
                }
            }
            // The first two createRect arguments step by 110: 70, 180 and 290 across the three
            // columns, and the same values down the rows for indices 0-2, 3-5 and 6-8.
            if (infos.size() > 1) {
                AppLockNumberButtonInfo info = infos.get(1);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(180, 70, 74, 74);
                }
            }
            if (infos.size() > 2) {
                AppLockNumberButtonInfo info = infos.get(2);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(290, 70, 74, 74);
                }
            }
            if (infos.size() > 3) {
                AppLockNumberButtonInfo info = infos.get(3);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(70, 180, 74, 74);
                }
            }
            if (infos.size() > 4) {
                AppLockNumberButtonInfo info = infos.get(4);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(140, 140, 80, 80);
                    info.frame = AppUtils.createRect(180, 180, 74, 74);
                }
            }
            if (infos.size() > 5) {
                AppLockNumberButtonInfo info = infos.get(5);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(290, 180, 74, 74);
                }
            }
            if (infos.size() > 6) {
                AppLockNumberButtonInfo info = infos.get(6);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(70, 290, 74, 74);
                }
            }
            if (infos.size() > 7) {
                AppLockNumberButtonInfo info = infos.get(7);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(180, 290, 74, 74);
                }
            }
            if (infos.size() > 8) {
                AppLockNumberButtonInfo info = infos.get(8);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(290, 290, 74, 74);
                }
            }
            if (infos.size() > 9) {
                AppLockNumberButtonInfo info = infos.get(9);
                if (null == info.frame || info.frame.isEmpty()) {
                    // Index 9 sits alone in a fourth row at 400, under the middle column at 180.
                    info.frame = AppUtils.createRect(180, 400, 74, 74);
                }
            }
        }
    }

    /**
     * Ten digit buttons, where the list index is the position in the grid.
     */
    public List<AppLockNumberButtonInfo> numberInfos;
    
    /**
     * Chosen again in the constructor for each new instance, while Java deserialization skips this
     * constructor, so a restored object keeps its saved palette.
     */
    public int[] selectBgColor;
    
    public int cancelTextColor;
    
    public int tipTextColor;

    /* 删除按键的位置与图片 */
    public RectF cancelBtnframe;

    public String cancelNormalfilePath;

    public String cancelPressfilePath;

    /**
     * The capacities 4 and 10 only size the empty lists and do not limit how many entries can be
     * added.
     */
    public AppLockNumberViewInfo() {
        indicatorInfos = new ArrayList<>(4);
        numberInfos = new ArrayList<>(10);
        selectBgColor = ColorPalettes.getRandomPalette();
    }
}
