/*
 * Saves two accounts a second apart and opens the drop-down, which must list them newest first.
 * Deleting the older account through its row's icon must remove it both from the same adapter and
 * from the saved-accounts database.
 */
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

/** The account drop-down lists the saved accounts newest first; deleting one drops it from the list and the database. */
@RunWith(RobolectricTestRunner.class)
public class DeleteSavedAccountTest {

    @Test
    public void aDeletedAccountLeavesTheListAndTheDatabase() throws Exception {
        // The second phone logs in at least one second later, and that login time is what makes it
        // the newer entry.
        GameActivity game = Game.loginTwoPhones("13800006666", "13800007777");
        AFAccountActivity again = Game.openLogin(game);
        Game.click(again, "af_login_token_username_iv");
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter accounts = list.getAdapter();
        assertEquals("13800007777", ((AFAccountEntity) accounts.getItem(0)).username);
        assertEquals("13800006666", ((AFAccountEntity) accounts.getItem(1)).username);
        View older = list.getChildAt(1);
        // The delete icon is looked up inside the older account's row by its resource id, so the
        // delete applies to that row only.
        Game.tap(older.findViewById(again.getResources().getIdentifier("af_iv_delete_account", "id", again.getPackageName())));

        // The count drops from 2 to 1 on the same adapter object, so the list shown to the player
        // updates in place.
        assertEquals(1, accounts.getCount());
        // The store is read back separately, so the row must be gone from the database too, not
        // only from the list.
        ArrayList<AFAccountEntity> saved = AccountStore.getInstance(RuntimeEnvironment.getApplication()).getAllAccounts();
        assertEquals(1, saved.size());
        assertEquals("13800007777", saved.get(0).username);
    }
}
