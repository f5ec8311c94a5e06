/*
 * Implements the TapTap module. Its constructor registers a listener that reads the TapTap ids
 * from app meta-data when the host SDK reports init, and starts the TapTap update and login
 * helpers only if init succeeded. Later calls depend on that order: login copies the factory and
 * client ids read at init into the account it returns, and update and login call into the helpers
 * set up there. share validates its input, checks the TapTap app, builds a post with an optional
 * footer image and returns the share result code. comment only shows a message.
 */
package com.melsalia.module;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.melsalia.constants.AFCommon;
import com.melsalia.listener.TapLoginListener;
import com.melsalia.model.TapAccountEntity;
import com.melsalia.model.TapShareEntity;
import com.melsalia.sdk.AFSDK;
import com.melsalia.utils.LogUtil;
import com.melsalia.utils.Util;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;
import com.taptapshare.TapTapShareBuilder;
import com.taptapshare.TapTapShareUtil;

import java.io.File;
import java.util.ArrayList;

public class TapTapSDK implements ITapTap {
    private static final String TAG = "TapTapSDK";
    /**
     * These ids stay null until the init callback runs.
     */
    private String factoryID;
    private String clientID;
    private String clientToken;

    public TapTapSDK() {
        LogUtil.d(TAG, "TapTapSDK", "TapTapSDK.....");
        // The adapter overrides only init, so every other event reaches its empty bodies.
        AFSDK.instance().addModuleCallback(new CallbackAdapter() {
            @Override
            public void init(boolean success, String message) {
                // The ids are read whatever the init outcome, but the TapTap helpers are
                // initialised only on success.
                factoryID = Util.getMetaData(AFCommon.context, "TapTap_Factory_Id");
                clientID = Util.getMetaData(AFCommon.context, "TapTap_Client_Id");
                clientToken = Util.getMetaData(AFCommon.context, "TapTap_Client_Token");

                if (success) {
                    TapUpdate.init(AFCommon.context, clientID, clientToken);
                    TapLoginHelper.init(AFCommon.context, clientID);
                }
            }
        });
    }

    @Override
    public void comment(Activity activity, String appID) {
        // Shows a toast and opens nothing; appID is not used.
        Toast.makeText(activity, af_error_taptap_unsupport_comment, Toast.LENGTH_LONG).show();
    }

    public static Uri getUriFromFile(Context context, File file) {
        if (file != null && file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            }

            return Uri.fromFile(file);
        }

        return null;
    }

    @Override
    public int share(Activity activity, TapShareEntity entity) {
        // Result codes: -10 for a missing entity, app id or label id; -1 when TapTap is not
        // installed; -2 when its version cannot share; otherwise the code returned by the share
        // call. Each failure also shows a toast.
        if (entity == null || TextUtils.isEmpty(entity.getAppId()) || TextUtils.isEmpty(entity.getLabelId())) {
            Toast.makeText(activity, af_error_taptap_share_param, Toast.LENGTH_LONG).show();
            return -10;
        }

        if (!TapTapShareUtil.checkTapTapInstall(activity)) {
            Toast.makeText(activity, af_error_taptap_not_install, Toast.LENGTH_LONG).show();
            return -1;
        }

        if (!TapTapShareUtil.checkTapTapSupportShare(activity)) {
            Toast.makeText(activity, af_error_taptap_version_low, Toast.LENGTH_LONG).show();
            return -2;
        }

        ArrayList<Uri> footer = new ArrayList<>();
        // An empty imgPath leaves the footer list empty; otherwise it holds at most one image Uri.
        if (!TextUtils.isEmpty(entity.getImgPath())) {
            LogUtil.d(TAG, "share", "imgPath: " + entity.getImgPath());
            Uri uri = getUriFromFile(activity, new File(entity.getImgPath()));
            footer.add(uri);
        }

        TapTapShareBuilder shareBuilder = new TapTapShareBuilder()
                .addAppId(entity.getAppId())
                .addGroupLabelId(entity.getLabelId())
                .addHashtagIds(entity.getTagIds())
                .addTitle(entity.getTitle())
                .addContents(entity.getContent())
                .addFooterImageUrls(footer);

        // The result code is logged and returned to the caller unchanged.
        int code = shareBuilder.build().share(activity);
        LogUtil.d(TAG, "share", "resultCode: " + code);

        return code;
    }

    @Override
    public void update(Activity activity) {
        // Only cancellation is handled, and only by logging it.
        TapUpdate.updateGame(activity, new TapUpdateCallback() {
            @Override
            public void onCancel() {
                LogUtil.d(TAG, "update", "cancel.");
            }
        });
    }

    @Override
    public void login(Activity activity, TapLoginListener listener) {
        // Registers the result callback before login starts, so the outcome reaches this listener.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                // The account combines the factory and client ids read at init with the current
                // profile's union and open ids and the current token's access token and MAC key.
                // It reads the helper's current token rather than the accessToken parameter.
                Profile profile = TapLoginHelper.getCurrentProfile();
                AccessToken token = TapLoginHelper.getCurrentAccessToken();

                TapAccountEntity account = new TapAccountEntity();
                account.setFactoryID(factoryID);
                account.setClientId(clientID);
                account.setUnionId(profile.getUnionid());
                account.setOpenId(profile.getOpenid());
                account.setAccessToken(token.access_token);
                account.setMacKey(token.mac_key);

                listener.onSuccess(account);
            }

            @Override
            public void onLoginCancel() {
                listener.onCancel();
            }

            @Override
            public void onLoginError(AccountGlobalError accountGlobalError) {
                // Only the error's message text reaches the listener.
                listener.onError(accountGlobalError.getMessage());
            }
        });

        // Requests only the public_profile scope.
        TapLoginHelper.startTapLogin(activity, "public_profile");
    }

    /**
     * User-facing toast texts in Chinese: share parameters wrong, install TapTap first, TapTap
     * version too old, and opening comments not supported.
     */
    public static final String af_error_taptap_share_param = "TapTap分享参数错误。";
    public static final String af_error_taptap_not_install = "请先安装TapTap。";
    public static final String af_error_taptap_version_low = "TapTap版本过低，请更新TapTap。";
    public static final String af_error_taptap_unsupport_comment = "暂不支持打开TapTap评论";
}
