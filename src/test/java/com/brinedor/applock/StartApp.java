package com.brinedor.applock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays the device. Starts the manifest's launcher activity, or the activity
 * named by -Dactivity=..., through the real LockerApplication, saves a PNG of the screen under
 * target/ and prints the visible texts. As a device would, it has a few launcher apps installed
 * (-Dapps=label:package,...). Run: mvn -q test -Dtest=StartApp [-Dactivity=.mainapp.MainNewActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static final String DEVICE_APPS = "WhatsApp:com.whatsapp,Gmail:com.google.android.gm,Chrome:com.android.chrome,"
            + "Gallery:com.android.gallery3d,Calculator:com.android.calculator2";

    /** Installs an app with one launcher activity on the Robolectric device. */
    public static void installLauncherApp(String label, String packageName) {
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        device.installPackage(info);
        device.setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | packageName.hashCode()));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        device.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        device.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void start() throws Exception {
        for (String app : System.getProperty("apps", DEVICE_APPS).split(",")) {
            if (app.contains(":")) installLauncherApp(app.split(":")[0], app.split(":")[1]);
        }
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            if (name.startsWith(".")) name = "com.brinedor.applock" + name;
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Background loaders run on real threads; let them finish and deliver to the main looper.
        for (long end = System.currentTimeMillis() + Long.getLong("wait", 2000); System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + cls.getName() + " saved to " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
