/*
 * Decides whether this app may run the charging feature by sharing marker directories with other
 * apps in a public storage folder. checkEnabled refreshes the state. If the charge directory
 * already holds a directory named after another installed package, the feature is turned off.
 * Otherwise this app claims it by creating a directory named after its own package and writing its
 * lock-screen choice into a separate flag directory as open/<package> or close/<package>. Both
 * directory paths are cached in static fields and recreated when missing, and failures are
 * printed, sent to Crashlytics and swallowed.
 */
package com.brinedor.applock.features.battery.core;

import android.content.Context;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;
import com.brinedor.comlib.TCommUtil;

import java.io.File;

public class ChargeFlagManager {
    public static boolean debugOverride = false;
    private static String chargeDirName = ".brinedor_charge";
    private static String chargeDirPath = null;
    private static String flagDirPath = null;
    private static String flagDirName = ".brinedor_charge_flag";
    /**
     * Result of the last refreshState; it starts true and keeps its previous value if a refresh
     * throws.
     */
    public static boolean enabled = true;

    public static boolean checkEnabled(Context context) {
        // Every call rescans the shared directory and may delete entries or rewrite markers, so it
        // is not a cheap read.
        refreshState(context);
        return enabled;
    }

    public static void refreshState(Context context) {
        try {
            // A claim by another installed app turns the feature off here; otherwise this app
            // writes its own claim again on each refresh.
            if(hasInstalledPackageMarker(context)) {
                enabled = false;
            } else {
                enabled = true;
                createPackageMarker(context);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            // Logging is wrapped separately so a Crashlytics failure cannot escape the handler.
            try {
                Crashlytics.logException(throwable);
            } catch (Throwable ignored) {
                ;
            }
        }

    }

    private static String getChargeDir(Context context) {
        try {
            String path;
            // Once a path is cached, the storage state is not checked again; the cached directory
            // is only recreated if it was deleted.
            if(chargeDirPath != null && chargeDirPath.length() > 0) {
                File dir = new File(chargeDirPath);
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                path = chargeDirPath;
            } else {
                // "mounted" is the value of Environment.MEDIA_MOUNTED; with shared storage the
                // folder goes under the public DCIM directory, a path other apps using the same
                // folder name also resolve to.
                if(Environment.getExternalStorageState().equals("mounted")) {
                    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" + chargeDirName + "/";
                    File dir = new File(path);
                    if(!dir.exists()) {
                        dir.mkdirs();
                    }
                } else {
                    // Without mounted storage it falls back to a directory inside this app's own
                    // data, which getDir names with an app_ prefix.
                    path = context.getDir("Download", Context.MODE_WORLD_READABLE).getAbsolutePath();
                    File dir = new File(path);
                    if(!dir.exists()) {
                        dir.mkdirs();
                    }
                }
                chargeDirPath = path;
            }
            return path;
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            try {
                Crashlytics.logException(throwable);
            } catch (Throwable ignored) {
                ;
            }
            // A null result makes the callers' new File(null) throw, which their own catch blocks
            // absorb.
            return null;
        }

    }

    /**
     * Uses the same caching and fallback as getChargeDir, for the flag folder; the fallback uses a
     * different getDir name so the two trees stay apart.
     */
    private static String getFlagDir(Context context) {
        try {
            String path;
            if(flagDirPath != null && flagDirPath.length() > 0) {
                File dir = new File(flagDirPath);
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                path = flagDirPath;
            } else {
                if(Environment.getExternalStorageState().equals("mounted")) {
                    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/" + flagDirName + "/";
                    File dir = new File(path);
                    if(!dir.exists()) {
                        dir.mkdirs();
                    }
                } else {
                    path = context.getDir("Download_charge_flag", Context.MODE_WORLD_READABLE).getAbsolutePath();
                    File dir = new File(path);
                    if(!dir.exists()) {
                        dir.mkdirs();
                    }
                }
                flagDirPath = path;
            }
            return path;
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            try {
                Crashlytics.logException(throwable);
            } catch (Throwable ignored) {
                ;
            }
            return null;
        }

    }

    /**
     * Returns true when another installed package owns the marker. A missing or empty directory
     * gives false. A directory holding only loose files gives false once they are deleted. An
     * exception also leaves true, which disables the feature.
     */
    private static boolean hasInstalledPackageMarker(Context context) {
        boolean found = true;
        try {
            // File.list gives no fixed order, so when several directories exist, which one is met
            // first can vary between runs.
            String[] subFiles = (new File(getChargeDir(context))).list();

            String tempChildName;
            if(subFiles != null && subFiles.length != 0) {
                // Loose files are removed; the first directory decides whether another installed app owns the marker
                for(int i = 0; i < subFiles.length; i ++) {
                    tempChildName = subFiles[i];
                    // getChargeDir runs again for each entry and returns the cached path.
                    File child = new File(getChargeDir(context),tempChildName);
                    if(child.exists() & child.isFile()) {
                        child.delete();
                    } else if(child.isDirectory()) {
                        // This app's own directory means there is no rival claim, so the result is
                        // false. For another package's directory, the result is true if that
                        // package is installed, which keeps the feature off. If that package is
                        // not installed, the stale claim is deleted and false lets this app claim.
                        if(!tempChildName.equalsIgnoreCase(context.getPackageName())) {
                            if(TCommUtil.isInstalled(context, tempChildName)) {
                                return found;
                            }
                            if(child.exists()) {
                                child.delete();
                            }
                            return false;
                        }
                        return false;
                    }
                }
                found = false;
            } else {
                found = false;
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();

            try {
                Crashlytics.logException(throwable);
            } catch (Throwable ignored) {
                ;
            }
        }

        return found;
    }

    /**
     * The claim directory is made before the flag state is written, and writeStateDirs runs even
     * if the claim directory already existed.
     */
    private static void createPackageMarker(Context context) {
        try {
            File markerDir = new File(getChargeDir(context), context.getPackageName());
            if(!markerDir.exists()) {
                markerDir.mkdirs();
            }
            writeStateDirs(context,BatteryPrefs.isLockScreenEnabled(context));

        } catch (Throwable throwable) {
            throwable.printStackTrace();

            try {
                Crashlytics.logException(throwable);
            } catch (Throwable ignored) {
                ;
            }
        }

    }

    /**
     * Replaces the flag folder's contents with a single branch: open/<package> when the lock
     * screen is shown, close/<package> when not. It runs on every claim and when the settings
     * switch changes.
     */
    public static void writeStateDirs(Context context , boolean isShowLockScreen){
        try {
            File flagDir = new File(getFlagDir(context));
            String[] subFiles = flagDir.list();

            // Clearing first drops any earlier open or close branch, so the new state is not mixed
            // with an old one.
            if(subFiles != null && subFiles.length != 0){
                deleteRecursively(flagDir);
            }

            if(isShowLockScreen){

                File openDir = new File(flagDir.getAbsolutePath(),"open");
                if(!openDir.exists()) {
                    openDir.mkdirs();
                }
                // The package directory is created only if the branch exists as a directory, not
                // as a plain file of that name.
                if(openDir.isDirectory()){
                    File packageDir = new File(openDir.getAbsolutePath(), context.getPackageName());
                    if(!packageDir.exists()) {
                        packageDir.mkdirs();
                    }
                }
            }else{

                File closeDir = new File(flagDir.getAbsolutePath(), "close");
                if(!closeDir.exists()) {
                    closeDir.mkdirs();
                }
                if(closeDir.isDirectory()){
                    File packageDir = new File(closeDir.getAbsolutePath(), context.getPackageName());
                    if(!packageDir.exists()) {
                        packageDir.mkdirs();
                    }
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();

            try {
                Crashlytics.logException(throwable);
            } catch (Throwable ignored) {
                ;
            }
        }

    }

    /**
     * Deletes the contents of dir depth-first but keeps dir itself; children go before their
     * parent because File.delete removes only empty directories.
     */
    private static void deleteRecursively(File dir) {
        File[] children = dir.listFiles();
        if(children != null) {
            for(int index = 0; index < children.length; ++index) {
                File child = children[index];
                if(child.isDirectory()) {
                    deleteRecursively(child);

                    try {
                        child.delete();
                        continue;
                    } catch (Exception ignored) {
                        continue;
                    }
                }

                // Non-directory entries reach here; the recursive call finds nothing to list in a
                // file and returns, then the file is deleted.
                if(child.exists()) {
                    deleteRecursively(child);

                    try {
                        child.delete();
                    } catch (Exception ignored) {
                        ;
                    }
                }
            }

        }
    }
}
