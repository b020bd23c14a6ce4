/*
 * Shared definitions for the native engine: identity-type codes, enums that carry an explicit int
 * id read through getid(), single-bit log masks, and plain data holders for login, server, request
 * and response headers and user data. Because enum ids are set explicitly, they keep their
 * declared numbers if constants are reordered. Several classes declare native methods or private
 * fields that their Java code never assigns, so those objects get their contents across the native
 * boundary.
 */
package com.lanrilix.dxnetengine;

import java.nio.ByteBuffer;

public final class DXNetTypes {
	/**
	 * Character codes '1' to '5'. USER_LOGIN_DATA uses DSCM_NO_TYPE_ID as its default and reset
	 * value. These fields are static but not final, so any assignment changes the value for every
	 * later reader.
	 */
	public static char DSCM_NO_TYPE_ID = '1';
	public static char DSCM_NO_TYPE_PIN = '2';
	public static char DSCM_NO_TYPE_DN = '3';
	public static char DSCM_NO_TYPE_BIO = '4';
	public static char DSCM_NO_TYPE_KOFIA = '5';
	
	/**
	 * Given to DXNetEngine.CreateEngineContext; getid returns 1 or 2.
	 */
	public enum CTX_MODE {
		CTM_PLATFORM(1),
		CTM_CYBOS_TOUCH(2);

		private int id = 0;

		CTX_MODE(int _id) {
			id = _id;
		}

		public int getid() {
			return id;
		}

	}

	public enum SIGNON_TYPE {
		SOT_PRODUCT(1),
		SOT_VTS(2),
		SOT_EMPLOYEE(3),
		SOT_NONE(4);

		private int id = 0;

		SIGNON_TYPE(int _id) {
			id = _id;
		}

		public int getid() {
			return id;
		}		
	}

	public enum SB_TYPE {
		SBT_NORMAL(1),
		SBT_LATEST(2),
		SBT_ARRAY(3);

		private int id = 0;

		SB_TYPE(int _id) {
			id = _id;
		}

		public int getid() {
			return id;
		}		
	}

	/**
	 * The ids are 1, 2 and 4, each a distinct single bit, unlike the consecutive ids of the other
	 * enums here.
	 */
	public enum INTERFACE_ID {
		IID_IDXNetStarter(1),
		IID_IDXNetClient(2),
		IID_IDXNetSession(4);

		private int id = 0;

		INTERFACE_ID(int _id) {
			id = _id;
		}

		public int getid() {
			return id;
		}		
	}

	/**
	 * Ids run 1 through 10, and then BPT_UNKNOWN is 12 with 11 skipped. Code mapping an int back
	 * to a constant cannot assume id equals ordinal + 1: BPT_UNKNOWN has ordinal 10.
	 */
	public enum BP_TYPE {
		BPT_VTS(1),
		BPT_PRODUCT(2),
		BPT_PRODUCT_GLOBAL(3),
		BPT_PRODUCT_TEST(4),
		BPT_EMPLOYEE(5),
		BPT_DEV_LOCAL(6),
		BPT_DEV_PUBLIC(7),
		BPT_STAGE(8),
		BPT_DEV_EMPLOYEE(9),
		BPT_STAGE_PUBLIC(10),
		BPT_UNKNOWN(12);

		private int id = 0;

		BP_TYPE(int _id) {
			id = _id;
		}

		public int getid() {
			return id;
		}		
	}

	/**
	 * The only enum here that starts at 0, with SNT_NONE as 0.
	 */
	public enum SIGN_TYPE {
		SNT_NONE(0),
		SNT_FULL(1),
		SNT_PARTIAL(2);

		private int id = 0;

		SIGN_TYPE(int _id) {
			id = _id;
		}

		public int getid() {
			return id;
		}		
	}

	public enum RADIO_TYPE {
		RAT_WIFI(1),
		RAT_WWAN(2),
		RAT_WIRE(3),
		RAT_UNKNOWN(4);

		private int id = 0;

