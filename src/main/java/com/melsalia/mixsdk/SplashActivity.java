package com.melsalia.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsalia.mixsdk.utils.JoyTools;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.utils.ResourceUtils;

/**
 * Shows the "joy_splash" drawable fading in, or skips straight to the game activity when that
 * drawable is missing.
 */
public class SplashActivity extends Activity {
    private static final String DEFAULT_IMAGE_NAME = "joy_splash";
    private ImageView mImage = null;

    static int index = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        mImage = new ImageView(this);
        RelativeLayout.LayoutParams param1 = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(mImage, param1);
        // The fullscreen layout flags are applied before setContentView.
        JoyUtils.requestLayoutFullscreen(this.getWindow(), layout);
        this.setContentView(layout, param1);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        index = 0;
        appendSplashAnimation(DEFAULT_IMAGE_NAME);
    }

    /**
     * 生成一个动画
     *
     * @param splashImageName 图片名称
     */
    final void appendSplashAnimation(String splashImageName) {
        int splashImageId = 0;
        String picName = splashImageName;
        // A resource id of 0 means the drawable is missing. The splash then opens the game at once
        // without animating.
        if (ResourceUtils.getDrawableId(this, picName) == 0) {
            startGameActivity();
            return;
        }
        //定义从完全透明(0)到完全不透明(1)的渐变效果
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setRepeatMode(Animation.REVERSE);
        // A repeat count of 0 plays the fade once, so REVERSE never takes effect.
        aa.setRepeatCount(0);

        //定义动画时间为2秒
        aa.setDuration(2000);
        splashImageId = ResourceUtils.getDrawableId(this, picName);
        mImage.setImageResource(splashImageId);
        mImage.setAnimation(aa);

        //定义动画监听器
        aa.setAnimationListener(new SplashAnimationListener(this));
    }

    //跳转到游戏主Activity
    private void startGameActivity() {
        try {
            // The game activity class name comes from the manifest meta-data
            // "JoySDK_Game_Activity". A missing or wrong name is only printed.
            String name = JoyTools.getMetaData(this, "JoySDK_Game_Activity");
            Intent intent = new Intent(this, Class.forName(name));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The splash always closes, even when the game activity could not be started.
            this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Suppresses the exit animation on every finish, not only after the splash.
        overridePendingTransition(0, 0);
    }

}
