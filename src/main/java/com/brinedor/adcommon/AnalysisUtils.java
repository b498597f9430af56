package com.brinedor.adcommon;

/**
 * The ad library's events. No analytics service is reached here, so they go to the log.
 */
public class AnalysisUtils {
    public static void logEvent(String event) {
        LogUtils.e("AnalysisUtils", event);
    }
}
