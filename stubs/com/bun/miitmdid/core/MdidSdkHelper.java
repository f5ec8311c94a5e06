// Stand-in for the OAID (MSA device identifier) SDK (not rebuilt): InitSdk answers at once, on the
// calling thread, with a random UUID-like id made once per process and kept in memory only.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static String oaid;

    /**
     * Returns 0 (the only caller ignores the code). The boolean flag is accepted and unused.
     */
    public static int InitSdk(Context context, boolean isLogEnabled, IIdentifierListener listener) {
        final String id = getOrCreateOaid();
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return id;
                }
            });
        }
        return 0;
    }

    private static synchronized String getOrCreateOaid() {
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
        }
        return oaid;
    }
}
