/*
 * Shows the password-protected list of notes and switches between notes of type 0 (viewMode 0) and
 * type 1 (viewMode 1) through NoteTypeSelectView. Notes come from NotePadManager. Each
 * "NotePadDataChange" ThemeEvent received over EventBus reloads the list for the current mode into
 * NoteAdapter and refreshes the empty view. Rows are swipe rows: in mode 0 the hidden action marks
 * a note type 1, and in mode 1 the actions restore it or delete it by id. openSwipeCount tracks
 * open rows, so Back posts a "getFocus_Swip" event instead of leaving while any row is open.
 */
package com.brinedor.applock.features.notepad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.notepad.data.Note;
import com.brinedor.applock.mainapp.MainNewActivity;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotePadActivity
		extends FullscreenNeedPasswordActivity {



    private String tag = NotePadActivity.class.getSimpleName();
	private RecyclerView recyclerView;
	private ImageView cancelButton;
	private ImageView addButton;
	private TextView titleText;
	private TextView deleteAllText;
	private LinearLayout titleLayout;
	private LinearLayout emptyLayout;
	private FrameLayout rootLayout;
	/**
	 * The list currently shown, replaced wholesale on a mode switch or a data change. The adapter
	 * holds the same reference, so updateEmptyState counts exactly what is displayed.
	 */
	private List<Note> notes;
	private NoteAdapter adapter;
	/**
	 * Pattern for notes that are neither today nor yesterday: month and day without leading zeros,
	 * a two-digit year and 24-hour time. timeFormat supplies only the hour and minute that follow
	 * the today or yesterday word.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yy HH:mm");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private DeleteTipView deleteTipView;
	private NoteTypeSelectView typeSelectView;
	//0 普通笔记；1最近删除
	private int viewMode = 0;
	/**
	 * Number of swipe rows currently open. Each bound row's SwipLayout listener raises or lowers
	 * it. It is reset to 0 whenever the list is swapped for the other mode, and onKeyDown finishes
	 * the activity only when it is 0 or below.
	 */
	private int openSwipeCount = 0;
	/**
	 * Taken from the "needOpenMain" intent extra. When true, leaving through the back arrow or the
	 * Back key starts MainNewActivity before finishing.
	 */
	private boolean openMainOnExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_pad);
        openMainOnExit = getIntent().getBooleanExtra("needOpenMain", false);
        // initViews hands this list to the adapter, so it must be loaded first.
        notes = NotePadManager.getInstance().getTypeZeroNotes();
        initViews();

        // Each one-time step sets its preference flag before doing the work, so it runs at most
        // once even if the work throws. Any failure is swallowed, so the screen still opens.
        try {
            if (!PrefUtils.getBoolean("FirstInitNotePad", false)) {
                PrefUtils.putBoolean("FirstInitNotePad", true);
                // Seeds one type 0 note on first launch, using background 5, the current time and
                // the localized default text.
                Note note = new Note();
                note.setBgColor(this.getResources().getColor(R.color.note_bg_5));
                note.setBgImage(R.drawable.note_bg5);
                note.setDate(new Date());
                note.setTypeNote(0);
                note.setContent(getResources().getString(R.string.notepad_default_content));
                NotePadManager.getInstance().saveNote(note);
            }


            // Calls NotePadManager.resetBackgrounds a single time, as tracked by the
            // UpdateNoteBgBug flag.
            if (!PrefUtils.getBoolean("UpdateNoteBgBug",false))
            {
                PrefUtils.putBoolean("UpdateNoteBgBug",true);
                NotePadManager.getInstance().resetBackgrounds();
            }
        } catch (Throwable e) {
        }
    }

	/**
	 * Binds views, gives NoteAdapter the notes loaded in onCreate, wires listeners and sets the
	 * empty state. The isRegistered check matters because EventBus throws if the same subscriber
	 * registers twice.
	 */
	private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.notepad_list);
        cancelButton = (ImageView) findViewById(R.id.notepad_cancel);
        addButton = (ImageView) findViewById(R.id.txt_notepad_add);
        titleText = (TextView) findViewById(R.id.txt_title);
        deleteAllText = (TextView) findViewById(R.id.txt_notepad_delete_all);
        emptyLayout = (LinearLayout) findViewById(R.id.lin_no_note);
        titleLayout = (LinearLayout) findViewById(R.id.lin_title);
        rootLayout = (FrameLayout) findViewById(R.id.fra_root);
        typeSelectView = (NoteTypeSelectView) findViewById(R.id.note_type_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new NoteAdapter());
        adapter.setNotes(notes);
        bindListeners();
        updateEmptyState();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Shows emptyLayout when the current mode has no note of its own type, and makes Delete all
     * clickable only in mode 1 when a type 1 note is present. Notes are counted by type, not by
     * list size. For example, in mode 1 with notes of types 0 and 0, typeOne stays 0, so the empty
     * view shows and Delete all is disabled. In mode 0 with a non-empty list, the clickable state
     * of Delete all is left unchanged.
     */
    private void updateEmptyState() {
        if (notes == null || notes.size() == 0) {
            deleteAllText.setClickable(false);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            int typeZero = 0;
            int typeOne = 0;
            for (int i = 0; i < notes.size(); i++) {
                if (notes.get(i).getTypeNote() == 0) {
                    typeZero += 1;
                } else if (notes.get(i).getTypeNote() == 1) {
                    typeOne += 1;
                }
            }

            if (viewMode == 0) {
                if (typeZero > 0) {
                    emptyLayout.setVisibility(View.INVISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else if (viewMode == 1) {
                if (typeOne > 0) {
                    emptyLayout.setVisibility(View.INVISIBLE);
                    deleteAllText.setClickable(true);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    deleteAllText.setClickable(false);

                }
            }
        }
    }

    /**
     * Method references route each click to a handler below. Both selector callbacks reload the
     * list for the chosen type and update the title. They also swap the visible action, showing
     * add in mode 0 and Delete all in mode 1, then refresh the empty state and reset
     * openSwipeCount.
     */
    private void bindListeners() {
        rootLayout.setOnClickListener(this::hideTypeSelectView);
        cancelButton.setOnClickListener(this::onBackClick);
        addButton.setOnClickListener(this::onAddClick);
        deleteAllText.setOnClickListener(this::onDeleteAllClick);
        titleLayout.setOnClickListener(this::toggleTypeSelect);
        typeSelectView.setListener(new NoteTypeSelectView.NoteTypeSelectListener() {

            @Override
            public void onRecycleSelected() {
                notes = NotePadManager.getInstance().getTypeOneNotes();
                adapter.setNotes(notes);
                viewMode = 1;
                titleText.setText(getResources().getString(R.string.notepad_recycle));
                typeSelectView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.INVISIBLE);
                deleteAllText.setVisibility(View.VISIBLE);
                updateEmptyState();
                openSwipeCount = 0;
            }

            @Override
            public void onAllSelected() {
                notes = NotePadManager.getInstance().getTypeZeroNotes();
                adapter.setNotes(notes);
                viewMode = 0;
                titleText.setText(getResources().getString(R.string.notepad_all));
                typeSelectView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                deleteAllText.setVisibility(View.INVISIBLE);
                updateEmptyState();
                openSwipeCount = 0;
            }
        });
    }

    /**
     * A tap anywhere on the root closes the type selector if it is open.
     */
    final void hideTypeSelectView(View view) {
        if (typeSelectView.getVisibility() == View.VISIBLE)
            typeSelectView.setVisibility(View.INVISIBLE);
    }

    /**
     * Same exit path as the Back key in onKeyDown, but it skips the checks for an open selector or
     * open swipe rows. The transition is overridden after finish so the slide plays on the way
     * out.
     */
    final void onBackClick(View view) {
        if (openMainOnExit)
            startActivity(new Intent(this, MainNewActivity.class));
        this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * The only caller that passes null to openNoteDetail. Row taps always pass the bound note.
     */
    final void onAddClick(View view) {
        openNoteDetail(null);
        if (typeSelectView.getVisibility() == View.VISIBLE)
            typeSelectView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the confirmation for removing all type 1 notes. The null check keeps a second tap from
     * stacking another dialog while one is open. Both callbacks close the dialog and clear the
     * field so a later tap can create a new one. The list is not touched here; onMessageEvent
     * reloads it when a NotePadDataChange event arrives.
     */
    final void onDeleteAllClick(View view) {

        try
        {
            if (deleteTipView == null)//for avoid clicking twice
            {
                deleteTipView = new DeleteTipView(NotePadActivity.this);
                deleteTipView.setListener(new DeleteTipView.DeleteTipListener() {

                    @Override
                    public void onDismiss() {
                        deleteTipView.dismiss();
                        deleteTipView = null;
                    }

                    @Override
                    public void onDelete() {
                        NotePadManager.getInstance().deleteTypeOneNotes();
                        deleteTipView.dismiss();
                        deleteTipView = null;
                    }
                });
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Each time the selector opens, both counts are fetched from NotePadManager again, so they
     * include changes made while it was closed. The counts are passed as strings.
     */
    void toggleTypeSelect(View view) {
        if (typeSelectView.getVisibility() != View.VISIBLE) {
            typeSelectView.setVisibility(View.VISIBLE);
            int typeZeroSize = NotePadManager.getInstance().countTypeZeroNotes();
            typeSelectView.setNormalViewNum(typeZeroSize + "");
            int typeOneSize = NotePadManager.getInstance().countTypeOneNotes();
            typeSelectView.setRecycleViewNum(typeOneSize + "");
        } else {
            typeSelectView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both item kinds use the same row layout. The view type is the note's own type, which selects
     * NormalViewHolder or RecycleViewHolder per note. A null entry falls back to viewMode.
     */
    class NoteAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced by reference in setNotes and may become null, which getItemCount treats as zero
         * items.
         */
        private List<Note> notesList = new ArrayList<>();

        public void setNotes(List<Note> notes) {
            this.notesList = notes;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (notesList == null || notesList.get(position) == null) {
                return viewMode;
            } else {
                return notesList.get(position).getTypeNote();
            }
        }


        @Override
        public int getItemCount() {
            return notesList == null ? 0 : notesList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // Only types 0 and 1 have a holder, so every note shown must carry one of these two
            // types.
            if (viewType == 0) {
                return new NormalViewHolder(LayoutInflater.from(
                        NotePadActivity.this).inflate(R.layout.note_swip_item,
                        parent, false));
            } else if (viewType == 1) {
                return new RecycleViewHolder(LayoutInflater.from(
                        NotePadActivity.this).inflate(R.layout.note_swip_item,
                        parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            // Dispatches by holder class, so each note is bound by the variant for its own type,
            // even if that differs from viewMode.
            if (holder instanceof NormalViewHolder) {
                bindNormalItem((NormalViewHolder) holder,
                        notesList.get(position));

            } else if (holder instanceof RecycleViewHolder) {
                bindRecycleItem((RecycleViewHolder) holder,
                        notesList.get(position));
            }
        }

        /**
         * Fills a type 1 row: first line of content, a relative or full date, restore and
         * delete-forever actions, the note's colour and swipe tracking. Any exception is printed
         * and leaves the row only partly bound.
         */
        public void bindRecycleItem(final RecycleViewHolder itemViewHolder,
                                    final Note note) {
            if (note != null) {
                try {
                    if (!TextUtils.isEmpty(note.getContent())) {
                        // Only the text before the first newline is shown. For "Buy milk\neggs",
                        // indexOf returns 8 and the row shows "Buy milk". With no newline (-1) or
                        // a leading one (0), the whole content is shown.
                        int length = note.getContent().indexOf("\n");
                        if (length > 0) {
                            String contentStr = note.getContent().substring(0,
                                    length);
                            itemViewHolder.contentText.setText(contentStr);
                        } else {
                            itemViewHolder.contentText.setText(note.getContent());
                        }
                    } else {
                        itemViewHolder.contentText.setText("");
                    }

                    if (note.getDate() != null) {
                        // Today and yesterday, as judged by AppUtils, show the localized word, a
                        // space and HH:mm. Any other date uses dateFormat.
                        if (AppUtils.isToday(note.getDate())) {
                            itemViewHolder.dateText.setText(NotePadActivity.this
                                    .getResources().getString(R.string.notepad_today)
                                    + " "
                                    + timeFormat.format(note.getDate()));
                        } else if (AppUtils.isYesterday(note.getDate())) {
                            itemViewHolder.dateText
                                    .setText(NotePadActivity.this.getResources()
                                            .getString(R.string.notepad_yesterday)
                                            + " "
                                            + timeFormat.format(note.getDate()));

                        } else {
                            itemViewHolder.dateText.setText(dateFormat.format(note.getDate()));
                        }
                    }
                    itemViewHolder.contentLayout
                            .setOnClickListener(NoteAdapter::ignoreClick);
                    // These handlers change only NotePadManager. The shown rows change when
                    // onMessageEvent reloads them.
                    itemViewHolder.openButton.setOnClickListener(view -> restoreNote(note, view));
                    itemViewHolder.deleteButton.setOnClickListener(view -> deleteNoteForever(note, view));
                    try {
                        // This has its own try so a failed colour does not skip the swipe listener
                        // set below.
                        itemViewHolder.contentLayout.setBackgroundColor(note.getBgColor());
                    } catch (Throwable e) {
                    }

                    // Each bind replaces the row's listener, and every row adds to or subtracts
                    // from the one shared openSwipeCount.
                    itemViewHolder.swipLayout
                            .setListener(new SwipLayout.SwipLayoutListener() {

                                @Override
                                public void onOpened() {
                                    openSwipeCount++;
                                }

                                @Override
                                public void onClosed() {
                                    openSwipeCount--;
                                }
                            });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // Swallows clicks on recycled items; they are not opened.
        static void ignoreClick(View view) {
        }

        /**
         * Sets the note back to type 0, so after a reload it appears in the mode 0 list instead of
         * mode 1.
         */
        static void restoreNote(Note note, View view) {
            NotePadManager.getInstance().markAsTypeZero(note);
        }

        /**
         * Removes the note from NotePadManager by its id rather than by the object.
         */
        static void deleteNoteForever(Note note, View view) {
            NotePadManager.getInstance().deleteNote(note.getNoteId());
        }

        /**
         * Same filling steps as bindRecycleItem, except that a tap opens the note and the single
         * hidden action marks it type 1.
         */
        public void bindNormalItem(final NormalViewHolder itemViewHolder,
                                   final Note note) {
            if (note != null) {
                try {
                    if (!TextUtils.isEmpty(note.getContent())) {
                        int length = note.getContent().indexOf("\n");
                        if (length > 0) {
                            String contentStr = note.getContent().substring(0,
                                    length);
                            itemViewHolder.contentText.setText(contentStr);
                        } else {
                            itemViewHolder.contentText.setText(note.getContent());
                        }
                    } else {
                        itemViewHolder.contentText.setText("");
                    }

                    if (note.getDate() != null) {
                        if (AppUtils.isToday(note.getDate())) {
                            itemViewHolder.dateText.setText(NotePadActivity.this
                                    .getResources().getString(R.string.notepad_today)
                                    + " "
                                    + timeFormat.format(note.getDate()));
                        } else if (AppUtils.isYesterday(note.getDate())) {
                            itemViewHolder.dateText
                                    .setText(NotePadActivity.this.getResources()
                                            .getString(R.string.notepad_yesterday)
                                            + " "
                                            + timeFormat.format(note.getDate()));

                        } else {
                            itemViewHolder.dateText.setText(dateFormat.format(note.getDate()));
                        }
                    }

                    itemViewHolder.contentLayout
                            .setOnClickListener(view -> onNormalItemClick(itemViewHolder, note, view));
                    itemViewHolder.deleteText
                            .setOnClickListener(view -> deleteNote(note, view));

                    try {
                        itemViewHolder.contentLayout.setBackgroundColor(note.getBgColor());
                    } catch (Throwable e) {
                    }

                    itemViewHolder.swipLayout
                            .setListener(new SwipLayout.SwipLayoutListener() {

                                @Override
                                public void onOpened() {
                                    openSwipeCount++;
                                }

                                @Override
                                public void onClosed() {
                                    openSwipeCount--;
                                }
                            });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The note opens only while isItemHidden() is false. This check decides whether a tap on a
         * swiped row reaches the details screen.
         */
        final void onNormalItemClick(NormalViewHolder itemViewHolder, Note note, View view) {
            if (!itemViewHolder.swipLayout.isItemHidden())
                openNoteDetail(note);
        }

        /**
         * Marks the note type 1, which moves it from the mode 0 list to the mode 1 list on the
         * next reload.
         */
        static void deleteNote(Note note, View view) {
            NotePadManager.getInstance().markAsTypeOne(note);
        }

        /**
         * Holder for type 0 rows, with one hidden delete action and a swipe width of 75 dp.
         */
        class NormalViewHolder

                extends

                RecyclerView.ViewHolder {
            SwipLayout swipLayout;
            RelativeLayout contentLayout;
            TextView contentText;
            TextView dateText;
            TextView nameText;
            TextView deleteText;
            RelativeLayout hideLayout;
            RelativeLayout itemLayout;

            public NormalViewHolder(View itemView) {
                super(itemView);

                swipLayout = (SwipLayout) itemView
                        .findViewById(R.id.note_swip_item);
                contentText = (TextView) itemView.findViewById(R.id.item_content);
                dateText = (TextView) itemView.findViewById(R.id.item_date);
                nameText = (TextView) itemView.findViewById(R.id.tvName);
                deleteText = (TextView) itemView.findViewById(R.id.btDelete);
                hideLayout = (RelativeLayout) itemView.findViewById(R.id.rel_hide);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item);
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.rel_content);

                deleteText.setText(getResources().getString(R.string.delete));// 获取本地化内容
                hideLayout.setVisibility(View.VISIBLE);
                swipLayout.setHindeWidth(AppUtils.dpToPx(NotePadActivity.this, 75));

            }
        }

        /**
         * Holder for type 1 rows, with two hidden actions (restore and delete), so the swipe width
         * is 155 dp instead of 75.
         */
        class RecycleViewHolder

                extends

                RecyclerView.ViewHolder {

            SwipLayout swipLayout;
            LinearLayout hideLayout;
            RelativeLayout itemLayout;
            TextView contentText;
            TextView dateText;
            TextView nameText;
            TextView openButton;
            TextView deleteButton;

            RelativeLayout contentLayout;

            public RecycleViewHolder(View itemView) {
                super(itemView);

                swipLayout = (SwipLayout) itemView.findViewById(R.id.note_swip_item);
                contentText = (TextView) itemView.findViewById(R.id.item_content);
                dateText = (TextView) itemView.findViewById(R.id.item_date);
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.rel_content);
                nameText = (TextView) itemView.findViewById(R.id.tvName);
                openButton = (TextView) itemView.findViewById(R.id.btOpen);
                deleteButton = (TextView) itemView.findViewById(R.id.btDelete2);
                hideLayout = (LinearLayout) itemView.findViewById(R.id.lin_hide2);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item);

                openButton.setVisibility(View.VISIBLE);
                openButton.setText(getResources().getString(R.string.notepad_recovery));
                deleteButton.setText(getResources().getString(R.string.delete));// 获取本地化内容
                hideLayout.setVisibility(View.VISIBLE);
                swipLayout.setHindeWidth(AppUtils.dpToPx(NotePadActivity.this, 155));

            }
        }

    }

    /**
     * Runs on the main thread because it updates views. Only a message equal to
     * "NotePadDataChange", ignoring case, reloads the list for the current viewMode; any other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent themeEvent)
    {

        if (!TextUtils.isEmpty(themeEvent.message))
        {
            if (themeEvent.message.equalsIgnoreCase("NotePadDataChange"))
            {
                if (viewMode == 0)
                {
                    notes = NotePadManager.getInstance().getTypeZeroNotes();
                }
                else if (viewMode == 1)
                {
                    notes = NotePadManager.getInstance().getTypeOneNotes();
                }
                adapter.setNotes(notes);
                updateEmptyState();
            }
        }

    }

    /**
     * Closes an open delete dialog when the screen leaves the foreground. Clearing the field lets
     * onDeleteAllClick's null check create a fresh dialog later.
     */
    @Override
    public void onPause() {

        try {
            if (deleteTipView != null) {
                deleteTipView.dismiss();
                deleteTipView = null;
            }
        } catch (Throwable e) {

        }
        super.onPause();

    }

    /**
     * Back first closes an open type selector. Otherwise, if any swipe row is open, it posts a
     * "getFocus_Swip" action event and stays. With none open, it finishes, starting
     * MainNewActivity first when openMainOnExit is set. For example, with the selector hidden and
     * openSwipeCount at 1, one press only posts the event and returns true. Other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean backValue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            if (typeSelectView != null && typeSelectView.getVisibility() == View.VISIBLE) {
                typeSelectView.setVisibility(View.INVISIBLE);

            } else {

                if (openSwipeCount > 0) {
                    ThemeEvent themeEvent = new ThemeEvent();
                    themeEvent.action = "getFocus_Swip";
                    EventBus.getDefault().post(themeEvent);
                } else {
                    if (openMainOnExit) {
                        startActivity(new Intent(this, MainNewActivity.class));
                    }
                    NotePadActivity.this.finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    backValue = false;
                }

            }
        } else {
            backValue = super.onKeyDown(keyCode, event);
        }

        return backValue;
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

	/**
	 * Closes any dialog and unregisters from EventBus so events stop reaching this activity.
	 * Failures are swallowed, so super.onDestroy still runs.
	 */
	@Override
	public void onDestroy()
	{
		try
		{
			if(deleteTipView != null)
			{
				deleteTipView.dismiss();
				deleteTipView = null;
			}
			if(EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().unregister(this);
		} catch (Throwable e)
		{
		}
		super.onDestroy();
	}

    /**
     * Hands the note over through the static NotePadManager.cachedNote instead of the intent, so
     * the field must be set before startActivity. Passing null overwrites any note left there
     * earlier.
     */
    private void openNoteDetail(Note note) {
        NotePadManager.cachedNote = note;
        NotePadActivity.this.startActivity(new Intent(NotePadActivity.this,
                NotePadDetailsActivity.class));
        NotePadActivity.this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}
