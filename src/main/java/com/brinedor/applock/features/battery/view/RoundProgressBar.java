/*
 * Draws a circular progress ring: a full background circle, an optional centred percentage with a
 * percent sign and a caption, and a progress arc or filled wedge starting at the bottom of the
 * circle. Colours, sizes, max and style come from the RoundProgressBar styleable attributes, read
 * once in the constructor. setProgress clamps the value and schedules a redraw, while the other
 * setters only store values for the next draw.
 */
package com.brinedor.applock.features.battery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinedor.applock.R;

/**
 * 自定义圆形进度条
 */
public class RoundProgressBar extends View {

    private Paint paint;
    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private float ramTextSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean showNumber = true;// 是否需要显示文字
    private boolean showText;
    private int style;
    private Context context;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        paint = new Paint();

        // Attributes are read by their index within the styleable array, so reordering the
        // declared attributes changes which value lands where; both text sizes read index 4 and
        // start equal.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = array.getColor(0, 0xffff0000);
        circleProgressColor = array.getColor(1, 0xff00ff00);
        textColor = array.getColor(3, 0xff00ff00);
        textSize = array.getDimension(4, 15);
        ramTextSize = array.getDimension(4, 15);
        roundWidth = array.getDimension(2, 5);
        max = array.getInteger(5, 100);
        showText = array.getBoolean(7, true);
        // Style 0 draws an outlined arc with the number; style 1 draws a filled wedge and no
        // number.
        style = array.getInt(8, 0);
        array.recycle();
    }

    public void setNeedDrawNumber(boolean needDraw) {
        showNumber = needDraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry uses only the width, for both axes. With width 200 and roundWidth 10, centre is
        // 100 and radius is 95, so the stroke centred on the radius spans 90 to 100 from the
        // centre and stays inside the view.
        int centre = getWidth() / 2;
        int radius = (int) (centre - roundWidth / 2);

        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        /*
         * 下面这段代码主要是画中间的文字
         */
        if (showNumber) {
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);

            // Truncates toward zero: progress 37 of max 100 gives 37, while 1 of 300 gives 0,
            // which hides the text.
            int percent = (int) ((float) progress / (float) max * 100);// 中间的进度百分比
            float textWidth = paint.measureText(percent + "");

            // Text shows only for style 0 with showText set and a nonzero percent, so a zero
            // reading leaves the centre empty.
            if (showText && percent != 0 && style == 0) {

                paint.setStyle(Paint.Style.FILL);

                // The number's width doubles as a vertical reference: the number is centred
                // horizontally and its baseline sits a quarter of its width below centre.
                canvas.drawText(percent + "", centre - textWidth / 2, centre + textWidth/4, paint);


                paint.setColor(textColor);
                paint.setTextSize(ramTextSize);
                // The percent sign starts 5 pixels right of the number and sits higher, a sixth of
                // the number's width above centre.
                canvas.drawText("%", centre + textWidth / 2 + 5, centre - textWidth / 6, paint);


                paint.setTextSize(ramTextSize);
                // The caption is centred horizontally below the number.
                float textWidth2 = paint.measureText(getResources().getString(R.string.release_tip_size_02));
                canvas.drawText(getResources().getString(R.string.release_tip_size_02), centre - textWidth2 / 2, centre + textWidth / 2 +textWidth/5,
                        paint);

            }
        }

        /*
         * 画出进度条
         */
        paint.setStrokeWidth(roundWidth);
        // Android arc angles run clockwise from 3 o'clock, so a start angle of 90 begins the arc
        // at the bottom of the circle.
        paint.setColor(circleProgressColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);

        switch (style) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer math: progress 25 of max 100 sweeps 360*25/100 = 90 degrees clockwise
                // from the bottom.
                canvas.drawArc(oval, 90, 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            }
            case 1: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A zero sweep is skipped; useCenter true joins the arc to the centre to form a
                // wedge.
                if (progress != 0)
                    canvas.drawArc(oval, 90, 360 * progress / max, true, paint); // 根据进度画圆弧
                break;
            }
        }

    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Negative input becomes 1 rather than 0, and values over max become max: with max 100, -5
        // stores 1 and 130 stores 100. postInvalidate lets this be called from threads other than
        // the UI thread.
        if (progress < 0) {
            progress = 1;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCricleColor() {
        return circleColor;
    }

    /**
     * Colour and size setters do not redraw; a change shows on the next draw, such as the one
     * after setProgress.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRamtextSize() {
        return ramTextSize;
    }

    public void setRamtextSize(float ramTextSize) {
        this.ramTextSize = ramTextSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
