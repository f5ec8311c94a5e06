package com.melsalia;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameApi;
import standin.InitApi;

/** Job 18: an image notice popped up after login shows its picture, downloaded from the backend. */
@RunWith(RobolectricTestRunner.class)
public class NoticeImageTest {

    @Test
    public void anImageNoticeShowsItsPicture() throws Exception {
        InitApi.AF_CONFIG.put("enableNewNotice", 1);
        GameApi.NOTICES.add(new JSONObject().put("id", 12).put("type", 3).put("imgUrl", "https://api-qa.gamevendor.example" + GameApi.IMAGE_PATH));
        Game.loginByPhone("13700006666");
        Game.await("the picture", () -> Game.view("af_dialog_notice_image") != null && Game.view("af_dialog_notice_image").getVisibility() == View.VISIBLE);
        Bitmap picture = ((BitmapDrawable) ((ImageView) Game.view("af_dialog_notice_image")).getDrawable()).getBitmap();
        assertEquals(64, picture.getWidth());
        assertEquals(32, picture.getHeight());
    }
}
