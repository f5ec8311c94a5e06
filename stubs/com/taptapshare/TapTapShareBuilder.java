// Stand-in for the TapTap share SDK (not rebuilt): collects the share fields; build() gives a
// request whose share() reaches no client and returns -1.
package com.taptapshare;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    String appId;
    String groupLabelId;
    String hashtagIds;
    String title;
    String contents;
    ArrayList<Uri> footerImageUrls;

    public TapTapShareBuilder addAppId(String appId) { this.appId = appId; return this; }
    public TapTapShareBuilder addGroupLabelId(String groupLabelId) { this.groupLabelId = groupLabelId; return this; }
    public TapTapShareBuilder addHashtagIds(String hashtagIds) { this.hashtagIds = hashtagIds; return this; }
    public TapTapShareBuilder addTitle(String title) { this.title = title; return this; }
    public TapTapShareBuilder addContents(String contents) { this.contents = contents; return this; }
    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> footerImageUrls) { this.footerImageUrls = footerImageUrls; return this; }

    public ShareRequest build() {
        return new ShareRequest(this);
    }

    public static class ShareRequest {
        private final TapTapShareBuilder fields;

        ShareRequest(TapTapShareBuilder fields) {
            this.fields = fields;
        }

        public int share(Activity activity) {
            return -1;
        }
    }
}
