/*
 * Keeps three recommended-app lists and their group switches in step with the select state of
 * AppInfo objects held by AppLockedFragment.instance, and writes that state to preferences.
 * onCreateView binds the views, then refreshAdapters sorts each list so selected apps come first
 * and binds it to a LockedAppsAdapter, and syncSwitchStates sets each switch from its group.
 * Toggling a switch sets every app in its group and saves; an item click, routed through the
 * Recommend*ItemListener classes, saves and recomputes its group switch. Both paths set
 * reloadPending on the shared instance.
 */
package com.brinedor.applock.features.applock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.adapter.LockedAppsAdapter;
import com.brinedor.applock.features.applock.view.LockListView;
import com.brinedor.applock.mainapp.AppLockedFragment;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.ui.switchbutton.SwitchButton;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows three groups of recommended apps: socialApps in the social list, photoVideoApps in the
 * photo/video list and toolApps in the tool list. Each group has a switch that selects or
 * clears the whole group, and all state lives in AppLockedFragment.instance.
 */
public class RecommendAppFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Bound in onCreateView; refreshAdapters null-checks only socialListView and lets it stand for
     * all three lists.
     */
    public LockListView toolListView;
    public LockListView socialListView;
    public LockListView photoVideoListView;
    /**
     * Built on the first refreshAdapters call that finds socialListView set, then reused and
     * handed the re-sorted list through setApps.
     */
    private LockedAppsAdapter socialAdapter;
    private LockedAppsAdapter photoVideoAdapter;
    private LockedAppsAdapter toolAdapter;



    /**
     * Each switch is checked when every app in its group is selected; onCheckedChanged tells them
     * apart by view id.
     */
    private SwitchButton toolSwitch;
    private SwitchButton socialSwitch;
    private SwitchButton photoVideoSwitch;

    // Set to false when an item click changes a group switch, so the resulting check event is skipped once.
    private boolean ignoreCheckEvent = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_recommend_app,container, false);
        socialListView = (LockListView) rootView.findViewById(R.id.lv_Social);
        photoVideoListView = (LockListView) rootView.findViewById(R.id.lv_PhotoVideo);
        toolListView = (LockListView) rootView.findViewById(R.id.lv_Tool);

        socialSwitch = (SwitchButton) rootView.findViewById(R.id.switch_social);
        photoVideoSwitch = (SwitchButton) rootView.findViewById(R.id.switch_photovideo);
        toolSwitch = (SwitchButton) rootView.findViewById(R.id.switch_tool);

        socialSwitch.setOnCheckedChangeListener(this);
        photoVideoSwitch.setOnCheckedChangeListener(this);
        toolSwitch.setOnCheckedChangeListener(this);

        // Lists are sorted and bound before the switches are set from their groups.
        refreshAdapters();
        syncSwitchStates();
        return rootView;
    }

    public void refresh() {
        // Does nothing while AppLockedFragment.instance is null; the rest of this class
        // dereferences it directly.
        if (AppLockedFragment.instance != null) {
            refreshAdapters();
            syncSwitchStates();
        }
    }

    /**
     * A group's switch ends up checked only when no app in it is unselected; for example selected,
     * unselected, selected gives false. An empty group leaves its switch as it was, because the
     * size check skips setCheckedState.
     */
    private void syncSwitchStates() {
        boolean socialSnap = true;
        for (AppInfo appInfo : AppLockedFragment.instance.socialApps) {
            socialSnap = appInfo.isSelectState() ? socialSnap : false;
        }

        if (AppLockedFragment.instance.socialApps != null && AppLockedFragment.instance.socialApps.size() != 0) {
            socialSwitch.setCheckedState(socialSnap);
        }

        boolean photoVideoSnap = true;
        for (AppInfo appInfo : AppLockedFragment.instance.photoVideoApps) {
            photoVideoSnap = appInfo.isSelectState() ? photoVideoSnap : false;
        }

        if (AppLockedFragment.instance.photoVideoApps != null && AppLockedFragment.instance.photoVideoApps.size() != 0) {
            photoVideoSwitch.setCheckedState(photoVideoSnap);
        }


        boolean toolSnap = true;
        for (AppInfo appInfo : AppLockedFragment.instance.toolApps) {
            toolSnap = appInfo.isSelectState() ? toolSnap : false;
        }

        if (AppLockedFragment.instance.toolApps != null && AppLockedFragment.instance.toolApps.size() != 0) {
            toolSwitch.setCheckedState(toolSnap);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Skips one event after an item click has cleared the flag, resetting it so the next
        // switch toggle applies normally.
        if (!ignoreCheckEvent) {
            ignoreCheckEvent = true;
            return;
        }

        AppLockedFragment.instance.reloadPending = true;

        // The whole group takes the switch value, and each app's change is written to the
        // timeSelectedToLocked list one by one.
        switch (buttonView.getId()) {
            case R.id.switch_social: {
                for (AppInfo appInfo : AppLockedFragment.instance.socialApps) {
                    appInfo.setSelectState(isChecked);
                    saveAppSelection(appInfo);
                }
                break;
            }
            case R.id.switch_photovideo: {
                for (AppInfo appInfo : AppLockedFragment.instance.photoVideoApps) {
                    appInfo.setSelectState(isChecked);
                    saveAppSelection(appInfo);
                }
                break;
            }
            case R.id.switch_tool: {
                for (AppInfo appInfo : AppLockedFragment.instance.toolApps) {
                    appInfo.setSelectState(isChecked);
                    saveAppSelection(appInfo);
                }
                break;
            }
            default:
                break;
        }

        // Re-sorting moves the newly selected apps to the top; saveLockedPackages then rewrites
        // the full selected list and broadcasts.
        refreshAdapters();
        saveLockedPackages();
    }



    /**
     * Two passes with Collections.sort, which is stable, so the second pass keeps the first pass's
     * order inside each group. Result: selected apps first, each part ordered by indexChar.
     * Example: B unselected, A selected, C selected becomes A, B, C, then A, C, B.
     */
    private void sortList(ArrayList<AppInfo> apps) {
        //先按索引排序
        Collections.sort(apps, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                // Pairs that are not both AppInfo, or whose comparison throws, count as equal.
                try {
                    if (o1 instanceof AppInfo && o2 instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) o1;
                        AppInfo appInfo1 = (AppInfo) o2;
                        return appInfo.indexChar.compareTo(appInfo1.indexChar);
                    }
                } catch (Throwable e) {

                }

                return 0;

            }
        });
        //再按是否被锁排序
        Collections.sort(apps, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                try {
                    if (o1 instanceof AppInfo && o2 instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) o1;
                        AppInfo appInfo1 = (AppInfo) o2;
                        // A negative result puts o1 first, so a selected app sorts ahead of an
                        // unselected one; two with the same state keep the order the first pass
                        // gave them.
                        if (appInfo.isSelectState() && !appInfo1.isSelectState()) {
                            return -1;
                        } else if (!appInfo.isSelectState() && appInfo1.isSelectState()) {
                            return 1;
                        }
                    }
                } catch (Throwable e) {
                    return 0;

                }

                return 0;
            }
        });
    }


    /**
     * Sorts the shared lists in place, so AppLockedFragment.instance sees the new order too. When
     * socialListView is null it calls Analytics.logEvent and neither builds nor updates any of the
     * three adapters.
     */
    private void refreshAdapters() {

        sortList(AppLockedFragment.instance.socialApps);
        sortList(AppLockedFragment.instance.photoVideoApps);
        sortList(AppLockedFragment.instance.toolApps);

        if (socialListView == null ) {
		    Analytics.logEvent("TY-LvSocialApp==null");
        } else {

            // The first call creates the adapter, attaches it and sets the click listener; later
            // calls only pass the list again.
            if (socialAdapter == null) {
                socialAdapter = new LockedAppsAdapter(AppLockedFragment.instance.getContext(), AppLockedFragment.instance.socialApps);
                socialListView.setAdapter(socialAdapter);
                socialAdapter.setListener(RecommendSocialItemListener.create(this));
            } else {
                socialAdapter.setApps(AppLockedFragment.instance.socialApps);
            }

            if (photoVideoAdapter == null) {
                photoVideoAdapter = new LockedAppsAdapter(AppLockedFragment.instance.getContext(), AppLockedFragment.instance.photoVideoApps);
                photoVideoListView.setAdapter(photoVideoAdapter);
                photoVideoAdapter.setListener(RecommendPhotoVideoItemListener.create(this));
            } else {
                photoVideoAdapter.setApps(AppLockedFragment.instance.photoVideoApps);
            }


            if (toolAdapter == null) {
                toolAdapter = new LockedAppsAdapter(AppLockedFragment.instance.getContext(), AppLockedFragment.instance.toolApps);
                toolListView.setAdapter(toolAdapter);
                toolAdapter.setListener(RecommendToolItemListener.create(this));
            } else {
                toolAdapter.setApps(AppLockedFragment.instance.toolApps);
            }
        }

    }

    /**
     * Steps in order: rewrite the full locked list, compute whether every social app is now
     * selected, and if that differs from the switch, clear ignoreCheckEvent so the switch change
     * does not reapply its value to the whole group. Then the switch is set, reloadPending raised
     * and this one app's state saved.
     */
    final void onSocialItemSelected(AppInfo app) {
        saveLockedPackages();
        boolean socialSnap = true;
        for (AppInfo appInfo : AppLockedFragment.instance.socialApps) {
            socialSnap = appInfo.isSelectState() ? socialSnap : false;
        }
        if (socialSwitch.isChecked() != socialSnap) {
            ignoreCheckEvent = false;
        }
        socialSwitch.setCheckedState(socialSnap);
        AppLockedFragment.instance.reloadPending = true;
        saveAppSelection(app);
    }

    /**
     * Same steps as the social handler, for photoVideoApps and the photo/video switch.
     */
    final void onPhotoVideoItemSelected(AppInfo app) {
        saveLockedPackages();
        boolean photoVideoSnap = true;
        for (AppInfo appInfo : AppLockedFragment.instance.photoVideoApps) {
            photoVideoSnap = appInfo.isSelectState() ? photoVideoSnap : false;
        }
        if (photoVideoSwitch.isChecked() != photoVideoSnap) {
            ignoreCheckEvent = false;
        }
        photoVideoSwitch.setCheckedState(photoVideoSnap);
        AppLockedFragment.instance.reloadPending = true;
        saveAppSelection(app);
    }

    /**
     * Same steps as the social handler, for toolApps and the tool switch.
     */
    final void onToolItemSelected(AppInfo app) {

        saveLockedPackages();
        boolean toolSnap = true;
        for (AppInfo appInfo : AppLockedFragment.instance.toolApps) {
            toolSnap = appInfo.isSelectState() ? toolSnap : false;
        }
        if (toolSwitch.isChecked() != toolSnap) {
            ignoreCheckEvent = false;
        }
        toolSwitch.setCheckedState(toolSnap);
        AppLockedFragment.instance.reloadPending = true;
        saveAppSelection(app);
        
    }

    /**
     * Rebuilds the list from every app in allApps, not just the three groups, as package names
     * each followed by a semicolon after a leading one, e.g. ";com.a;com.b;"; with nothing
     * selected it stores ";". The string goes under AppConstants.selectedToLocked, then a
     * "SelectAppForLockDone" broadcast is sent through the instance's context.
     */
    private void saveLockedPackages() {
        String selectedToUnLocked = ";";
        for (int i = 0 ; i < AppLockedFragment.instance.allApps.size() ; i++) {
            if (AppLockedFragment.instance.allApps.get(i).isSelectState()) {
                selectedToUnLocked += AppLockedFragment.instance.allApps.get(i).getPackageName() + ";";
            }
        }
        PrefUtils.putString(AppConstants.selectedToLocked,selectedToUnLocked);
        Intent intent = new Intent("SelectAppForLockDone");
        AppLockedFragment.instance.getContext().sendBroadcast(intent);
    }

    /**
     * Updates one app in the timeSelectedToLocked string, which defaults to ";". The name is
     * matched with semicolons on both sides so "com.a" does not hit "com.ab"; it is removed, then
     * appended if selected. Example: ";a;b;" with a unselected becomes ";b;", and selecting a
     * again gives ";b;a;".
     */
    private void saveAppSelection(AppInfo app) {
        String selectedAppsPackageStr = PrefUtils.getString(AppConstants.timeSelectedToLocked,";");
        if (selectedAppsPackageStr.contains(";"+app.getPackageName()+";")) {
            selectedAppsPackageStr = selectedAppsPackageStr.replace(";"+app.getPackageName()+";",";");
        }
        if (app.isSelectState()) {
            selectedAppsPackageStr += app.getPackageName() + ";";
        }
        PrefUtils.putString(AppConstants.timeSelectedToLocked,selectedAppsPackageStr);
    }
}
