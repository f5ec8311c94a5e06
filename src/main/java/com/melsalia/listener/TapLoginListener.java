/*
 * Result of a Tap login: account entity, cancel, or error message.
 */
package com.melsalia.listener;

import com.melsalia.model.TapAccountEntity;

public interface TapLoginListener {
    void onSuccess(TapAccountEntity data);

    void onCancel();

    void onError(String msg);
}
