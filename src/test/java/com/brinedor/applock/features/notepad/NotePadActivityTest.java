package com.brinedor.applock.features.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.notepad.data.Note;
import com.brinedor.applock.features.notepad.data.NotePadDbUtil;
import com.brinedor.applock.mainapp.MainNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotePadActivityTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** xUtils keeps the first Application of the JVM; each test is a fresh process with its own. */
    @Before
    public void pointXUtilsAtThisApp() {
        ReflectionHelpers.setStaticField(x.Ext.class, "app", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        x.getDb(NotePadDbUtil.getDbConfig()).close();
        NotePadManager.instance = null;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private NotePadActivity openList() {
        return open(NotePadActivity.class, null);
    }

    /** The activity the given one started last, opened as Android would. */
    private NotePadDetailsActivity openEditorFrom(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(NotePadDetailsActivity.class.getName(), started.getComponent().getClassName());
        return open(NotePadDetailsActivity.class, started);
    }

    private static View row(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.notepad_list);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int listSize(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.notepad_list)).getAdapter().getItemCount();
    }

    /** Drags a row's note to the right, as a finger does, and lets it settle open. */
    private static SwipLayout swipeOpen(View row) {
        SwipLayout swipe = row.findViewById(R.id.note_swip_item);
        long now = SystemClock.uptimeMillis();
        int y = row.getHeight() / 2;
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 30; x <= 450; x += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 450, y, 0));
        settle(swipe);
        return swipe;
    }

    /** Runs the row's slide animation to its end, frame by frame. */
    private static void settle(SwipLayout swipe) {
        for (int frame = 0; frame < 100; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            swipe.computeScroll();
        }
    }

    /** Opens the editor through Add a minute later than the last note, and types the text. */
    private NotePadDetailsActivity writeNote(NotePadActivity list, String content) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        list.findViewById(R.id.txt_notepad_add).performClick();
        NotePadDetailsActivity editor = openEditorFrom(list);
        ((EditText) editor.findViewById(R.id.notepad_content)).setText(content);
        return editor;
    }

    @Test
    public void firstOpenFromTheMainScreenShowsTheDefaultNote() {
        MainNewActivity main = open(MainNewActivity.class, null);
        main.findViewById(R.id.rl_menu_privacy_notes).performClick();
        Intent notes = shadowOf(main).getNextStartedActivity();
        assertEquals(NotePadActivity.class.getName(), notes.getComponent().getClassName());
        NotePadActivity list = open(NotePadActivity.class, notes);

        assertEquals(1, listSize(list));
        String first = list.getString(R.string.notepad_default_content).split("\n")[0];
        assertEquals(first, text(row(list, 0), R.id.item_content));
    }

    @Test
    public void writtenNoteIsSavedWithItsColourAndListedForToday() {
        NotePadActivity list = openList();
        NotePadDetailsActivity editor = writeNote(list, "Milk\nEggs");
        assertEquals("9", ((TextView) editor.findViewById(R.id.txt_number)).getText().toString());

        editor.findViewById(R.id.img_color).performClick();
        View picker = editor.findViewById(R.id.notepad_bg_select);
        assertEquals(View.VISIBLE, picker.getVisibility());
        RecyclerView colours = picker.findViewById(R.id.notepad_bg_list);
        colours.measure(0, 0);
        colours.layout(0, 0, 1000, 60);
        colours.getLayoutManager().findViewByPosition(2).performClick();
        editor.findViewById(R.id.notepad_cancel).performClick();
        assertTrue(editor.isFinishing());

        Note saved = NotePadManager.getInstance().getTypeZeroNotes().get(0);
        assertEquals("Milk\nEggs", saved.getContent());
        assertEquals(list.getResources().getColor(R.color.note_bg_2), saved.getBgColor());
        assertEquals(2, listSize(list));
        View newRow = row(list, 0);
        assertEquals("Milk", text(newRow, R.id.item_content));
        assertTrue(text(newRow, R.id.item_date).startsWith(list.getString(R.string.notepad_today)));
    }

    @Test
    public void tappedNoteOpensWithItsTextAndTheChangeIsSaved() {
        NotePadActivity list = openList();
        row(list, 0).findViewById(R.id.rel_content).performClick();
        NotePadDetailsActivity editor = openEditorFrom(list);
        EditText content = editor.findViewById(R.id.notepad_content);
        assertEquals(list.getString(R.string.notepad_default_content), content.getText().toString());

        content.setText("Changed");
        editor.findViewById(R.id.notepad_cancel).performClick();

        List<Note> notes = NotePadManager.getInstance().getTypeZeroNotes();
        assertEquals(1, notes.size());
        assertEquals("Changed", notes.get(0).getContent());
        assertEquals("Changed", text(row(list, 0), R.id.item_content));
    }

    @Test
    public void recycleBinTakesRecoversAndDeletesNotes() {
        NotePadActivity list = openList();
        writeNote(list, "Second").findViewById(R.id.notepad_cancel).performClick();
        writeNote(list, "Third").findViewById(R.id.notepad_cancel).performClick();
        assertEquals(3, listSize(list));

        // Swipe's Delete moves each note to the bin; the dropdown counts both lists.
        swipeOpen(row(list, 0)).findViewById(R.id.btDelete).performClick();
        swipeOpen(row(list, 0)).findViewById(R.id.btDelete).performClick();
        assertEquals(1, listSize(list));
        list.findViewById(R.id.lin_title).performClick();
        View dropdown = list.findViewById(R.id.note_type_view);
        assertEquals("1", text(dropdown, R.id.txt_all_num));
        assertEquals("2", text(dropdown, R.id.txt_recycle_num));

        dropdown.findViewById(R.id.rel_recycle).performClick();
        assertEquals(2, listSize(list));
        row(list, 0).findViewById(R.id.btOpen).performClick();
        assertEquals(1, listSize(list));
        assertEquals(2, NotePadManager.getInstance().countTypeZeroNotes());

        row(list, 0).findViewById(R.id.btDelete2).performClick();
        assertEquals(0, listSize(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.lin_no_note).getVisibility());

        // Delete all empties the bin after its confirmation.
        NotePadManager.getInstance().markAsTypeOne(NotePadManager.getInstance().getTypeZeroNotes().get(0));
        list.findViewById(R.id.txt_notepad_delete_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_text).performClick();
        assertEquals(0, NotePadManager.getInstance().countTypeOneNotes());
        assertEquals(1, NotePadManager.getInstance().countTypeZeroNotes());
    }

    @Test
    public void binRowShowsTheFirstLineOfItsNote() {
        NotePadActivity list = openList();
        writeNote(list, "Milk\nEggs").findViewById(R.id.notepad_cancel).performClick();
        swipeOpen(row(list, 0)).findViewById(R.id.btDelete).performClick();
        list.findViewById(R.id.lin_title).performClick();
        list.findViewById(R.id.note_type_view).findViewById(R.id.rel_recycle).performClick();
        assertEquals("Milk", text(row(list, 0), R.id.item_content));
    }

    @Test
    public void oneBackPressClosesTheDeleteAllDialog() {
        NotePadActivity list = openList();
        NotePadManager.getInstance().markAsTypeOne(NotePadManager.getInstance().getTypeZeroNotes().get(0));
        list.findViewById(R.id.lin_title).performClick();
        list.findViewById(R.id.note_type_view).findViewById(R.id.rel_recycle).performClick();
        list.findViewById(R.id.txt_notepad_delete_all).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals(1, NotePadManager.getInstance().countTypeOneNotes());
    }

    @Test
    public void backClosesAnOpenRowBeforeLeaving() {
        NotePadActivity list = openList();
        SwipLayout swipe = swipeOpen(row(list, 0));
        assertTrue(swipe.isItemHidden());

        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(swipe);
        assertFalse(swipe.isItemHidden());
        assertFalse(list.isFinishing());

        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
    }

    @Test
    public void shareMenuCopiesSendsAndMailsTheText() {
        NotePadActivity list = openList();
        NotePadDetailsActivity editor = writeNote(list, "Secret");

        editor.findViewById(R.id.txt_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Secret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        editor.findViewById(R.id.txt_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_text).performClick();
        Intent send = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Secret", send.getStringExtra(Intent.EXTRA_TEXT));

        editor.findViewById(R.id.txt_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_text).performClick();
        Intent mail = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void emptyNoteIsNotSaved() {
        NotePadActivity list = openList();
        NotePadDetailsActivity editor = writeNote(list, "");
        editor.findViewById(R.id.notepad_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, NotePadManager.getInstance().countTypeZeroNotes());
        assertEquals(1, listSize(list));
    }
}
