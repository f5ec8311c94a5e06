/*
 * Finds resource ids by name through Resources.getIdentifier, with a gray mode: while
 * AFCommon.isGrayMode is set, the name with "_gray" appended is tried first and the plain name is
 * the fallback. The attribute helpers turn an android-namespace reference in an AttributeSet into
 * an id or entry name and apply the same substitution, checked among drawables only. The typed
 * getters pass the resolved id straight to Resources or ContextCompat, so a name found in neither
 * form reaches them as 0 and Resources throws NotFoundException.
 */
package com.melsalia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.melsalia.constants.AFCommon;

public class ResourceUtils {

    public static final String DEFAULT_VALUE = "";

    public static int getAttributeResourceId(AttributeSet attrs, String attrName) {
        // Gives 0 when the attribute is missing or is not a resource reference; 0 is the "none"
        // value every caller tests for.
        return attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", attrName, 0);
    }

    public static String getResourceEntryName(Context context, int id) {
        return context.getResources().getResourceEntryName(id);
    }

    public static String getAttributeResourceName(Context context, AttributeSet attrs, String attrName) {
        int id = getAttributeResourceId(attrs, attrName);

        if (id == 0) {
            return null;
        }

        return getResourceEntryName(context, id);
    }

    /**
     * Returns the gray-mode resource name if it exists, otherwise returns the original resource name
     */
    public static String resolveGrayResourceName(Context context, String resourceName) {
        if (AFCommon.isGrayMode) {
            // Only a drawable counts as a gray variant here: in gray mode "btn_ok" becomes
            // "btn_ok_gray" if that drawable exists, and stays "btn_ok" otherwise.
            if (getExactDrawableId(context, toGrayResourceName(resourceName)) != 0) {
                return toGrayResourceName(resourceName);
            } else {
                return resourceName;
            }
        }

        return resourceName;
    }

    public static String toGrayResourceName(String resourceName) {
        // Outside gray mode the name comes back unchanged, so a lookup through it finds the plain
        // resource.
        return AFCommon.isGrayMode ? resourceName + "_gray" : resourceName;
    }

    /**
     * Returns the gray-mode resource ID corresponding to the _gray suffix if it exists
     */
    public static int getGrayAwareResourceId(Context context, AttributeSet attrs, String attrName) {
        int id = getAttributeResourceId(attrs, attrName);

        if (id == 0) {
            return 0;
        }

        // Outside gray mode the attribute's own id is used without resolving its name.
        if (!AFCommon.isGrayMode) {
            return id;
        }

        String resourceName = getResourceEntryName(context, id);
        // The gray variant is looked up among drawables whatever resource type the attribute
        // referenced; if there is no match, the original id is kept.
        int grayId = getExactDrawableId(context, toGrayResourceName(resourceName));
        return grayId == 0 ? id : grayId;
    }

    /**
     * getIdentifier yields 0 for an unknown name, and any exception is also mapped to 0.
     */
    public static int getExactDrawableId(Context context, String grayResourceName) {
        try {
            return context.getResources().getIdentifier(grayResourceName, "drawable", context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getGrayAwareResourceName(Context context, AttributeSet attrs, String attrName) {
        int id = getGrayAwareResourceId(context, attrs, attrName);

        if (id == 0) {
            return null;
        }

        return getResourceEntryName(context, id);
    }

    /*
     * 按名称查找资源,找不到时资源id返回0
     */

    public static final int NO_RESOURCE = 0;

    public static int getResourceId(Context context, String resourceType, String resourceName) {
        try {
            // Example: in gray mode getDrawableId(ctx, "bg") returns the id of "bg_gray" when a
            // resource of the requested type exists under that name, and otherwise falls through
            // to "bg".
            if (AFCommon.isGrayMode) {
                String grayResourceName = toGrayResourceName(resourceName);
                int resId = context.getResources().getIdentifier(grayResourceName, resourceType, context.getPackageName());
                if (resId != NO_RESOURCE) {
                    return resId;
                }
            }
            return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
        } catch (Exception e) {
            return NO_RESOURCE;
        }
    }

    public static int getColor(Context context, String resourceName) {
        return ContextCompat.getColor(context, getResourceId(context, "color",
                resourceName));
    }

    public static int getColorId(Context context, String resourceName) {
        return getResourceId(context, "color", resourceName);
    }

    public static float getDimension(Context context, String resourceName) {
        return context.getResources().getDimension(getDimenId(context, resourceName));
    }

    public static int getDimenId(Context context, String resourceName) {
        return getResourceId(context, "dimen", resourceName);
    }

    public static Drawable getDrawable(Context context, String resourceName) {
        return ContextCompat.getDrawable(context, getDrawableId(context, resourceName));
    }

    public static int getDrawableId(Context context, String resourceName) {
        return getResourceId(context, "drawable", resourceName);
    }

    public static Drawable getColorDrawable(Context context, String resourceName) {
        // Resolves the name as a color and loads it as a drawable, which for a plain color
        // resource gives a ColorDrawable.
        return ContextCompat.getDrawable(context, getColorId(context, resourceName));
    }

    public static int getLayoutId(Context context, String resourceName) {
        return getResourceId(context, "layout", resourceName);
    }

    public static String getString(Context context, String resourceName) {
        return context.getResources().getString(getStringId(context, resourceName));
    }

    public static int getStringId(Context context, String resourceName) {
        return getResourceId(context, "string", resourceName);
    }

    public static int getStyleId(Context context, String resourceName) {
        return getResourceId(context, "style", resourceName);
    }

    public static float getFloatValue(Context context, String resourceName) {
        TypedValue value = new TypedValue();
        // The name is looked up among dimens but read with getFloat, so the resource must be a
        // dimen item stored in float format.
        context.getResources().getValue(getDimenId(context, resourceName), value, true);
        return value.getFloat();
    }

    public static int getViewId(Context context, String resourceName) {
        return getResourceId(context, "id", resourceName);
    }

    public static int getAnimId(Context context, String resourceName) {
        return getResourceId(context, "anim", resourceName);
    }
}
