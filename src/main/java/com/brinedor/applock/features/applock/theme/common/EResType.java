package com.brinedor.applock.features.applock.theme.common;

/**
 * ordinal() follows declaration order, so inserting a constant shifts later ones.
 */
public enum EResType {
    RES,//图片所在resource目录下drawable里面
    ASSET,//图片所在asset路径
    LOCAL,//图片路径在本地
    NETWORK//图片地址是网络url
}
