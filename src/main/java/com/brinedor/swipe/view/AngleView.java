package com.brinedor.swipe.view;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.swipe.AppItem;
import com.brinedor.swipe.R;
import com.brinedor.swipe.ToolItem;
import com.brinedor.swipe.network.ShortcutToggler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sector menu in a bottom corner: three tabs (recent apps, tools, favourites) next to the
 * corner and up to nine items of the chosen page on two arcs around them. The tools and favourites
 * pages end with an "add" item that opens their editor. A long press on their items starts the edit
 * state: a tap then deletes an item, and dragging it onto another swaps the two.
 */
public class AngleView extends ViewGroup {

    public interface AngleViewListener {
        void onAngleItemClick(View view);

        /** tag 1 asks for the tools editor, 2 for the favourites editor. */
        void onEditClick(int tag);
    }

    private static final int MAX_ITEMS = 9;
    private static final int PAGE_RECENT = 0;
    private static final int PAGE_TOOLS = 1;
    private static final int PAGE_FAVORITES = 2;

    private final int itemSize;
    private final int touchSlop;
    private final TextView[] tabs = new TextView[3];
    private final ArrayList<AngleItemStartUp> items = new ArrayList<AngleItemStartUp>();
    private AngleViewListener listener;
    private AngleLayout.AngleLayoutListener dragListener;
    private ArrayList<AppItem> recentApps = new ArrayList<AppItem>();
    private ArrayList<AppItem> itemApplications = new ArrayList<AppItem>();
    private ArrayList<ToolItem> toolsArrayList = new ArrayList<ToolItem>();
    private int page = PAGE_RECENT;
    private int editState;
    private boolean left = true;
    private Object removedTag;
    private float downX;
    private float downY;
    private boolean downInEdit;

