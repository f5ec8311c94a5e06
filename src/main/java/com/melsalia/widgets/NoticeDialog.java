package com.melsalia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.ResourceUtil2;
import com.melsalia.utils.ScreenUtils;
import com.melsalia.utils.Util;

/**
 * The notice popped up after login. It shows the notice text; a notice with a target link also
 * shows the link, and tapping it opens the link in the browser and closes the dialog. The image
 * of an image notice is not downloaded: imgUrl is only kept with the other notice fields.
 * The layout af_dialog_notice holds af_dialog_notice_message (TextView), af_dialog_notice_link
 * (TextView) and af_dialog_notice_close (any view).
 */
public class NoticeDialog extends Dialog {

    /**
     * The notice as the server sent it; missing fields are 0 or "". Only message and targetUrl
     * are shown; id, type and imgUrl are kept with it.
     */
    private final int noticeId;
    private final int noticeType;
    private final String message;
    private final String imgUrl;
    private final String targetUrl;

    private View contentView;
    private TextView messageView;
    private TextView linkView;
    private View closeView;

    public NoticeDialog(Context context, int id, int type, String message, String imgUrl, String targetUrl) {
        super(context, ResourceUtil2.getStyleId(context, "AF_CustomDialog"));
        this.noticeId = id;
        this.noticeType = type;
        this.message = message;
        this.imgUrl = imgUrl;
        this.targetUrl = targetUrl;
        initViews();
    }

    private void initViews() {
        contentView = getLayoutInflater().inflate(ResourceUtil2.getLayoutId(getContext(), "af_dialog_notice"), null);
        Util.enableFullscreen(getWindow(), contentView);
        // The margin size from ScreenUtils once it has been computed (at init); wrap_content before
        // that, so the dialog never ends up 0 x 0.
        if (ScreenUtils.marginWidth > 0 && ScreenUtils.marginHeight > 0) {
            super.setContentView(contentView, new ViewGroup.LayoutParams(ScreenUtils.marginWidth, ScreenUtils.marginHeight));
        } else {
            super.setContentView(contentView);
        }

        messageView = (TextView) contentView.findViewById(ResourceUtil2.getViewId(getContext(), "af_dialog_notice_message"));
        linkView = (TextView) contentView.findViewById(ResourceUtil2.getViewId(getContext(), "af_dialog_notice_link"));
        closeView = contentView.findViewById(ResourceUtil2.getViewId(getContext(), "af_dialog_notice_close"));

        if (messageView != null) {
            messageView.setText(message == null ? "" : message);
        }
        if (linkView != null) {
            if (TextUtils.isEmpty(targetUrl)) {
                linkView.setVisibility(View.GONE);
            } else {
                linkView.setVisibility(View.VISIBLE);
                linkView.setText(targetUrl);
                // openExternalUrl refuses anything but http(s) with a toast; the dialog stays open
                // then.
                linkView.setOnClickListener(v -> {
                    if (PageNavigator.openExternalUrl(getContext(), targetUrl)) {
                        dismiss();
                    }
                });
            }
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> dismiss());
        }
        // Back closes it like the close view; a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
