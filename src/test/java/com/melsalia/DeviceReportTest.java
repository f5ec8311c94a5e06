/*
 * Runs init and waits until a device report has been received. The report's appID must equal the
 * SDK's app id, and its commonData JSON must carry the device's OAID.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.melsalia.mixsdk.JoySDK;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TrackApi;

/** After init the device report is posted, with the config's app id and the OAID. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {

    @Test
    public void deviceReportArrivesAfterInitWithAppIdAndOaid() throws Exception {
        Game.init();
        Game.await("the device report", () -> !TrackApi.DEVICE_REPORTS.isEmpty());
        Map<String, String> report = TrackApi.DEVICE_REPORTS.get(0);
        // The report carries the app id as text, so the int id is converted to a string before
        // comparing.
        assertEquals(String.valueOf(JoySDK.getInstance().getAppID()), report.get("appID"));
        String[] oaid = new String[1];
        // The OAID is fetched through the same helper's callback, so the comparison uses whatever
        // value the supplier gives on this device.
        MdidSdkHelper.InitSdk(RuntimeEnvironment.getApplication(), true, (support, supplier) -> oaid[0] = supplier.getOAID());
        assertEquals(oaid[0], new JSONObject(report.get("commonData")).getString("oaid"));
    }
}
