/*
 * A Button that, after normal inflation, sets its background and text color again from resources
 * looked up by name through ResourceUtils. The background comes from the layout's "background"
 * attribute, with a fixed disabled-button drawable as the fallback, and the text color comes from
 * the resource name given in "textColor".
 */
package com.melsalia.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.melsalia.utils.ResourceUtils;

public class AFGrayButton extends Button {
    public AFGrayButton(Context context) {
        this(context, null);
    }

    public AFGrayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AFGrayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int backgroundResId = ResourceUtils.getGrayAwareResourceId(context, attrs, "background");
        if (backgroundResId == 0) {
            backgroundResId = ResourceUtils.getDrawableId(context, "af_login_button_bg_disable");
        }
        // When both lookups return 0, the background that super applied from the layout stays in
        // place.
        if (backgroundResId != 0) {
            setBackgroundResource(backgroundResId);
        }
        String textColorResName = ResourceUtils.getAttributeResourceName(context, attrs, "textColor");
        if (!TextUtils.isEmpty(textColorResName)) {
            setTextColor(ResourceUtils.getColor(context, textColorResName));
        }
    }
}
