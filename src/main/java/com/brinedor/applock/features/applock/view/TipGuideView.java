/*
 * A guide card that promotes one feature screen, chosen by setType, and opens that screen when its
 * button is tapped. setType fills the image, description and button text. It also attaches a
 * listener that calls one of the open methods with a shared Intent. Each open method sets the
 * target activity, starts it and logs an analytics event.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.callrecorder.CallRecorderActivity;
import com.brinedor.applock.features.filehide.FileHidedActivity;
import com.brinedor.applock.features.notepad.NotePadActivity;
import com.brinedor.applock.features.picturehide.PrivateAlbumActivity;
import com.brinedor.applock.utils.Analytics;

public class TipGuideView extends FrameLayout{
    private ImageView contentImage;
    private TextView descText;
    private TextView goText;
    /**
     * Kept from the constructor and used both for strings and for starting activities.
     */
    private Context context;
    

	public TipGuideView(Context context) {
        this(context, null);
    }

    public TipGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipGuideView(Context context, AttributeSet attrs, int defStyle) {
       super(context,attrs,defStyle);
        this.context = context;
        initViews();
        
    }
    
    
    public void initViews()
    {
        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tip_guide, this, true);

      contentImage = (ImageView) findViewById(R.id.ivContent);
      descText     = (TextView) findViewById(R.id.tvDesc);
      goText      = (TextView) findViewById(R.id.tvGo);
    }
    
    /**
     * Until this is called, the card shows only the layout's own content and this class attaches
     * no listener to the button.
     */
    public void setType(int type) 
    {
    	// One Intent is built per setType call and reused by every click of the button. NEW_TASK
    	// lets the start work from a non-activity context, and CLEAR_TASK clears any existing task
    	// the activity would join before it starts.
    	Intent starter = new Intent();
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
       switch (type) {
        case 0:
        	contentImage.setImageResource(R.mipmap.tip_icon_album);
        	descText.setText(context.getString(R.string.tip_album));
        	goText.setText(context.getString(R.string.share_with_friends_button));
        	goText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPrivacyAlbum(starter,v);
                }
            });
        	break;
        case 1:
        	contentImage.setImageResource(R.mipmap.tip_icon_file);
        	descText.setText(context.getString(R.string.tip_file));
        	goText.setText(context.getString(R.string.tip_try));
        	goText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFileHide(starter,v);
                }
            });
        	break;
        case 3:
            contentImage.setImageResource(R.mipmap.tip_icon_note);
            descText.setText(context.getString(R.string.tip_note));
            goText.setText(context.getString(R.string.try_it));
            goText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNotes(starter,v);
                }
            });
            break;
        case 4:
            contentImage.setImageResource(R.mipmap.tip_icon_record);
            descText.setText(context.getString(R.string.tip_record));
            goText.setText(context.getString(R.string.try_it));
            goText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCallRecorder(starter, v);
                }
            });
            break;

        // Type 2 and any other unlisted value change nothing, so the card keeps whatever a
        // previous call or the layout set.
        default:
            break;
       }
    }
    
    
  final void openPrivacyAlbum( Intent starter,View v){
    	
        // Every open method marks the intent with needOpenMain set to true before choosing its
        // activity. Setting the same extra and class on repeat clicks leaves the shared intent
        // unchanged.
        starter.putExtra("needOpenMain", true);
        starter.setClass(context, PrivateAlbumActivity.class);
        // Any failure to start is swallowed, and the event below is logged either way.
        try {
			context.startActivity(starter);
		} catch (Throwable e) {
		}
        // All four cards share this event name; only the type value tells them apart.
        Analytics.logEvent("ZS-UnlockPage-Guide-Click", "type", "privacy\u00a0album");        
    }
    
  final void openFileHide( Intent starter,View v){
        starter.putExtra("needOpenMain", true);
        starter.setClass(context, FileHidedActivity.class);
        try {
			context.startActivity(starter);
		} catch (Throwable e) {
		}
        

        Analytics.logEvent("ZS-UnlockPage-Guide-Click", "type", "privacy\u00a0files");
    }
  
  final void openNotes(Intent starter,View v) {
      starter.putExtra("needOpenMain", true);
      starter.setClass(context, NotePadActivity.class);
      try {
          context.startActivity(starter);
      } catch (Throwable e) {
      }
      
      Analytics.logEvent("ZS-UnlockPage-Guide-Click", "type", "privacy notes");
  }

    final void openCallRecorder(Intent starter, View v){
        starter.putExtra("needOpenMain", true);
        starter.setClass(context, CallRecorderActivity.class);
        try {
            context.startActivity(starter);
        } catch (Throwable e) {
        }

        Analytics.logEvent("ZS-UnlockPage-Guide-Click", "type", "call recorder");
    }
  






}
