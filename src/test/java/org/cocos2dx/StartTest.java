/*
 * Checks that the application named in the manifest starts the install SDK before any activity
 * runs. Its app key must match Game.APP_KEY, and the private isInit flag, read by reflection, must
 * be set. Launching then has to fill AppActivity's statics.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solberia.ccinstall.CXInstall;
import com.solberia.ccinstall.Constant;
import com.solberia.ccinstall.SDKUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void manifestApplicationInitsInstallAndActivityStarts() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertEquals(Game.APP_KEY, SDKUtils.getAppKey(RuntimeEnvironment.getApplication(), Constant.APP_KEY));
        Field isInit = CXInstall.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        assertTrue((Boolean) isInit.get(null));

        AppActivity activity = Game.launch();
        assertSame(activity, AppActivity.self);
        // The Cocos2dx context is the same launched activity, so helpers that use it reach the
        // live game.
        assertSame(activity, Cocos2dxActivity.getContext());
        assertNotNull(AppActivity.api);
        assertNotNull(AppActivity.tencent);
        assertNotNull(AppActivity.clipboard);
    }
}
