/*
 * Cycles screen brightness through four manual steps and automatic mode, and returns an icon for
 * the current step. cycleBrightness reads the stored mode and level through getBrightnessLevel and
 * chooses the next value. It pushes that value straight to the backlight by reflection on the
 * power service, then stores it in the system brightness setting. getBrightnessIcon uses the same
 * bucketing, so the icon and the cycle agree on the current step. One instance is shared, and it
 * holds the PowerManager taken from the first context passed in.
 */
package com.brinedor.swipe.network;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.provider.Settings;

import com.brinedor.swipe.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BrightnessManager extends SettingBase {

    /**
     * These are the level codes that getBrightnessLevel returns; each step code is the upper bound
     * of its bucket on the 0 to 255 brightness scale.
     */
    private static final int BRIGHTNESS_UNKNOWN = -1;
    private static final int BRIGHTNESS_AUTO    = 0;
    private static final int BRIGHTNESS_25 		= 64;
    private static final int BRIGHTNESS_50 		= 127;
    private static final int BRIGHTNESS_75 		= 191;
    private static final int BRIGHTNESS_100 	= 255;

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BrightnessManager instance;
    private PowerManager powerManager;
    public static BrightnessManager getInstance(Context context)
    {
        if(instance == null) {
            synchronized(BrightnessManager.class) {
                if(instance == null) {
                    instance = new BrightnessManager(context);
                }
            }
        }

        return instance;
    }

    private BrightnessManager(Context context)
    {
        powerManager = (PowerManager)context.getSystemService(
                Context.POWER_SERVICE);

    }

	/**
	 * Maps the stored state to a level code. Automatic mode wins over any stored value. Otherwise
	 * the manual value is rounded up to its bucket, so 100 gives BRIGHTNESS_50 and 200 gives
	 * BRIGHTNESS_100. A value of 0, a value above 255, a missing brightness setting (read as -1)
	 * or a missing mode setting all give -1.
	 */
	private int getBrightnessLevel(Context context){
	    try{
	        boolean automatic = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	        if(automatic == true) {
	            return BRIGHTNESS_AUTO;
	        }
	        else {
	            int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	            if(0 < brightness && brightness <= 64)				return BRIGHTNESS_25;
	            else if(64 < brightness && brightness <= 127)		return BRIGHTNESS_50;
	            else if(127 < brightness && brightness <= 191) 		return BRIGHTNESS_75;
	            else if(191 < brightness && brightness <= 255) 		return BRIGHTNESS_100;
	            return -1;
	        }
	    }
	    catch (Settings.SettingNotFoundException e) {
	        e.printStackTrace();
	    }
	    return -1;
	}

    /**
     * Advances one step per call. Unknown or auto goes to 63, which lands in the 25 bucket, so the
     * next call goes to 126, then 190, then 254. From the 100 bucket, automatic mode is switched
     * on. When leaving auto, the mode is set to manual first so the written value takes effect.
     */
    public void cycleBrightness(Context context) {
        int val = 0;
        switch (getBrightnessLevel(context))	{
            case BRIGHTNESS_UNKNOWN:
                val = 63;
                break;
            case BRIGHTNESS_AUTO:
                disableAutoBrightness(context.getContentResolver());
                val = 63;
                break;
            case BRIGHTNESS_25:
                val = 126;
                break;
            case BRIGHTNESS_50:
                val = 190;
                break;
            case BRIGHTNESS_75:
                val = 254;
                break;
            case BRIGHTNESS_100:
                enableAutoBrightness(context.getContentResolver());
                break;
        }

        // The backlight is driven directly first; the setting written next is what
        // getBrightnessLevel reads on the following call.
        setBacklight(val);
        setBrightnessValue(context.getContentResolver(), val);
    }

    private void setBacklight(int brightness)
    {

        try {
            // Reaches the PowerManager's private mService field and its setBacklightBrightness
            // method by reflection. Any failure along the way is only printed, and the caller
            // still writes the stored setting.
            Class<?> pwc = Class.forName(powerManager.getClass().getName());
            //2. 获取 PowerManager 中设置 mService 的属性
            Field pwri = pwc.getDeclaredField("mService");//获得变量
            pwri.setAccessible(true);

            //获得具体实例
            Object pwm = pwri.get(powerManager);

            // 获取 mService 对象的 setBacklightBrightness 方法
            Class<?> pwmc = Class.forName(pwm.getClass().getName());
            Method method = pwmc.getDeclaredMethod("setBacklightBrightness", Integer.TYPE);//获得方法
            method.setAccessible(true);

            //3. 调用 setBacklightBrightness 方法设置系统亮度
            method.invoke(pwm, brightness);//调用方法
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void enableAutoBrightness(ContentResolver contentResolver){
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public void disableAutoBrightness(ContentResolver contentResolver) {
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void setBrightnessValue(ContentResolver contentResolver,int val) {
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, val);
    }

    /**
     * Unknown and the 25 step share the normal icon. The default branch matches none of the codes
     * getBrightnessLevel can return.
     */
    public BitmapDrawable getBrightnessIcon(Context context) {
        BitmapDrawable bd ;
        switch (getBrightnessLevel(context)){
            case BRIGHTNESS_UNKNOWN:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_lightness_normal);
                break;
            case BRIGHTNESS_AUTO:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_lightness_auto);
                break;
            case BRIGHTNESS_25:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_lightness_normal);
                break;
            case BRIGHTNESS_50:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_lightness_50);
                break;
            case BRIGHTNESS_75:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_lightness_75);
                break;
            case BRIGHTNESS_100:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_screen_lightness_100);
                break;
            default:
                bd = null;
        }
        return bd;
    }
}
