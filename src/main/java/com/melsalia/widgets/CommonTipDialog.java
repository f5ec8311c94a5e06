/*
 * Shows a tip dialog that the user cannot cancel. Its layout resource is looked up by name and
 * holds a title, a body, a divider line and continue and cancel buttons. The constructor inflates
 * that layout and finds each child view by resource name, then wires the button clicks, so every
 * setter relies on views found during construction. Either button first notifies the optional
 * listener and then dismisses the dialog. A body of 120 or more characters enlarges the content
 * view to page size.
 */
package com.melsalia.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.ScreenUtils;
import com.melsalia.utils.Util;

public class CommonTipDialog extends Dialog {

    /**
     * Optional. While it is null, a button click only dismisses the dialog.
     */
    public CommonTipDialogListener listener;

    /**
     * 内容主体view
     */
    public LinearLayout contentView;

    /**
     * 标题
     */
    public TextView titleView;

    /**
     * 正文
     */
    public TextView bodyView;

    /**
     * 确定按钮
     */
    public Button continueButton;

    /**
     * 取消按钮
     */
    public Button cancelButton;

    /**
     * 分隔线
     */
    public View lineView;

    /**
     * 按钮分隔线
     */
    public View buttonDivider;

    /**
     * 窗口的上下文，用作窗口的context
     */
    public Context context;

    /**
     * layout文件名
     */
    public String layoutName;

    /**
     * Falls back to the default layout name.
     */
    public CommonTipDialog(Context context) {
        this(context,"af_dialog_common_tip");
    }

    /**
     * componentName is a layout resource name, not an id. initViews must run before bindListeners,
     * because bindListeners uses the buttons that initViews finds.
     */
    public CommonTipDialog(Context context, String componentName) {
        super(context, ResourceUtils.getStyleId(context, "AF_CustomDialog"));
        this.context = context;
        this.layoutName = componentName;
        initViews();
        bindListeners();
    }

    /**
     * 隐藏取消按钮和按钮分隔线
     */
    public void hideButtons(){
        cancelButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
    }

    /**
     * The listener is read when a click happens, not when the button is bound, so setListener may
     * be called at any time before the user taps. The callback runs before dismiss.
     */
    public final void bindListeners() {
        continueButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onContinueClick();
            }
            dismiss();
        });

        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick();
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public void setListener(
            CommonTipDialogListener listener) {
        this.listener = listener;
    }

    public void setBodyText(String text) {
        bodyView.setText(text);
        // Text of 119 characters keeps the margin-sized params set in initViews. Text of 120 or
        // more replaces them with FrameLayout params of pageWidth by pageHeight. A later, shorter
        // text does not restore the margin size.
        if (!TextUtils.isEmpty(text) && text.length() >= 120) {
            contentView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.pageWidth, ScreenUtils.pageHeight));
        }
    }

    public void setBodyTextSize(float size) {
        bodyView.setTextSize(size);
    }

    public void setDividerVisibility(int visibility){
        buttonDivider.setVisibility(visibility);
    }

    public void setBodyRichText(Spanned richText) {
        // setBodyText sizes the content by the text's length; the spans then replace its plain text,
        // and the movement method lets their links be tapped.
        setBodyText(richText.toString());
        bodyView.setText(richText);
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyView.setGravity(Gravity.CENTER);
    }

    public void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }

    public void setContinueText(String continueText) {
        continueButton.setText(continueText);
    }

    public void setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    public void setContinueTextColor(int color) {
        continueButton.setTextColor(color);
    }

    public void setCancelBackground(Drawable drawable){
        cancelButton.setBackground(drawable);
    }

    public void setContinueBackground(Drawable drawable){
        continueButton.setBackground(drawable);
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

    public void setLineColor(int color){
        lineView.setBackgroundColor(color);
    }

    /**
     * The layout is inflated with no parent, so its size comes from the margin-sized LayoutParams
     * given to setContentView. The layout named by layoutName must contain all six looked-up ids,
     * because bindListeners and the setters use the found views without null checks.
     */
    public final void initViews() {
        contentView = (LinearLayout) getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(context, layoutName), null);
        Util.enableFullscreen(getWindow(),contentView);
        super.setContentView(contentView,new LinearLayout.LayoutParams(ScreenUtils.marginWidth, ScreenUtils.marginHeight));

        continueButton = (Button) (contentView.findViewById(ResourceUtils.getViewId(context, "af_tips_continue_bt")));
        cancelButton = (Button) (contentView.findViewById(ResourceUtils.getViewId(context, "af_tips_cancel_bt")));
        titleView = (TextView) contentView
                .findViewById(ResourceUtils.getViewId(context, "af_layout_tips_tittle"));
        bodyView = (TextView) contentView
                .findViewById(ResourceUtils.getViewId(context, "af_layout_tips_body"));
        lineView = (View)contentView.findViewById(ResourceUtils.getViewId(context, "af_layout_tips_line"));
        buttonDivider = (View)contentView.findViewById(ResourceUtils.getViewId(context, "af_tips_button_divider"));
        // Neither a touch outside nor the back key closes the dialog. It closes through its
        // buttons or an explicit dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Each callback runs while the dialog is still showing, just before it is dismissed.
     */
    public interface CommonTipDialogListener {
        void onContinueClick();

        void onCancelClick();
    }
}
