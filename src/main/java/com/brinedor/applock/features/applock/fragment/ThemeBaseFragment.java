/*
 * Base fragment whose onCreateView runs three hooks in a fixed order: initViews, bindSettingClick,
 * then initEvents. A subclass that assigns settingsLayout in initViews gets it wired to
 * ThemeBaseClickListener, and a click opens the system Settings screen and hides that layout.
 * onCreateView returns null, so this base builds no view itself.
 */
package com.brinedor.applock.features.applock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

public class ThemeBaseFragment extends Fragment {

    protected
    @Nullable
    Activity activity;
    protected
    @Nullable
    RelativeLayout settingsLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the first activity seen; later attaches do not replace it.
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        bindSettingClick();
        initEvents();
        return null;
    }

    protected void initData() {

    }


    protected void initViews() {

    }

    /**
     * Does nothing while settingsLayout is null, so it must be set before this runs.
     */
    protected void bindSettingClick() {

        if (settingsLayout != null) {
            settingsLayout.setOnClickListener(ThemeBaseClickListener.create(this));
        }
    }

    /*default*/ void onSettingsClicked(View view) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
        setLayoutVisible(settingsLayout, false);
    }

    /**
     * Null layouts are ignored; hiding uses GONE, so the layout also gives up its space.
     */
    protected void setLayoutVisible(RelativeLayout layout, boolean visibility) {
        if (layout != null) {
            if (visibility) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    protected void initEvents() {

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the support library's child fragment manager so a re-attached fragment starts with a fresh one.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // Any exception from the reflective lookup or write is swallowed, leaving the field as
            // it was.
            childFragmentManager.set(this, null);

        } catch (Exception e) {
        }
    }
}
