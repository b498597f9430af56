/*
 * Serializable holder for seven integer settings, read and written through plain getters and
 * setters with no checks or defaults.
 */
package com.brinedor.adcommon.entity.config;

import java.io.Serializable;

/**
 * Implements Serializable but declares no serialVersionUID, so the JVM computes one from the class
 * shape and any field change alters it.
 */
public class AttributesBean implements Serializable{
    /**
     * Boxed Integer fields stay null until set, so a missing value can be told from zero; unboxing
     * a null into an int throws NullPointerException.
     */
    private Integer applock_interstitial_hours;
    private Integer applock_interstitial_after_unlocksuccess_times;
    private Integer applock_fullscreen_hours;
    private Integer applock_fullscreen_after_showlock_times;
    private Integer applock_lock_fullscreen_interstitial_effective_time;
    private Integer applock_is_open_orderrequest;
    private Integer applock_orderrequest_platfrom_times;

    /**
     * Getters return the stored object itself, so callers comparing two values should use equals,
     * since == on Integer only matches for cached small values.
     */
    public Integer getApplock_interstitial_hours() {
        return applock_interstitial_hours;
    }

    /**
     * Each setter stores the value as given, including null or negative numbers; no range is
     * enforced.
     */
    public void setApplock_interstitial_hours(Integer applock_interstitial_hours) {
        this.applock_interstitial_hours = applock_interstitial_hours;
    }

    public Integer getApplock_interstitial_after_unlocksuccess_times() {
        return applock_interstitial_after_unlocksuccess_times;
    }

    public void setApplock_interstitial_after_unlocksuccess_times(Integer applock_interstitial_after_unlocksuccess_times) {
        this.applock_interstitial_after_unlocksuccess_times = applock_interstitial_after_unlocksuccess_times;
    }

    public Integer getApplock_fullscreen_hours() {
        return applock_fullscreen_hours;
    }

    public void setApplock_fullscreen_hours(Integer applock_fullscreen_hours) {
        this.applock_fullscreen_hours = applock_fullscreen_hours;
    }

    public Integer getApplock_fullscreen_after_showlock_times() {
        return applock_fullscreen_after_showlock_times;
    }

    public void setApplock_fullscreen_after_showlock_times(Integer applock_fullscreen_after_showlock_times) {
        this.applock_fullscreen_after_showlock_times = applock_fullscreen_after_showlock_times;
    }

    public Integer getApplock_lock_fullscreen_interstitial_effective_time() {
        return applock_lock_fullscreen_interstitial_effective_time;
    }

    public void setApplock_lock_fullscreen_interstitial_effective_time(Integer applock_lock_fullscreen_interstitial_effective_time) {
        this.applock_lock_fullscreen_interstitial_effective_time = applock_lock_fullscreen_interstitial_effective_time;
    }

    public Integer getApplock_is_open_orderrequest() {
        return applock_is_open_orderrequest;
    }

    public void setApplock_is_open_orderrequest(Integer applock_is_open_orderrequest) {
        this.applock_is_open_orderrequest = applock_is_open_orderrequest;
    }

    public Integer getApplock_orderrequest_platfrom_times() {
        return applock_orderrequest_platfrom_times;
    }

    public void setApplock_orderrequest_platfrom_times(Integer applock_orderrequest_platfrom_times) {
        this.applock_orderrequest_platfrom_times = applock_orderrequest_platfrom_times;
    }
}
