/*
 * Builds a flat snapshot of one stock's master record from the shared code master.
 * GetStockCodeMstInfo first checks the code with IsValidCode(in_code, 1). If that fails, it
 * returns a fresh default holder rather than null. Otherwise it reads the master record once and
 * copies each field into a new holder, turning single-char flags into one-character Strings.
 */
package com.lanrilix.dxnetengine.adapter;

import com.lanrilix.dxengine.manager.DXCodeManager;

public class CodeMgr {

    /**
     * Mutable holder with public fields. Its defaults (empty strings, order unit 10) are exactly
     * what callers receive for a code that fails validation, so an empty code field marks that
     * case.
     */
    public static class TR_STOCK_CODE_MASTER {
        public String	code 				= "";      	//종목코드
        public String	market 				= "";       //시장구분 1자리
        public String	krName 				= "";     	// 종목명
        public String	gwanri_gb 			= "";    	//관리여부
        public String	invest_risk_gb 		= "";    	//투자유의 구분
        public String	k200ID 				= "";     	//코스피200ID
        public String	credit_gb 			= "";      	//신용가능 구분 1자리
        public String	loan_gb 			= "";       //대출가능 구분 1자리
        public String	margin_rate 		= "";      	//위탁증거금
        public String	lac_gb 				= "";       //락구분
        public String	sub_market 			= "";
        public int		order_unit 			= 10;       							//주문단위
        public String	stop_gb 			= "";       //거래정지구분
        public String	dish_pub_gb 		= "";       //불성실구분
        public String	jungri_gb 			= "";       //정리매매 구분
        public String	short_overheat_gb 	= "";       //단기과열종목구분
        public String	invest_worn_class 	= "";       //투자경고/위험/주의구분
    }

    public static final TR_STOCK_CODE_MASTER	GetStockCodeMstInfo(String in_code) {
        DXCodeManager.IDXCodeMaster code_master_proxy = DXCodeManager.GetCodeMaster();

        // Returning early means GetStockMstInfo is never reached for an invalid code, and callers
        // never see null from this method.
        if (!code_master_proxy.IsValidCode(in_code, 1)) {
            return new TR_STOCK_CODE_MASTER();
        }

        DXCodeManager.STOCK_MST_INFO		codeMstInfo = code_master_proxy.GetStockMstInfo(in_code);

        // ----- TR_STOCK_CODE_MASTER
        TR_STOCK_CODE_MASTER stockCodeMstInfo = new TR_STOCK_CODE_MASTER();

        // Only the code is trimmed, e.g. "A1 " becomes "A1"; the name and the other string fields
        // keep any padding.
        stockCodeMstInfo.code				= codeMstInfo.code.trim();
        // Each char flag is wrapped with Character.toString, so a flag 'Y' arrives as the
        // one-character String "Y".
        stockCodeMstInfo.market				= Character.toString(codeMstInfo.market_class);
        stockCodeMstInfo.krName				= codeMstInfo.sht_name;
        stockCodeMstInfo.gwanri_gb			= Character.toString(codeMstInfo.gwanri_gb);
        stockCodeMstInfo.invest_risk_gb		= Character.toString(codeMstInfo.invest_risk_gb);
        stockCodeMstInfo.k200ID				= Character.toString(codeMstInfo.k200_id);
        stockCodeMstInfo.credit_gb			= Character.toString(codeMstInfo.credit_gb);
        stockCodeMstInfo.loan_gb			= Character.toString(codeMstInfo.loan_gb);
        stockCodeMstInfo.margin_rate		= codeMstInfo.margin_rate;
        stockCodeMstInfo.lac_gb				= codeMstInfo.lac_gb;
        stockCodeMstInfo.sub_market			= codeMstInfo.sub_market;
        stockCodeMstInfo.order_unit			= codeMstInfo.order_unit;
        stockCodeMstInfo.stop_gb			= Character.toString(codeMstInfo.stop_gb);
        stockCodeMstInfo.dish_pub_gb		= Character.toString(codeMstInfo.dish_pub_gb);
        stockCodeMstInfo.jungri_gb			= Character.toString(codeMstInfo.jungri_gb);
        stockCodeMstInfo.short_overheat_gb	= Character.toString(codeMstInfo.short_overheat_gb);
        stockCodeMstInfo.invest_worn_class	= Character.toString(codeMstInfo.invest_worn_class);

        return stockCodeMstInfo;
    }


    public static final CodeMgr	getInstance() {
        return null;
    }
}
