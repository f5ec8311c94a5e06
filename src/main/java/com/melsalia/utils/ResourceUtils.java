package com.melsalia.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.melsalia.constants.AFCommon;

public class ResourceUtils {

    public static final String DEFAULT_VALUE = "";

    public static int getAttributeResourceId(AttributeSet attrs, String attrName) {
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
            if (getDrawableId(context, toGrayResourceName(resourceName)) != 0) {
                return toGrayResourceName(resourceName);
            } else {
                return resourceName;
            }
        }

        return resourceName;
    }

    public static String toGrayResourceName(String resourceName) {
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

        if (!AFCommon.isGrayMode) {
            return id;
        }

        String resourceName = getResourceEntryName(context, id);
        int grayId = getDrawableId(context, toGrayResourceName(resourceName));
        return grayId == 0 ? id : grayId;
    }

    public static int getDrawableId(Context context, String grayResourceName) {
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
}
