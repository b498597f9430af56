/*
 * Serializable record for one listed app: its package name, display name and a selection flag
 * behind accessors, plus two public fields callers read and write directly.
 */
package com.brinedor.applock.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5588461906751756275L;
	
	private boolean selectState;
	/**
	 * indexChar and appIcon have no accessors and stay null until a caller assigns them;
	 * selectState starts false.
	 */
	public String indexChar;
	public Drawable appIcon;
	private String packageName;
	private String appName;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public boolean isSelectState() {
		return selectState;
	}

	public void setSelectState(boolean selectState) {
		this.selectState = selectState;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	
}
