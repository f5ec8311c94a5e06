/*
 * Makes the track upload answer 500 and runs init. It then checks that the track listener gets
 * code 121, the init event row is still in the database, and nothing is recorded as uploaded.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsalia.track.TrackSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TrackApi;

/** A refused upload keeps the rows (fewer than the switch's limit) for a later post. */
@RunWith(RobolectricTestRunner.class)
public class TrackUploadFailTest {

    @Test
    public void refusedUploadKeepsTheRows() throws Exception {
        TrackApi.uploadError = 500;
        List<Integer> results = new ArrayList<>();
        TrackSDK.getInstance().setSDKListener((code, message) -> results.add(code));
        Game.init();
        // The row checks run only after 121 arrives, so the refused upload has already finished
        // when the rows are counted.
        Game.await("the upload refused", () -> results.contains(121));
        assertEquals(1, Game.trackRows("init", "joyCallbackSuccess"));
        assertTrue(TrackApi.UPLOADS.isEmpty());
    }
}
