// Stand-in for the OAID (MSA device identifier) SDK (not rebuilt): the supplier the lookup hands back.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
