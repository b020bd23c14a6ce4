package com.lanrilix.gdata;

public enum AllSubTRDef 
{
    /* TRDEF_OTHER_NOT_DEFINE 기타 */
	TRDEF_OTHER_NOT_DEFINE(                     0),
	
    /* TRDEF_STOCK_CURRENT 주식현재가 */
    TRDEF_STOCK_CURRENT_HOGA(                       1001),//호가
    TRDEF_STOCK_CURRENT_MEMBER(                     1002),//회원사
    TRDEF_STOCK_CURRENT_TIME(                       1003),//체결
    TRDEF_STOCK_CURRENT_WEEK(                       1004),//일주월년
    TRDEF_STOCK_CURRENT_CHART(                      1005),//차트
    TRDEF_STOCK_CURRENT_INVEST(                     1006),//투자정보
    TRDEF_STOCK_CURRENT_COMPANY(                    1007),//기업정보
    TRDEF_STOCK_CURRENT_BOARD(                      1008),//게시판
    TRDEF_STOCK_CURRENT_NEWS(                       1009),//뉴스
    TRDEF_STOCK_CURRENT_SPECIAL(                    1010),//특징주
    TRDEF_STOCK_CURRENT_OUTCUR(                     1011),//해외시세
    TRDEF_STOCK_CURRENT_REPORT(                     1012),//리포트
    TRDEF_STOCK_CURRENT_SETTING(                    1013),//설정
    TRDEF_STOCK_CURRENT_KAKAO(                      1014),//카카오채팅
    TRDEF_STOCK_CURRENT_TOUR(                       1015),//투어
    TRDEF_STOCK_CURRENT_REG_FAV(                    1016),//등록/관심

    TRDEF_STOCK_CURRENT_ORDER_SELL(                 1017),//매도주문-보기전용
    TRDEF_STOCK_CURRENT_ORDER_BUY(                  1018),//매수주문-보기전용
    TRDEF_STOCK_CURRENT_INFO(                       1019),//종목정보
    TRDEF_STOCK_CURRENT_BALANCE_BTN(                1020),//잔고
    TRDEF_STOCK_CURRENT_CATAGORY(                   1021),//업종
    TRDEF_STOCK_CURRENT_10HOGA(                     1022),//10차호가
    TRDEF_STOCK_CURRENT_DISCUSS(                    1023),//게시판

    TRDEF_STOCK_CURRENT_FNGUIDE(                    1024),//F-GUIDE

    /* TRDEF_MARKETEYE		시황 */
    TRDEF_MARKETEYE(                            2000),
    TRDEF_MARKETEYE_JANGO(                      2001),//시황잔고
    TRDEF_MARKETEYE_MULTY_CHART(                2002),//멀티차트
    TRDEF_MARKETEYE_LINK(                       2003),//즐겨찾기

    /* TRDEF_STOCK_ACCINFO(주식) - 계좌/상품정보 */
    TRDEF_STOCK_ACCINFO_BALANCE(                        3001),//잔고
    TRDEF_STOCK_ACCINFO_CONTRACT(                       3002),//체결
    TRDEF_STOCK_ACCINFO_NOTCONTRACT(                    3003),//미체결
    TRDEF_STOCK_ACCINFO_DEPOSIT(                        3004),//예수금
    TRDEF_STOCK_ACCINFO_TRANSACTION(                    3005),//입출금내역
    TRDEF_STOCK_PROFITLOSS(                             3006),//수익률
    TRDEF_STOCK_TRACKING(                               3007),//추적

    /* TRDEF_STOCK_ORDER(주식) - 주문 */
    TRDEF_STOCK_ORDER_BUY(                      4001),
    TRDEF_STOCK_ORDER_SELL(                     4002),
    TRDEF_STOCK_ORDER_MODIFY(                   4003),
    TRDEF_STOCK_ORDER_BATCH_SELL(               4004),  //일괄매도
    TRDEF_STOCK_ORDER_BATCH_MODIFY(             4005),  //일괄수량변경
    TRDEF_STOCK_ORDER_BATCH_CANCEL(             4006),  //일괄매도취소

