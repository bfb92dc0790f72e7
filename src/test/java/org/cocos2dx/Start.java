/*
 * Runs the app once as a device would, choosing the starting activity from the manifest, then
 * prints which activity started and the channel and data that JavaFunctions reports.
 */
package org.cocos2dx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.lib.JavaFunctions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric, doing only the host's part:
 * mvn -q test -Dtest=Start [-Dclip=TEXT] [-Dlink=URI]
 * The clipboard holds TEXT before the app starts; AppActivity is launched from the manifest's
 * launcher, or by the activity that the manifest gives for the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.ClipboardApplication.class)
public class Start {
    public static class ClipboardApplication extends AppApplication {
        @Override
        public void onCreate() {
            // The clip is placed before super.onCreate, so whatever the application reads from the
            // clipboard at start already sees it.
            String clip = System.getProperty("clip");
            if (clip != null) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, clip));
            }
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("link");
        // A link becomes a VIEW intent limited to this package, so only the app's own activities
        // can resolve it.
        Intent intent = link == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        String activity = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup takes the activity through create, start and resume, so its onCreate and wake-up
        // lookup have run before the values are printed.
        Robolectric.buildActivity(Class.forName(activity).asSubclass(android.app.Activity.class), intent).setup();
        System.out.println("started " + activity);
        System.out.println("getOpenInstallChannel() = " + JavaFunctions.getOpenInstallChannel());
        System.out.println("getOpenInstallData() = " + JavaFunctions.getOpenInstallData());
    }
}
