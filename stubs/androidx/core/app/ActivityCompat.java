// Stand-in for the androidx.core library (not rebuilt): only ActivityCompat.requestPermissions,
// handed straight to Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