    /* TRDEF_STOCK_AUTOORDER(주식)  - 자동주문  */
    TRDEF_STOCK_AUTOORDER_REGLIST(              5001),
    TRDEF_STOCK_AUTOORDER_ORDERLIST(            5002),

    /* TRDEF_STOCK_QUICKORDER(주식) - QuickOrder*/
    TRDEF_STOCK_QUICKORDER(                     6001),

    /* TRDEF_STOCK_ORDER_ADVANCEORDER(주식) - 고급주문 */
    TRDEF_STOCK_ADVANCEORDER_BUY(               7001),
    TRDEF_STOCK_ADVANCEORDER_SELL(              7002),
    TRDEF_STOCK_ADVANCEORDER_CANCEL(            7003),

    /* TRDEF_STOCK_NEWS(주식) - 뉴스*/
    TRDEF_STOCK_NEWS(                           8001),
    TRDEF_STOCK_INVESTINFO_BIZ_TYPE_CHART(      8002),

    /* TRDEF_STOCK_WORLDINDEX(주식) - 해외지수  */
    TRDEF_STOCK_WORLDINDEX_WORLD(               9001),
    TRDEF_STOCK_WORLDINDEX_GOOD(                9002),
    TRDEF_STOCK_WORLDINDEX_INTEREST(            9003),
    TRDEF_STOCK_WORLDINDEX_DOMAIN(              9004),
    TRDEF_STOCK_THEME(                          10000),
    TRDEF_STOCK_THEME_DETAIL(                   10001),
    TRDEF_STOCK_INVESTINFO_INVEST(              11001),
    TRDEF_STOCK_INVESTINFO_PROGRAM(             11002),
    TRDEF_STOCK_INVESTINFO_MARKETMAP(           11003),
    TRDEF_STOCK_INVESTINFO_MARKETANAL(          11004),
    TRDEF_STOCK_INVESTINFO_MARKETCALENDAR(      11005),
    TRDEF_STOCK_INVESTINFO_MARKETMAP_CUR(       11006),

    /* TRDEF_STOCK_FINDER 주식검색 */
    TRDEF_STOCK_FINDER_PROCHOICE(               12001),
    TRDEF_STOCK_FINDER_MYSTRATEGY(              12003),
    /* TRDEF_STOCK_FINDER 주식검색 / 종목현황 */
    TRDEF_STOCKFINDER_STOCK(                    12004),
    TRDEF_STOCKFINDER_VOLUME(                   12005),
    TRDEF_STOCKFINDER_INVEST(                   12006),
    TRDEF_STOCKFINDER_TRADER(                   12007),
    TRDEF_STOCKFINDER_TECH(                     12008),

    /* TRDEF_STOCK_ALIMI 주식알리미 */
    TRDEF_STOCK_ALIMI_SETTING(                  13001),

    /* TRDEF_OTHER_RESEARCHCENTER 투자유부 */
    TRDEF_OTHER_RESEARCHCENTER(                 14001),

    /* TRDEF_OTHER_FUN_N_FIND 퀀트 */
    TRDEF_OTHER_FUN_N_FIND(                     15001),

    /* TRDEF_FOPTION_CURRENT(선물/옵션) - 현재가 */
    TRDEF_FOPTION_CURRENT_HOGA(                 16001),
    TRDEF_FOPTION_CURRENT_BASIC(                16002),
    TRDEF_FOPTION_CURRENT_INVEST(               16003),
    TRDEF_FOPTION_CURRENT_TIME(                 16004),
    TRDEF_FOPTION_CURRENT_WEEK(                 16005),
    TRDEF_FOPTION_CURRENT_CHART(                16006),
    TRDEF_FOPTION_CURRENT_KAKAO(                16007),

    /* TRDEF_FOPTION_ORDER(선물/옵션) - 선물 */
    TRDEF_FOPTION_ORDER_BUY(               17001),
    TRDEF_FOPTION_ORDER_SELL(              17002),
    TRDEF_FOPTION_ORDER_MODIFY(            17003),

