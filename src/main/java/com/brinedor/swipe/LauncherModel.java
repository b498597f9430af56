/*
 * Loads and holds the launcher data for the swipe panel: the launchable apps, the saved shortcuts
 * and tool actions stored through a content provider, and the fixed tool catalogue. startLoader
 * runs a ModelLoader synchronously on the calling thread. The loader seeds the default workspace
 * from XML, reads the shortcut and action rows, sorts the installed launcher activities by label,
 * and reports each stage to the registered Callbacks. The public query methods repeat the same
 * cursor-to-item mapping for callers that want the rows directly. Icons resolve through
 * IconResolver and IconUtils.normalize and fall back to a default icon. setCallbacks must be
 * called before loading, because every loader step dereferences the weak callback reference.
 */
package com.brinedor.swipe;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.brinedor.applock.LockerApplication;
import com.brinedor.swipe.util.IconUtils;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LauncherModel extends BroadcastReceiver {

    private final HandlerThread workerThread;
    private final Handler handler;

    /**
     * Held weakly, so the model does not keep the listener alive; the caller must keep its own
     * strong reference, or the loader's get() calls return null.
     */
    private WeakReference<Callbacks> callbacksRef;

    /**
     * Replaced on each startLoader call; only the loader most recently run stays reachable here.
     */
    public ModelLoader loader;

    private LockerApplication app;
    /**
     * Its apps list is cleared and refilled by each loadApps pass; getAllApps hands out this same
     * instance.
     */
    private Workspace workspace;
	private AllToolsList allTools;

    private IconResolver iconResolver;
    /**
     * Normalized once at construction; every missing or undecodable icon falls back to it through
     * getDefaultIcon.
     */
    private Bitmap defaultIcon;

    public LauncherModel(LockerApplication app,	IconResolver iconResolver) {

        workerThread = new HandlerThread("swipe-load");
        // The no-argument Handler binds to the constructing thread's Looper, so the model must be
        // created on a thread that has one.
        handler = new Handler();

        this.app = app;
        this.workspace = new Workspace(iconResolver);
		// The application context is passed here, so tool titles come from the app's own
		// resources.
		this.allTools= new AllToolsList(app);

        this.iconResolver = iconResolver;
        defaultIcon = IconUtils.normalize(iconResolver.defaultIcon(), app);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
		
        intent.getAction();

    }

    public void setCallbacks(Callbacks callbacks) {
        // Replaces any previous listener; a later load reports to whichever object was registered
        // last, if it is still reachable.
        callbacksRef = new WeakReference<Callbacks>(callbacks);
    }

    public void startLoader() {
    	loader = new ModelLoader(app);
    	// run() is called directly rather than posted, so the whole load, including provider and
    	// package-manager queries and all callbacks, finishes on the caller's thread before
    	// startLoader returns.
    	loader.run();
    }

    public Workspace getAllApps() {
        return workspace;
    }

	public AllToolsList getAllTools() {
		return allTools;
	}

    public Bitmap getDefaultIcon() {
        // Passed through Bitmap.createBitmap, so callers receive an immutable bitmap built from
        // the stored default.
        return Bitmap.createBitmap(defaultIcon);
    }

    /**
     * Decodes the blob in the given column and normalizes it; any failure, such as a null blob or
     * undecodable bytes, is swallowed and yields null, so callers can fall back to another icon.
     */
    public Bitmap decodeCursorBitmap(Cursor c, int columnIndex, Context fromContext) {
        Bitmap bitmap = null;
        byte[] data = c.getBlob(columnIndex);
        try {
            bitmap = IconUtils.normalize(BitmapFactory.decodeByteArray(data, 0, data.length), fromContext);
        } catch (Exception exception) {
        }
        return bitmap;
    }

    public ArrayList<AppItem> getFavoriteApps(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Selects only rows whose item_type is 1, the shortcut rows; the query result is assumed
        // to be non-null.
        Cursor c = resolver.query(ItemsContract.LauncherItems.ITEMS_URI, null, "item_type=?",
                new String[] { String.valueOf(1) }, null);
        ArrayList<AppItem> items = new ArrayList<AppItem>();

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so no items are
        // built and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Intent intent = null;
            Bitmap bitmap = null;
            // Column indexes are looked up again for every row; getColumnIndexOrThrow throws if
            // the provider lacks any of these columns.
            final int iconType = c.getInt(c.getColumnIndexOrThrow("icon_type"));
            final int iconPackageIndex = c.getColumnIndexOrThrow("icon_package");
            final int iconResourceIndex = c.getColumnIndexOrThrow("icon_resource");
            final int iconBitmapIndex = c.getColumnIndexOrThrow("icon_bitmap");
            int type = c.getInt(c.getColumnIndexOrThrow("item_type"));
            String title = c.getString(c.getColumnIndexOrThrow("item_title"));
            String intentStr = c.getString(c.getColumnIndexOrThrow("item_intent"));
            try {
                // A malformed intent URI is logged and the item is still added, with a null
                // intent.
                intent = Intent.parseUri(intentStr, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            AppItem item = new AppItem();
            // Given the query filter, the type is always 1 here.
            item.type = type;
            item.title = title;
            item.intent = intent;



            // icon_type picks the source: 0 means a resource in another package, 1 a stored bitmap
            // blob, and anything else the default icon. For example, a type-0 row whose package is
            // not installed hits NameNotFoundException, then tries the blob, and gets the default
            // with usesDefaultIcon set only if that also fails.
            switch (iconType) {
                case 0: {
                    // Icon from another package's resources
                    String packageName = c.getString(iconPackageIndex);
                    String resourceName = c.getString(iconResourceIndex);

                    PackageManager packageManager = context.getPackageManager();
                    Resources resources = null;
                    try {
                        resources = packageManager.getResourcesForApplication(packageName);
                        if (resources != null) {
                            final int id = resources.getIdentifier(resourceName, null, null);
                            bitmap = iconResolver.resolve(resources, id);
                            bitmap = IconUtils.normalize(bitmap, context);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // The stored blob is the second choice when the resource lookup gives nothing.
                    if (bitmap == null) bitmap = decodeCursorBitmap(c, iconBitmapIndex, context);
                    if (bitmap == null) {
                        // Replace it with the default icon
                        bitmap = getDefaultIcon();
                        item.usesDefaultIcon = true;
                    }
                    break;
                }
                case 1:
                    // Icon stored as a bitmap blob
                    bitmap = decodeCursorBitmap(c, iconBitmapIndex, context);
                    if (bitmap == null) {
                        bitmap = getDefaultIcon();
                        // customIcon is true only when the blob in a type-1 row decoded; type-0
                        // rows leave it at the item's initial value.
                        item.customIcon = false;
                        item.usesDefaultIcon = true;
                    } else {
                        item.customIcon = true;
                    }
                    break;
                default:
                    bitmap = getDefaultIcon();
                    item.usesDefaultIcon = true;
                    item.customIcon = false;
                    break;
            }

            item.icon = bitmap;
            items.add(item);
            c.moveToNext();
        }
        c.close();

        return items;
    }

    public ArrayList<ToolItem> getSelectedTools(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // item_type 2 marks tool action rows; only the type, title and action are copied into each
        // ToolItem.
        Cursor c = resolver.query(ItemsContract.LauncherItems.ITEMS_URI, null, "item_type=?",
                new String[] { String.valueOf(2) }, null);
        ArrayList<ToolItem> items = new ArrayList<ToolItem>();

        c.moveToFirst();
        while (!c.isAfterLast()) {
            int type = c.getInt(c.getColumnIndexOrThrow("item_type"));

            ToolItem item = new ToolItem();
            // Given the query filter, the type is always 2 here.
            item.type = type;
			item.title = c.getString(c.getColumnIndexOrThrow("item_title"));
			item.action = c.getString(c.getColumnIndexOrThrow("item_action"));
			item.title = c.getString(c.getColumnIndexOrThrow("item_title"));
			
            items.add(item);
			
            c.moveToNext();
        }
        c.close();

        return items;
	}

    public ArrayList<AppItem> getWhitelistApps(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Every row of the intents table is read with no filter; each item carries only its parsed
        // intent, or null when the URI fails to parse.
        Cursor c = resolver.query(ItemsContract.LauncherItems.INTENTS_URI, null, null, null, null);
        ArrayList<AppItem> items = new ArrayList<AppItem>();

        c.moveToFirst();
        while (!c.isAfterLast()) {
            Intent intent = null;
            String intentStr = c.getString(c.getColumnIndexOrThrow("item_intent"));

            try {
                intent = Intent.parseUri(intentStr, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            AppItem item = new AppItem();
            item.intent = intent;
            items.add(item);
            c.moveToNext();
        }
        c.close();

        return items;
    }

    public List<ActivityManager.RecentTaskInfo> getRecentTasks(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for at most 16 recent tasks and drops those whose app can no longer be started.
        return activityManager.getRecentTasks(16, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
    }

    /**
     * Performs one full load in a fixed order and pushes the results through the callbacks; each
     * step dereferences callbacksRef, so a missing or collected listener throws a
     * NullPointerException at the first notify.
     */
    private class ModelLoader implements Runnable {
        private Context context;
        /**
         * Maps a ComponentName to its loaded label; it is shared with the sort comparator and each
         * new AppItem, so labels loaded while sorting can be reused.
         */
        private HashMap<Object, CharSequence> labelCache;

        public ModelLoader(Context context) {
            this.context = context;
            labelCache = new HashMap<Object, CharSequence>();
        }

        @Override
        public void run() {
            notifyLoadStart();
        	// The default workspace XML is loaded before the shortcut and action queries read the
        	// provider.
        	loadDefaultWorkspace();
            loadShortcuts();
            loadActions();
            // onLoadEnd fires after shortcuts and actions but before apps are loaded and the
            // workspace is bound, so listeners get onAppsLoaded after the end notice.
            notifyLoadEnd();
			loadApps();
			bindWorkspace();
        }
		
		private void loadDefaultWorkspace() {
			app.getSwipeProvider().loadFromXml(R.xml.default_workspace);
		}

		private void loadApps() {
            PackageManager pm = context.getPackageManager();

			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			// Returns one entry per activity that declares MAIN with the LAUNCHER category, so a
			// package with two such activities appears twice.
			List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
			List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
			
            for (ResolveInfo info : appList) {
                String packageName = info.activityInfo.packageName;
                CharSequence label = info.loadLabel(pm);
                // Entries with an empty package name or an empty label are dropped before sorting.
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(label)) {
				apps.add(info);
                }
            }
			
			// Sorting fills labelCache as a side effect, keyed by component.
			Collections.sort(apps, new LabelComparator(pm, labelCache));

			// The workspace list is rebuilt from scratch on each load, so uninstalled apps
			// disappear from it.
			if (workspace.apps.size() > 0) {
                workspace.apps.clear();
            }

			for (int i = 0; i < apps.size(); i++) {
                workspace.apps.add(new AppItem(pm, apps.get(i), iconResolver, labelCache));
            }
			
			// Pass a copy of the loaded apps to the callbacks
			ArrayList<AppItem> appsForUI = new ArrayList<AppItem>();
            if (appsForUI.size() > 0) {
                appsForUI.clear();
            }
            // The callbacks get a separate list holding the same AppItem objects: reordering that
            // list leaves workspace.apps unchanged, but edits to the items themselves are shared.
            appsForUI.addAll(workspace.apps);
			callbacksRef.get().onAppsLoaded(appsForUI);
        }
		
        private void bindWorkspace() {
            // Runs after the apps list is filled, so binding sees the freshly loaded apps.
            workspace.bind(context);
        }

        /**
         * Uses the same row mapping as getFavoriteApps, except that a malformed intent URI is
         * ignored without logging.
         */
        public void loadShortcuts() {
            ContentResolver resolver = context.getContentResolver();
            Cursor c = resolver.query(ItemsContract.LauncherItems.ITEMS_URI, null, "item_type=?",
                    new String[] { String.valueOf(1) }, null);
            ArrayList<AppItem> items = new ArrayList<AppItem>();

            c.moveToFirst();
            while (!c.isAfterLast()) {
                Intent intent = null;
                Bitmap bitmap = null;
                final int iconType = c.getInt(c.getColumnIndexOrThrow("icon_type"));
                final int iconPackageIndex = c.getColumnIndexOrThrow("icon_package");
                final int iconResourceIndex = c.getColumnIndexOrThrow("icon_resource");
                final int iconBitmapIndex = c.getColumnIndexOrThrow("icon_bitmap");
                int type = c.getInt(c.getColumnIndexOrThrow("item_type"));
                String title = c.getString(c.getColumnIndexOrThrow("item_title"));
                String intentStr = c.getString(c.getColumnIndexOrThrow("item_intent"));
                try {
                    intent = Intent.parseUri(intentStr, 0);
                } catch (URISyntaxException e) {
                }

                AppItem item = new AppItem();
                item.type = type;
                item.title = title;
                item.intent = intent;



                switch (iconType) {
                    case 0: {
                        String packageName = c.getString(iconPackageIndex);
                        String resourceName = c.getString(iconResourceIndex);

                        PackageManager packageManager = context.getPackageManager();
                        Resources resources = null;
                        try {
                            resources = packageManager.getResourcesForApplication(packageName);
                            if (resources != null) {
                                final int id = resources.getIdentifier(resourceName, null, null);
                                bitmap = iconResolver.resolve(resources, id);
                                bitmap = IconUtils.normalize(bitmap, context);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (bitmap == null) bitmap = decodeCursorBitmap(c, iconBitmapIndex, context);
                        if (bitmap == null) {
                            // Replace it with the default icon
                            bitmap = getDefaultIcon();
                            item.usesDefaultIcon = true;
                        }
                        break;
                    }
                    case 1:
                        bitmap = decodeCursorBitmap(c, iconBitmapIndex, context);
                        if (bitmap == null) {
                            bitmap = getDefaultIcon();
                            item.customIcon = false;
                            item.usesDefaultIcon = true;
                        } else {
                            item.customIcon = true;
                        }
                        break;
                    default:
                        bitmap = getDefaultIcon();
                        item.usesDefaultIcon = true;
                        item.customIcon = false;
                        break;
                }

                item.icon = bitmap;
                items.add(item);
                c.moveToNext();
            }
            c.close();

			// Pass the loaded shortcuts to the callbacks
            callbacksRef.get().onShortcutsLoaded(items);
        }

        /**
         * Uses the same mapping as getSelectedTools; the resulting actions go to onActionsLoaded.
         */
        private void loadActions() {
            ContentResolver resolver = context.getContentResolver();
            Cursor c = resolver.query(ItemsContract.LauncherItems.ITEMS_URI, null, "item_type=?",
                    new String[] { String.valueOf(2) }, null);
            ArrayList<ToolItem> items = new ArrayList<ToolItem>();

            c.moveToFirst();
            while (!c.isAfterLast()) {
                int type = c.getInt(c.getColumnIndexOrThrow("item_type"));
				
                ToolItem item = new ToolItem();
                item.type = type;
				item.title = c.getString(c.getColumnIndexOrThrow("item_title"));
				item.action = c.getString(c.getColumnIndexOrThrow("item_action"));
				item.title = c.getString(c.getColumnIndexOrThrow("item_title"));
				items.add(item);
				c.moveToNext();
            }
            c.close();
			
			// Pass the loaded actions to the callbacks
            callbacksRef.get().onActionsLoaded(items);
        }
		
		private void notifyLoadStart() {
			callbacksRef.get().onLoadStart();
		}
		
		private void notifyLoadEnd() {
			callbacksRef.get().onLoadEnd();
		}
    }

    /**
     * Calls arrive in this sequence during one load: onLoadStart, onShortcutsLoaded,
     * onActionsLoaded, onLoadEnd, then onAppsLoaded, all on the thread that called startLoader.
     */
    public static interface Callbacks {
		void onLoadStart();
        void onAppsLoaded(ArrayList<AppItem> apps);
		void onLoadEnd();
        void onShortcutsLoaded(ArrayList<AppItem> shortcuts);
        void onActionsLoaded(ArrayList<ToolItem> actions);
    }

      /**
       * Identifies a resolved entry by package and class name, using the activity info when
       * present and the service info otherwise; the result is the labelCache key.
       */
      static ComponentName componentOf(ResolveInfo info) {
        if (info.activityInfo != null) {
            return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		} else {
            return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
    }
	
	/**
     * Compares labels, caching each loaded label in the given HashMap.
     */
    public static class LabelComparator implements Comparator<ResolveInfo> {
        private HashMap<Object, CharSequence> labelCache;
        private Collator collator;
        private PackageManager packageManager;
		
        /**
         * The map is kept as passed, so labels cached during sorting stay visible to its owner.
         */
        LabelComparator(PackageManager pm, HashMap<Object, CharSequence> base) {
            packageManager = pm;
            labelCache = base;
            // A Collator for the default locale orders labels by locale rules: "apple" sorts
            // before "Zebra", whereas plain String comparison would put "Zebra" first because 'Z'
            // (90) is below 'a' (97).
            collator = Collator.getInstance();
		}
		
        public final int compare(ResolveInfo a, ResolveInfo b) {
		return compareLabels(a, b);
	}
		
        public final int compareLabels(ResolveInfo a, ResolveInfo b) {
		final ComponentName ca = componentOf(a);
		final ComponentName cb = componentOf(b);
		CharSequence la, lb;
		
            // Each label is loaded at most once per component; later comparisons read it back from
            // the cache.
            if (labelCache.containsKey(ca)) {
			la = labelCache.get(ca);
		} else {
			// On a cache miss the label is loaded through the package manager and stored as a
			// String under the component key.
			la = a.loadLabel(packageManager).toString();
			labelCache.put(ca, la);
		}
		
            if (labelCache.containsKey(cb)) {
			lb = labelCache.get(cb);
		} else {
			lb = b.loadLabel(packageManager).toString();
			labelCache.put(cb, lb);
		}

            return collator.compare(la, lb);
	}
	}
}
