package com.brinedor.applock.features.applock.theme.model;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * 照片合成中一张照片的位置 (未缩放的坐标)
 */
public class TPhotoMaskInfo implements Serializable {

    private static final long serialVersionUID = 4418034128716043962L;

    public RectF backgroundFrame;
}