		RADIO_TYPE(int _id) {
			id = _id;
		}

		public int getid() {
			return id;
		}		
	}

	/**
	 * Ids 1 to 13 are consecutive, so here id equals ordinal + 1.
	 */
	public enum STARTER_MSG {
		STM_BP_CONNECTE_BEGIN(1),
		STM_BP_CONNECT_ERROR(2),
		STM_BP_CONNECTED(3),
		STM_LOGIN_STATUS(4),
		STM_LOGIN_ERROR(5),
		STM_LOGIN_ALERT(6),
		STM_LOGIN_COMPLETED(7),
		STM_LOGOUT_COMPLETED(8),
		STM_RECONNECT_BEGIN(9),
		STM_RECONNECT_COMPLETED(10),
		STM_DISCONNECTED(11),
		STM_PACKET_TIMEOUT(12),
		STM_AUTO_RECONNECTED(13);

		private int id = 0;

		STARTER_MSG(int _id) {
			id = _id;
		}

		public int getid() {
			return id;
		}		
	}

	/**
	 * Each mask is one bit of a 64-bit long, made by shifting a long 1. The cast matters because
	 * an int shift uses only the low five bits of the count: (int)1 << 32 is 1, not 2^32. The
	 * masks occupy distinct bits and can be ORed into one value.
	 */
	public static final class LOG_FLAG
	{
		// bits 4 through 35
		public static long DXL_UFH_ALL              = 68719476720L;

		/**
		 * The single-bit UFH masks below cover bits 5 through 35 between them. DXL_UFH_ALL, which
		 * equals 2^36 - 16, also sets bit 4, which no named mask uses.
		 */
		public static long DXL_UFH_UBSERVERMID      = (long)0x00001 << 21;
		public static long DXL_UFH_UBCLIENTMID      = (long)0x00001 << 27;

		public static long DXL_UFH_ACSERVERIP       = (long)0x00001 << 23;
		public static long DXL_UFH_ACIPADDRESS      = (long)0x00001 << 22;
		public static long DXL_UFH_ACMACADDR        = (long)0x00001 << 20;

		public static long DXL_UFH_ACSUBBRANCHCODE  = (long)0x00001 << 16;
		public static long DXL_UFH_ACBRANCHCODE     = (long)0x00001 << 17;
		public static long DXL_UFH_ACCOMPANYCODE    = (long)0x00001 << 18;
		public static long DXL_UFH_ACDEPARTMENTCODE = (long)0x00001 << 15;
		public static long DXL_UFH_ACEMPLOYEECOMPANY= (long)0x00001 << 14;
		public static long DXL_UFH_ACEMPLOYEENUMBER = (long)0x00001 << 13;

		public static long DXL_UFH_ACSSOINFO        = (long)0x00001 << 12;
		public static long DXL_UFH_ACCUSTOMERINFO   = (long)0x00001 << 11;
		public static long DXL_UFH_ACLOCALEINFO     = (long)0x00001 << 10;

		public static long DXL_UFH_ACCHANNELID      = (long)0x00001 << 28;
		public static long DXL_UFH_OUTIME           = (long)0x00001 << 26;
		public static long DXL_UFH_CTRTYPE          = (long)0x00001 << 31;

		public static long DXL_UFH_ACRESERVED       = (long)0x00001 << 19;
		public static long DXL_UFH_ACSCREENID       = (long)0x00001 << 9;

		public static long DXL_UFH_NUSERDATALENGTH  = (long)0x00001 << 32;
		public static long DXL_UFH_NMESSAGELENGTH   = (long)0x00001 << 33;
		public static long DXL_UFH_NHEADERLENGTH    = (long)0x00001 << 34;
		public static long DXL_UFH_NTOTALLENGTH     = (long)0x00001 << 35;

		public static long DXL_UFH_ORQHANDLE        = (long)0x00001 << 24;
		public static long DXL_UFH_NRQID            = (long)0x00001 << 25;

