// Stand-in for the OAID (MSA device identifier) SDK (not rebuilt): the lookup's result callback.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
