package com.brinedor.applock.features.applock.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.LockWindowManager;
import com.brinedor.applock.features.applock.ThemeServer;
import com.brinedor.applock.features.applock.theme.loader.ThemeCacheManager;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.view.MaskImageView;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The DIY photo password: pick the theme's photos, compose the keys, save them as the password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPasswordTest {

    /** The device's pictures as MediaStore lists them: ten images. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            for (int i = 0; i < 10; i++) cursor.addRow(new Object[]{i});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void devicePictures() {
        ThemeManager.resetInstance();
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 10; i++) {
            File picture = new File("src/main/assets/theme_" + i + (i < 9 ? "/theme_" + i + "_icon.jpg" : "/theme_icon.jpg"));
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i), () -> open(picture));
        }
    }

    private static InputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void makeAPhotoPasswordFromACustomTheme() throws Exception {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), AppLockThemeDetailsActivity.class)
                .putExtra("type", 2).putExtra("themeId", 8);
        AppLockThemeDetailsActivity theme = Robolectric.buildActivity(AppLockThemeDetailsActivity.class, details).setup().get();
        theme.findViewById(R.id.btn_down_or_use).performClick();
        Intent pick = shadowOf(theme).getNextStartedActivity();
        assertEquals(10, pick.getIntExtra("SelectedComposeInfoImageCount", 0));

        PasswordPhotoSelectorActivity selector = Robolectric.buildActivity(PasswordPhotoSelectorActivity.class, pick).setup().get();
        tick(selector, 10);
        selector.findViewById(R.id.next_btn).performClick();
        Intent compose = shadowOf(selector).getNextStartedActivity();
        assertEquals(CustomPasswordActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(8, compose.getIntExtra("SelectedStyleId", 0));

        CustomPasswordActivity composer = Robolectric.buildActivity(CustomPasswordActivity.class, compose).setup().get();
        ViewGroup photos = composer.findViewById(R.id.scrollViewlayout);
        ThemeServer.waitFor(() -> photos.getChildCount() == 11); // the wallpaper and one masked photo per key
        assertTrue(photos.getChildAt(1) instanceof MaskImageView);

        AdapterView<?> styles = composer.findViewById(R.id.hor_number_style);
        styles.performItemClick(styles.getAdapter().getView(0, null, styles), 0, 0); // round mask
        composer.findViewById(R.id.btn_save).performClick();
        File keys = new File(ThemeCacheManager.getCacheDirectory(), "theme_-1");
        ThemeServer.waitFor(() -> shadowOf(composer).peekNextStartedActivity() != null);
        Intent password = shadowOf(composer).getNextStartedActivity();
        assertEquals(AppLockPasswordDetailsActivity.class.getName(), password.getComponent().getClassName());
        assertEquals(2, password.getIntExtra("PASSWORD_STYLE_ID", -1));
        assertEquals(false, password.getBooleanExtra("PASSWORD_VALIDATEMODE", true));

        byte[] png = Files.readAllBytes(new File(keys, "num_1.png").toPath());
        Bitmap key = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(160, key.getWidth());
        assertEquals(0, Color.alpha(key.getPixel(2, 2))); // outside the round mask
        assertEquals(255, Color.alpha(key.getPixel(80, 80)));

        AppLockPasswordDetailsActivity screen = Robolectric.buildActivity(AppLockPasswordDetailsActivity.class, password).setup().get();
        type(screen.getWindow().getDecorView(), "13571357"); // the password, then again to confirm
        assertEquals("1357", PrefUtils.getString(AppConstants.appLockCurrentPassword, ""));
        assertEquals(2, PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1));
        assertEquals(8, PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1));

        Robolectric.buildService(AppLockService.class).create();
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        LockWindowManager.getInstance().show("com.example.chat");
        shadowOf(Looper.getMainLooper()).idle();
        View lock = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(findKey(lock, "1").getBackground() instanceof StateListDrawable); // the saved photo key
        type(lock, "1357");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windows.getViews().contains(lock)); // unlocked: the lock window is gone
    }

    /** Taps the keys showing these digits. */
    static void type(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            findKey(root, String.valueOf(digit)).performClick();
        }
    }

    private static View findKey(View view, String digit) {
        if (view instanceof TextView && digit.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View key = findKey(((ViewGroup) view).getChildAt(i), digit);
                if (key != null) return key;
            }
        }
        return null;
    }

    @Test
    public void tooFewPhotosLeaveNextUnableToGoOn() {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PasswordPhotoSelectorActivity.class)
                .putExtra("SelectedComposeInfoImageCount", 10).putExtra("SelectedStyleId", 8);
        PasswordPhotoSelectorActivity selector = Robolectric.buildActivity(PasswordPhotoSelectorActivity.class, pick).setup().get();
        tick(selector, 3);
        selector.findViewById(R.id.next_btn).performClick();
        assertNull(shadowOf(selector).getNextStartedActivity());
        assertEquals("Select 10 photos", ShadowToast.getTextOfLatestToast());
    }

    private static void tick(PasswordPhotoSelectorActivity selector, int count) {
        GridView grid = selector.findViewById(R.id.ly_fg_root);
        for (int i = 0; i < count; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
    }
}
