package com.brinedor.applock.features.filehide;

import static com.brinedor.applock.features.picturehide.HideTestDevice.addFile;
import static com.brinedor.applock.features.picturehide.HideTestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.picturehide.HideTestDevice;
import com.brinedor.applock.model.FileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileHidedTest {

    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void startDevice() {
        HideTestDevice.start();
    }

    @Test
    public void hidesTickedFilesAndListsThem() throws Exception {
        File note = addFile("Docs/note.txt", null, null);
        addFile("Docs/keep.txt", null, null);
        ActivityController<FileHidedActivity> hided = open();
        assertEquals(View.VISIBLE, hided.get().findViewById(R.id.rlNoContent).getVisibility());

        hided.get().findViewById(R.id.ivAdd).performClick();
        Intent browse = shadowOf(hided.get()).getNextStartedActivity();
        FileManagerActivity manager = Robolectric.buildActivity(FileManagerActivity.class, browse).setup().get();
        ListView list = manager.findViewById(R.id.lvFiles);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 2 && manager.findViewById(R.id.rlContent).getVisibility() == View.VISIBLE);
        int position = position(list, "note.txt");
        list.getAdapter().getView(position, null, list).findViewById(R.id.ivSelect).performClick();
        manager.findViewById(R.id.tvHide).performClick();
        assertFalse(note.exists());
        assertTrue(new File(note.getParent(), ".note.txt.foto").exists());
        manager.onBackPressed();
        manager.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());

        shadowOf(hided.get()).receiveResult(browse, Activity.RESULT_OK, null);
        ListView shown = hided.get().findViewById(R.id.lvShowFiles);
        waitFor(() -> shown.getAdapter() != null && items(shown).getCount() == 1);
        View row = items(shown).getView(0, null, shown);
        assertEquals("note.txt", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        FileInfo info = (FileInfo) items(shown).getItem(0);
        assertEquals(".note.txt.foto", info.hideName);
        assertEquals(FileUtils.formatSize(new File(note.getParent(), info.hideName)), info.fileSize);
        assertNotNull(info.mdifyTime);
        assertEquals(1, new FileInfoDao(RuntimeEnvironment.getApplication()).queryFiles().size());
    }

    @Test
    public void opensHiddenFilesUnhiddenWhileOpen() throws Exception {
        File picture = hide(addFile("Docs/a.jpg", null, null));
        File text = hide(addFile("Docs/b.txt", null, null));
        File video = hide(addFile("Docs/c.mp4", null, null));
        ActivityController<FileHidedActivity> hided = open();
        ListView shown = hided.get().findViewById(R.id.lvShowFiles);
        waitFor(() -> shown.getAdapter() != null && items(shown).getCount() == 3);

        ActivityController<FilePreviewActivity> preview = Robolectric.buildActivity(FilePreviewActivity.class, tap(hided.get(), "a.jpg")).setup();
        assertTrue(new File(picture.getParent(), "a.jpg").exists());
        assertEquals(View.VISIBLE, preview.get().findViewById(R.id.iv).getVisibility());
        preview.pause().stop().destroy();
        assertTrue(picture.exists());

        ActivityController<FilePreviewActivity> document = Robolectric.buildActivity(FilePreviewActivity.class, tap(hided.get(), "b.txt")).setup();
        Intent viewer = shadowOf(document.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("text/plain", viewer.getType());
        assertEquals(new File(text.getParent(), "b.txt").getPath(), viewer.getData().getPath());
        // The viewer keeps the file for as long as it is open; the preview closes on the way back.
        document.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(document.get().isFinishing());
        assertTrue(new File(text.getParent(), "b.txt").exists());
        document.restart();
        assertTrue(document.get().isFinishing());
        document.pause().stop().destroy();
        assertTrue(text.exists());

        Intent play = tap(hided.get(), "c.mp4");
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        VideoView videoView = player.get().findViewById(R.id.activity_video_player);
        assertEquals(new File(video.getParent(), "c.mp4").getPath(), shadowOf(videoView).getVideoPath());
        player.pause().stop();
        assertTrue(video.exists());
    }

    @Test
    public void tappingTheFooterBelowTheHiddenFilesDoesNothing() throws Exception {
        hide(addFile("Docs/a.txt", null, null));
        ActivityController<FileHidedActivity> hided = open();
        ListView shown = hided.get().findViewById(R.id.lvShowFiles);
        waitFor(() -> shown.getAdapter() != null && items(shown).getCount() == 1);
        shown.performItemClick(null, 1, 0);
        assertNull(shadowOf(hided.get()).getNextStartedActivity());
    }

    @Test
    public void unhidesAndDeletesSelectedFiles() throws Exception {
        File first = addFile("Docs/a.txt", null, null);
        File hiddenFirst = hide(first);
        File hiddenSecond = hide(addFile("Docs/b.txt", null, null));
        ActivityController<FileHidedActivity> hided = open();
        ListView select = hided.get().findViewById(R.id.lvFiles);
        waitFor(() -> ((ListView) hided.get().findViewById(R.id.lvShowFiles)).getAdapter() != null);
        hided.get().findViewById(R.id.ivEdit).performClick();
        select.performItemClick(null, position(select, "a.txt"), 0);
        hided.get().findViewById(R.id.tvUnHide).performClick();
        assertTrue(first.exists());
        assertFalse(hiddenFirst.exists());
        List<FileInfo> records = new FileInfoDao(RuntimeEnvironment.getApplication()).queryFiles();
        assertEquals(1, records.size());
        assertEquals("b.txt", records.get(0).fileName);

        hided.get().findViewById(R.id.tvSelectAll).performClick();
        hided.get().findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(hiddenSecond.exists());
        assertEquals(View.VISIBLE, hided.get().findViewById(R.id.rlNoContent).getVisibility());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyLayout() throws Exception {
        addFile("Docs/a.txt", null, null);
        assertTrue(new File(root, "Docs/Empty").mkdirs());
        FileManagerActivity manager = Robolectric.setupActivity(FileManagerActivity.class);
        ListView list = manager.findViewById(R.id.lvFiles);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, position(list, "Empty"), 0);
        waitFor(() -> manager.findViewById(R.id.rlNoContent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, manager.findViewById(R.id.rlContent).getVisibility());
    }

    /** Opens the hidden-files list as the lock window's guide does. */
    private ActivityController<FileHidedActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileHidedActivity.class).putExtra("needOpenMain", true);
        ActivityController<FileHidedActivity> hided = Robolectric.buildActivity(FileHidedActivity.class, intent).setup();
        waitFor(() -> hided.get().findViewById(R.id.llProgress).getVisibility() == View.GONE);
        return hided;
    }

    /** Hides a file as the file browser does: renamed in place and recorded. */
    private static File hide(File file) {
        FileInfo info = new FileInfo();
        info.fileName = file.getName();
        info.filePath = file.getParent();
        info.type = FileUtils.getFileType(file);
        info.hideName = FileUtils.hideFile(info);
        new FileInfoDao(RuntimeEnvironment.getApplication()).insertFile(System.nanoTime(), info.fileName, info.hideName, info.filePath, info.type);
        return new File(info.filePath, info.hideName);
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < items(list).getCount(); i++) {
            if (((FileInfo) items(list).getItem(i)).fileName.equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /** The list's own rows, without the footer the hidden-files screen adds. */
    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps a file in the browse list and gives the screen it starts. */
    private static Intent tap(FileHidedActivity hided, String name) {
        ListView shown = hided.findViewById(R.id.lvShowFiles);
        shown.performItemClick(null, position(shown, name), 0);
        return shadowOf(hided).getNextStartedActivity();
    }
}
