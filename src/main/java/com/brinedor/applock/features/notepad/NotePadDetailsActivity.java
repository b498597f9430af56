/*
 * Edits one note on a full screen. bindNotePad loads either the note cached in NotePadManager or a
 * fresh note with a default background, then fills in the time label, the character counter, the
 * background colour and the text. Listeners keep that note object in step with the editor: each
 * keystroke updates its content and each palette pick updates its colour. A share menu offers
 * copy, send, email and delete, and delete goes through a second confirmation dialog. The note is
 * saved on pause and in saveAndClose, in both cases only when it has text.
 */
package com.brinedor.applock.features.notepad;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.notepad.data.Note;
import com.brinedor.applock.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotePadDetailsActivity extends FullscreenNeedPasswordActivity {

    private String tag = NotePadDetailsActivity.class.getSimpleName();
    private Note notePad;
    private ImageView shareButton,colorButton,downArrow,cancelButton;
    private FrameLayout bgLayout;
    private TextView numberText,timeText;
    private EditText contentEdit,tempEdit;
    private ShareTypeView shareTypeView;
    private NotePadBgSelectView bgSelectView;
    private DeleteTipView deleteTipView;
    /**
     * Default-locale formats: dateFormat is for notes older than yesterday, and timeFormat follows
     * the today or yesterday prefix.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M/d/yy HH:mm");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Set by bindNotePad and read by delayFocus, so binding must run first.
     */
    private boolean isNewNote = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notepad_detail);

        initViews();

        // Registered here and unregistered in onDestroy; the guard avoids EventBus rejecting a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private void initViews()
    {
        cancelButton = (ImageView) findViewById(R.id.notepad_cancel);
        contentEdit = (EditText) findViewById(R.id.notepad_content);

        bgLayout = (FrameLayout) findViewById(R.id.notepad_bg);

        shareButton = (ImageView) findViewById(R.id.txt_share);
        timeText = (TextView) findViewById(R.id.txt_time);

        bgSelectView = (NotePadBgSelectView) findViewById(R.id.notepad_bg_select);
        downArrow = (ImageView) findViewById(R.id.img_down);
        colorButton = (ImageView) findViewById(R.id.img_color);
        numberText = (TextView) findViewById(R.id.txt_number);

        tempEdit = (EditText) findViewById(R.id.edittext_temp);

        // The order matters. bindNotePad sets isNewNote, which delayFocus reads. bindNotePad also
        // fills contentEdit before setupListeners adds the TextWatcher, so loading the text does
        // not fire onTextChanged.
        bindNotePad();

        setupListeners();

        delayFocus();

    }


    private void delayFocus() {

        try {
            // For an existing note, focus moves to tempEdit so the screen opens without typing
            // focus. A new note keeps focus in contentEdit.
            if(!isNewNote)
            {
                contentEdit.clearFocus();
                tempEdit.requestFocus();

                // hide the keyboard after a short delay on the main thread
                rx.Observable.timer(100L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).map(NotePadDetailsLoadFunction.of(this)).subscribe();
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Ignores the tick value and hides the soft keyboard; it returns null because nothing after
     * the timer uses a value.
     */
    Object handleTick(Long aLong)
    {
        AppUtils.hideKeyboard(this);

        return null;
    }

    private void bindNotePad()
    {
        // A non-null cachedNote means an existing note is being opened, and that same object is
        // edited in place. Otherwise the note is entry 5 of a newly built background list, which
        // supplies the starting colour.
        if(NotePadManager.cachedNote!=null)
        {
            notePad = NotePadManager.cachedNote;
            isNewNote = false;

        }else
        {
            notePad = new NoteBackgroundProvider().backgrounds.get(5); // 默认背景色
            isNewNote = true;
        }

        if(notePad!=null)
        {
            // A note saved at 09:30 today shows the notepad_today string, a space and "09:30", and
            // yesterday works the same way. Older notes use M/d/yy HH:mm. A note with no date
            // shows the current time as today.
            if(notePad.getDate()!=null)
            {
                if(AppUtils.isToday(notePad.getDate()))
                {
                    timeText.setText(getResources().getString(R.string.notepad_today)+" "+timeFormat.format(notePad.getDate()));
                }else if(AppUtils.isYesterday(notePad.getDate()))
                {
                    timeText.setText(getResources().getString(R.string.notepad_yesterday)+" "+timeFormat.format(notePad.getDate()));
                }else
                {
                    timeText.setText(dateFormat.format(notePad.getDate()));
                }

            }else
            {
                timeText.setText(getResources().getString(R.string.notepad_today)+" "+timeFormat.format(new Date()));
            }

        }else
        {
            timeText.setText(getResources().getString(R.string.notepad_today)+" "+timeFormat.format(new Date()));

        }

        bgSelectView.setCurrentNotePad(notePad);


        if(notePad!=null)
        {
            if(!TextUtils.isEmpty(notePad.getContent()))
            {
                // Counts UTF-16 chars, so one emoji outside the basic plane counts as 2; null or
                // empty content shows 0.
                numberText.setText(""+notePad.getContent().length());
            }else
            {
                numberText.setText("0");
            }
        }else
        {
            numberText.setText("0");
        }

        // Any error while applying the colour is swallowed, and the layout keeps its current
        // background.
        try {
            bgLayout.setBackgroundColor(notePad.getBgColor());
        }catch (Throwable e)
        {

        }

        contentEdit.setText(notePad.getContent());

    }

    /**
     * The palette and its arrow are always shown or hidden together; INVISIBLE keeps their space
     * in the layout.
     */
    private void toggleBgSelect()
    {
        if (bgSelectView.getVisibility() == View.VISIBLE) {
            bgSelectView.setVisibility(View.INVISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
        } else {
            bgSelectView.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners()
    {
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBgSelect();
            }
        });

        bgSelectView.setListener(new NotePadBgSelectView.OnBgSelectListener() {
            @Override
            public void onBgSelected(Note notePad,int index) {
                try {
                    // Only the colour is copied from the picked entry; the note's text and date
                    // are unchanged. The palette then closes.
                    NotePadDetailsActivity.this.notePad.setBgColor(notePad.getBgColor());
                    bgLayout.setBackgroundColor(NotePadDetailsActivity.this.notePad.getBgColor());
                    bgSelectView.setVisibility(View.INVISIBLE);
                    downArrow.setVisibility(View.INVISIBLE);
                }catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        });


        shareButton.setOnClickListener(NotePadDetailsClickListener.of(this));

        // Reapplies the note's colour on each layout pass once the frame has a non-zero size. The
        // listener is not removed, so this repeats after every relayout.
        bgLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int width = bgLayout.getWidth();
                    int height = bgLayout.getHeight();

                    if(width!=0&&height!=0)
                    {
                        bgLayout.setBackgroundColor(notePad.getBgColor());
                    }

                }catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        });

        cancelButton.setOnClickListener(NotePadDetailsSaveListener.of(this));

        // Tapping the text closes an open palette; focus and caret still go to the EditText as
        // usual.
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bgSelectView.getVisibility() == View.VISIBLE) {
                    bgSelectView.setVisibility(View.INVISIBLE);
                    downArrow.setVisibility(View.INVISIBLE);
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Writes every change into the note, so onPause and saveAndClose save the live
                    // text; s.length() drives the counter.
                    notePad.setContent(s.toString());
                    numberText.setText(""+s.length());
                    Log.i(tag, "onTextChanged: "+count+"   start:"+start+"   before:"+before);
                }catch (Throwable e)
                {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

   /**
    * Builds the menu only when none exists. ShareTypeView shows its dialog while it is being
    * constructed. Each option below dismisses the menu and clears the field, so the next call
    * builds a fresh one.
    */
   final void showShareMenu(View view)
    {
        if(shareTypeView==null)
        {
            shareTypeView = new ShareTypeView(this);
            shareTypeView.setListener(new ShareTypeView.ShareTypeListener() {
                @Override
                public void onCopy() {
                    try {
                        String content = contentEdit.getText().toString();
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // Uses the note text as both the clip label and the copied content, then
                        // confirms with a short toast.
                        ClipData clipData = ClipData.newPlainText(content,content);
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(NotePadDetailsActivity.this,getResources().getString(R.string.note_copy_over),Toast.LENGTH_SHORT).show();
                    }catch (Throwable e)
                    {

                    }

                    shareTypeView.dismiss();
                    shareTypeView = null;

                }

                @Override
                public void onSend() {
                    try {
                        String content = contentEdit.getText().toString();
                        // Plain-text ACTION_SEND lets the system offer any app that accepts shared
                        // text. A failure such as no handler is swallowed, and the menu still
                        // closes.
                        Intent tent= new Intent();

                        tent.setAction(Intent.ACTION_SEND);
                        tent.putExtra(Intent.EXTRA_TEXT, content);
                        tent.setType("text/plain");
                        startActivity(tent);
                    }catch (Throwable e)
                    {

                    }

                    shareTypeView.dismiss();
                    shareTypeView = null;
                }

                @Override
                public void onShare() {
                    try {
                        String content = contentEdit.getText().toString();

                        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps,
                        // with the note text as the body.
                        Intent data1=new Intent(Intent.ACTION_SENDTO);
                        data1.setData(Uri.parse("mailto:"));
                        data1.putExtra(Intent.EXTRA_TEXT, content);
                        startActivity(data1);
                    }catch (Throwable e)
                    {

                    }

                    shareTypeView.dismiss();
                    shareTypeView = null;
                }

                @Override
                public void onCancel() {
                    shareTypeView.dismiss();
                    shareTypeView = null;
                }

                @Override
                public void onDelete() {



                    try {
                        // Builds the confirmation dialog only if none exists. Confirming calls
                        // markAsTypeOne on the note and finishes the screen; dismissing leaves the
                        // note as it is.
                        if(deleteTipView==null)
                        {
                            deleteTipView = new DeleteTipView(NotePadDetailsActivity.this);
                            deleteTipView.setListener(new DeleteTipView.DeleteTipListener() {
                                @Override
                                public void onDelete() {
                                    //删除笔记
                                    NotePadManager.getInstance().markAsTypeOne(notePad);
                                    finish();
                                    deleteTipView.dismiss();
                                    deleteTipView = null;
                                }

                                @Override
                                public void onDismiss() {
                                    deleteTipView.dismiss();
                                    deleteTipView = null;
                                }
                            });
                        }
                    }catch (Throwable e)
                    {

                    }

                    // The share menu closes right away, while the confirmation dialog stays up.
                    shareTypeView.dismiss();
                    shareTypeView = null;
                }
            });
        }

    }


    /**
     * Empty notes are not stored. A note with text gets the current time as its date and type 0
     * before it is saved.
     */
    void saveAndClose(View view)
    {
        if(notePad.getContent()!=null&&notePad.getContent().length()>0)
        {
            notePad.setDate(new Date());
            notePad.setTypeNote(0);
            NotePadManager.getInstance().saveNote(notePad);
        }

        // onPause still runs after finish and saves a non-empty note again, this time without
        // changing its date.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

        // Posts NotePadCacel on the default EventBus. This activity stays registered until
        // onDestroy, so its own handler receives the event too.
        ThemeEvent tEvent = new ThemeEvent();
        tEvent.action ="NotePadCacel";
        EventBus.getDefault().post(tEvent);

        AppUtils.hideKeyboard(this);
    }


    @Override
    public void onPause() {

        // Closes the dialogs before the window goes away, then saves a non-empty note. Errors are
        // swallowed so that super.onPause always runs.
        try{
            if(shareTypeView!=null)
            {
                shareTypeView.dismiss();
                shareTypeView = null;
            }

            if(deleteTipView!=null)
            {
                deleteTipView.dismiss();
                deleteTipView = null;
            }

            if(notePad.getContent()!=null&&notePad.getContent().length()>0)
            {
                NotePadManager.getInstance().saveNote(notePad);
            }
        }catch (Throwable e)
        {

        }

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b =false;

        // With the palette open, Back only closes it and the event is consumed. Otherwise the
        // screen finishes with the slide animation and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(bgSelectView!=null&&bgSelectView.getVisibility()==View.VISIBLE)
            {
                bgSelectView.setVisibility(View.INVISIBLE);
                downArrow.setVisibility(View.INVISIBLE);
                b = true;
            }else
            {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }

        }else
        {
            b = super.onKeyDown(keyCode, event);
        }

        return b;
    }

    @Override
    public void onBackPressed() {
        // Only sets the exit animation; onKeyDown is where Back finishes the screen.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onDestroy() {

        // Releases the dialogs and the EventBus registration made in onCreate. Errors are
        // swallowed so that super.onDestroy always runs.
        try {

            if(shareTypeView!=null)
            {
                shareTypeView.dismiss();
                shareTypeView = null;
            }

            if(deleteTipView!=null)
            {
                deleteTipView.dismiss();
                deleteTipView = null;
            }

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }catch (Throwable e)
        {

        }

        super.onDestroy();
    }


    /**
     * EventBus calls this on the main thread for each ThemeEvent while the activity is registered;
     * action names are compared ignoring case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent tEvent){

        if (!TextUtils.isEmpty(tEvent.action)) {

            if(tEvent.action.equalsIgnoreCase("NotePadCacel"))
            {

            }

        }
    }
}
