/*
 * Presents the user protocol dialog as soon as initView runs and returns the user's choice as the
 * activity result. Accepting sets RESULT_OK (-1) and finishes. Refusing reports false to
 * CallbackManager and asks for confirmation. Cancelling that confirmation calls initView again to
 * reopen the protocol dialog, and continuing finishes with RESULT_CANCELED (0). The back key is
 * ignored, so the dialogs are the only way out.
 */
package com.melsalia.activity;

import android.view.View;

import com.melsalia.base.BaseActivity;
import com.melsalia.module.CallbackManager;
import com.melsalia.utils.DialogUtil;
import com.melsalia.widgets.CommonTipDialog;
import com.melsalia.widgets.UserProtocolDialog;

public class AFProtocolActivity extends BaseActivity {
    private final UserProtocolDialog.ProtocolChoiceListener twoButtonListener = new UserProtocolDialog.ProtocolChoiceListener() {
        @Override
        public void onAccept() {
            AFProtocolActivity.this.setResult(-1);
            AFProtocolActivity.this.mContext.finish();
        }

        @Override
        public void onRefuse() {
            CallbackManager.instance().notifyProtocol(false);
            DialogUtil.showRefuseProtocolDialog(AFProtocolActivity.this.mContext, new CommonTipDialog.CommonTipDialogListener() {
                @Override
                public void onCancelClick() {
                    // Reopens the protocol dialog, so the user can still accept after a refusal.
                    // The refusal has already been reported to CallbackManager at this point.
                    AFProtocolActivity.this.initView();
                }

                @Override
                public void onContinueClick() {
                    AFProtocolActivity.this.setResult(0);
                    AFProtocolActivity.this.finish();
                }
            });
        }
    };

    @Override
    public void clear() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        DialogUtil.showCustomDialog(this.mContext, 1, true, null, this.twoButtonListener);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view, int i) {
    }
}
