/*
 * Fetches the init config on a worker thread and hands the result to the presenter's main-thread
 * handler. There, a success updates AFCommon and the notice switch.
 */
package com.melsalia.presenter;

import com.melsalia.constants.AFCommon;
import com.melsalia.model.AFNoticeEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.DestroyableThread;
import com.melsalia.web.ServerApi;

import org.json.JSONObject;

public class ServiceInfoFetcher extends DestroyableThread {

    private final SdkPresenter presenter;

    public ServiceInfoFetcher(SdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final HttpResult result = ServerApi.getInstance().requestInitConfig();
        presenter.handler.post(() -> {
            if (result.isSuccess()) {
                JSONObject data = result.getJsonData();
                AFCommon.update(data);
                AFNoticeEntity.NOTICE_SWITCH = data.optInt("enableNotice") != 0;
            }
            // Runs on failure too, so init still completes with the values already in AFCommon.
            presenter.onInitSuccess();
        });
    }
}
