package com.brinedor.applock.features.picturehide;

import static com.brinedor.applock.features.picturehide.HideTestDevice.addFile;
import static com.brinedor.applock.features.picturehide.HideTestDevice.mediaRows;
import static com.brinedor.applock.features.picturehide.HideTestDevice.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinedor.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateAlbumTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    @Before
    public void startDevice() {
        HideTestDevice.start();
    }

    @Test
    public void hidesTickedPhotosAndShowsTheirFolder() throws Exception {
        File photo = addFile("DCIM/a.jpg", images, "image/jpeg");
        ActivityController<PrivateAlbumActivity> album = Robolectric.buildActivity(PrivateAlbumActivity.class).setup();
        assertEquals(0, ((ViewPager) album.get().findViewById(R.id.view_Pager)).getCurrentItem());

        // "Add" opens the device's image folders once the album has read them.
        View add = album.get().findViewById(R.id.bu_access_system_photo);
        waitFor(() -> add.performClick() && shadowOf(album.get()).peekNextStartedActivity() != null);
        ShowImageActivity picker = Robolectric.buildActivity(ShowImageActivity.class,
                shadowOf(album.get()).getNextStartedActivity()).setup().get();
        ListView folders = openFolders(picker);
        assertEquals("DCIM", text(folders.getAdapter().getView(0, null, folders), R.id.tv_newsitem_title));
        folders.performItemClick(null, 0, 0);
        tick(picker.findViewById(R.id.child_grid1), 0);
        picker.findViewById(R.id.browse_delete_show_image_activity1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor(picker::isFinishing);

        List<HashMap<String, String>> records = new SecretAlbumDAO(app).loadAll();
        assertEquals(1, records.size());
        File hidden = new File(records.get(0).get("newpath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "mobilesecurity/vid/DCIM"), hidden.getParentFile());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(hidden.toPath()));
        assertEquals(photo.getPath(), records.get(0).get("origpath"));
        assertEquals(0, mediaRows(images, photo));

        album.pause().resume();
        GridView folderGrid = album.get().findViewById(R.id.hidepicture_grid);
        waitFor(() -> folderGrid.getAdapter() != null);
        View cell = folderGrid.getAdapter().getView(0, null, folderGrid);
        assertEquals("DCIM", text(cell, R.id.group_title));
        assertEquals("1", text(cell, R.id.group_count));
    }

    @Test
    public void opensAHiddenFolderAndAPhotoInThePager() throws Exception {
        File hidden = hide(addFile("DCIM/a.jpg", images, "image/jpeg"));
        ShowHideImageActivity folder = openHiddenFolder();
        GridView grid = folder.findViewById(R.id.child_grid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent pagerIntent = shadowOf(folder).getNextStartedActivity();
        ImageActivity pager = Robolectric.buildActivity(ImageActivity.class, pagerIntent).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("a.jpg", text(pager.getWindow().getDecorView(), R.id.tv_activity_image_title));
        assertEquals(hidden.getPath(), pagerIntent.getStringArrayListExtra("listData").get(0));
    }

    @Test
    public void restoresAndDeletesTickedPhotos() throws Exception {
        File photo = addFile("DCIM/a.jpg", images, "image/jpeg");
        File other = addFile("DCIM/b.jpg", images, "image/jpeg");
        byte[] content = Files.readAllBytes(photo.toPath());
        File hiddenPhoto = hide(photo);
        File hiddenOther = hide(other);
        assertTrue(photo.delete());
        ShowHideImageActivity folder = openHiddenFolder();
        GridView grid = folder.findViewById(R.id.child_grid);
        ((CheckBox) folder.findViewById(R.id.btim_show_image_activity_edit)).setChecked(true);

        // With nothing ticked, restore asks nothing and changes nothing.
        folder.findViewById(R.id.bu_recover_hide_photo1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, new SecretAlbumDAO(app).loadAll().size());
        assertFalse(photo.exists());

        tick(grid, grid.getAdapter().getItem(0).equals(hiddenPhoto.getPath()) ? 0 : 1);
        folder.findViewById(R.id.bu_recover_hide_photo1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> !hiddenPhoto.exists());
        assertArrayEquals(content, Files.readAllBytes(photo.toPath()));
        assertEquals(1, mediaRows(images, photo));
        assertEquals(hiddenOther.getPath(), new SecretAlbumDAO(app).loadAll().get(0).get("newpath"));

        tick(grid, 0);
        folder.findViewById(R.id.browse_delete_show_image_activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(folder::isFinishing);
        assertFalse(hiddenOther.exists());
        assertTrue(other.exists());
        assertEquals(0, new SecretAlbumDAO(app).loadAll().size());
    }

    @Test
    public void restoringIntoAFolderThatIsGoneKeepsTheHiddenPhoto() throws Exception {
        File photo = addFile("DCIM/a.jpg", images, "image/jpeg");
        File hidden = hide(photo);
        assertTrue(photo.delete() && photo.getParentFile().delete());
        ShowHideImageActivity folder = openHiddenFolder();
        ((CheckBox) folder.findViewById(R.id.btim_show_image_activity_edit)).setChecked(true);
        tick(folder.findViewById(R.id.child_grid), 0);
        folder.findViewById(R.id.bu_recover_hide_photo1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(hidden.exists());
        assertEquals(hidden.getPath(), new SecretAlbumDAO(app).loadAll().get(0).get("newpath"));
    }

    @Test
    public void hidingAPhotoWhoseFileIsGoneFailsAndStoresNothing() throws Exception {
        File photo = addFile("DCIM/gone.jpg", images, "image/jpeg");
        assertTrue(photo.delete());
        SecretAlbumDAO dao = new SecretAlbumDAO(app);
        assertFalse(dao.hidePicture(photo.getPath(), new ImageService(app).loadImageInfos()));
        assertEquals(0, dao.loadAll().size());
    }

    /** Hides a photo through the album's own store, as the picker does. */
    private File hide(File photo) {
        SecretAlbumDAO dao = new SecretAlbumDAO(app);
        assertTrue(dao.hidePicture(photo.getPath(), new ImageService(app).loadImageInfos()));
        dao.removeFromMediaStore(photo.getPath());
        List<HashMap<String, String>> records = dao.loadAll();
        return new File(records.get(records.size() - 1).get("newpath"));
    }

    /** Opens the album and taps its only hidden folder. */
    private ShowHideImageActivity openHiddenFolder() {
        Activity album = Robolectric.buildActivity(PrivateAlbumActivity.class).setup().get();
        GridView folderGrid = album.findViewById(R.id.hidepicture_grid);
        waitFor(() -> folderGrid.getAdapter() != null && folderGrid.getAdapter().getCount() == 1);
        folderGrid.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(ShowHideImageActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
    }

    /**
     * Opens the folder list as the picker does on its first focus. The list is built a fixed time
     * after the media scan starts; while it is still empty, a user taps the title again.
     */
    public static ListView openFolders(Activity picker) {
        picker.onWindowFocusChanged(true);
        for (int i = 0; ; i++) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView folders = popup.getContentView().findViewById(R.id.group_list_camera_title_listview);
            if (folders.getAdapter() != null || i == 5) {
                return folders;
            }
            popup.dismiss();
            picker.findViewById(R.id.rl_pull_system_list).performClick();
        }
    }

    public static void tick(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