		public static long DXL_UFH_NUICOMID         = (long)0x00001 << 8;
		public static long DXL_UFH_ACMESSAGEVERSION = (long)0x00001 << 29;
		public static long DXL_UFH_ACSERVICEID      = (long)0x00001 << 30;

		public static long DXL_UFH_TUSERFLAG        = (long)0x00001 << 7;
		public static long DXL_UFH_BCIPHERCNT       = (long)0x00001 << 5;
		public static long DXL_UFH_BTIMECNT         = (long)0x00001 << 6;

		/**
		 * 1L << 63 is Long.MIN_VALUE, a negative number, so test this flag with (flags &
		 * DXL_PACKET_READ) != 0 rather than > 0.
		 */
		public static long DXL_PACKET_READ          = (long)0x00001 << 63;
		public static long DXL_PACKET_WRITE         = (long)0x00001 << 62;
		// bits 40 through 51
		public static long DXL_IWH_ALL             = 4502500115742720L;

		/**
		 * DXL_IWH_ALL equals 2^52 - 2^40, that is bits 40 to 51. The named IWH masks use bits 41
		 * to 51, so bit 40 is set only in the ALL value.
		 */
		public static long DXL_IWH_BSBJID          = (long)0x00001 << 42;
		public static long DXL_IWH_BPACKETSTAT     = (long)0x00001 << 45;
		public static long DXL_IWH_TFLAGUSER       = (long)0x00001 << 43;
		public static long DXL_IWH_UBCLIENTMID     = (long)0x00001 << 49;
		public static long DXL_IWH_UCPACKETID      = (long)0x00001 << 50;
		public static long DXL_IWH_UCPACKETSEQ     = (long)0x00001 << 44;
		public static long DXL_IWH_UNPACKETLEN     = (long)0x00001 << 51;
		public static long DXL_IWH_UNRQHANDLE      = (long)0x00001 << 48;
		public static long DXL_IWH_UNRQID          = (long)0x00001 << 46;
		public static long DXL_IWH_ACSBJ           = (long)0x00001 << 41;
		public static long DXL_IWH_UBSERVERMID     = (long)0x00001 << 47;

		/**
		 * DXL_RQ through DXL_SBC use bits 53 to 59, above the IWH range and below the packet bits
		 * at 62 and 63.
		 */
		public static long DXL_RQ                  = (long)0x00001 << 59;
		public static long DXL_RQ_MSBC             = (long)0x00001 << 56;
		public static long DXL_RQ_MSB              = (long)0x00001 << 57;
		public static long DXL_RP                  = (long)0x00001 << 58;
		public static long DXL_PB                  = (long)0x00001 << 54;
		public static long DXL_SB                  = (long)0x00001 << 55;
		public static long DXL_SBC                 = (long)0x00001 << 53;
		/**
		 * Bits 3 and 2 (DXL_USERDATA_BUILD) lie below the whole UFH range, so DXL_UFH_ALL includes
		 * neither.
		 */
		public static long DXL_CONNECTION          = (long)0x00001 << 3;

		public static long DXL_USERDATA_BUILD       = (long)0x00001 << 2;

		/**
		 * 0xffffffff is an int literal with value -1, and widening it to long sign-extends it.
		 * DXL_ALL therefore has all 64 bits set, including the packet bits 62 and 63.
		 */
		public static long DXL_ALL                  = 0xffffffff;
	}

	/**
	 * The constructor creates an empty USER_LOGIN_DATA, turns port scanning on and sets connectIP
	 * to empty. mode stays null and the other flags stay false until the caller sets them.
	 */
	public static class STARTER_INFO{
		public STARTER_INFO(){
			user_info = new USER_LOGIN_DATA();
			bUsePortScan = true;
			connectIP = "";
		};
		public BP_TYPE mode;
		public USER_LOGIN_DATA user_info;
		public boolean bEnableRealTime;
		public boolean bOnlyMarketWatch;
		public boolean bAutoFillCertPwd;
		public boolean bAutoFillAccPwd;
		public boolean bEmployeeConnection;
		public boolean bCheckCustomerGrd;
		public boolean bUsePortScan;
		public String connectIP;
	};

