/*
 * Lazily builds and caches one DaoConfig for notepad.db at version 1 with transactions allowed,
 * which NotePadManager hands to x.getDb.
 */
package com.brinedor.applock.features.notepad.data;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import org.xutils.DbManager;

public class NotePadDbUtil {

    static DbManager.DaoConfig dbConfig;

    public static DbManager.DaoConfig getDbConfig() {
        // Logs the external storage path on every call, before the cache check.
        Log.e("NotePadUtil", "file:" + new File(Environment.getExternalStorageDirectory().getPath()).getPath());

        if (dbConfig == null) {
            // The version stays 1 and onUpgrade is empty, so a version change would run no
            // migration.
            dbConfig = new DbManager.DaoConfig().setDbName("notepad.db").setDbVersion(1).setAllowTransaction(true).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    // Upgrades are ignored.
                }
            });
        }
        return dbConfig;

    }

}