    /* TRDEF_FOPTION_ACCINFO(선물/옵션) - 계좌 정보*/
    TRDEF_FOPTION_ACCINFO_BALANCE(             18001),
    TRDEF_FOPTION__ACCINFO_CONTRACT(           18002),
    TRDEF_FOPTION__ACCINFO_NOTCONTRACT(        18003),
    TRDEF_FOPTION__ACCINFO_PROFIT(             18004),
    TRDEF_FOPTION__ACCINFO_DEPOSIT(            18005),
    TRDEF_FOPTION__ACCINFO_TRANSACTION(        18006),
    /* 리미트 이하부분 따로사용 */
    TRDEF_FOPTION_QUICKORDER(                  19000),
    TRDEF_FOPTION_STOPLOSS(                    19001),
    TRDEF_FOPTION_STOPLOSS_ORDERLIST(          19002),
    /* 리미트 이하부분 따로사용end */

    /* 선물/옵션 ^^ */
    TRDEF_FOPTION_OPTIONMONTH(                  20000),

    /* CME (해외선물) - 현재가 */
    TRDEF_CME_CURRENT_HOGA(                     21001), // 호가
    TRDEF_CME_CURRENT_BASIC(                    21002), // 예상가
    TRDEF_CME_CURRENT_INVEST(                   21003), // 추세
    TRDEF_CME_CURRENT_TIME(                     21004), // 체결
    TRDEF_CME_CURRENT_WEEK(                     21005), // 일간
    TRDEF_CME_CURRENT_CHART(                    21006), // 분석

    /* CME (해외선물) - 주문 */
    TRDEF_CME_ORDER_BUY(                        22001), // 해외선물 매수주문
    TRDEF_CME_ORDER_SELL(                       22002), // 해외선물 매도주문
    TRDEF_CME_ORDER_MODIFY(                     22003), // 해외선물 정정주문
    TRDEF_CME_ORDER_CANCEL(                     22004), // 해외선물 취소주문


    /* CME (해외선물) - 계좌/상품정보 */
    TRDEF_CME_ACCINFO_BALANCE(                  23001), // 당일잔고
    TRDEF_CME_ACCINFO_CONTRACT(                 23002), // 미결체결
    TRDEF_CME_ACCINFO_NOTCONTRACT(              23003), // 당일체결
    TRDEF_CME_ACCINFO_DEPOSIT(                  23004), // 예수금


    /* TRDEF_EUREX(유렉스) - 현재가 */
    TRDEF_EUREX_CURRENT_HOGA(                   24001), // 호가
    TRDEF_EUREX_CURRENT_BASIC(                  24002), // 현황
    TRDEF_EUREX_CURRENT_INVEST(                 24003), // 추세
    TRDEF_EUREX_CURRENT_TIME(                   24004), // 체결
    TRDEF_EUREX_CURRENT_WEEK(                   24005), // 주월년
    TRDEF_EUREX_CURRENT_CHART(                  24006), // 차트

    /* TRDEF_EUREX(유렉스) - 주문*/
    TRDEF_EUREX_ORDER_BUY(                      25001), // 현재가-매수주문
    TRDEF_EUREX_ORDER_SELL(                     25002), // 현재가-매도주문
    TRDEF_EUREX_ORDER_MODIFY(                   25003), // 미체결-정정/취소
    TRDEF_EUREX_ORDER_CANCEL(                   25004),

    /* TRDEF_EUREX(유렉스) - 계좌/상품정보*/
    TRDEF_EUREX_ACCINFO_BALANCE(                26001), // 당일잔고
    TRDEF_EUREX_ACCINFO_CONTRACT(               26002), // 미결제약정
    TRDEF_EUREX_ACCINFO_NOTCONTRACT(            26003), // 당일체결
    TRDEF_EUREX_ACCINFO_DEPOSIT(                26004), // 위탁증거금

    //금융상품 : 펀드
    TRDEF_FINANCIAL_FUND_FIND(27000), //펀드 찾기
    TRDEF_FINANCIAL_FUND_THEMA_SEARCH(27001), // Thema
    TRDEF_FINANCIAL_FUND_DETAIL_SEARCH(27002), // 펀드 상품 상세 검색
    TRDEF_FINANCIAL_FUND_ORDER(28000), //펀드 구매신청
    TRDEF_FINANCIAL_FUND_OPENACC(28001), //펀드 계좌개설
    TRDEF_FINANCIAL_FUND_ACCINFO_BALANCE(29001), //펀드 당일잔고
    TRDEF_FINANCIAL_FUND_ACCINFO_CONTRACT(29002), //펀드 당일체결
    TRDEF_FINANCIAL_FUND_ACCINFO_TRANSACTION(29003), //펀드 거래내역

