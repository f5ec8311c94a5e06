/*
 * Shows a full-screen splash image that fades in over two seconds, then opens the game activity
 * named in the app's meta-data. onCreate builds a white layout with a single image view and starts
 * with the joy_splash drawable. If that drawable does not exist, the game activity is launched at
 * once. An animation listener receives this activity, and the splash finishes itself with no
 * transition animation.
 */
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

import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.utils.JoyTools;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.utils.ResourceUtils;

public class SplashActivity extends Activity {
    private static final String DEFAULT_IMAGE_NAME = "joy_splash";
    private ImageView mImage = null;

    /**
     * Static, so it is shared by all instances; onCreate sets it back to 0 each time.
     */
    static int index = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        mImage = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(mImage, layoutParams);
        // The layout is made full screen before it is set as the content view.
        JoyUtils.requestLayoutFullscreen(this.getWindow(), layout);
        this.setContentView(layout, layoutParams);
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
        // getDrawableId gives 0 for a missing image, so the splash is skipped and the game starts
        // directly.
        if (ResourceUtils.getDrawableId(this, splashImageName) == 0) {
            startGameActivity();
            return;
        }
        //定义从完全透明(0)到完全不透明(1)的渐变效果
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setRepeatMode(Animation.REVERSE);
        // A repeat count of 0 plays the fade once, so the reverse repeat mode never takes effect.
        fadeIn.setRepeatCount(0);

        //定义动画时间为2秒
        fadeIn.setDuration(2000);
        int splashImageId = ResourceUtils.getDrawableId(this, splashImageName);
        mImage.setImageResource(splashImageId);
        mImage.setAnimation(fadeIn);

        //定义动画监听器
        fadeIn.setAnimationListener(new SplashAnimationListener(this));
    }

    //跳转到游戏主Activity
    private void startGameActivity() {
        // The class name comes from meta-data under Constants.APP_GAME_ACTIVITY. A missing or
        // wrong name throws, the exception is printed, and no game activity starts.
        try {
            String name = JoyTools.getMetaData(this, Constants.APP_GAME_ACTIVITY);
            Intent intent = new Intent(this, Class.forName(name));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Finishing in finally closes the splash whether or not the launch succeeded.
            this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition, including for the finish
        // called in startGameActivity.
        overridePendingTransition(0, 0);
    }

}
