/*
 * Lazily builds one shared xUtils DaoConfig that names the database "Recording".
 */
package com.brinedor.applock.features.callrecorder.db;

import org.xutils.DbManager;

/**
 * 录音数据库(单例模式)
 */
public class RecordDatabase {

    private static volatile DbManager.DaoConfig daoConfig;

    /**
     * 获取db数据库配置文件
     */
    public static DbManager.DaoConfig getDaoConfig() {

        if (daoConfig == null) {
            synchronized (RecordDatabase.class) {
                if (daoConfig == null) {
                    // The config is completed in a local variable before it is stored in the
                    // volatile field, so a thread on the unsynchronized path sees a finished
                    // object.
                    DbManager.DaoConfig config = new DbManager.DaoConfig();
                    config.setDbName("Recording");
                    daoConfig = config;
                }
            }
        }
        return daoConfig;
    }


}
