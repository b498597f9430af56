/*
 * Loads the native locker library and forwards key lookups to its native method.
 */
package com.brinedor.applock;

public class LockerKeyStore {
	public native static String getApiValueByKey(String key);

	static {
		System.loadLibrary("locker");
	}

	public static String getApiValue(String key) {
		return getApiValueByKey(key);
	}

}
