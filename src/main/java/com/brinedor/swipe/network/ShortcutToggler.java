package com.brinedor.swipe.network;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.brinedor.swipe.ToolItem;
import com.brinedor.swipe.view.AngleItemStartUp;
import com.brinedor.swipe.view.SwipeLayout;

/**
 * Hands each tool of the sidebar to the manager of its setting, by the tool's action name (the
 * names of swipe_tools_action_array).
 */
public class ShortcutToggler {

    private static final ShortcutToggler instance = new ShortcutToggler();

    public static ShortcutToggler getInstance() {
        return instance;
    }

    /**
     * Switches the tool's setting to its next state and shows the new state on the item.
     */
    public void toggle(Context context, AngleItemStartUp item, ToolItem tool, SwipeLayout swipeLayout) {
        switch (tool.action) {
            case "wifi":
                NetworkUtils.setWifiEnabled(context, !NetworkUtils.isWifiEnabled(context));
                break;
            case "mobile_data":
                NetworkUtils.setMobileDataEnabledViaService(context, !NetworkUtils.isMobileDataEnabled(context));
                break;
            case "rotation":
                AutoRotationHelper.setAutoRotation(context.getContentResolver(),
                        AutoRotationHelper.getAutoRotation(context) == 0 ? 1 : 0);
                break;
            case "brightness":
                BrightnessManager.getInstance(context).cycleBrightness(context);
                break;
            case "ringer":
                RingerModeManager.getInstance(context).cycleRingerMode();
                break;
            case "timeout":
                ScreenTimeoutManager.getInstance().cycleTimeout(context);
                break;
            case "flashlight":
                FlashlightManager.getInstance().toggleTorch(context);
                break;
            default:
                return;
        }
        item.setIcon(getIcon(context, tool));
    }

    /**
     * The icon that shows the tool's current state, or null for an unknown action.
     */
    public BitmapDrawable getIcon(Context context, ToolItem tool) {
        switch (tool.action) {
            case "wifi":
                return NetworkUtils.getWifiIcon(context);
            case "mobile_data":
                return NetworkUtils.getMobileDataIcon(context);
            case "rotation":
                return AutoRotationHelper.getRotationIcon(context);
            case "brightness":
                return BrightnessManager.getInstance(context).getBrightnessIcon(context);
            case "ringer":
                return RingerModeManager.getInstance(context).getRingerIcon(context);
            case "timeout":
                return ScreenTimeoutManager.getInstance().getTimeoutIcon(context);
            case "flashlight":
                return FlashlightManager.getInstance().getFlashIcon(context);
            default:
                return null;
        }
    }
}
