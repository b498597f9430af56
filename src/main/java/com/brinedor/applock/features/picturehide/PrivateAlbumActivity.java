/*
 * Hosts a two-page pager, with photos at index 0 and videos at index 1, under a pair of tab
 * buttons and a sliding marker. A tab click switches the page, recolours the tabs and animates the
 * marker. A swipe reaches the same code through onPageSelected, which clicks the matching button.
 * The ready flag keeps the click path from being entered again by the page change it causes.
 * onCreate must add both fragments before initPager builds the adapter from that list.
 */
package com.brinedor.applock.features.picturehide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.features.picturehide.videohide.HideVideoFragment;
import com.brinedor.applock.mainapp.MainNewActivity;

import java.util.ArrayList;
import java.util.List;

public class PrivateAlbumActivity extends FullscreenNeedPasswordActivity implements View.OnClickListener {
	
	Button slideButton;
	ViewPager pager;
	Button lockVideoButton;
	Button lockPhotoButton;
	ImageView backButton;
	public FragmentManager fragmentManager;
	private HidePictureFragment photoFragment = new HidePictureFragment();
	private HideVideoFragment videoFragment = new HideVideoFragment();
	private FragmentAdapter adapter;
	private DisplayMetrics displayMetrics;
	
	
	private int tabWidth;
	private int screenWidth;
	private int tabOffset;
	private int startX;
	private int endX;
	/**
	 * Cleared only while onClick runs; onPageSelected acts only while it is true.
	 */
	private boolean ready = true;
	/**
	 * Read from the launching intent; when true, back opens the main screen instead of returning.
	 */
	private boolean needOpenMain;
	
    List<Fragment> fragments = new ArrayList<Fragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_album);
        // Set before anything else, so the caller receives result code 2 unless it is replaced
        // later.
        setResult(2);
        initViews();
        
        bindListeners();
        // This order sets the page indexes: the photo fragment is page 0 and the video fragment
        // page 1, which onClick and onPageSelected rely on.
        fragments.add(photoFragment);
        fragments.add(videoFragment);
        initPager();
        bindPageListener(pager);
        needOpenMain = getIntent().getBooleanExtra("needOpenMain", false);
    }
    
    /**初始化控件**/
    public void initViews(){
		
		lockVideoButton = (Button)findViewById(R.id.bt_lock_video);
		lockPhotoButton = (Button)findViewById(R.id.bt_lock_photo);
		slideButton = (Button)findViewById(R.id.Home_bt_slide);
		pager = (ViewPager)findViewById(R.id.view_Pager);
		backButton = (ImageView) findViewById(R.id.iv_private_album_back);
		
	}
    
    /**为按钮绑定事件**/
	public void bindListeners(){	
		lockVideoButton.setOnClickListener(this);
		lockPhotoButton.setOnClickListener(this);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
	}

	/**自定义的初始化pageviewer**/
	private void initPager() {
		
		fragmentManager = getSupportFragmentManager();
		
		//get the display size statistics
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		int sliderPieceLength = 3;    						//the slider is divide into 3 pieces
		// Example: a 1080 px wide screen gives tabWidth 360 and tabOffset (540 - 360) / 2 = 90,
		// centring the marker in the left half; the video position is then 540 + 90 = 630.
		tabWidth = screenWidth/sliderPieceLength;
		tabOffset = (screenWidth/2 - tabWidth)/2;
		
		//initialize the slider 
		animateSlider(10, 0, tabOffset);//10ms complete
		// The marker is one tab wide, a third of the screen, after the near-instant move to
		// tabOffset above.
		slideButton.getLayoutParams().width = tabWidth;
		
				
		adapter = new FragmentAdapter(fragmentManager,fragments);
    	pager.setAdapter(adapter);
		// The starting colours match the photo tab being selected: the selected tab uses
		// text_color and the other uses white.
		lockVideoButton.setTextColor(getResources().getColor(R.color.white));
		lockPhotoButton.setTextColor(getResources().getColor(R.color.text_color));
	}
	
		
	/**按钮的点击事件**/
	@Override
	public void onClick(View v) {
		int location[] = new int[2] ;
		// While ready is false, setCurrentItem below fires onPageSelected synchronously, and that
		// listener then skips calling back into this method.
		if(ready){
		ready = false;	
		switch(v.getId()){
			case R.id.bt_lock_photo: 
				lockPhotoButton.setTextColor(getResources().getColor(R.color.text_color));
				lockVideoButton.setTextColor(getResources().getColor(R.color.white));
				lockPhotoButton.setClickable(false);
				lockVideoButton.setClickable(true);
				pager.setCurrentItem(0);
			    // startX is the marker's current on-screen x, so the animation starts where the
			    // marker already is.
			    slideButton.getLocationOnScreen(location);
			    startX= location[0];
				endX = tabOffset;
				break;
			case R.id.bt_lock_video:
				lockPhotoButton.setTextColor(getResources().getColor(R.color.white));
				lockVideoButton.setTextColor(getResources().getColor(R.color.text_color));
				lockPhotoButton.setClickable(true);
				lockVideoButton.setClickable(false);
				pager.setCurrentItem(1);
				slideButton.getLocationOnScreen(location);
				startX =location[0];
				endX = screenWidth/2+tabOffset;
				break;
			// Any other view leaves startX and endX as they were, so the animation below replays
			// the last move.
			default:
				break;
			}
			animateSlider(300, startX, endX);
		}
		ready = true;
	}

	/**绑定滑动视图的监听器**/
	public void bindPageListener(ViewPager pager) {
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			@Override
			public void onPageSelected(int arg0) {
				ObjectAnimator p2vx = null;
				if(ready==true){
					switch(arg0){
					        case 0: 
					        	// Swipes arrive here with ready true. Clicking the button reuses
					        	// the tab logic, which also stores the startX and endX used by the
					        	// animation below.
					        	lockPhotoButton.callOnClick();
					         break;
					        case 1:
					        	lockVideoButton.callOnClick();
					        	break;
					        default:
					        	break;
					}
						// This is a second 300 ms translationX animation over the same range that
						// onClick has just started.
						p2vx = ObjectAnimator.ofFloat(slideButton, "translationX", startX,endX);
						p2vx.setDuration(300).addListener(new AnimatorListenerAdapter(){
						@Override
						public void onAnimationStart(Animator animation) {
							super.onAnimationStart(animation);
							
						}
					});
				p2vx.start();
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {	
				
			}
		});
	}
	
	/**滑动显示部分的动画**/
	public void animateSlider(long duration, int startX, int endX){
		// Animates translationX between two absolute x values; startX is the offset at time zero,
		// not the marker's current position.
		ObjectAnimator p2vx = ObjectAnimator.ofFloat(slideButton, "translationX", startX,endX);
		p2vx.setDuration(duration).addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				
			}
		});
		p2vx.start();
	} 
	
	@Override
	public void onBackPressed() {
		// When needOpenMain is set, back starts the main activity and finishes this one instead of
		// the default behaviour; both branches apply the same slide transition.
		if(needOpenMain){
			startActivity(new Intent(this,MainNewActivity.class));
			finish();
		}else{
		super.onBackPressed();
		}
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
    
}
