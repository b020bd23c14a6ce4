/*
 * Holds the field keys and result holders for sign-on data read through native calls, and gathers
 * device network details from Android system services. Each enum gives its constants an explicit
 * int id that getid returns, and one of those enum values is the key a native Get method takes.
 * SIGNON_INFO, which IDXNetStarter.GetSignOnInfo returns, carries long handle fields and arrays,
 * including productList of ACC_PRODUCT_INFO entries. No Java code here writes those handle fields.
 * The static Find helpers are independent of the enums and each needs only a Context.
 */
package com.lanrilix.dxnetengine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DXNetUserInfo {

	/**
	 * Ids run from 0 to 62 with no gaps, each equal to the constant's position, so getid and
	 * ordinal agree unless a constant is inserted without renumbering.
	 */
	public enum CUSTOMER_FIELD {

		cnnt_stts_ds(0),
		cmuc_id(1),
		cmuc_pno(2),
		cmuc_pno_hash(3),
		syn_acc_cst_nm(4),
		cnnt_id(5),
		infsc_grd_cod(6),
		lst_use_dt(7),
		lst_use_tms(8),
		ord_lmt_qty(9),
		rrno(10),
		cst_inf_use_yn(11),
		ord_afrs_rgs_yn(12),
		ata_afrs_rgs_yn(13),
		bnk_tns_req_ds(14),
		pof_stk_sbsc_afrs_rgs_yn(15),
		afrs_key_altr_yn(16),
		clus_apv_yn(17),
		notc_fwd_stts_cod(18),
		host_emgc_notc_yn(19),
		anw_rgs_yn(20),
		ord_lmt_amt(21),
		hts_grd_cod(22),
		synaccno(23),
		syn_acc_pno(24),
		syn_acc_pno_hash(25),
		pno_stts_cod(26),
		reisu_req_ds(27),
		prvt_crp_ds(28),
		cft_pno_ipt_err_tmcn(29),
		athn_cnnt_ds(30),
		ftrs_apv_yn(31),
		scry_crd_iss_ds(32),
		smtn_cnnt_req_ds(33),
		bnk_cod(34),
		hts_mngm_ds(35),
		cfd_inf_ofr_yn(36),
		otp_iss_ds(37),
		frsec_acc_opn_yn(38),
		cupr_use_ds(39),
		ovse_clus_apv_yn(40),
		od_ip_ds(41),
		cft_stts_ds(42),
		athn_emgc_ds(43),
		cft_dscm_nm(44),
		cft_sno(45),
		ord_wrn_excp_dscd(46),
		mngm_br_cod(47),
		rsls_dpt_cod(48),
		ccd_yn(49),
		china_cupr_use_ds(50),
		china_ovse_clus_apv_yn(51),
		hnk_cupr_use_ds(52),
		hnk_ovse_clus_apv_yn(53),
		rlth_atho_smpn_yn(54),
		tiup_acc_yn(55),
		ins_pe_inf_vldt_trm(56),
		frsec_dela_cupr_srvc_req_yn(57),
		usa_cupr_use_ds(58),
		usa_ovse_clus_apv_yn(59),
		aml_yn(60),
		reserved(61),
		prd_req_noc(62),

		;
		private int id = 0;

		CUSTOMER_FIELD(int id) {
			this.id = id;
		}

		public int getid() {
			return this.id;
		}
	};

	/**
	 * Ids run from 0 to 18 in declaration order; this is the key type for the EMPLOYEE_FIELD
	 * overload of SIGNON_INFO.Get.
	 */
	public enum EMPLOYEE_FIELD {
		eno(0),
		dpt_cod(1),
		korn_fnm(2),
		area_hdqt_cod(3),
		ip_chg_ds(4),
		dpt_biz_dscd(5),
		emp_grd_cod(6),
		tmnl_dpt_cod(7),
		afl_cod(8),
		ocpg_ds(9),
		tmnl_bbr_cod(10),
		tmnl_co_cod(11),
		rpb_pe_yn(12),
		dup_tmnl_tmcn(13),
		bf_biz_dt(14),
		cryp_pno(15),
		srvr_dscd(16),
		ovse_cupr_req_yn(17),
		reserved(18),
		;
		private int id = 0;

		EMPLOYEE_FIELD(int id) {
			this.id = id;
		}

		public int getid() {
			return this.id;
		}
	};

	/**
	 * Ids run from 0 to 26 in declaration order; this is the key type for the VTS_FIELD overload
	 * of SIGNON_INFO.Get.
	 */
	public enum VTS_FIELD {
		cnt(0),
		sgon_stts(1),
		smlt_ivs_id(2),
		cst_nm(3),
		signon_id_grd(4),
		infsc_grd(5),
		ord_lmt_qty(6),
		hts_grd(7),
		rrno(8),
		cst_inf_use_yn(9),
		ord_afrs_use_yn(10),
		ata_afrs_use_yn(11),
		bnk_tns_use_yn(12),
		pof_stk_sbsc_use_yn(13),
		afrs_key_altr_yn(14),
		clus_apv_ds(15),
		infsc_notc_inf(16),
		host_notc_inf(17),
		anw_rgs_yn(18),
		ord_lmt_amt(19),
		synaccno(20),
		acc_pno(21),
		pno_ds(22),
		reisu_req_ds(23),
		crp_ds(24),
		real_acc_hld_yn(25),
		idvd_acc_cn(26),

		;

		private int id = 0;

		VTS_FIELD(int id) {
			this.id = id;
		}

		public int getid() {
			return this.id;
		}

	};

	/**
	 * Element type of SIGNON_INFO.productList; Get takes an ACCPRD_FIELD key, and c_idx starts at
	 * -1 while c_ptr starts at 0.
	 */
	public static final class ACC_PRODUCT_INFO {
		public native String Get(ACCPRD_FIELD id);

		private long c_idx = -1;
		private long c_ptr = 0;
	}

	/**
	 * Ids run from 0 to 6 in declaration order; ACC_PRODUCT_INFO.Get takes these as keys.
	 */
	public static enum ACCPRD_FIELD {

		cst_slf_dscd(0),
		prd_mngm_dscd(1),
		prd_cod(2),
		prd_intg_acc_dscd(3),
		prd_nm(4),
		trd_tp_bit(5),
		reserved(6),
		;

		private int id = 0;

		ACCPRD_FIELD(int id) {
			this.id = id;
		}

		public int getid() {
			return this.id;
		}

	}

	/**
	 * Get is overloaded by key type, so the enum passed (CUSTOMER_FIELD, VTS_FIELD or
	 * EMPLOYEE_FIELD) selects which native method runs.
	 */
	public static final class SIGNON_INFO {
		public native String Get(CUSTOMER_FIELD id);
		public native String Get(VTS_FIELD id);
		public native String Get(EMPLOYEE_FIELD id);
		public native DXNetTypes.SIGNON_TYPE SignonType();

		private long c_ptr = 0;
		public ACC_PRODUCT_INFO[] productList;
		public String[] searchEmployeeOutList;
		public String[] atRoleList;
		public String[] atPersonalScreenList;
	};

	/**
	 * Reads the MAC from the current Wi-Fi connection, then strips colons and upper-cases it, so
	 * "ab:cd:ef:01:23:45" becomes "ABCDEF012345"; returns null if both reads yield none.
	 */
	public static final String FindMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddr = (info == null) ? null : info.getMacAddress();
		if (macAddr == null) {
			// wifi API 추출 오류시 다른방법으로 처리 시도
			int nWifiState = wifi.getWifiState();
			wifi.setWifiEnabled(true);

			info = wifi.getConnectionInfo();
			macAddr = (info == null) ? null : info.getMacAddress();

			// restore wifi if it was not on before
			if (nWifiState == WifiManager.WIFI_STATE_DISABLED
					|| nWifiState == WifiManager.WIFI_STATE_DISABLING
					|| nWifiState == WifiManager.WIFI_STATE_UNKNOWN) {
				wifi.setWifiEnabled(false);
			}

		}

		if (macAddr != null) {
			macAddr = macAddr.replace(":", "");
			macAddr = macAddr.toUpperCase();
		}

		return macAddr;
	}

	public static final String FindCellNumber(Context context){
		return null;
	}

	/**
	 * Each non-loopback, non-link-local IPv4 address overwrites the previous one, so the last
	 * match over all interfaces is returned, or null if none matches.
	 */
	public static final String FindIPAddress(Context context) {

		String ip_address = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress instanceof Inet4Address) {
						ip_address = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			// The exception is dropped, and any address already found before it was thrown is
			// still returned.
			ex.toString();
		}
		return ip_address;
	}

	/**
	 * Mobile is checked first, and Wi-Fi only if mobile did not yield RAT_WWAN; each needs both
	 * isConnected and the CONNECTED detailed state, otherwise RAT_UNKNOWN's id is returned.
	 */
	public static final int FindRadioType(Context context) {
		DXNetTypes.RADIO_TYPE eradio = DXNetTypes.RADIO_TYPE.RAT_UNKNOWN;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null && mobile.isConnected()) {
			if (mobile.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
				eradio = DXNetTypes.RADIO_TYPE.RAT_WWAN;
		}

		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (eradio == DXNetTypes.RADIO_TYPE.RAT_UNKNOWN && wifi != null && wifi.isConnected()) {
			if (wifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
				eradio = DXNetTypes.RADIO_TYPE.RAT_WIFI;
		}
		return eradio.getid();
	}

}
