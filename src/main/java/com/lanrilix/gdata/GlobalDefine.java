/*
 * Holds app-wide constants: numeric download progress codes, mutable mode flags, and absolute file
 * paths.
 */
package com.lanrilix.gdata;

public class GlobalDefine 
{
	public static enum PROGRESS_CODE {
		MAIN_CODE_DOWNLOAD_START(1),
		MAIN_CODE_DOWNLOAD_FILES(2),
		MAIN_CODE_FULL_DOWNLOAD_FINISHED(3),
		/**
		 * This is the only constant with value 0, while the others use 1 to 6.
		 */
		SUB_CODE_DOWNLOAD_FINISHED_SUCESS(0),
		MAIN_CODE_DIFF_DOWNLOAD_FINISHED(4),
		MAIN_CODE_FULL_DOWNLOAD_ERROR(5),
		MAIN_CODE_DIFF_DOWNLOAD_ERROR(6)
		;
		
		protected int m_code = -1;
		PROGRESS_CODE(int code){
			m_code = code;
		}
		public int GetCode(){return m_code;}
	}
	
	public static boolean	DEBUG_MODE 				= false;
	public static boolean	TEST_MODE 				= false;
	public static boolean	TEST_MODE_PROD 			= false;
	public static boolean 	PRODUCT_MODE_AND_DNDEV 	= false;
	public static boolean 	DX_FROM_ASSET 	= true;
	public static boolean 	DX_DOWNLOAD 	= true;
	
	/**
	 * INSTALL_PATH is the dxf subfolder of APP_FILE_PATH and ends with a slash, while
	 * APP_FILE_PATH does not.
	 */
	public static String INSTALL_PATH  = "/data/data/com.zalmeno.trademaster/files/dxf/";
	public static String APP_FILE_PATH = "/data/data/com.zalmeno.trademaster/files";
	
}
