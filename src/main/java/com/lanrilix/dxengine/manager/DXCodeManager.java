/*
 * Declares the Java side of a native code-master library, holding no state of its own. The static
 * native methods Initialize and UpdateMasterFile take a master file path, and GetCodeMaster
 * returns an IDXCodeMaster whose native methods answer lookups by code and list queries. Results
 * come back as the plain public-field holder classes declared here, which native code fills in.
 * The int constants are bit flags that callers combine with OR and pass as type or market masks to
 * those queries.
 */
package com.lanrilix.dxengine.manager;

import java.util.ArrayList;

public class DXCodeManager
{
    /**
     * Each single-type flag is a distinct bit, so masks combine with OR, for example CT_CODE_STOCK
     * | CT_CODE_FUTURE gives 0x0003.
     */
    public static final int CT_CODE_NULL			= 0x0000;
    public static final int CT_CODE_STOCK			= 0x0001;
    public static final int CT_CODE_FUTURE		    = 0x0002;
    public static final int CT_CODE_OPTION		    = 0x0004;
    public static final int CT_CODE_STOCKFUTURE		= 0x0008;
    public static final int CT_CODE_STOCKOPTION     = 0x0010;
    public static final int CT_CODE_INDEX			= 0x0100;
    public static final int CT_CODE_FRN_INDEX		= 0x0200;
    public static final int CT_CODE_LOAN_INDEX		= 0x1000;
    public static final int CT_CODE_GOODS_INDEX		= 0x2000;
    public static final int CT_CODE_EXCHANGE_INDEX  = 0x4000;
    public static final int CT_CODE_CYBOS			= 0x10000;
    /**
     * Covers the low byte, which takes in the five flags from CT_CODE_STOCK (0x0001) up to
     * CT_CODE_STOCKOPTION (0x0010).
     */
    public static final int CT_CODE_STOCK_ALL		= 0x00FF;
    /**
     * Covers bits 0x0100 to 0x8000, which takes in CT_CODE_INDEX, CT_CODE_FRN_INDEX,
     * CT_CODE_LOAN_INDEX, CT_CODE_GOODS_INDEX and CT_CODE_EXCHANGE_INDEX, but not CT_CODE_CYBOS
     * (0x10000).
     */
    public static final int CT_CODE_INDEX_ALL		= 0XFF00;
    /**
     * Covers the upper nibble of the index byte, so it matches only the loan, goods and exchange
     * index flags out of the index group.
     */
    public static final int CT_CODE_ETC				= 0xF000;
    /**
     * As an int, -1 has every bit set, so it matches every flag above, including CT_CODE_CYBOS.
     */
    public static final int CT_CODE_ALL				= -1;

    public static final int CMT_KOSPI		= 0x0001;
    public static final int CMT_KOSDAQ		= 0x0002;
    public static final int CMT_ETF			= 0x0004;
    public static final int CMT_PREBOARD	= 0x0008;
    /**
     * Equals the OR of the four CMT flags (0x1 | 0x2 | 0x4 | 0x8).
     */
    public static final int CMT_ALL			= 0x000F;

    public static final int CFT_FUTURE		= 0x0001;
    public static final int CFT_SPREAD		= 0x0002;
    /**
     * Spans four bits, which is wider than the two named CFT flags.
     */
    public static final int CFT_ALL			= 0x000F;

    /**
     * The CSF bits are not laid out like the CMT bits: here 0x0004 is PREBOARD and 0x0008 is ETF,
     * the reverse of CMT, so masks from one set cannot be reused for the other.
     */
    public static final int CSF_KOSPI		= 0x0001;
    public static final int CSF_KOSDAQ		= 0x0002;
    public static final int CSF_PREBOARD    = 0x0004;
    public static final int CSF_ETF			= 0x0008;

    /**
     * Callback passed to UpdateMasterFile; it receives a result flag, an event id, and an index
     * measured against a total count.
     */
    public static interface IDXCodeManagerEvent {
        public void OnMasterFileUpdate( boolean bResult, int nEventID, int nIndex, int nTotalCount);
    }

    public static final native void Initialize(String strMasterFilePath);

    public static final native void UpdateMasterFile(String strMasterFilePath, IDXCodeManagerEvent cb);