    TRDEF_FINANCIAL_ELS_GOODS(30000), //ELS 상품
    TRDEF_FINANCIAL_ELS_ORDER(31000), //ELS 신청
    TRDEF_FINANCIAL_ELS_ANNOUNCEMENT(32000), //ELS 상환 안내
    TRDEF_FINANCIAL_ELS_BALANCE(33000), //ELS 잔고 현황

    TRDEF_BANK_HOME(                              34000),
    TRDEF_BANK_TRANSFER(                          34001),//계좌 간 이체
    TRDEF_BANK_TRANSFER_RESULT(                   34002),//이체결과조회
    TRDEF_BANK_TRANSFER_ONLINE(                   34003),//계좌간온라인실시간이체
    TRDEF_CMS_DEPOSIT_INFO(                       34004),//정기지급등록
    TRDEF_CMS_DEPOSIT_REGIST(                     34005),//정기결제조회/등록
    TRDEF_CMS_DEPOSIT_RESULT(                     34006),//CMS실시간입금결과
    TRDEF_BANK_DELAYTRANSFER(                     34007),//계좌이체예약



    TRDEF_BANK_TOTALBALANCE(                      35001),
    TRDEF_BANK_TOTALBALANCE1(                     35002),
    TRDEF_BANK_TOTALYIELD(                        35003),
    TRDEF_BANK_TOTALTRANSINFO(                    35004),
    TRDEF_BANK_CMSDEPOSIT(                        35005),
    TRDEF_BANK_TRADEAMOUNT(                       35006),
    TRDEF_BANK_FREECHARGE_REQUEST(                35007),//수수료무료이벤트

    //스피드론
    TRDEF_BANK_SPEEDLOAN_REGIST(                  36000),
    TRDEF_BANK_SPEEDLOAN_REQUEST(                 37001),
    TRDEF_BANK_SPEEDLOAN_BALANCE(                 37002),
    TRDEF_BANK_SPEEDLOAN_REPAY(                   37003),
    TRDEF_BANK_SPEEDLOAN_CANCEL(                  37004),
    TRDEF_BANK_SPEEDLOAN_ONEDAY(                  37005),

    TRDEF_BANK_CREDIT_ACCSETTING(                 38000),
    TRDEF_BANK_CREDIT_RISK_ALERT(                 38001),
    TRDEF_BANK_CREDIT_EXTENSTION(                 38002),
    TRDEF_BANK_USERINFO_MGMT(                     39000),
    TRDEF_BANK_SUBSCRIPTION_SCHEDULE(             39100),
    TRDEF_BANK_SUBSCRIPTION_CANCEL(               39101),

    TRDEF_OTHER_MEMBER_REGIST(                  40000),
    TRDEF_OTHER_CUSTOMER(                       41000),
    TRDEF_OTHER_CREONSERVICE(                   41001),
    TRDEF_OTHER_ITITEM(                         41002),
    TRDEF_OTHER_CREONMANAGER(                   41003),
    TRDEF_OTHER_PREMIUMERVICEMANAGE(            41004),
    TRDEF_OTHER_APP_EVALUATION(                 42000),
    TRDEF_OTHER_BOARD(                          43000),
    TRDEF_OTHER_CERTIFICATION(                  44000),
    TRDEF_OTHER_MAINSETTING(                    45000),
    TRDEF_OTHER_SECURITYCENTER(                 46000),
    TRDEF_OTHER_BANKTRANSFER_CHANGE(            46001),
    TRDEF_OTHER_TELEBANK_PHONENUMBER(           46002),
    TRDEF_OTHER_TRANSFER_BLOCK(                 46003),
    TRDEF_OTHER_RECEIPT_ACCOUNT(                46004),
    TRDEF_OTHER_FOREIGNER_SERVICE(              46005),
    TRDEF_OTHER_ACCOUNT_OPEN(                   47001),
    TRDEF_OTHER_ACCOUNT_GUIDE(                  47002),
    TRDEF_OTHER_USERGUIDE(                    49000),
    TRDEF_OTHER_USERGUIDE_INTRODUCE(          49001),