	public static class USER_LOGIN_DATA
	{
	  /**
	   * Every string starts empty, not null, so a freshly built object can be read without null
	   * checks.
	   */
	  public USER_LOGIN_DATA() {
		  user_id = "";
		  user_pwd = "";
		  cert_pwd = "";
		  acc_pwd = "";
		  dscm_no = "";
		  dscm_no_type = DXNetTypes.DSCM_NO_TYPE_ID;
		  dscm_inf2 = "";
	  };

	  public String user_id;
	  public String user_pwd;
	  public String cert_pwd;
	  public String acc_pwd;
	  public String dscm_no;
	  public String dscm_inf2;
	  public char dscm_no_type;

	  /**
	   * Unlike the constructor, this sets the strings to null, so code reading fields after clear
	   * must handle null as well as empty. dscm_no_type goes back to DSCM_NO_TYPE_ID.
	   */
	  public void clear() {
		  user_id = null;
		  user_pwd = null;
		  cert_pwd = null;
		  acc_pwd = null;
		  dscm_no = null;
		  dscm_inf2 = null;
		  dscm_no_type = DXNetTypes.DSCM_NO_TYPE_ID;
	  }
	};

	/**
	 * bp_type and server_ip start null, and server_port is 0 until set.
	 */
	public static class BP_SERVER_INFO {
		public BP_SERVER_INFO() {
			server_port = 0;
		};
		public BP_TYPE bp_type;
		public String server_ip;
		public int server_port;
	};

	/**
	 * The fifteen native SetX methods pair one-to-one with the fifteen private acX arrays. Java
	 * code here never assigns those arrays, and fillFlag starts at 0.
	 */
	public static final class UF_HEADER_INFO {
		public UF_HEADER_INFO() {

		}

		public final native void SetScreenId(byte aray[]);
		public final native void SetLocaleInfo(byte aray[]);
		public final native void SetCustomerInfo(byte aray[]);
		public final native void SetSSOInfo(byte aray[]);
		public final native void SetSubBranchCode(byte aray[]);
		public final native void SetBranchCode(byte aray[]);
		public final native void SetCompanyCode(byte aray[]);
		public final native void SetReserved(byte aray[]);
		public final native void SetDepartmentCode(byte aray[]);
		public final native void SetEmployeeCompany(byte aray[]);
		public final native void SetEmployeeNumber(byte aray[]);
		public final native void SetIpAddress(byte aray[]);
		public final native void SetMacAddr(byte aray[]);
		public final native void SetMessageVersion(byte aray[]);
		public final native void SetChannelId(byte aray[]);
		
		private byte acScreenId[];
		private byte acLocaleInfo[];
		private byte acCustomerInfo[];
		private byte acSSOInfo[];
		private byte acSubBranchCode[];
		private byte acBranchCode[];
		private byte acCompanyCode[];
		private byte acReserved[];
		private byte acDepartmentCode[];
		private byte acEmployeeCompany[];
		private byte acEmployeeNumber[];
		private byte acIpAddress[];
		private byte acMacAddr[];
		private byte acMessageVersion[];
		private byte acChannelId[];
		private long fillFlag = 0;
	};

	/**
	 * The constructor sets twelve flags to false, matching Java's defaults. synaccno and cmuc_id
	 * stay null and bQueryAccOpen stays false.
	 */
	public static class ACCOUNT_OPEN_INFO {
		public ACCOUNT_OPEN_INFO() {
			account_hold_flag = false;
			cn_fee_pay_flag = false;
			hk_fee_pay_flag = false;
			jp_fee_pay_flag = false;
			us_fee_pay_flag = false;
			sz_fee_pay_flag = false;

			frsec_dela_cupr_srvc_req_yn = false;
			ovse_fx_cupr_use_yn = false;
			ovse_dvtv_opn_yn = false;
			ovse_dvtv_clus_apv_yn = false;
			ovse_dvtv_cupr_use_yn = false;
			ovse_fx_clus_apv_yn = false;
		}

