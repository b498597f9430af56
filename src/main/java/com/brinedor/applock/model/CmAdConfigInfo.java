/*
 * Serializable bean of settings for one ad source: two string IDs, a request count, a cache time,
 * a percentage and two show flags. Each has a default, a plain getter and a plain setter, and
 * toString prints them all.
 */
package com.brinedor.applock.model;

import java.io.Serializable;

public class CmAdConfigInfo implements Serializable{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8394908213058971589L;
	
	private String adinitid = "YOUR_CM_AD_INIT_ID";
	
	private String adrequestid = "YOUR_CM_AD_REQUEST_ID";
	
	private int adrequestcount = 1;
	
	private int adcachetime = 30;
	
	/**
	 * Starts false, unlike adgifshow, which starts true.
	 */
	private boolean adisshow = false;
	
	/**
	 * Defaults to 50; the setter stores any int, so nothing keeps it between 0 and 100.
	 */
	private int adpercentage = 50;
	
	private boolean adgifshow = true;
	
	public boolean isAdgifshow() {
		return adgifshow;
	}

	public void setAdgifshow(boolean adgifshow) {
		this.adgifshow = adgifshow;
	}

	public boolean isAdisshow() {
		return adisshow;
	}

	public void setAdisshow(boolean adisshow) {
		this.adisshow = adisshow;
	}

	public String getAdinitid() {
		return adinitid;
	}

	public void setAdinitid(String adinitid) {
		this.adinitid = adinitid;
	}

	public String getAdrequestid() {
		return adrequestid;
	}

	public void setAdrequestid(String adrequestid) {
		this.adrequestid = adrequestid;
	}

	public int getAdrequestcount() {
		return adrequestcount;
	}

	public void setAdrequestcount(int adrequestcount) {
		this.adrequestcount = adrequestcount;
	}

	public int getAdcachetime() {
		return adcachetime;
	}

	public void setAdcachetime(int adcachetime) {
		this.adcachetime = adcachetime;
	}

	public int getAdpercentage() {
		return adpercentage;
	}

	public void setAdpercentage(int adpercentage) {
		this.adpercentage = adpercentage;
	}

	@Override
	public String toString() {
		// Prints all seven instance fields in declaration order, quoting only the two string IDs;
		// a new object shows adrequestcount=1, adcachetime=30, adisshow=false, adpercentage=50 and
		// adgifshow=true.
		return "CmAdConfigInfo{" +
				"adinitid='" + adinitid + '\'' +
				", adrequestid='" + adrequestid + '\'' +
				", adrequestcount=" + adrequestcount +
				", adcachetime=" + adcachetime +
				", adisshow=" + adisshow +
				", adpercentage=" + adpercentage +
				", adgifshow=" + adgifshow +
				'}';
	}
}
