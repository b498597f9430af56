/*
 * Keypad theme record extending the base theme; each new instance takes its numberInfo from
 * AppLockNumberViewInfo.createDefaultThemeNumberViewInfo.
 */
package com.brinedor.applock.features.applock.theme.model;

import java.io.Serializable;

/**
 * 键盘性主题 数据
 *
 */
public class AppLockNumThemeInfo extends BaseThemeInfo implements Serializable{

	private static final long serialVersionUID = -7897881724550975450L;
	public AppLockNumberViewInfo numberInfo;
	
	public AppLockNumThemeInfo(){
		numberInfo = AppLockNumberViewInfo.createDefaultThemeNumberViewInfo();
	}

}
