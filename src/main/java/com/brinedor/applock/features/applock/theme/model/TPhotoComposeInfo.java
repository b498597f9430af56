package com.brinedor.applock.features.applock.theme.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片合成布局：画布大小、需要的照片数与每张照片的位置。scale 为当前屏幕的缩放比例。
 */
public class TPhotoComposeInfo implements Serializable {

    private static final long serialVersionUID = -1190722391530870271L;

    public static float scale = 1.0f;

    public float width;
    public float height;
    public int imageCount;
    public List<TPhotoMaskInfo> photoMaskInfoArray = new ArrayList<TPhotoMaskInfo>();

    public static float getScaledValue(float value) {
        return value * scale;
    }
}
