package com.brinedor.applock.features.picturehide.videohide;

import static com.brinedor.applock.features.picturehide.HideTestDevice.addFile;
import static com.brinedor.applock.features.picturehide.HideTestDevice.mediaRows;
import static com.brinedor.applock.features.picturehide.HideTestDevice.waitFor;
import static com.brinedor.applock.features.picturehide.PrivateAlbumTest.openFolders;
import static com.brinedor.applock.features.picturehide.PrivateAlbumTest.text;
import static com.brinedor.applock.features.picturehide.PrivateAlbumTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.brinedor.applock.R;
import com.brinedor.applock.features.picturehide.HideTestDevice;
import com.brinedor.applock.features.picturehide.PrivateAlbumActivity;
import com.brinedor.applock.features.picturehide.videohide.utils.SecretAlbumVideoDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAlbumTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    @Before
    public void startDevice() {
        HideTestDevice.start();
    }

    @Test
    public void hidesVideosAndPlaysThemFromThePager() throws Exception {
        File video = addFile("Movies/v.mp4", videos, "video/mp4");
        ActivityController<PrivateAlbumActivity> album = Robolectric.buildActivity(PrivateAlbumActivity.class).setup();
        album.get().findViewById(R.id.bt_lock_video).performClick();
        assertEquals(1, ((ViewPager) album.get().findViewById(R.id.view_Pager)).getCurrentItem());

        View add = album.get().findViewById(R.id.bu_access_system_photo_video);
        waitFor(() -> add.performClick() && shadowOf(album.get()).peekNextStartedActivity() != null);
        ShowVideoActivity picker = Robolectric.buildActivity(ShowVideoActivity.class,
                shadowOf(album.get()).getNextStartedActivity()).setup().get();
        ListView folders = openFolders(picker);
        assertEquals("Movies", text(folders.getAdapter().getView(0, null, folders), R.id.tv_newsitem_title));
        folders.performItemClick(null, 0, 0);
        // The picker reads the media store rows it hides by on its own thread, as a user waits.
        Thread.sleep(500);
        tick(picker.findViewById(R.id.child_grid1), 0);
        picker.findViewById(R.id.browse_delete_show_image_activity1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor(picker::isFinishing);

        List<HashMap<String, String>> records = new SecretAlbumVideoDAO(app).queryAllVideos();
        assertEquals(1, records.size());
        File hidden = new File(records.get(0).get("newpath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "mobilesecurity/vid/Movies"), hidden.getParentFile());
        assertTrue(hidden.exists());
        assertEquals(0, mediaRows(videos, video));

        // The videos tab shows the folder; it opens the grid, the pager and the player.
        album.pause().resume();
        GridView folderGrid = album.get().findViewById(R.id.hidepicture_grid_video);
        waitFor(() -> folderGrid.getAdapter() != null);
        View cell = folderGrid.getAdapter().getView(0, null, folderGrid);
        assertEquals("Movies", text(cell, R.id.group_title_video));
        assertEquals("1", text(cell, R.id.group_count_video));
        folderGrid.performItemClick(null, 0, 0);
        ShowHideVideoActivity folder = Robolectric.buildActivity(ShowHideVideoActivity.class,
                shadowOf(album.get()).getNextStartedActivity()).setup().get();
        GridView grid = folder.findViewById(R.id.child_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        VideoActivity pager = Robolectric.buildActivity(VideoActivity.class,
                shadowOf(folder).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) pager.findViewById(R.id.view_pager)).getChildAt(0).performClick();
        Intent play = shadowOf(pager).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(hidden.getPath(), shadowOf((VideoView) player.findViewById(R.id.activity_video_player)).getVideoPath());
    }

    @Test
    public void restoresAndDeletesTickedVideos() throws Exception {
        File video = addFile("Movies/v.mp4", videos, "video/mp4");
        File other = addFile("Movies/w.mp4", videos, "video/mp4");
        SecretAlbumVideoDAO dao = new SecretAlbumVideoDAO(app);
        List<HashMap<String, String>> items = List.of(item(video, "1"), item(other, "2"));
        for (File file : new File[]{video, other}) {
            assertTrue(dao.hideVideo(file.getPath(), items));
            dao.deleteFromMediaStore(file.getPath());
        }
        assertTrue(video.delete());
        String hiddenVideo = dao.queryAllVideos().get(0).get("newpath");

        ActivityController<PrivateAlbumActivity> album = Robolectric.buildActivity(PrivateAlbumActivity.class).setup();
        GridView folderGrid = album.get().findViewById(R.id.hidepicture_grid_video);
        waitFor(() -> folderGrid.getAdapter() != null && folderGrid.getAdapter().getCount() == 1);
        folderGrid.performItemClick(null, 0, 0);
        ShowHideVideoActivity folder = Robolectric.buildActivity(ShowHideVideoActivity.class,
                shadowOf(album.get()).getNextStartedActivity()).setup().get();
        GridView grid = folder.findViewById(R.id.child_grid);
        ((CheckBox) folder.findViewById(R.id.btim_show_image_activity_edit)).setChecked(true);

        tick(grid, grid.getAdapter().getItem(0).equals(hiddenVideo) ? 0 : 1);
        folder.findViewById(R.id.bu_recover_hide_photo1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor(() -> !new File(hiddenVideo).exists());
        assertTrue(video.exists());
        assertEquals(1, mediaRows(videos, video));
        assertEquals(1, dao.queryAllVideos().size());

        String hiddenOther = dao.queryAllVideos().get(0).get("newpath");
        tick(grid, 0);
        folder.findViewById(R.id.browse_delete_show_image_activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor(folder::isFinishing);
        assertFalse(new File(hiddenOther).exists());
        assertTrue(other.exists());
        assertEquals(0, dao.queryAllVideos().size());
    }

    private static HashMap<String, String> item(File video, String id) {
        HashMap<String, String> item = new HashMap<>();
        item.put("imageID", id);
        item.put("imageName", video.getName());
        item.put("data", video.getPath());
        return item;
    }
}
