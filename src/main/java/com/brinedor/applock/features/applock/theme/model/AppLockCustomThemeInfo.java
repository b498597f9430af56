/*
 * Theme record that adds a photo compose description to the base theme fields.
 */
package com.brinedor.applock.features.applock.theme.model;

import java.io.Serializable;

/**
 * 自定义主题
 *
 */
public class AppLockCustomThemeInfo extends BaseThemeInfo implements Serializable{

	private static final long serialVersionUID = -7897881724550975450L;

	public TPhotoComposeInfo composeInfo;
}
