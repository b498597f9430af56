package com.brinedor.applock.features.callrecorder;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Contact data with public fields, filled directly by callers such as findContactByPhone.
 */
public class ContactInfo implements Serializable
{
	private static final long serialVersionUID = 513383419548863333L;
	public String id;
	public String name;
	public String phone;
	public String qq;
	public String email;

	public Drawable avatar;

	public String pinyin;
	public String indexChar;
	public boolean isChecked;
	public int type;
	public boolean hasCustomRing;
	public String customRingPath;
	public boolean hasCustomAvatar;
	public String customAvatarPath;
}