    //금융상품 : RP
    TRDEF_FINANCIAL_RP_BUY(50001),
    TRDEF_FINANCIAL_RP_SELL(50002),
    TRDEF_FINANCIAL_RP_INFO(50003),

    //금융상품 : [국내채권 - Retail]
    TRDEF_FINANCIAL_BOND_CURRENT_HOGA(51001),
    TRDEF_FINANCIAL_BOND_CURRENT_TIME(51002),
    TRDEF_FINANCIAL_BOND_CURRENT_WEEK(51003),
    TRDEF_FINANCIAL_BOND_CURRENT_DETAIL(51004),
    TRDEF_FINANCIAL_BOND_CURRENT_HOGASTATE(51005),

    //금융상품 : [국내채권 - Retail] - 주문관리
    TRDEF_FINANCIAL_BOND_BUY(52001),
    TRDEF_FINANCIAL_BOND_SELL(52002),
    TRDEF_FINANCIAL_BOND_MOD(52003),
    TRDEF_FINANCIAL_BOND_BALANCE(53001),
    TRDEF_FINANCIAL_BOND_CONTRACT(53002),
    TRDEF_FINANCIAL_BOND_NOTCONTRACT(53003),

    //OTC장외거래
    TRDEF_OTC_BOND_LIST(53101),
    TRDEF_OTS_BOND_ORDER_BUY(53102),
    TRDEF_OTS_BOND_ORDER_SELL(53103),
    TRDEF_OTS_BOND_ORDER_CANCEL(53104),

    //RTB
    TRDEF_RTB_LIST(53201),
    TRDEF_RTB_ORDER_BUY(53202),
    TRDEF_RTB_ORDER_SELL(53203),
    TRDEF_RTB_BALANCE(53204),
    TRDEF_RTB_BALANCE_TRANSLIST(53205),

    //ABS
    TRDEF_ABS_BOND_LIST(53301),
    TRDEF_ABS_BOND_ORDER(53302),
    TRDEF_ABS_BOND_ORDER_SELL(53303),
    TRDEF_ABS_BOND_ORDER_CANCEL(53304),
    TRDEF_ABS_BOND_BALANCE(53305),
    TRDEF_ABS_BOND_BALANCE_ORDERLIST(53306),

    //CMA
    TRDEF_FINANCIAL_CMA_GOODSINFO(54001),
    TRDEF_FINANCIAL_CMA_CONTRACT(54002),
    TRDEF_FINANCIAL_CMA_OPENACC(54003),

    TRDEF_PENSION_TRANSFER(         72001), // 이관
    TRDEF_PENSION_TRANSFER_SUBMIT(  72002), // 이관접수
    TRDEF_PENSION_TRANSFER_CANCEL(  72003), // 이관접수취소
    TRDEF_ASSET_DISTRIBUTION(       72004), // 신탁자산분배

    //TRDEF_FORFUTURE 선물
    TRDEF_FORFUTURE_MARKETEYE(                  58001), // 선물 시황
    TRDEF_FORFUTURE_CURRENT_HOGA(               58002), // 선물 현재가 호가
    TRDEF_FORFUTURE_CURRENT_TIME(               58003), // 선물 현재가 시간대별체결
    TRDEF_FORFUTURE_CURRENT_CHART(              58004), // 선물 현재가 차트
    TRDEF_FORFUTURE_CURRENT_DAILY(              58005), // 선물 현재가 일간
    TRDEF_FORFUTURE_ORDER_BUY(                  59001), // 국내선물 매수주문
    TRDEF_FORFUTURE_ORDER_SELL(                 59002), // 국내선물 매도주문
    TRDEF_FORFUTURE_ORDER_MODIFY(               59003), // 국내선물 정정주문

