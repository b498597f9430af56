package com.brinedor.applock.features.applock.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.ThemeServer;
import com.brinedor.applock.features.applock.theme.manager.ThemeManager;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockThemeDetailsActivityTest {

    @Before
    public void freshThemes() {
        ThemeManager.resetInstance();
    }

    @Test
    public void aZipMissingOnTheServerLeavesTheThemeToDownload() throws Exception {
        new ThemeServer(); // serves nothing: theme_151.zip answers 404
        AppLockNumThemeInfo listed = new AppLockNumThemeInfo();
        listed.themeId = 151;
        listed.zipUrl = ThemeServer.ZIPS + "theme_151.zip";
        ThemeManager.getInstance().getNumThemeCache().add(listed);

        AppLockThemeDetailsActivity screen = open(0, 151);
        TextView action = screen.findViewById(R.id.tv_down_or_use);
        List<String> shown = new ArrayList<>();
        action.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        screen.findViewById(R.id.btn_down_or_use).performClick();
        ThemeServer.waitFor(() -> shown.size() == 2);

        assertEquals(Arrays.asList("Downloading…", "Download"), shown); // started, then the failure path
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.round_corner_progressbar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_theme_download).getVisibility());
        assertFalse(ThemeManager.getInstance().containsNumTheme(151));
    }

    @Test
    public void useWithAnotherPasswordTypeGoesToThatPasswordScreen() {
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 1); // pattern password now
        ThemeManager.getInstance().getNumThemeCache().addAll(ThemeManager.getInstance().getNumThemes());
        AppLockThemeDetailsActivity number = open(0, 1);
        number.findViewById(R.id.btn_down_or_use).performClick();
        assertEquals(AppLockPasswordDetailsActivity.class.getName(),
                shadowOf(number).getNextStartedActivity().getComponent().getClassName());

        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 0); // number password now
        ThemeManager.getInstance().getPatternThemeCache();
        AppLockThemeDetailsActivity pattern = open(1, 4);
        pattern.findViewById(R.id.btn_down_or_use).performClick();
        assertEquals(PatternThemeDrawActivity.class.getName(),
                shadowOf(pattern).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1));
    }

    @Test
    public void applyingANumberThemeMissingFromTheListCacheDoesNotCrash() {
        PrefUtils.putInt(AppConstants.appLockCurrentPasswordType, 1); // pattern password now
        AppLockThemeDetailsActivity number = open(0, 1); // built-in theme 1, list cache left empty
        number.findViewById(R.id.btn_down_or_use).performClick(); // threw NullPointerException
        assertNull(shadowOf(number).getNextStartedActivity());
        assertEquals(-1, PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1));
    }

    private static AppLockThemeDetailsActivity open(int type, int themeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLockThemeDetailsActivity.class)
                .putExtra("type", type).putExtra("themeId", themeId).putExtra("themePosition", 1);
        return Robolectric.buildActivity(AppLockThemeDetailsActivity.class, intent).setup().get();
    }
}
