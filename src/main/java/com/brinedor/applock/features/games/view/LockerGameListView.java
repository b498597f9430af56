/*
 * Shows game icons in a RecyclerView and slides a detail container over the list when one is
 * tapped. init inflates the layout, binds the views and gives the GamesDataManager's list to the
 * inner adapter. A tap on an icon goes through ItemClickListener to onGameClicked, which maps the
 * row to a game and calls openGame. openGame builds the GamesContainerView once; that container's
 * open and close callbacks update gameOpen, notify the LockerListener, start the slide in
 * animateContainer and, inside the app lock, post ThemeEvents on the EventBus. The back key and
 * closeGame both close the detail through the container's onChildClosed.
 */
package com.brinedor.applock.features.games.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.games.base.GameInfo;
import com.brinedor.applock.features.games.base.GamesDataManager;
import com.brinedor.applock.features.games.container.GamesContainerView;
import com.brinedor.applock.features.games.container.GamesStateListener;
import com.brinedor.applock.features.games.holder.SelectableHolder;
import com.brinedor.applock.utils.Analytics;

import java.util.List;

/**
 * Shows a list of games and opens a detail container for the selected one.
 */

public class LockerGameListView extends FrameLayout {
    /**
     * Created once in init; it is told to release its context when this view leaves the window.
     */
    GameListAdapter gameAdapter;
    /**
     * Built by the first openGame and then kept as a child of this view.
     */
    private GamesContainerView gameContainer;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progress)
    View progressBar;

    private boolean initialized = false;

    /**
     * Last measured width in pixels, used as the off-screen end of the slide; it stays 0 until the
     * first onSizeChanged.
     */
    private int width;

    /**
     * Cleared in onDetachedFromWindow; every use checks it for null, so callbacks after detachment
     * notify no one.
     */
    private LockerListener listener;

    private boolean enabled = false;

    private GamesDataManager dataManager;

    /**
     * True only between the start and end of a slide.
     */
    private boolean animating = false;

    /**
     * Last slide that was started, kept so that a new request can cancel it.
     */
    private ObjectAnimator containerAnimator;

    /**
     * Set by the container's onOpened and cleared by its onClosed; isGameOpen reports it.
     */
    private boolean gameOpen = false;
    /**
     * Decides whether opening and closing also post ThemeEvents and whether the container is
     * switched into its app lock mode.
     */
    private boolean inApplock;

    public LockerGameListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public LockerGameListView(Context context) {
        this(context, null);
    }

    public LockerGameListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLockerListener(LockerListener l) {
        this.listener = l;
    }

    public void setInApplock(boolean inApplock) {
        this.inApplock = inApplock;
    }

    /**
     * The order matters: the layout is inflated before ButterKnife.bind, and recyclerView is
     * non-null only after binding, so the adapter is set last. The game list is read once here and
     * held by reference.
     */
    private void init(Context context) {
        dataManager = new GamesDataManager(getContext());

        inflate(context, R.layout.view_locker_game_list, this);
        ButterKnife.bind(this);
        gameAdapter = new GameListAdapter(context, dataManager.getGames());
        recyclerView.setAdapter(gameAdapter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Kept up to date on every size change, so the next slide covers the current width.
        width = w;
    }

    void openGame(GameInfo game) {
        Analytics.logEvent("上滑解锁模式-打开游戏详情");

        // The container is built and added only once, and its listener then drives every later
        // open and close. addView with -1, -1 gives it MATCH_PARENT in both directions, so it
        // covers the list.
        if (null == gameContainer) {
            gameContainer = new GamesContainerView(getContext());
            gameContainer.setStateListener(new GamesStateListener() {
                @Override
                public void onOpened() {
                    gameOpen = true;

                    if (null != listener) {
                        listener.onGameStateChanged(gameOpen);
                    }

                    animateContainer(true);
                    if (inApplock) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ThemeEvent("GAME_DETAIL_OPEN"));
                        gameContainer.setInApplock(true);
                    }
                }

                @Override
                public void onClosed() {
                    gameOpen = false;

                    if (null != listener) {
                        listener.onGameStateChanged(gameOpen);
                    }
                    animateContainer(false);
                    if (inApplock) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ThemeEvent("GAME_DETAIL_CLOSE"));
                    }
                }
            });
            addView(gameContainer, -1, -1);
        }

        // setGame runs only when no game is showing, so a tap while a detail is shown does not
        // replace that game.
        if (!gameContainer.isGameShowing()) {
            gameContainer.setGame(game);
        }
    }

    /**
     * Slides the container horizontally over 300 ms. With a width of 1080, show moves translationX
     * from 1080 to 0, entering from the right edge, and hide moves it from 0 to 1080. While width
     * is still 0, both ends are 0 and nothing moves, but the end callback still runs.
     */
    private void animateContainer(final boolean show) {
        // A slide still running is cancelled, so the new request takes over.
        if (null != containerAnimator) {
            containerAnimator.cancel();
        }
        // cancel on a started animator runs its end callback, which resets animating, so after the
        // cancel above this return mostly stops calls made before the container exists.
        if (animating || null == gameContainer) {
            return;
        }

        // Cancel all previous ongoing animations.
        gameContainer.clearAnimation();

        float from = show ? width : 0;
        float to = !show ? width : 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(gameContainer, "translationX", from, to);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;

                // Visibility is set to match show once the slide ends. Only the closing slide
                // posts an ad-registration ThemeEvent, and the event name differs inside the app
                // lock.
                gameContainer.setGameVisible(show);
                if (!show) {
                    if (inApplock) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ThemeEvent("Game_LockViewAd_RegisterAD_in_applock"));
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ThemeEvent("Game_LockViewAd_RegisterAD"));
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
        });
        // Stored before start so that the next call can cancel this slide.
        containerAnimator = animator;
        animator.start();
    }

    /**
     * Closing is handed to the container, and gameOpen and the slide change only through its
     * onClosed callback. Before any game has been opened this does nothing.
     */
    public void closeGame() {
        if (null != gameContainer) {
            gameContainer.onChildClosed();
        }
    }

    public boolean isGameOpen() {
        return gameOpen;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Failures while releasing are printed rather than thrown, so they do not escape the
        // detach.
        try {
            listener = null;
            if (null != gameAdapter) {
                gameAdapter.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not key repeats, and only while a game is showing;
        // in every other case the key goes to the default handling. The listener is also told
        // false directly here.
        if (null != gameContainer
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (gameContainer.isGameShowing()) {
                gameContainer.onChildClosed();
                if (null != listener) {
                    listener.onGameStateChanged(false);
                }
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inner adapter, so each instance belongs to one LockerGameListView, and owner names that
     * outer view explicitly.
     */
    class GameListAdapter extends RecyclerView.Adapter {

        LockerGameListView owner;
        private static final int TYPE_LOADING = 1;
        private static final int TYPE_GAME = 0;

        private List<GameInfo> games;
        private LayoutInflater inflater;
        private Context context;

        GameListAdapter(Context context, List<GameInfo> games) {
            this.owner = LockerGameListView.this;
            this.context = context;
            this.games = games;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // A null or empty list shows no rows at all. Otherwise, with two or more games, one
            // extra row is added for position 2, so 5 games give 6 rows.
            return (null == games || games.isEmpty()) ? 0 : games.size() + (games.size() >= 2 ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 2 is the special row whenever it exists, that is with at least 2 games;
            // with one game only position 0 exists.
            return position == 2 ? TYPE_LOADING : TYPE_GAME;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGameHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((SelectableHolder) holder, position);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            onHolderAttached((SelectableHolder) holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            onHolderDetached((SelectableHolder) holder);
        }

        public SelectableHolder createGameHolder(ViewGroup parent, int viewType) {
            // Every row, including the type 1 row at position 2, gets a GameHolder; viewType is
            // not used here.
            return new GameHolder(inflater.inflate(R.layout.item_game_view, parent, false));
        }

        public void bindHolder(SelectableHolder holder, int position) {
            switch (getItemViewType(position)) {
                case TYPE_GAME:
                    bindGame((GameHolder) holder, position);
                    break;

                // The row at position 2 is not bound, so it shows the inflated item layout with no
                // icon or listeners set here.
                default:
                    break;
            }
        }

        // Position 2 holds a non-game item, so later positions shift by one.
        private int toDataIndex(int listPosition) {
            return listPosition > 2 ? listPosition - 1 : listPosition;
        }

        private void bindGame(GameHolder holder, final int position) {
            // Rows map to games through toDataIndex: rows 0 and 1 are games 0 and 1, and row 3 is
            // game 2. Glide is tied to the application instance rather than this view, and it
            // shows a translucent placeholder until the icon loads.
            Glide.with(LockerApplication.getInstance())
                    .load(games.get(toDataIndex(position)).getIconUrl())
                    .placeholder(R.color.transparent_black_20)
                    .centerCrop()
                    .into(holder.imageView);
            // The listener keeps the position from this bind; onGameClicked maps it to a game
            // again when the click comes.
            holder.imageView.setOnClickListener(ItemClickListener.create(this, position));
            // Scale the icon while it is pressed
            holder.imageView.setOnTouchListener(HolderTouchListener.create(holder));
        }

        void onGameClicked(int position, View v) {
            Analytics.logEvent("上滑解锁模式", "游戏选择", "" + toDataIndex(position));
            owner.openGame(games.get(toDataIndex(position)));
        }

        /**
         * Returns false so the touch is not consumed and the image view's click listener still
         * fires. ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE all reset the scale, so the icon
         * returns to normal size when the press ends or is cancelled.
         */
        static boolean onHolderTouch(GameHolder holder, View v, MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    holder.imageView.setScaleX(1.1f);
                    holder.imageView.setScaleY(1.1f);
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    holder.imageView.setScaleX(1f);
                    holder.imageView.setScaleY(1f);
                    break;
                }

                default:
                    break;
            }

            return false;
        }

        /**
         * A Holder has been attached.
         *
         * @param holder The holder.
         */
        public void onHolderAttached(SelectableHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        /**
         * A Holder has been detached; it is deactivated.
         *
         * @param holder The holder.
         */
        public void onHolderDetached(SelectableHolder holder) {
            // Deactivating on detach runs the holder's onDeactivated hook, so a holder leaving the
            // screen never stays marked active.
            super.onViewDetachedFromWindow((RecyclerView.ViewHolder) holder);
            holder.setActive(false);
        }

        /**
         * Only the context is dropped; the inflater and the game list stay referenced.
         */
        protected void release() {
            context = null;
        }

        /**
         * Its constructor binds imageView straight away, so the holder is ready before
         * onBindViewHolder runs.
         */
        class GameHolder extends SelectableHolder {
            @BindView(R.id.img)
            ImageView imageView;

            public GameHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }
}
