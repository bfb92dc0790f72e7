/*
 * Checks QQ sharing through the Lua-facing helpers: which intent reaches QQ, how each activity
 * result is reported to Lua, and how local images are first copied to /sdcard/shareImg.jpg. The
 * copy, and any /sdcard folder the test made, are removed after each test.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Game;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QQShareTest {
    private static final File SDCARD = new File("/sdcard");
    private static final File SHARED = new File(SDCARD, "shareImg.jpg");
    private boolean madeSdcard;
    private AppActivity activity;

    @Before
    public void start() {
        activity = Game.launch();
    }

    @After
    public void cleanSdcard() {
        SHARED.delete();
        if (madeSdcard) {
            SDCARD.delete();
        }
    }

    @Test
    public void linkShareReachesQQAndAnswersReachLua() {
        // Without QQ installed the share fails at once and Lua hears error.
        JavaFunctions.qqShare(201, "http://example.com/a.png", "title", "summary", 5);
        assertEquals(Arrays.asList("5 error", "5 released"), Game.lua());

        Game.installQQ();
        ShadowActivity shadow = shadowOf(activity);
        int[] answers = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER};
        for (int answer : answers) {
            // First argument 201 is used only for the successful round; it adds the EXT_INT extra
            // that 0 leaves out.
            JavaFunctions.qqShare(answer == Activity.RESULT_OK ? 201 : 0, "http://example.com/a.png", "title", "summary", 5);
            // peek reads the share intent without consuming it; getNextStartedActivityForResult
            // below consumes it to deliver the answer.
            Intent share = shadow.peekNextStartedActivityForResult().intent;
            Bundle extras = share.getExtras();
            assertEquals("com.tencent.mobileqq", share.getPackage());
            assertEquals(QQShare.SHARE_TO_QQ_TYPE_DEFAULT, extras.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE));
            assertEquals("title", extras.getString(QQShare.SHARE_TO_QQ_TITLE));
            assertEquals("summary", extras.getString(QQShare.SHARE_TO_QQ_SUMMARY));
            assertEquals("http://example.com/a.png", extras.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
            assertEquals("http://example.com/a.png", extras.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
            assertEquals(answer == Activity.RESULT_OK, extras.containsKey(QQShare.SHARE_TO_QQ_EXT_INT));
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, answer, null);
        }
        // RESULT_OK maps to success, RESULT_CANCELED to cancel and any other code to error, each
        // followed by a release.
        assertEquals(Arrays.asList("5 error", "5 released", "5 success", "5 released",
                "5 cancel", "5 released", "5 error", "5 released"), Game.lua());
    }

    @Test
    public void localShareCopiesTheImageOrGivesPermit() throws Exception {
        Game.installQQ();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = new File(activity.getFilesDir(), "local.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // mkdir is true only when the folder was absent, and madeSdcard keeps that for cleanup.
        madeSdcard = SDCARD.mkdir();

        // The image is copied byte for byte to /sdcard/shareImg.jpg, and QQ gets that copy's path
        // as an image share.
        JavaFunctions.qqLocalShare(0, image.getPath(), 6);
        Bundle extras = shadowOf(activity).getNextStartedActivityForResult().intent.getExtras();
        assertEquals(QQShare.SHARE_TO_QQ_TYPE_IMAGE, extras.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE));
        assertEquals(SHARED.getPath(), extras.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(SHARED.toPath()));

        // A missing source starts nothing and calls no Lua function.
        JavaFunctions.qqLocalShare(0, new File(activity.getFilesDir(), "missing.jpg").getPath(), 6);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Collections.emptyList(), Game.lua());

        // a folder exists but can't be read as a file, so the copy fails
        JavaFunctions.qqLocalShare(0, activity.getFilesDir().getPath(), 6);
        // The failed copy reaches Lua as permit, followed by the release of ID 6.
        assertEquals(Arrays.asList("6 permit", "6 released"), Game.lua());
    }
}
