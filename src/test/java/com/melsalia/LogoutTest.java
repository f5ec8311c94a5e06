/*
 * Logs in to an account flagged with news and waits for the float window and the unread-news flag.
 * It then logs out through JoyUser and checks that onLogout is called and that both are cleared.
 */
package com.melsalia;

import static org.junit.Assert.assertFalse;

import android.widget.PopupWindow;

import com.melsalia.constants.AFCommon;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.presenter.SdkPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;

/**
 * The float button shows after login, with the red dot of unread news;
 * JoyUser.logout() reaches onLogout and hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void floatButtonShowsAfterLoginAndLogoutHidesIt() throws Exception {
        AccountApi.addAccount("13600004444", "13600004444", "abc123").news = true;
        Game.loginByPhone("13600004444");
        // Holds this window so that the same one can be checked after logout.
        PopupWindow floatWindow = SdkPresenter.getInstance().floatingViewManager.floatViewController.window;
        Game.await("the float button with its red dot", () -> floatWindow.isShowing() && AFCommon.hasPushNews);

        JoyUser.getInstance().logout();
        Game.await("onLogout", () -> Game.called("onLogout"));
        assertFalse(floatWindow.isShowing());
        assertFalse(AFCommon.hasPushNews);
    }
}
