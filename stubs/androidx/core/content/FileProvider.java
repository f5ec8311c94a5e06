// Stand-in for the androidx.core library (not rebuilt): only FileProvider.getUriForFile, which here
// builds a plain content:// Uri from the authority and the file's absolute path (no path mapping,
// no provider behind it).
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .path(file.getAbsolutePath())
                .build();
    }
}