    public AngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSize = getResources().getDimensionPixelSize(R.dimen.angleitem_size);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        String[] titles = getResources().getStringArray(R.array.swipe_angle_tabs);
        for (int i = 0; i < tabs.length; i++) {
            final int tabPage = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(titles[i]);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(tabPage);
                }
            });
            addView(tabs[i]);
        }
    }

    public void setOnAngleClickListener(AngleViewListener listener) {
        this.listener = listener;
    }

    void setOnDragItemListener(AngleLayout.AngleLayoutListener listener) {
        dragListener = listener;
    }

    void setLeft(boolean left) {
        this.left = left;
        requestLayout();
    }

    /**
     * Recent tasks become items when a launcher activity of their package is among the apps.
     */
    public void setData(List<ActivityManager.RecentTaskInfo> tasks, ArrayList<AppItem> apps) {
        recentApps = new ArrayList<AppItem>();
        ArrayList<String> packages = new ArrayList<String>();
        for (ActivityManager.RecentTaskInfo task : tasks) {
            ComponentName component = task.baseIntent == null ? null : task.baseIntent.getComponent();
            if (component == null || packages.contains(component.getPackageName())) {
                continue;
            }
            for (AppItem app : apps) {
                if (app.getPackageName().equals(component.getPackageName())) {
                    packages.add(app.getPackageName());
                    recentApps.add(app);
                    break;
                }
            }
        }
        refresh();
    }

    public void setItemApplications(ArrayList<AppItem> apps) {
        itemApplications = apps;
    }

    public ArrayList<AppItem> getItemApplications() {
        return itemApplications;
    }

    public void setToolsArrayList(ArrayList<ToolItem> tools) {
        toolsArrayList = tools;
    }

    public ArrayList<ToolItem> getToolsArrayList() {
        return toolsArrayList;
    }

    void setEditState(int state) {
        editState = page == PAGE_RECENT ? 0 : state;
        for (AngleItemStartUp item : items) {
            item.setBackgroundResource(editState != 0 && item.getTag() != null ? R.drawable.swipe_item_edit : 0);
        }
    }

    private void showPage(int newPage) {
        page = newPage;
        editState = 0;
        refresh();
    }

    /**
     * Rebuilds the items of the current page from its list.
     */
    public void refresh() {
        for (AngleItemStartUp item : items) {
            removeView(item);
        }
        items.clear();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == page ? 0xFFFFD54F : 0xFFFFFFFF);
        }
        List<?> entries = page == PAGE_RECENT ? recentApps : page == PAGE_TOOLS ? toolsArrayList : itemApplications;
        for (int i = 0; i < entries.size() && i < MAX_ITEMS; i++) {
            Object entry = entries.get(i);
            AngleItemStartUp item = new AngleItemStartUp(getContext());
            if (entry instanceof ToolItem) {
                item.setTag(entry);
                item.setText(((ToolItem) entry).title);
            } else {
                AppItem app = (AppItem) entry;
                item.setTag(page == PAGE_RECENT ? app.getPackageName() : app);
                item.setText(app.title);
                item.setIcon(app.icon);
            }
            addItem(item);
        }
        if (page != PAGE_RECENT && entries.size() < MAX_ITEMS) {
            AngleItemStartUp add = new AngleItemStartUp(getContext());
            add.setText(R.string.swipe_angle_add);
            add.setIcon(getResources().getDrawable(R.drawable.swipe_add));
            addItem(add);
        }
        refreshToolStates();
        setEditState(editState);
    }

    private void addItem(AngleItemStartUp item) {
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    listener.onEditClick(page);
                } else {
                    listener.onAngleItemClick(v);
                }
            }
        });
        item.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setEditState(1);
                return true;
            }
        });
        item.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downInEdit = editState != 0;
                }
                return editState != 0 && v.getTag() != null && onEditTouch(v, event);
            }
        });
        items.add(item);
        addView(item);
    }

    /**
     * In the edit state a tap on an item asks to delete it, and a drag onto another item swaps them.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                v.setTranslationX(dx);
                v.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
                v.setTranslationX(0);
                v.setTranslationY(0);
                if (Math.hypot(dx, dy) < touchSlop) {
                    if (downInEdit) {
                        removedTag = v.getTag();
                        dragListener.onAngleItemDelete(v);
                    }
                    break;
                }
                float x = v.getLeft() + v.getWidth() / 2f + dx;
                float y = v.getTop() + v.getHeight() / 2f + dy;
                for (AngleItemStartUp target : items) {
                    if (target != v && target.getTag() != null && x >= target.getLeft() && x < target.getRight()
                            && y >= target.getTop() && y < target.getBottom()) {
                        List<?> list = page == PAGE_TOOLS ? toolsArrayList : itemApplications;
                        Collections.swap(list, list.indexOf(v.getTag()), list.indexOf(target.getTag()));
                        refresh();
                        dragListener.onEditItemsChanged(page);
                        break;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows the current state of each tool on its icon.
     */
    public void refreshToolStates() {
        for (AngleItemStartUp item : items) {
            if (item.getTag() instanceof ToolItem) {
                item.setIcon(ShortcutToggler.getInstance().getIcon(getContext(), (ToolItem) item.getTag()));
            }
        }
    }

    /**
     * Drops the item whose deletion was last asked for.
     */
    public void notifyItemRemoved() {
        itemApplications.remove(removedTag);
        toolsArrayList.remove(removedTag);
        refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int itemSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (AngleItemStartUp item : items) {
            item.measure(itemSpec, itemSpec);
        }
        for (TextView tab : tabs) {
            tab.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < tabs.length; i++) {
            place(tabs[i], itemSize * 1.1, (i * 2 + 1) * Math.PI / 12);
        }
        for (int i = 0; i < items.size(); i++) {
            boolean inner = i < 4;
            int slots = inner ? 4 : 5;
            int slot = inner ? i : i - 4;
            place(items.get(i), itemSize * (inner ? 2.6 : 3.9), (slot + 0.5) * Math.PI / 2 / slots);
        }
    }

    /**
     * Centres the child at the given distance from the corner, at the given angle above the bottom
     * edge, and keeps it inside the view.
     */
    private void place(View child, double radius, double angle) {
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int x = Math.max(w / 2, (int) (radius * Math.cos(angle)));
        int cx = left ? x : getWidth() - x;
        int cy = getHeight() - Math.max(h / 2, (int) (radius * Math.sin(angle)));
        child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
    }
}
