/*
 * An ImageView that sets its background and image source again from the layout's "background" and
 * "src" attributes, resolved through ResourceUtils. Each one is applied only when its lookup
 * returns a non-zero id; otherwise whatever super set from the layout stays.
 */
package com.melsalia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melsalia.utils.ResourceUtils;

public class AFGrayImageView extends ImageView {
    public AFGrayImageView(Context context) {
        this(context, null);
    }

    public AFGrayImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AFGrayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int backgroundResId = ResourceUtils.getGrayAwareResourceId(context, attrs, "background");
        if (backgroundResId != 0) {
            setBackgroundResource(backgroundResId);
        }
        int srcResId = ResourceUtils.getGrayAwareResourceId(context, attrs, "src");
        if (srcResId != 0) {
            setImageResource(srcResId);
        }
    }
}
