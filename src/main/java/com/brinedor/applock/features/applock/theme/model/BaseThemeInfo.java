package com.brinedor.applock.features.applock.theme.model;

import java.io.Serializable;

/**
 * 主题公共数据：编号、分类、来源 (fromType 1 内置, 0 下载)、图标与压缩包地址、背景与遮罩颜色
 */
public class BaseThemeInfo implements Serializable {

    private static final long serialVersionUID = 2946513487713618461L;

    public int themeId;
    public int cateId;
    public int fromType;
    public String iconUrl;
    public String zipUrl;
    public String version;
    public String bgImagePath;
    public int colorbg;
    public int foreMaskColor;
    public int blur;
    public String pkg;
    public String title;
    public String description;
    public String downloadUrl;
    public int isNew;
    public int isHot;

    /**
     * 主题文件所在的目录名，例如 12 为 "theme_12"
     */
    public static String getFolderName(int themeId) {
        return "theme_" + themeId;
    }
}
