/*
 * Exercises the Lua-facing helpers that act on the game activity, launched fresh before each test.
 * It checks the intents, clipboard text, orientation and sizes they produce, and what reaches Lua.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Game;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallsTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Game.launch();
    }

    @Test
    public void vipRechargeCopiesKeyAndOpensUrl() throws Exception {
        // vipRecharge is private, so it is reached by reflection.
        Method vipRecharge = JavaFunctions.class.getDeclaredMethod("vipRecharge", String.class, String.class);
        vipRecharge.setAccessible(true);
        vipRecharge.invoke(null, "https://example.com/pay", "KEY-1");
        assertEquals("KEY-1", Game.clipText());
        // A URL opens through an ACTION_VIEW intent carrying it unchanged.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/pay"), view.getData());

        // An empty URL still copies the key but starts no activity.
        vipRecharge.invoke(null, "", "KEY-2");
        assertEquals("KEY-2", Game.clipText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedImageIsCopiedAndReachesLua() throws Exception {
        File temp = new File(activity.getFilesDir(), "picked.jpg");
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{7, 8, 9}));
        ShadowActivity shadow = shadowOf(activity);

        // startLookFile keeps ID 9 and the target path, asks for storage permission and starts an
        // image picker with request code 1, the code onActivityResult treats as a pick.
        JavaFunctions.startLookFile(9, temp.getPath());
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // A successful pick copies the registered stream's three bytes to the temp path before Lua
        // hears the path.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(temp.toPath()));

        JavaFunctions.startLookFile(9, temp.getPath());
        // A cancel with no intent reaches Lua as cancel under the same ID 9.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("9 " + temp.getPath(), "9 released", "9 cancel", "9 released"), Game.lua());
    }

    @Test
    public void orientationChanges() {
        // Codes 1 and 3 both ask for landscape and 2 for portrait; each call returns true.
        assertTrue(JavaFunctions.changedActivityOrientation(1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(JavaFunctions.changedActivityOrientation(3));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(JavaFunctions.changedActivityOrientation(2));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void heights() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertTrue(frame.height() > 0);
        // The view height equals the decor view's visible display frame height; the keyboard
        // height is only checked to be positive.
        assertEquals(frame.height(), JavaFunctions.getViewHeight());
        assertTrue(JavaFunctions.getKeyboardHeight() > 0);
    }
}
