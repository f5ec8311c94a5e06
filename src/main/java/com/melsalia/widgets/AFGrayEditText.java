/*
 * An EditText that sets its background and its left and right compound drawables again from layout
 * attributes, resolved by resource name, with a fixed edit-text drawable as the fallback
 * background. The attribute set is kept in a field so that loadAttrDrawable can resolve the
 * attribute drawables again later. setCompoundDrawableByName relies on this when it swaps one side
 * for a drawable named at run time.
 */
package com.melsalia.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melsalia.utils.ResourceUtils;

public class AFGrayEditText extends EditText {
    /**
     * These are the values setCompoundDrawableByName accepts for its side argument.
     */
    public static final int DRAWABLE_LEFT = 1;
    public static final int DRAWABLE_RIGHT = 2;
    /**
     * Stored in the constructor and read again by each later loadAttrDrawable call; it is null
     * when the one-argument constructor was used.
     */
    public AttributeSet attributes;

    public AFGrayEditText(Context context) {
        this(context, null);
    }

    public AFGrayEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AFGrayEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attributes = attrs;
        int backgroundResId = ResourceUtils.getGrayAwareResourceId(context, attrs, "background");
        if (backgroundResId == 0) {
            backgroundResId = ResourceUtils.getDrawableId(context, "af_login_edittext_bg");
        }
        if (backgroundResId != 0) {
            setBackgroundResource(backgroundResId);
        }
        setCompoundDrawables(loadAttrDrawable("drawableLeft"), null, loadAttrDrawable("drawableRight"), null);
    }

    public final Drawable loadAttrDrawable(String attrName) {
        String drawableResName = ResourceUtils.getGrayAwareResourceName(getContext(), this.attributes, attrName);
        Drawable drawable = drawableResName == null ? null : ResourceUtils.getDrawable(getContext(), drawableResName);
        if (drawable != null) {
            // setCompoundDrawables does not size its drawables, so each one gets bounds equal to
            // its minimum width and height here; without them nothing would be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    public void setCompoundDrawableByName(int which, String resourceName) {
        Drawable drawable = ResourceUtils.getDrawable(getContext(), resourceName);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only the chosen side takes the new drawable, and the other side is reloaded from the
        // attributes, so an earlier by-name drawable on that side is replaced. Any value other
        // than 1 or 2 changes nothing.
        if (which == 1) {
            setCompoundDrawables(drawable, null, loadAttrDrawable("drawableRight"), null);
        } else if (which == 2) {
            setCompoundDrawables(loadAttrDrawable("drawableLeft"), null, drawable, null);
        }
    }
}
