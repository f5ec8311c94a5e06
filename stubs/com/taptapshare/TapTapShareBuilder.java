// Stand-in for the TapTap share SDK (not rebuilt): collects the share fields; build() gives a
// request whose share() hands them to the TapTap client this stand-in plays: it keeps the latest
// shared fields (getLastShared) and returns 0, the result of a share that TapTap took.
package com.taptapshare;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    private static TapTapShareBuilder lastShared;

    public String appId;
    public String groupLabelId;
    public String hashtagIds;
    public String title;
    public String contents;
    public ArrayList<Uri> footerImageUrls;

    public TapTapShareBuilder addAppId(String appId) { this.appId = appId; return this; }
    public TapTapShareBuilder addGroupLabelId(String groupLabelId) { this.groupLabelId = groupLabelId; return this; }
    public TapTapShareBuilder addHashtagIds(String hashtagIds) { this.hashtagIds = hashtagIds; return this; }
    public TapTapShareBuilder addTitle(String title) { this.title = title; return this; }
    public TapTapShareBuilder addContents(String contents) { this.contents = contents; return this; }
    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> footerImageUrls) { this.footerImageUrls = footerImageUrls; return this; }

    public ShareRequest build() {
        return new ShareRequest(this);
    }

    public static TapTapShareBuilder getLastShared() {
        return lastShared;
    }

    public static class ShareRequest {
        private final TapTapShareBuilder fields;

        ShareRequest(TapTapShareBuilder fields) {
            this.fields = fields;
        }

        public int share(Activity activity) {
            lastShared = fields;
            System.out.println("[taptap] share to app " + fields.appId + " label " + fields.groupLabelId + ": " + fields.title);
            return 0;
        }
    }
}
