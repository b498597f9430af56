/*
 * Cycles the ringer mode through silent, vibrate and normal, and returns an icon for the current
 * mode. Both read the mode from the shared AudioManager on every call. One instance is created
 * from the first context passed in.
 */
package com.brinedor.swipe.network;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;

import com.brinedor.swipe.R;

public class RingerModeManager extends SettingBase {
    private AudioManager audioManager;
    private static volatile RingerModeManager instance;
    /**
     * The system stream volume, read once when the instance is built.
     */
    int streamVolume;

    /**
     * Double-checked creation; calls after the first ignore their context argument.
     */
    public static RingerModeManager getInstance(Context mContext)
    {
        if(instance == null) {
            synchronized(RingerModeManager.class) {
                if(instance == null) {
                    instance = new RingerModeManager(mContext);
                }
            }
        }

        return instance;
    }

	private RingerModeManager(Context context){
	    audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
	}


    /**
     * The order is silent, then vibrate, then normal, then back to silent. Any other mode value is
     * left unchanged.
     */
    public void cycleRingerMode() {
        switch (getRingerMode()){
            case AudioManager.RINGER_MODE_SILENT:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
        }
    }

    public int getRingerMode(){
        return audioManager.getRingerMode();
    }

    /**
     * Any mode outside the three known ones falls back to the normal icon.
     */
    public BitmapDrawable getRingerIcon(Context context) {
        BitmapDrawable bd;
        switch (getRingerMode()){
            case AudioManager.RINGER_MODE_SILENT:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_ringer_silent);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_client_vibrate_setting);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_ringer_normal);
                break;
            default:
                bd = (BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_ringer_normal);
        }
        return bd;
    }
}
