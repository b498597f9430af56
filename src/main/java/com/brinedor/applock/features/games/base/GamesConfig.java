/*
 * Holds a process-wide singleton that, once initialized with a context, caches the app package
 * name and builds a query string from it.
 */
package com.brinedor.applock.features.games.base;

import android.content.Context;

import com.brinedor.applock.utils.AppUtils;

public class GamesConfig {

    private static final String TAG = GamesConfig.class.getSimpleName();
    private boolean initialized = false;
    private String packageName;

    private String query;

    public boolean isInitialized() {
        return initialized;
    }

    private GamesConfig(){}

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static GamesConfig instance = null;

    public static GamesConfig getInstance(){
        if(instance == null){
            synchronized (GamesConfig.class){
                if(instance == null){
                    instance = new GamesConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Runs only until one attempt succeeds; if reading the package name throws, the flag stays
     * false so a later call retries.
     */
    public void init(Context context){
        if(!initialized){
            try{
                packageName = AppUtils.getPackageName(context.getApplicationContext());
                query = "?version=59&package=" + packageName;
                initialized = true;
            }catch (Exception e){
                initialized = false;
                e.printStackTrace();
            }
        }
    }
}
