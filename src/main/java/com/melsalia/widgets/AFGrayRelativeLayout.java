/*
 * A RelativeLayout that changes its background only when AFCommon.isGrayMode is true at
 * construction time. It uses the drawable resolved from the "background" attribute or, when that
 * lookup returns 0, a drawable whose name is stored in the view's tag.
 */
package com.melsalia.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melsalia.constants.AFCommon;
import com.melsalia.utils.ResourceUtils;

public class AFGrayRelativeLayout extends RelativeLayout {
    public AFGrayRelativeLayout(Context context) {
        this(context, null);
    }

    public AFGrayRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AFGrayRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!AFCommon.isGrayMode) {
            return;
        }
        int backgroundResId = ResourceUtils.getGrayAwareResourceId(context, attrs, "background");
        if (backgroundResId == 0) {
            // The tag was read from the layout by super, and it is cast, so any tag on this view
            // must be a String. An empty tag or a name that resolves to 0 leaves the inflated
            // background unchanged.
            String tag = (String) getTag();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            backgroundResId = ResourceUtils.getDrawableId(getContext(), tag);
            if (backgroundResId == 0) {
                return;
            }
        }
        setBackgroundResource(backgroundResId);
    }
}
