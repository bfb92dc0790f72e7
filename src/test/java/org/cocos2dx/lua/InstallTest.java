/*
 * Robolectric tests for install data, from three sources: a Base64 link on the clipboard at
 * process start, a VIEW intent at launch, and a later new intent. Each test reads the result only
 * through the JavaFunctions getters. The first test also clears AppActivity's static fields and
 * restarts with an empty clipboard, which shows that the values are kept past a process start.
 * Clipboard text that is not a Base64 link with the app's scheme must be left in place and must
 * change nothing. A last test checks that getUniqueID gives the same UUID on both calls.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.cocos2dx.lib.JavaFunctions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    private static String base64(String text) {
        // NO_WRAP keeps the clip on one line. For example, "ab" becomes "YWI=".
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void installDataFromClipboardReachesLuaAndIsKept() throws Exception {
        // The expected data is the query after '?', and the channel is its channel parameter.
        Game.startProcess(base64(Game.APP_KEY + "://open?channel=shop7&room=42"));
        Game.launch();
        assertEquals("shop7", JavaFunctions.getOpenInstallChannel());
        assertEquals("channel=shop7&room=42", JavaFunctions.getOpenInstallData());
        // The clip is emptied once the link has been read.
        assertEquals("", Game.clipText());

        // Clearing these statics means the values asserted next can only come from what was kept
        // across the restart.
        AppActivity.channel = "";
        AppActivity.openData = "";
        Game.startProcess("");
        Game.launch();
        assertEquals("shop7", JavaFunctions.getOpenInstallChannel());
        assertEquals("channel=shop7&room=42", JavaFunctions.getOpenInstallData());
    }

    @Test
    public void otherClipboardTextIsLeftAndGivesNoData() throws Exception {
        // The check is made against whatever the getter already returns, so it holds no matter
        // what earlier state remains.
        String before = JavaFunctions.getOpenInstallData();
        for (String clip : new String[]{"plain words", base64("other://open?channel=x")}) {
            Game.startProcess(clip);
            Game.launch();
            // Text the app does not use stays on the clipboard unchanged.
            assertEquals(clip, Game.clipText());
            assertEquals(before, JavaFunctions.getOpenInstallData());
        }
    }

    @Test
    public void wakeUpLinkReachesLua() throws Exception {
        Game.startProcess("");
        ActivityController<AppActivity> controller = Game.launch(
                new Intent(Intent.ACTION_VIEW, Uri.parse(Game.APP_KEY + "://open?channel=mail&id=9")));
        assertEquals("mail", JavaFunctions.getOpenInstallChannel());
        assertEquals("channel=mail&id=9", JavaFunctions.getOpenInstallData());

        // newIntent hands the second link to the running activity, and it replaces the first
        // link's data.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Game.APP_KEY + "://open?channel=news&id=3")));
        assertEquals("news", JavaFunctions.getOpenInstallChannel());
        assertEquals("channel=news&id=3", JavaFunctions.getOpenInstallData());
    }

    @Test
    public void uniqueIdIsAStableUuid() {
        String id = JavaFunctions.getUniqueID();
        // fromString also accepts some non-canonical forms, so converting back and comparing means
        // only the canonical lowercase 36-character form passes.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, JavaFunctions.getUniqueID());
    }
}
