package com.melsalia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsalia.utils.DestroyableThread;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.LogUtil;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.ScreenUtils;
import com.melsalia.utils.Util;
import com.melsalia.utils.http.SyncHttp;
import com.melsalia.web.ServerApi;

/**
 * The notice popped up after login. It shows the notice text, and the picture of an image notice
 * (downloaded off the UI thread); a notice with a target link also shows the link, and tapping it
 * opens the link in the browser and closes the dialog. When it closes, the notice state is
 * reported: its type, the "不再提示" box, whether it has a link and whether the link was followed.
 * The layout af_dialog_notice holds af_dialog_notice_message (TextView), af_dialog_notice_image
 * (ImageView), af_dialog_notice_link (TextView), af_dialog_notice_checkbox (CheckBox) and
 * af_dialog_notice_close (any view).
 */
public class NoticeDialog extends Dialog {

    /**
     * The notice as the server sent it; missing fields are 0 or "". message, imgUrl and targetUrl
     * are shown, type is reported; id is kept with it.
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
    private ImageView imageView;
    private CheckBox checkBox;
    /** Set when the player followed the link. */
    private boolean jumped;

    public NoticeDialog(Context context, int id, int type, String message, String imgUrl, String targetUrl) {
        super(context, ResourceUtils.getStyleId(context, "AF_CustomDialog"));
        this.noticeId = id;
        this.noticeType = type;
        this.message = message;
        this.imgUrl = imgUrl;
        this.targetUrl = targetUrl;
        initViews();
    }

    private void initViews() {
        contentView = getLayoutInflater().inflate(ResourceUtils.getLayoutId(getContext(), "af_dialog_notice"), null);
        Util.enableFullscreen(getWindow(), contentView);
        // The margin size from ScreenUtils once it has been computed (at init); wrap_content before
        // that, so the dialog never ends up 0 x 0.
        if (ScreenUtils.marginWidth > 0 && ScreenUtils.marginHeight > 0) {
            super.setContentView(contentView, new ViewGroup.LayoutParams(ScreenUtils.marginWidth, ScreenUtils.marginHeight));
        } else {
            super.setContentView(contentView);
        }

        messageView = (TextView) contentView.findViewById(ResourceUtils.getViewId(getContext(), "af_dialog_notice_message"));
        linkView = (TextView) contentView.findViewById(ResourceUtils.getViewId(getContext(), "af_dialog_notice_link"));
        closeView = contentView.findViewById(ResourceUtils.getViewId(getContext(), "af_dialog_notice_close"));
        imageView = (ImageView) contentView.findViewById(ResourceUtils.getViewId(getContext(), "af_dialog_notice_image"));
        checkBox = (CheckBox) contentView.findViewById(ResourceUtils.getViewId(getContext(), "af_dialog_notice_checkbox"));

        if (messageView != null) {
            messageView.setText(message == null ? "" : message);
        }
        if (imageView != null && !TextUtils.isEmpty(imgUrl)) {
            new DestroyableThread(() -> {
                try {
                    Bitmap bitmap = new SyncHttp().downloadBitmap(imgUrl);
                    if (bitmap != null) {
                        DialogUtil.runOnMain(() -> {
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        });
                    }
                } catch (Exception e) {
                    LogUtil.e("NoticeDialog", "downloadBitmap", e.toString());
                }
            }).start();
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
                        jumped = true;
                        dismiss();
                    }
                });
            }
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> dismiss());
        }
        // However it closes (close view, link or back), the state is reported once.
        setOnDismissListener(dialog -> {
            final int isChecked = checkBox != null && checkBox.isChecked() ? 1 : 0;
            final int jumpType = TextUtils.isEmpty(targetUrl) ? 0 : 1;
            final int isJump = jumped ? 1 : 0;
            new DestroyableThread(() -> ServerApi.getInstance().reportNoticeState(noticeType, isChecked, jumpType, isJump)).start();
        });
        // Back closes it like the close view; a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
