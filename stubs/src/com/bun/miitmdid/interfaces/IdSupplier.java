// Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid): the device's OAID, VAID and AAID.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
