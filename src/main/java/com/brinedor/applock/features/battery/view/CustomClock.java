/*
 * Displays the current time, weekday and month/day, refreshed by a self-rescheduling runnable that
 * the owner starts and stops.
 */
package com.brinedor.applock.features.battery.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.applock.R;

import java.util.Calendar;
import java.util.Locale;

public class CustomClock extends LinearLayout {

    private TextView timeText;
    private TextView dateText;
    private TextView dateNumText;

    public CustomClock(Context context) {
        super(context);
        initViews(context);
    }

    public CustomClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_clock, this);
        timeText = (TextView) view.findViewById(R.id.textview_time);
        dateText = (TextView) view.findViewById(R.id.textview_date);
        dateNumText = (TextView) view.findViewById(R.id.textview_date_num);
    }

    public void startTicking() {
        // Posts at once so the text fills immediately; calling this again without stopTicking
        // starts a second refresh chain.
        handler.post(tickRunnable);
    }

    public void stopTicking() {
        // Removes every pending post of the runnable, which ends the chain.
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * Created with the constructing thread's looper, so ticks run on that thread, which must have
     * a looper.
     */
    private final Handler handler = new Handler();
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            String dayOfWeekStr = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale
                    .getDefault());
            // Zero-padded 24-hour time: 9:05 in the evening shows as 21:05.
            timeText.setText(String.format("%02d:%02d",calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE)));
            dateText.setText(dayOfWeekStr + ", ");
            // Calendar.MONTH is zero-based, so March 7 gives 2 + 1 and prints 03/07.
            dateNumText.setText(String.format("%02d/%02d",calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH)));
            // Rescheduling every 10 seconds shows a minute change at most about 10 seconds late.
            handler.postDelayed(this, 10000);
        }
    };
}