		public boolean account_hold_flag;
		public String synaccno;
		public String cmuc_id;
		public boolean cn_fee_pay_flag;
		public boolean hk_fee_pay_flag;
		public boolean jp_fee_pay_flag;
		public boolean us_fee_pay_flag;
		public boolean sz_fee_pay_flag;

		public boolean frsec_dela_cupr_srvc_req_yn;
		public boolean ovse_fx_cupr_use_yn;
		public boolean ovse_dvtv_opn_yn;
		public boolean ovse_dvtv_clus_apv_yn;
		public boolean ovse_dvtv_cupr_use_yn;
		public boolean ovse_fx_clus_apv_yn;

		public boolean bQueryAccOpen;
	};

	/**
	 * Carries fewer fields than DIB_RQ_HEADER, with no isHashPasswd, isContinueData or e2eInfo.
	 */
	public static final class DIB_DIRECT_RQ_HEADER {
		public DIB_DIRECT_RQ_HEADER() {
		}

		public String screenID;
		public String subjectString;
		public boolean isAutoPwd;
		public boolean isNoReply;
		public boolean isRawBuffer;
	}

	/**
	 * e2eInfo starts null, so a reader must check it before indexing.
	 */
	public static final class DIB_RQ_HEADER {
		public DIB_RQ_HEADER() {
		}

		public String screenID;
		public String subjectString;
		public boolean isHashPasswd;
		public boolean isAutoPwd;
		public boolean isRawBuffer;
		public boolean isContinueData;
		public boolean isNoReply;
		public int e2eInfo[];
	}

	/**
	 * Has DIB_RQ_HEADER's fields plus signType and isCipher. signType starts null rather than
	 * SNT_NONE.
	 */
	public static final class DIB_RQ_FULL_HEADER {
		public DIB_RQ_FULL_HEADER() {
		}

		public String screenID;
		public String subjectString;
		public boolean isHashPasswd;
		public boolean isAutoPwd;
		public boolean isRawBuffer;
		public boolean isContinueData;
		public boolean isNoReply;
		public SIGN_TYPE signType;
		public boolean isCipher;
		public int[] e2eInfo;
	}

	/**
	 * Every field keeps its Java default (null strings, rqID 0, flags false) until filled in.
	 */
	public static final class DIB_RP_HEADER {
		public DIB_RP_HEADER() {
		}

		public String subjectString;
		public String errMessage;
		public String serverMesssage;
		public String errMessageCode;
		public String serverMessageCode;
		public int rqID;
		public boolean isError;
		public boolean isServerMessage;
		public boolean isHashPasswd;
		public boolean isContinue;
	}

	public static final class DIB_PB_HEADER {
		public DIB_PB_HEADER() {
		}

		public String subjectString;
		public int sbID;
		public int nPBDataCount;
	}
	
	/**
	 * GetData is native and generic: the caller passes the target Class and gets back a value of
	 * that type. m_objConverted is private, and no Java code here reads or writes it.
	 */
	public static final class DIB_USER_DATA {
		public DIB_USER_DATA() {
			
		}
		public final native <T> T GetData(Class<T> clazz);
		
		private Object m_objConverted;
		
		public ByteBuffer m_buffer;
		public long m_dataSize;
	}
	
	public static final class DXN_CTX_SESSION_INFO {
		public DXN_CTX_SESSION_INFO() {
			
		}
	}
	
	/**
	 * c_ptr is private, starts at 0 and is never changed by Java code here. An object from this
	 * public constructor therefore holds 0, while DXNetEngine's CreateEngineContext and
	 * GetEngineContext return contexts built natively.
	 */
	public static final class DXNetEngineContext {
		public DXNetEngineContext() {
			
		}
		
		private long c_ptr = 0;
	}
};
