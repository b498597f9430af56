package com.brinedor.applock.features.applock.theme.model;

import android.graphics.Color;

import com.brinedor.applock.features.applock.theme.loader.ColorPalettes;
import com.brinedor.applock.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable theme data for the numeric keypad: indicator dot images, digit buttons, a select
 * background palette, and the cancel and tip text colors. Both lists are created by the
 * constructor, so they are never null on a freshly built instance.
 */
public class ThemeNumberViewInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable. Changing it, or a field type,
     * makes Java deserialization of previously saved objects fail.
     */
    private static final long serialVersionUID = 1107595498574813961L;

    /* 指示圆点图片列表 */
    public List<ThemeIndicatorInfo> indicatorInfos;

    /* 创建一个默认的主题数字键盘 */
    public static ThemeNumberViewInfo createDefaultThemeNumberViewInfo() {
        // The default keypad has four color-filtered indicators and ten white buttons with text
        // size 60. The buttons get no frame here; initNumberBtnsFrames assigns positions.
        ThemeNumberViewInfo numberViewInfo = new ThemeNumberViewInfo();
        numberViewInfo.cancelTextColor = Color.WHITE;
        numberViewInfo.tipTextColor = Color.WHITE;

        ThemeIndicatorInfo indicatorInfo0 = new ThemeIndicatorInfo();
        indicatorInfo0.isColorFilter = true;
        numberViewInfo.indicatorInfos.add(indicatorInfo0);

        ThemeIndicatorInfo indicatorInfo1 = new ThemeIndicatorInfo();
        indicatorInfo1.isColorFilter = true;
        numberViewInfo.indicatorInfos.add(indicatorInfo1);

        ThemeIndicatorInfo indicatorInfo2 = new ThemeIndicatorInfo();
        indicatorInfo2.isColorFilter = true;
        numberViewInfo.indicatorInfos.add(indicatorInfo2);

        ThemeIndicatorInfo indicatorInfo3 = new ThemeIndicatorInfo();
        indicatorInfo3.isColorFilter = true;
        numberViewInfo.indicatorInfos.add(indicatorInfo3);

        // 数字按键
        ThemeNumberInfo btnInfo0 = new ThemeNumberInfo();
        btnInfo0.textColor = Color.WHITE;
        btnInfo0.textSize = 60;
        btnInfo0.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo0);

        ThemeNumberInfo btnInfo1 = new ThemeNumberInfo();
        btnInfo1.textColor = Color.WHITE;
        btnInfo1.textSize = 60;
        btnInfo1.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo1);

        ThemeNumberInfo btnInfo2 = new ThemeNumberInfo();
        btnInfo2.textColor = Color.WHITE;
        btnInfo2.textSize = 60;
        btnInfo2.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo2);

        ThemeNumberInfo btnInfo3 = new ThemeNumberInfo();
        btnInfo3.textColor = Color.WHITE;
        btnInfo3.textSize = 60;
        btnInfo3.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo3);

        ThemeNumberInfo btnInfo4 = new ThemeNumberInfo();
        btnInfo4.textColor = Color.WHITE;
        btnInfo4.textSize = 60;
        btnInfo4.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo4);

        ThemeNumberInfo btnInfo5 = new ThemeNumberInfo();
        btnInfo5.textColor = Color.WHITE;
        btnInfo5.textSize = 60;
        btnInfo5.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo5);

        ThemeNumberInfo btnInfo6 = new ThemeNumberInfo();
        btnInfo6.textColor = Color.WHITE;
        btnInfo6.textSize = 60;
        btnInfo6.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo6);

        ThemeNumberInfo btnInfo7 = new ThemeNumberInfo();
        btnInfo7.textColor = Color.WHITE;
        btnInfo7.textSize = 60;
        btnInfo7.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo7);

        ThemeNumberInfo btnInfo8 = new ThemeNumberInfo();
        btnInfo8.textColor = Color.WHITE;
        btnInfo8.textSize = 60;
        btnInfo8.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo8);

        ThemeNumberInfo btnInfo9= new ThemeNumberInfo();
        btnInfo9.textColor = Color.WHITE;
        btnInfo9.textSize = 60;
        btnInfo9.isDrawText = true;
        numberViewInfo.numberInfos.add(btnInfo9);

        return numberViewInfo;
    }

    /**
     * Gives each of the first ten entries a default 74x74 frame, but only when its frame is null
     * or empty. Existing non-empty frames are kept, entries past index 9 are untouched, and a null
     * list does nothing. Indexes 0 to 8 form a 3x3 grid at x and y 70, 180 and 290, a step of 110
     * (74 plus a gap of 36). Index 9 sits alone below the middle column.
     */
    static public void initNumberBtnsFrames(List<ThemeNumberInfo> infos) {
        if (null != infos) {
            int numberCount = 10;

            // Defaults are only created for an empty list. A partly filled list is not topped up
            // to ten, so the missing indexes simply get no frame.
            if (infos.size() == 0) {
                for (int i=0; i<numberCount; i++) {
                    ThemeNumberInfo btnInfo = new ThemeNumberInfo();
                    btnInfo.textColor = Color.WHITE;
                    btnInfo.textSize = 60;
                    btnInfo.isDrawText = true;
                    infos.add(btnInfo);
                }
            }

            // 未设置位置的数字块使用默认位置，尺寸为 74x74


            if (infos.size() > 0) {
                ThemeNumberInfo info = infos.get(0);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(70, 70, 74, 74);
                }
            }
            if (infos.size() > 1) {
                ThemeNumberInfo info = infos.get(1);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(180, 70, 74, 74);
                }
            }
            if (infos.size() > 2) {
                ThemeNumberInfo info = infos.get(2);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(290, 70, 74, 74);
                }
            }
            if (infos.size() > 3) {
                ThemeNumberInfo info = infos.get(3);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(70, 180, 74, 74);
                }
            }
            if (infos.size() > 4) {
                ThemeNumberInfo info = infos.get(4);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(140, 140, 80, 80);
                    info.frame = AppUtils.createRect(180, 180, 74, 74);
                }
            }
            if (infos.size() > 5) {
                ThemeNumberInfo info = infos.get(5);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(290, 180, 74, 74);
                }
            }
            if (infos.size() > 6) {
                ThemeNumberInfo info = infos.get(6);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(70, 290, 74, 74);
                }
            }
            if (infos.size() > 7) {
                ThemeNumberInfo info = infos.get(7);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(180, 290, 74, 74);
                }
            }
            if (infos.size() > 8) {
                ThemeNumberInfo info = infos.get(8);
                if (null == info.frame || info.frame.isEmpty()) {
                    info.frame = AppUtils.createRect(290, 290, 74, 74);
                }
            }
            if (infos.size() > 9) {
                ThemeNumberInfo info = infos.get(9);
                if (null == info.frame || info.frame.isEmpty()) {
                    // Index 9 uses x 180, the middle column, and y 400, which is 290 + 110, one
                    // row below the grid.
                    info.frame = AppUtils.createRect(180, 400, 74, 74);
                }
            }
        }
    }

    public List<ThemeNumberInfo> numberInfos;
    
    public int[] selectBgColor;
    
    public int cancelTextColor;
    
    public int tipTextColor;

    /**
     * Every instance starts with empty lists; capacities 4 and 10 are only sizing hints. The
     * palette is random, so two default instances can have different selectBgColor values.
     */
    public ThemeNumberViewInfo() {
        indicatorInfos = new ArrayList<>(4);
        numberInfos = new ArrayList<>(10);
        selectBgColor = ColorPalettes.getRandomPalette();
    }
}
