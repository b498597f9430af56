/*
 * Shows a list of games in a panel with a drag handle, and passes the user's gestures to two
 * optional callbacks. The constructor inflates the layout, finds the views, builds the adapter
 * over the shared games list and wires the listeners, in that order. Moves on the handle go to
 * DragIconListener.onDragMoved. Taps on the handle, and taps on the drag line while expanded, go
 * to onPanelTapped. A tap on a row passes the game at that index to GameSelectListener. When the
 * view is attached, a red mark shows until a stored click count reaches 3.
 */
package com.brinedor.applock.features.games.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.features.games.base.GameInfo;
import com.brinedor.applock.features.games.base.GamesAdapter;
import com.brinedor.applock.features.games.base.GamesDataManager;
import com.brinedor.applock.features.games.holder2.SparseViewHolder;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class GamesPanelView extends FrameLayout {
    private static final String TAG = GamesPanelView.class.getSimpleName();

    private LayoutInflater inflater;

    private RecyclerView gamesList;
    private LinearLayout itemContainer;
    private LinearLayout dragView;
    private ImageView dragIcon;
    private RelativeLayout dragLineContainer;
    private FrameLayout adBody;
    private FrameLayout adViewParent;
    private View dragLine;
    private View redMark;

    private DragIconListener dragIconListener;
    private GameSelectListener gameSelectListener;

    private GamesAdapter adapter;

    private GamesDataManager dataManager;

    /**
     * The adapter is built with this same list, and the item-click handler reads
     * games.get(position) from it, so row positions are taken to match indexes in this list.
     */
    private List<GameInfo> games = new ArrayList<GameInfo>();

    public interface GameSelectListener {
        void onGameSelected(GameInfo game);
    }

    public interface DragIconListener {
        void onDragMoved(View dragIcon);

        void onPanelTapped();
    }


    /**
     * Gates the drag-line tap: an ACTION_DOWN there calls onPanelTapped only while this is true.
     */
    private boolean expanded;
    /**
     * True from the first frame of the bounce animation to its last frame; a call made during that
     * time only makes the handle visible and starts no second animation.
     */
    private boolean dragAnimating = false;


    public GamesPanelView(Context context) {
        this(context, null);
    }

    public GamesPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GamesPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflater = LayoutInflater.from(context);

        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls in initViews can resolve; this must run before initViews.
        inflate(context, R.layout.view_games_panel, this);

        dataManager = new GamesDataManager(getContext());

        // initViews creates the adapter, and initListeners then sets its click listener, so
        // swapping these two calls would dereference a null adapter.
        initViews();
        initAds();
        initListeners();
    }

    private void initViews() {
        gamesList = (RecyclerView) findViewById(R.id.recycler_view);
        itemContainer = (LinearLayout) findViewById(R.id.ll_item_container);
        dragLineContainer = (RelativeLayout) findViewById(R.id.rl_drag_line_container);
        dragLine = findViewById(R.id.drag_line);
        dragView = (LinearLayout) findViewById(R.id.ll_drag_view);
        dragIcon = (ImageView) findViewById(R.id.iv_drag_icon);
        redMark = findViewById(R.id.v_red_mark);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        gamesList.setLayoutManager(layoutManager);
        gamesList.setHasFixedSize(true);

        adapter = new GamesAdapter(games);
        gamesList.setAdapter(adapter);
    }

    private void initAds() {
        adBody = (FrameLayout) findViewById(R.id.ad_body);
        adViewParent = (FrameLayout) findViewById(R.id.adview_parent);
        // The ad area starts hidden; nothing in this class shows it again.
        adBody.setVisibility(GONE);
    }




    private void initListeners() {
        dragView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no listener set, touches are left unconsumed and the view behaves as a
                // plain clickable view.
                if (dragIconListener == null) return false;
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    dragIconListener.onDragMoved(v);
                // Returning false lets the same gesture reach the click listener, so one handle
                // reports both drag moves and taps.
                return false;
            }
        });

        dragView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDragViewClicked();
            // The onDragViewClicked hook runs before the listener is told about the tap.
            if (dragIconListener != null) dragIconListener.onPanelTapped();
        }
    });

        dragLineContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //if the user taps the drag line and we are expanded, close
                if (event.getAction() == MotionEvent.ACTION_DOWN && expanded && dragIconListener != null)
                    dragIconListener.onPanelTapped();
                // Not consumed, so touches still reach the children of the drag-line container.
                return false;
            }
        });



        adapter.setOnItemClickListener(new GamesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SparseViewHolder holder, int position) {
                // games.get throws IndexOutOfBoundsException for a position outside the list; it
                // is caught and printed instead of crashing the click.
                try {
                    if (gameSelectListener != null) gameSelectListener.onGameSelected(games.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void onDragViewClicked() {
    }

    private void getDragLineAnim() {
        if (dragAnimating) {
            dragView.setVisibility(VISIBLE);
            return;
        }

        // Read when the method is called; before layout this is 0, and the animation then runs
        // from 0 to 0.
        final int height = dragView.getHeight();

        ValueAnimator animator = ValueAnimator.ofFloat(0, height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
                // Moves the margin from -height up to 0; with height 120, a value of 0 gives -120,
                // a value of 60 gives -60 and a value of 120 gives 0, so the handle drops in from
                // above.
                lp.topMargin = (int) (value - height);
                dragView.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dragAnimating = false;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
                // Pins the margin at exactly 0 once the animation ends, whatever the last frame
                // left.
                lp.topMargin = 0;
                dragView.setLayoutParams(lp);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                dragAnimating = true;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
                // Places the handle fully above its rest spot before it is made visible, so it
                // does not flash at its final position.
                lp.topMargin = -height;
                dragView.setLayoutParams(lp);

                dragView.setVisibility(VISIBLE);
            }
        });

        // The bounce curve ends at its full value, so the handle lands at margin 0 and settles
        // with bounces.
        animator.setInterpolator(new BounceInterpolator());

        animator.setDuration(1000);
        animator.start();

    }

    public void setDragIconListener(DragIconListener listener) {
        dragIconListener = listener;
    }

    public void setOnGameSelectListener(GameSelectListener listener) {
        gameSelectListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e(TAG,"===========onAttachedToWindow======");
        if (redMark != null) {
            // A stored count of 2 leaves the mark visible, and a count of 3 or more hides it; a
            // missing key counts as 0.
            int gameClick = PrefUtils.getInt(LockerApplication.getInstance(), "locker_game_click", 0);
            redMark.setVisibility(gameClick >= 3 ? GONE : VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.e(TAG,"===========onWindowFocusChanged======"+hasWindowFocus+"==ll_drag_view=="+(dragView == null));

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.e(TAG,"===========onVisibilityChanged======"+visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG,"===========onDetachedFromWindow======");
    }
}
