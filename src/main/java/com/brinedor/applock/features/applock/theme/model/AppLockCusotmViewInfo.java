/*
 * Serializable layout for a numeric lock screen: four indicators, ten buttons, cancel and tip text
 * colors and a random background palette. createDefaultThemeNumberViewInfo builds white,
 * text-drawing entries without frames. initNumberBtnsFrames gives any button without a frame a
 * slot on a fixed three-column grid, with index 9 alone in a bottom row, and keeps frames a theme
 * already supplies.
 */
package com.brinedor.applock.features.applock.theme.model;

import android.graphics.Color;

import com.brinedor.applock.features.applock.theme.loader.ColorPalettes;
import com.brinedor.applock.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppLockCusotmViewInfo implements Serializable{
	
	
	private static final long serialVersionUID = 1107595498574813961L;
	/**
	 * Capacities match what the factory adds: 4 indicators and 10 buttons.
	 */
	public List<AppLockCustomIndicatorInfo> indicatorInfos = new ArrayList<AppLockCustomIndicatorInfo>(4);
	public List<AppLockCustomButtonInfo> numberInfos = new ArrayList<AppLockCustomButtonInfo>(10);
	public int cancelTextColor;
	public int tipTextColor;
	/**
	 * Each new instance draws its own palette from ColorPalettes when it is constructed.
	 */
	public int [] selectBgColor = ColorPalettes.getRandomPalette();
	
	
	public static void initNumberBtnsFrames(List<AppLockCustomButtonInfo> numbers){
		 
		// Fixed base of 360: floatTopOffy is 40.0 and topoffY 400, so the gap is (400 - 180 - 140)
		// / 3 = 26 after integer division.
		float height = 360;
		
		float floatTopOffy = height / 9.f;
		int topoffY = (int) (floatTopOffy*10);
		
		 // integer division, as in the original layout math
		 float floatBtnSpace = (topoffY - 180 - 140) / 3;
		 
		 // With a gap of 26: delHeight = 400 - 50 = 350, secHeight = 55 + 70 + 26 = 151 and
		 // thirdHeight = 151 + 70 + 26 = 247, while the first row uses 55.
		 int delHeight = topoffY - 35 - 15;
		 int secHeight = (int) (55 + 70 + floatBtnSpace);
		 int thirdHeight = (int) (55 + 70 + floatBtnSpace + 70 + floatBtnSpace);
		 
		 // A null list is left alone; an empty one first gets ten white, size-60, text-drawing
		 // buttons so every slot below exists.
		 if ( numbers != null ){
			 if ( numbers.size() == 0 ){
				 for (int i = 0; i < 10; i++) {
					 AppLockCustomButtonInfo info = new AppLockCustomButtonInfo();
					 info.textColor = Color.WHITE;
					 info.textSize = 60;
					 info.isDrawText = true;
					 numbers.add(info);
				}
			 }
			 // Each slot checks size first, so a shorter list only gets frames for the entries it
			 // has and entries past index 9 are untouched.
			 if ( numbers.size() > 0 ){
				 AppLockCustomButtonInfo btn = numbers.get(0);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 // The three columns pass 50, 180 and 310 as the first argument; a frame is
					 // replaced only when it is null or empty.
					 btn.frame = AppUtils.createRect(50, 55, 70, 70);
				 }
			 }
			 if ( numbers.size() > 1 ){
				 AppLockCustomButtonInfo btn = numbers.get(1);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 btn.frame = AppUtils.createRect(180, 55, 70, 70);
				 }
			 }
			 if ( numbers.size() > 2 ){
				 AppLockCustomButtonInfo btn = numbers.get(2);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 btn.frame = AppUtils.createRect(310, 55, 70, 70);
				 }
			 }

			 if ( numbers.size() > 3 ){
				 AppLockCustomButtonInfo btn = numbers.get(3);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 btn.frame = AppUtils.createRect(50, secHeight, 70, 70);
				 }
			 }
			 if ( numbers.size() > 4 ){
				 AppLockCustomButtonInfo btn = numbers.get(4);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 btn.frame = AppUtils.createRect(180, secHeight, 70, 70);
				 }
			 }
			 if ( numbers.size() > 5 ){
				 AppLockCustomButtonInfo btn = numbers.get(5);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 btn.frame = AppUtils.createRect(310, secHeight, 70, 70);
				 }
			 }
			 if ( numbers.size() > 6 ){
				 AppLockCustomButtonInfo btn = numbers.get(6);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 btn.frame = AppUtils.createRect(50, thirdHeight, 70, 70);
				 }
			 }
			 if ( numbers.size() > 7 ){
				 AppLockCustomButtonInfo btn = numbers.get(7);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 btn.frame = AppUtils.createRect(180, thirdHeight, 70, 70);
				 }
			 }
			 if ( numbers.size() > 8 ){
				 AppLockCustomButtonInfo btn = numbers.get(8);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 btn.frame = AppUtils.createRect(310, thirdHeight, 70, 70);
				 }
			 }
			 
			 if ( numbers.size() > 9 ){
				 AppLockCustomButtonInfo btn = numbers.get(9);
				 if ( btn.frame == null || btn.frame.isEmpty()){
					 // Index 9 takes the middle column value 180 with delHeight, alone on the last
					 // row.
					 btn.frame = AppUtils.createRect(180, delHeight, 70, 70);
				 }
			 }
			
		 }
	}
	
	/**
	 * Returns four indicators with color filtering on and no images, and ten white, size-60,
	 * text-drawing buttons; their frames stay null, which initNumberBtnsFrames treats as missing.
	 */
	public static AppLockCusotmViewInfo createDefaultThemeNumberViewInfo(){
		
		AppLockCusotmViewInfo numberInfo = new AppLockCusotmViewInfo();
		numberInfo.cancelTextColor = Color.WHITE;
		numberInfo.tipTextColor  =  Color.WHITE;
		
		AppLockCustomIndicatorInfo indicatorInfo0 = new AppLockCustomIndicatorInfo();
		indicatorInfo0.isColorFilter = true;
		
		
		numberInfo.indicatorInfos.add(indicatorInfo0);
		
		AppLockCustomIndicatorInfo indicatorInfo1 = new AppLockCustomIndicatorInfo();
		indicatorInfo1.isColorFilter = true;
		numberInfo.indicatorInfos.add(indicatorInfo1);
		
		AppLockCustomIndicatorInfo indicatorInfo2 = new AppLockCustomIndicatorInfo();
		indicatorInfo2.isColorFilter = true;
		numberInfo.indicatorInfos.add(indicatorInfo2);
		
		AppLockCustomIndicatorInfo indicatorInfo3 = new AppLockCustomIndicatorInfo();
		indicatorInfo3.isColorFilter = true;
		numberInfo.indicatorInfos.add(indicatorInfo3);
		
		
		AppLockCustomButtonInfo numberInfo1 = new AppLockCustomButtonInfo();
		numberInfo1.textColor = Color.WHITE;
		numberInfo1.textSize = 60;
		numberInfo1.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo1);
		
		AppLockCustomButtonInfo numberInfo2 = new AppLockCustomButtonInfo();
		numberInfo2.textColor = Color.WHITE;
		numberInfo2.textSize = 60;
		numberInfo2.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo2);
		
		AppLockCustomButtonInfo numberInfo3 = new AppLockCustomButtonInfo();
		numberInfo3.textColor = Color.WHITE;
		numberInfo3.textSize = 60;
		numberInfo3.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo3);

		
		AppLockCustomButtonInfo numberInfo4 = new AppLockCustomButtonInfo();
		numberInfo4.textColor = Color.WHITE;
		numberInfo4.textSize = 60;
		numberInfo4.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo4);

		
		AppLockCustomButtonInfo numberInfo5 = new AppLockCustomButtonInfo();
		numberInfo5.textColor = Color.WHITE;
		numberInfo5.textSize = 60;
		numberInfo5.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo5);

		
		AppLockCustomButtonInfo numberInfo6 = new AppLockCustomButtonInfo();
		numberInfo6.textColor = Color.WHITE;
		numberInfo6.textSize = 60;
		numberInfo6.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo6);
		
		AppLockCustomButtonInfo numberInfo7 = new AppLockCustomButtonInfo();
		numberInfo7.textColor = Color.WHITE;
		numberInfo7.textSize = 60;
		numberInfo7.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo7);
		
		AppLockCustomButtonInfo numberInfo8 = new AppLockCustomButtonInfo();
		numberInfo8.textColor = Color.WHITE;
		numberInfo8.textSize = 60;
		numberInfo8.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo8);
		
		AppLockCustomButtonInfo numberInfo9 = new AppLockCustomButtonInfo();
		numberInfo9.textColor = Color.WHITE;
		numberInfo9.textSize = 60;
		numberInfo9.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo9);
		
		AppLockCustomButtonInfo numberInfo10 = new AppLockCustomButtonInfo();
		numberInfo10.textColor = Color.WHITE;
		numberInfo10.textSize = 60;
		numberInfo10.isDrawText = true;
		numberInfo.numberInfos.add(numberInfo10);
		
		

		return numberInfo;
	}

}
