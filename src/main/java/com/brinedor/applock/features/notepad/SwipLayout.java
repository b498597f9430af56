/*
 * Lets one child, the rel_item layout, be dragged sideways between 0 and hideWidth, then snaps it
 * fully open or fully closed on release. ViewDragHelper does the touch tracking, the clamping and
 * the settle animation, which computeScroll advances frame by frame. isOpen tracks the state, and
 * after each release the listener gets onOpened or onClosed. A ThemeEvent with action
 * getFocus_Swip, received while the view is attached, slides an open item back shut.
 */
package com.brinedor.applock.features.notepad;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.ThemeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwipLayout extends FrameLayout {

    private final String tag = SwipLayout.class.getSimpleName();
    private ViewDragHelper dragHelper;
    private Point offset = new Point();
    /**
     * Open distance in pixels. It stays 0 until setHindeWidth is called, and while it is 0 the
     * clamp pins the item at 0.
     */
    private int hideWidth = 0;
    private RelativeLayout itemLayout;
    private SwipLayoutListener listener;
    /**
     * Set on release when the target is hideWidth, and cleared by the next release or by
     * getFocus_Swip.
     */
    private boolean isOpen = false;

    public interface SwipLayoutListener
    {
        void onOpened();
        void onClosed();
    }

    public SwipLayout(Context context) {
        super(context);
        init();
    }

    public SwipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setListener(SwipLayoutListener listener) {
        this.listener = listener;
    }


    public void init()
    {
        setupDragHelper();
    }


    private void setupDragHelper()
    {
        // A sensitivity of 1.0f keeps ViewDragHelper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the item layout can be captured; drags on other children are ignored.
                return child == itemLayout;
            }



            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {

                // Keeps left within 0..hideWidth. With hideWidth 200, a drag to 250 stops at 200
                // and a drag to -30 stops at 0.
                if(left>=hideWidth)
                {
                    left = hideWidth;
                }

                if(left<=0)
                {
                    left = 0;
                }

                return left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                if(releasedChild==itemLayout)
                {
                    // The snap threshold is a tenth of hideWidth in integer maths. With 200 the
                    // threshold is 20, so a release at left 25 opens to 200 and a release at 15
                    // closes to 0.
                    if(itemLayout.getLeft()>hideWidth/10)
                    {
                        offset.x = hideWidth;
                    }else
                    {
                        offset.x = 0;
                    }

                    // A release while already open always closes, whatever the position.
                    if(isOpen==true)
                    {
                        offset.x = 0;
                        isOpen = false;
                    }

                    offset.y = 0;

                    // Starts the settle animation; computeScroll advances it on later frames.
                    dragHelper.settleCapturedViewAt(offset.x, offset.y);
                    invalidate();

                    //判断是否展开
                    if(offset.x==hideWidth)
                    {
                        isOpen = true;
                    }

                    if(listener!=null)
                    {
                        if(isOpen)
                        {
                            listener.onOpened();
                        }else
                        {
                            listener.onClosed();
                        }
                    }

                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // Any positive range lets shouldInterceptTouchEvent claim horizontal drags that
                // start over clickable children of the item.
                return 1;
            }
        });
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the following move and up events coming to the drag helper.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        // Finds the draggable child once inflation is done; until then itemLayout is null and
        // nothing can be captured.
        itemLayout = (RelativeLayout) findViewById(R.id.rel_item);
    }

    @Override
    public void computeScroll() {

        // Returns true while a settle or slide still has frames left, and each invalidate
        // schedules the next frame.
        if(dragHelper.continueSettling(true))
        {
            invalidate();
        }
    }

    public void setHindeWidth(int hindeWidth) {
        this.hideWidth = hindeWidth;
    }

    public boolean isItemHidden() {
        // True only when the item rests exactly at hideWidth, so it is false while the item is
        // still moving.
        return itemLayout!=null&&itemLayout.getLeft()==hideWidth;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration follows window attachment, so a detached row gets no events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent tEvent){

        if (!TextUtils.isEmpty(tEvent.action)) {
            try {
                if(tEvent.action.equalsIgnoreCase("getFocus_Swip"))
                {
                    if(isItemHidden())
                    {
                        offset.x = 0;

                        isOpen = false;

                        // offset.y is 0 from the last release, so the item slides straight back.
                        // The listener hears onClosed at once, before the slide finishes.
                        dragHelper.smoothSlideViewTo(itemLayout,offset.x,offset.y);
                        invalidate();

                        if(listener!=null)
                        {
                            listener.onClosed();
                        }

                    }
                }
            }catch (Throwable e)
            {

            }
        }
    }

}
