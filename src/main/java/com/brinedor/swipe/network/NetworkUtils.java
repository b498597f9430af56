/*
 * Static helpers that read and toggle Wi‑Fi and mobile data and pick an icon that matches the
 * current state. Wi‑Fi goes through the public WifiManager calls. Mobile data uses reflection on
 * methods that ConnectivityManager does not expose. setMobileDataEnabledViaService reaches the
 * object in ConnectivityManager's "mService" field and calls its setMobileDataEnabled(boolean). If
 * any of the five caught reflection exceptions occurs, it falls back to
 * setMobileDataEnabledDirect, which calls the method on ConnectivityManager itself and only prints
 * failures. isMobileDataEnabled reports false whenever its reflective call fails, so the mobile
 * data icon then shows the off state.
 */
package com.brinedor.swipe.network;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.brinedor.swipe.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 网络连接操作类
 *
 */
public class NetworkUtils {
	// Setting mobile data
	public static void setMobileDataEnabledViaService(Context context,
			boolean enabled) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final Class<?> conmanClass;
		try {
			// Resolves the runtime class of the manager; getDeclaredField below searches only that
			// class, so a field declared in a superclass ends in NoSuchFieldException and the
			// fallback.
			conmanClass = Class.forName(cm.getClass().getName());
			final Field iConnectivityManagerField = conmanClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField
					.get(cm);
			final Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			// The lookup needs a method declared on the service object's own runtime class that
			// takes exactly one primitive boolean.
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			setMobileDataEnabledDirect(context, enabled);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			setMobileDataEnabledDirect(context, enabled);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			setMobileDataEnabledDirect(context, enabled);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			setMobileDataEnabledDirect(context, enabled);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			setMobileDataEnabledDirect(context, enabled);
		}
	}

	public static void setMobileDataEnabledDirect(Context context,
			boolean enabled) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getMethod finds only public methods but also searches superclasses, unlike the
		// getDeclaredMethod lookups in the other two methods.
		Class conmanClass = conMgr.getClass();
		final Class[] argTypes = new Class[] { Boolean.TYPE };
		try {
			// set the mobile data state
			conmanClass.getMethod("setMobileDataEnabled", argTypes).invoke(
					conMgr, enabled);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * whether mobile data is enabled
	 *
	 * @param context
	 */
	public static boolean isMobileDataEnabled(Context context) {
		boolean enabled = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			final Class<?> conmanClass = Class.forName(connectivityManager
					.getClass().getName());
			final Method getMobileDataEnabledMethod = conmanClass
					.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);

			// Any failure, including the lookup, access, the Boolean cast or a null result when it
			// is unboxed, is caught below and leaves the default false.
			enabled = (Boolean) getMobileDataEnabledMethod
					.invoke(connectivityManager);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return enabled;
	}

	public static boolean isWifiEnabled(Context context) {
		WifiManager manager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return manager.isWifiEnabled();
	}

	public static void setWifiEnabled(Context context, boolean enabled) {
		WifiManager manager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		manager.setWifiEnabled(enabled);
	}

	public static BitmapDrawable getWifiIcon(Context context) {

		// The icon reflects the state at the moment of the call; callers must fetch it again after
		// the state changes.
		if (isWifiEnabled(context))
			return (BitmapDrawable) context.getResources().getDrawable(
					R.drawable.ic_wifi_on);
		else
			return (BitmapDrawable) context.getResources().getDrawable(
					R.drawable.ic_wifi_off);
	}

	public static BitmapDrawable getMobileDataIcon(Context context) {
		// Each call repeats the reflective lookup in isMobileDataEnabled, so a failed lookup
		// always yields the off icon.
		if (isMobileDataEnabled(context))
			return (BitmapDrawable) context.getResources().getDrawable(
					R.drawable.ic_mobile_network_on);
		else
			return (BitmapDrawable) context
					.getResources()
					.getDrawable(R.drawable.ic_mobile_network_off);
	}
}
