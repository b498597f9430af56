/*
 * Draws a ring whose arc grows clockwise from twelve o'clock in proportion to progress over max,
 * optionally with an "Ns" label in the centre. The constructor reads colours, widths, text size,
 * max, the text flag and the style from the RoundProgressBar styleable. setProgress clamps its
 * value and posts a redraw, so any thread can drive the bar, and onDraw recomputes the geometry
 * from the current width on every frame. A handler forwards message 1 to the registered
 * CountDownListener.
 */
package com.brinedor.applock.features.callrecorder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.brinedor.applock.R;

public class RoundProgressBar extends View {

    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float ramTextSize;
    private float roundWidth;
    private int max;
    private int progress = 0;

    /**
     * Formatted as the label, so 5 gives "5s"; no method in this class changes it.
     */
    private int countDownSeconds = 5; // 默认倒计时5s

    // 进度绘制类型：0 空心，1 实心
    private int style;
    /**
     * Must be true, together with style 0, for the label to appear.
     */
    private boolean drawTextAtStart;
    // 设置是否需要绘制进度条数字
    private boolean needDrawNumber = true;
    private Context context;
    private CountDownListener countDownListener; // 计时完成监听事件
    /**
     * A public switch checked last in onDraw; false hides the label even when needDrawNumber and
     * drawTextAtStart allow it.
     */
    public boolean drawText = true;

    /**
     * The handler is bound to the looper of the thread that builds the view. A message with what 1
     * calls onCountDownFinish, so setTimeCountDownListener must be called before such a message
     * arrives.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 传递计时结果
            switch (msg.what) {
                case 1:
                    countDownListener.onCountDownFinish();
                    break;
            }
        }

    };

    public interface CountDownListener {
        public void onCountDownFinish();
    }

    public void setTimeCountDownListener(CountDownListener listener) {
        countDownListener = listener;
    }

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

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        // Attributes are read by their position in the styleable array. The defaults are an opaque
        // red ring, green progress and text, 15px text, a 5px ring width and max 100.
        roundColor = mTypedArray.getColor(0, 0xFFFF0000);
        roundProgressColor = mTypedArray.getColor(1, 0xFF00FF00);
        textColor = mTypedArray.getColor(3, 0xFF00FF00);
        textSize = mTypedArray.getDimension(4, 15);

        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(5, 100);

        drawTextAtStart = mTypedArray.getBoolean(7, true);
        style = mTypedArray.getInt(8, 0);
        mTypedArray.recycle();
    }

    /**
     * 设置是否需要绘制进度条数字
     *
     * @param flag
     */
    public void setNeedDrawNumber(boolean flag) {
        needDrawNumber = flag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centre = getWidth() / 2; // 获取圆心的x坐标
        // The radius subtracts half the stroke so the ring stays inside the view: width 100 and
        // roundWidth 10 give centre 50 and radius 45, with the stroke spanning 40 to 50 from the
        // centre. The y coordinate also uses the width, so the ring sits centred only in a square
        // view.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        if (needDrawNumber) {
            /**
             * 画倒计时文本
             */
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // percent is only compared against zero below; it never appears in the drawn text.
            int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
            // 计算倒计时文本显示所需长宽，方便居中显示
            float textWidth = paint.measureText(countDownSeconds + "s");

            if (drawTextAtStart && percent >= 0 && style == 0) {
                paint.setStyle(Paint.Style.FILL);
                if (drawText) {
                    // The vertical position approximates centring with a quarter of the text width
                    // rather than with font metrics.
                    canvas.drawText(countDownSeconds + "s", centre - textWidth
                            / 2, centre + textWidth / 4, paint); // 画出倒计时文本
                }
            }
        }

        /**
         * 画圆弧 ，画圆环的进度
         */

        // 设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(roundProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer math: progress 25 of max 100 gives 360*25/100 = 90
                // degrees. A zero max draws no sweep instead of dividing by zero.
                canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            }
            case 1: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The filled wedge is skipped at zero progress or a zero max.
                if (progress != 0 && max != 0)
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint); // 根据进度画圆弧
                break;
            }
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Zero is accepted; onDraw guards against it.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    @SuppressWarnings("unused")
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Out-of-range values are clamped, not rejected: with max 100, setProgress(150) stores 100
        // and setProgress(-3) stores 0.
        if (progress < 0) {
            progress = 0;
        }

        // 播放结束
        if (progress > max) {
            progress = max;
        }

        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * The colour, size and width setters only store their values and none calls invalidate, so a
     * change shows at the next redraw, for example after setProgress.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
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

    public void setRamtextSize(float textSize) {
        this.ramTextSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
