/*
 * Turns on new notices, offers one image notice (type 3) and logs in. It then checks that the
 * dialog shows the downloaded picture at its 64x32 size, and that on a landscape 780x360dp screen
 * the checkbox and close button lie wholly inside the dialog.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GameApi;
import standin.InitApi;

/**
 * An image notice popped up after login shows its picture, downloaded from the backend; on a phone held
 * sideways its box and close button still fit in the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xxhdpi")
public class NoticeImageTest {

    @Test
    public void anImageNoticeShowsItsPicture() throws Exception {
        InitApi.AF_CONFIG.put("enableNewNotice", 1);
        GameApi.NOTICES.add(new JSONObject().put("id", 12).put("type", 3).put("imgUrl", "https://api-qa.gamevendor.example" + GameApi.IMAGE_PATH));
        Game.loginByPhone("13700006666");
        // The view is null until the dialog appears, hence the null check before reading its
        // visibility.
        Game.await("the picture", () -> Game.view("af_dialog_notice_image") != null && Game.view("af_dialog_notice_image").getVisibility() == View.VISIBLE);
        Bitmap picture = ((BitmapDrawable) ((ImageView) Game.view("af_dialog_notice_image")).getDrawable()).getBitmap();
        assertEquals(64, picture.getWidth());
        assertEquals(32, picture.getHeight());
        // Runs pending main-looper work, such as layout, before measuring where the views lie.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.wholeInDialog("af_dialog_notice_checkbox") && Game.wholeInDialog("af_dialog_notice_close"));
    }
}
