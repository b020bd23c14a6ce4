/*
 * Native request and subscription calls for one client. DibRQ overloads are chosen by header type,
 * and the UF_HEADER_INFO argument exists only with DIB_RQ_FULL_HEADER. The SB calls subscribe by
 * SB_TYPE and szTrCode. Multi variants take an items array and return int[], the same type that
 * the int[] cancel overloads accept.
 */
package com.lanrilix.dxnetengine;

public final class IDXNetDibClient {

    private long c_ptr = 0;

    public final native int DibRQ(DXNetTypes.DIB_RQ_FULL_HEADER oDibHD, Object oRQData,
                                  DXNetTypes.UF_HEADER_INFO oHDI, Class<?> cls);
    public final native int DibRQ(DXNetTypes.DIB_RQ_FULL_HEADER oDibHD, Object oRQData,
                                  Class<?> cls);
    public final native int DibRQ(DXNetTypes.DIB_RQ_HEADER oDibHD, Object oRQData,
                                  Class<?> cls);
    public final native int DibRQ(DXNetTypes.DIB_DIRECT_RQ_HEADER oDibHD, Object oRQData, Class<?> cls);

    public final native int DibSB(DXNetTypes.SB_TYPE e_sbType, String szTrCode, Class<?> cls);
    public final native int DibSystemSB(DXNetTypes.SB_TYPE e_sbType, String szTrCode, Class<?> cls);
    /**
     * The int or the szTrCode string selects the cancel overload to use.
     */
    public final native int DibSBCancel(int nRQID);
    public final native int DibSBCancel(String szTrCode);

    public final native int[] DibMultiSB(DXNetTypes.SB_TYPE e_sbType, String szTrCode, String[] items, Class<?> cls);
    /**
     * The int[] overload returns a single int, while the szTrCode-and-items overload returns an
     * int[].
     */
    public final native int DibMultiSBCancel(int[] requestList);
    public final native int[] DibMultiSBCancel(String szTrCode, String[] items);

    public final native int[] DibMultiSB_RQ(DXNetTypes.SB_TYPE e_sbType, String szTrCode, String[] items, Class<?> cls);
    public final native int DibMultiSBCancel_RQ(int[] requestList);
    public final native int[] DibMultiSBCancel_RQ(String szTrCode, String[] items);

    public final native int[] DibGMultiSB_RQ(DXNetTypes.SB_TYPE e_sbType, String szTrCode, String[] items, Class<?> cls);

    public final native int DibGSB(DXNetTypes.SB_TYPE e_sbType, String szTrCode, String item, Class<?> cls);
}
