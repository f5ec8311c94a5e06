package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.utils.db.AccountStore;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountApi;
import standin.InitApi;

/** Job 6: the account drop-down lists the saved accounts newest first; deleting one drops it from the list and the database. */
@RunWith(RobolectricTestRunner.class)
public class DeleteSavedAccountTest {

    @Test
    public void aDeletedAccountLeavesTheListAndTheDatabase() throws Exception {
        InitApi.AF_CONFIG.put("autoLogin", 0);
        GameActivity game = Game.loginByPhone("13800006666");
        long second = System.currentTimeMillis() / 1000;
        Game.await("the next second (the login time orders the saved accounts)", () -> System.currentTimeMillis() / 1000 > second);
        AFAccountActivity login = Game.openLogin(game);
        Game.click(login, "af_login_token_use_other");
        Game.click(login, "af_login_phone_back_checkbox");
        Game.type(login, "af_login_phone_back_et", "13800007777");
        Game.click(login, "af_login_phone_back_bt");
        Game.await("the code page", () -> "af_layout_login_phone_code".equals(login.getContainer().getCurrentPage()));
        Game.type(login, "af_login_phone_code_et", AccountApi.lastCode("13800007777"));
        Game.await("a second onAuthResult", () -> Game.count("onAuthResult true") == 2);

        AFAccountActivity again = Game.openLogin(game);
        Game.click(again, "af_login_token_username_iv");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter accounts = list.getAdapter();
        assertEquals("13800007777", ((AFAccountEntity) accounts.getItem(0)).username);
        assertEquals("13800006666", ((AFAccountEntity) accounts.getItem(1)).username);
        View older = accounts.getView(1, null, list);
        older.findViewById(again.getResources().getIdentifier("af_iv_delete_account", "id", again.getPackageName())).performClick();

        assertEquals(1, accounts.getCount());
        ArrayList<AFAccountEntity> saved = AccountStore.getInstance(RuntimeEnvironment.getApplication()).getAllAccounts();
        assertEquals(1, saved.size());
        assertEquals("13800007777", saved.get(0).username);
    }
}