    public static final native IDXCodeMaster GetCodeMaster();

    public static final class CODE_ITEM
    {
        public String   code;
        public String   code_name;
    }

    public static final class STOCK_MST_INFO
    {
        public String   code;
        public String   sht_name;
        public char     market_class;
        public String   lac_gb;
        public char     k200_id;
        public char     jungri_gb;
        public char     gwanri_gb;
        public char     credit_gb;
        public char     invest_worn_class;
        public char     invest_risk_gb;
        public short    order_unit;
        public String   margin_rate;
        public char     loan_gb;
        public char     dish_pub_gb;
        public char     stop_gb;
        public String   sub_market;
        public char     short_overheat_gb;
    }

    public static final class STOCK_MST_ITEM
    {
        public String			code;
        public STOCK_MST_INFO	info;
    }

    public static final class STOCKFUTURE_MST_INFO
    {
        public String   code;
        public String   base_code;
        public String   base_name;
        public String   hag_name;
        public char     which_month_chk;
        public char     atm_chk;
        public long     last_date;
        public long     x_price;
        public long     trade_multiplier;
    }

    public static final class STOCKFUTURE_MST_ITEM
    {
        public String 					code;
        public STOCKFUTURE_MST_INFO		info;
    }

    public static final class FUTOPT_MST_INFO
    {
        public String   code;
        public String   sht_name;
        public char     which_month_chk;
        public char     atm_chk;
        public long     last_date;
        public long     x_price;
    };

    public static final class FUTOPT_MST_ITEM
    {
        public String 			code;
        public FUTOPT_MST_INFO	info;
    };

    /**
     * Pairs one x_price with the arrays of call and put items returned by the option list queries.
     */
    public static final class OPTION_MST_ITEM
    {
        public long					x_price;
        public FUTOPT_MST_ITEM[]	call_item;
        public FUTOPT_MST_ITEM[]	put_item;
    };

    /**
     * Every method is final and native, so results, and any behaviour on unknown codes or null
     * arguments, come entirely from the native library.
     */
    public static final class IDXCodeMaster
    {
        public final native  int GetCodeType(String strCode);
        public final native ArrayList<STOCK_MST_ITEM> GetStockList(int nCodeMarketType);
        public final native STOCK_MST_INFO GetStockMstInfo(String strCode);
        public final native ArrayList<STOCKFUTURE_MST_ITEM> GetStockFutureList(String strUnderlyingCode, int nCodeFutureType);
        public final native ArrayList<OPTION_MST_ITEM> GetSotckOptionList(String strUnderlyingCode, String strFrontDate);
        public final native ArrayList<FUTOPT_MST_ITEM> GetFutureList(int nModeFutureType);
        public final native ArrayList<OPTION_MST_ITEM> GetOptionList(String strFrontDate);
        public final native ArrayList<CODE_ITEM> GetIndexList(int nCodeIndexType);
        public final native ArrayList<CODE_ITEM> GetStockListForKey(String strKey, long nKeyValue);
        public final native STOCKFUTURE_MST_INFO GetStockFutureMstInfo(String strStockFutureCode);
        public final native FUTOPT_MST_INFO GetOptionMstInfo(String strOptionCode);
        public final native FUTOPT_MST_INFO GetFutureMstInfo(String strFutureCode);
        public final native String GetLatestFutureCode();
        public final native boolean IsValidCode(String strCode, int nCodeType);

        public final native ArrayList<CODE_ITEM> GetStockOptionBaseList();
        public final native ArrayList<CODE_ITEM> GetStockFutureBaseList();

        public final native String GetStockCodeName(String strCode);
        public final native String GetStockFutureCodeName(String strCode);
        public final native String GetOptionCodeName(String strCode);
        public final native String GetFutureCodeName(String strCode);
        public final native String GetIndexCodeName(String strCode);

        public final native boolean IsETFCode(String strCode);

        public final native double GetSFTradeUnit(String strCode);

        public final native int GetStockOrderUnit(String strCode);

        /**
         * Takes the same CT_CODE masks as IsValidCode, so a combined mask such as
         * CT_CODE_STOCK_ALL can be passed.
         */
        public final native boolean IsCodeType(String strCode, int nCodeType);
    }
}