    TRDEF_FORFUTURE_ACCINFO_CONTRACT(           60001), // 국내선물 체결
    TRDEF_FORFUTURE_ACCINFO_NOTCONTRACT(        60002), // 국내선물 미체결
    TRDEF_FORFUTURE_ACCINFO_BALANCE(            60003), // 국내선물 잔고
    TRDEF_FORFUTURE_ACCINFO_TRANSINFO(          60004), // 국내선물 거래내역
    TRDEF_FORFUTURE_ACCINFO_DEPOSIT(            60005), // 국내선물 예수금
    TRDEF_FORFUTURE_NOTIFY(                     61001), // 국내선물 유의사항
    TRDEF_FORFUTURE_ECONOMY(                    61002), // 국내선물 경제
    TRDEF_FORFUTURE_RESEARCH(                   61003), // 국내선물 시장조사
    TRDEF_FORFUTURE_NEWS(                       61004), // 국내선물 뉴스/공시
    TRDEF_FORFUTURE_COUNSEL(                    61005), // 국내선물 전문가 상담

    //TRDEF_BANK 뱅크
    TRDEF_BANK_CURRENT_BUY(                     62001), // 뱅크 현재가 매수
    TRDEF_BANK_CURRENT_SELL(                    62002), // 뱅크 현재가 매도
    TRDEF_BANK_CURRENT_LIST(                    62003), // 뱅크 현재가 리스트


    TRDEF_FORSTOCK_MARKETEYE(64001), // 해외주식 시황
    TRDEF_FORSTOCK_CURRENT_HOGA(64002), // 해외주식 현재가-호가
    TRDEF_FORSTOCK_CURRENT_TIME(64003), // 해외주식 현재가-체결
    TRDEF_FORSTOCK_CURRENT_CHART(64004), // 해외주식 현재가-분석
    TRDEF_FORSTOCK_CURRENT_DAILY(64005), // 해외주식 현재가-주월년
    TRDEF_FORSTOCK_CURRENT_COMPANY(64006), // 해외주식 현재가-기업정보
    TRDEF_FORSTOCK_ORDER_BUY(65001), // 해외주식 매수주문
    TRDEF_FORSTOCK_ORDER_SELL(65002), // 해외주식 매도주문
    TRDEF_FORSTOCK_ORDER_MODIFY(65003), // 해외주식 정정주문-취소주문

    TRDEF_FORSTOCK_BOOKORDER_BUY(66001), // 해외주식 예약매수
    TRDEF_FORSTOCK_BOOKORDER_SELL(66002), // 해외주식 에약매도
    TRDEF_FORSTOCK_BOOKORDER_MODIFY(66003), // 해외주식 예약정정-취소
    TRDEF_FORSTOCK_ACCINFO_NOTCONTRACT(67001), // 해외주식 미체결
    TRDEF_FORSTOCK_ACCINFO_CONTRACT(67002), // 해외주식 체결
    TRDEF_FORSTOCK_ACCINFO_BALANCE(67003), // 해외주식 잔고
    TRDEF_FORSTOCK_ACCINFO_BALANCE2(67004), // 해외주식 잔고
    TRDEF_FORSTOCK_ACCINFO_DEPOSIT(67005), // 해외주식 예수금
    TRDEF_FORSTOCK_ACCINFO_TRANSINFO(67006), // 해외주식 거래내역
    TRDEF_FORSTOCK_DELAYPRICE_REQUEST(68001), // 해외주식 지연시세요청
    TRDEF_FORSTOCK_INVESTSTATE_ADD(68002), // 해외주식 투자정보 미국투자정보 추가
    TRDEF_FORSTOCK_MARKET_CONDITION(68003), // 해외주식 시장현황
    TRDEF_FORSTOCK_INVEST_INFO(68004), // 해외주식 투자정보
    TRDEF_FORSTOCK_INVEST_GUIDE(68005), // 해외주식 해외투자 가이드
    TRDEF_FORSTOCK_FAQ(68006), // 해외주식 FAQ
    TRDEF_FORSTOCK_NOTIFY(68007), // 해외주식 알림센터
    TRDEF_FORSTOCK_COUNSEL(68008), // 해외주식 전문가 상담
    TRDEF_FORSTOCK_FAVOR_100(68009), // 해외주식 관심종목 100
    TRDEF_FORSTOCK_BOOKORDER_LIST(68010), // 해외주식 예약 주문/내역
    TRDEF_FORSTOCK_REALPRICE_REQUEST(68011), // 해외주식 실시간 시세 요청

    //ETF, ELW
    TREDF_ETF_TRADE_APPLICATION(     70001), // ETF 거래신청
    TREDF_ELW_TRADE_APPLICATION(     70002), // ELW 거래신청
    TREDF_ETN_TRADE_APPLICATION(     70003), // ETN 거래신청

    //TRDEF_UTILITY
    TRDEF_UTILITY_ALLMENU(                       90000), // 전체메뉴
    TRDEF_UTILITY_ALLMENU_SWIPE(                 90001), // 전체메뉴

    TRDEF_UTILITY_MYMENU(                       91000), // my메뉴
    TRDEF_UTILITY_FOOTER_MENU_USED(             91001), // My메뉴 아래 즐겨찾기 => 사용가능 메뉴
    TRDEF_UTILITY_FOOTER_MENU_UNUSED(           91002), // My메뉴 아래 즐겨찾기 => 추가가능 메뉴
    TRDEF_UTILITY_QUICK_EDIT(                   91003), // My메뉴 즐겨찾기 편집

    TRDEF_UTILITY_GOTO_MARKETEYE(               92000), // 하단 드로어 메뉴
    TRDEF_UTILITY_HISTORY(                      93000), // 하단 드로어 메뉴 중 최근메뉴

    TRDEF_UTILITY_TITLE_BTN_HISTORY_STOCK(        94001),// 타이틀바 좌측 최근메뉴(주식)
    TRDEF_UTILITY_TITLE_BTN_HISTORY_FUTURE(       94002),// 타이틀바 좌측 최근메뉴(국내선물옵션)
    TRDEF_UTILITY_TITLE_BTN_MORE_STOCK(         94011), //  타이틀바 우측 more(주식)
    TRDEF_UTILITY_TITLE_BTN_MORE_FUTURE(        94012), //  타이틀바 우측 more(국내선물옵션)

    TRDEF_ETC_STOCK_CURRENT_HOGA(               71001),
    TRDEF_ETC_STOCK_CURRENT_MEMBER(             71002),
    TRDEF_ETC_STOCK_CURRENT_TIME(               71003),
    TRDEF_ETC_STOCK_CURRENT_WEEK(               71004),

    TRDEF_ETC_STOCK_ORDER_BUY(                  71005),
    TRDEF_ETC_STOCK_ORDER_SELL(                 71006),
    TRDEF_ETC_STOCK_ORDER_MODIFY(               71007),

    TRDEF_ETC_STOCK_TRADE_STATE(                71011),
    TRDEF_ETC_STOCK_ISSUE_STATE(                71012),
    TRDEF_ETC_STOCK_NOTCONTRACT(                71013),
    TRDEF_ETC_STOCK_CONTRACT(                   71014),
    TRDEF_ETC_STOCK_BALANCE(                    71015),

    //WM
    TRDEF_WM_HOME(55001),
    TRDEF_WM_PB_MANAGER(55002),
    TRDEF_WM_PB_CONSULT(55003),
    TRDEF_WM_INTRODUCE(55004),
    TRDEF_WM_RETIRE_PLAN(55101),
    TRDEF_WM_EDU_PLAN(55102),
    TRDEF_WM_HOUSE_PLAN(55103),
    TRDEF_WM_WEDDING_PLAN(55104),
    TRDEF_WM_PENSION_PLAN(55105),
    TRDEF_WM_PORTFOLIO(55201),
    TRDEF_WM_PORTFOLIO_COMP(55202),
    TRDEF_WM_RECOMMAND_PORTFOLIO(55203),
    TRDEF_WM_MONTH_SCHEDULE(55301),
    TRDEF_WM_RISK_MANAGER(55302),
    TRDEF_WM_TARGETPRICE_SET(55303);



    private int m_nSubTR;

    AllSubTRDef(int nTR)
    {
        m_nSubTR = nTR;
    }
    public int getTRNum()
    {
        return m_nSubTR;
    }

    static public AllSubTRDef setData(int subtr)
    {
        AllSubTRDef[] eServices = AllSubTRDef.values();
        for(AllSubTRDef type : eServices){
            if(type.getTRNum() == subtr) return type;
        }
        return TRDEF_OTHER_NOT_DEFINE;
    }
}
