/*
 * Keeps one process-wide record of screen metrics and device strings, and converts sizes between
 * dp, sp and pixels from it. setMainActivity must run first with the main activity: until then
 * both density fields stay 1.0 and width and height hold the 480x800 defaults, so the conversions
 * return unscaled values. The ID in m_ADID is loaded lazily: getADID calls SetUUID, which parses a
 * UUID XML file on external storage, and if the file is missing makeFile writes one holding a
 * fresh random UUID. Static helpers read CPU ABI data and system bar sizes from the platform on
 * each call.
 */
package com.lanrilix.gdata;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;

import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class GlobalDeviceData {
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static GlobalDeviceData ginstance = new GlobalDeviceData();

	/**
	 * Density from the activity's resources, used by getDpToPx and getPxToDp; 1.0 until
	 * setMainActivity runs.
	 */
	private float 	m_fDensity = 1.0f;
	/**
	 * Density of the default display, used by getScaled2 and by GlobalStaticData.getPaintLine; 1.0
	 * until set.
	 */
	private float 	m_fRealDensity = 1.0f;
	/**
	 * Density bucket used by getScaled; starts at the medium bucket.
	 */
	private float	m_fDensityDpi = DisplayMetrics.DENSITY_MEDIUM;

	private int m_nWidth = 480;
	private int m_nHeight = 800;

	private int m_nActivityWidth 	= -1;
	private int m_nActivityHeight	= -1;

	/**
	 * Full display size, -1 until getActivityHeight refreshes it through getActivityWidthHeight.
	 */
	private int m_nRealWidth 		= -1;
	private int m_nRealHeight 		= -1;
	
	private boolean m_bLayoutLarge 	= false;
	private String  m_sModel		= "  ";
	private String  m_sDisplay		= "  ";
	private String  m_s3gWifi		= "  ";
	private String	m_sTelecom		= "  ";

	/**
	 * An empty value is the trigger for getADID to read or create the UUID file.
	 */
	private String 	m_ADID = "";

	public static GlobalDeviceData getInstance() {
		return ginstance;
	}
	


	/**
	 * Parses the UUID file and stores its text in m_ADID; parse and encoding errors are only
	 * logged, so m_ADID can stay empty and the next getADID call tries again.
	 */
	public void SetUUID() throws XmlPullParserException {
		String path;
		String file_name = "TM_UUID.xml";
		File uuid_file;
		XmlPullParserFactory parserFactory;
		XmlPullParser parser;
		FileInputStream xml_uuid = null;

		// The sdcard path is used only when the last occurrence of the marker in Build.MODEL sits
		// at index 0; absent (-1) or later positions pick the other path.
		if (Build.MODEL.lastIndexOf("androVM") != 0)
			path = "storage/self/primary/";
		else
			path = "mnt/sdcard/";

		uuid_file = new File(path, file_name);
		path += file_name;
		
		
		try {
			parserFactory = XmlPullParserFactory.newInstance();
			parser = parserFactory.newPullParser();
			xml_uuid = new FileInputStream(path);
			parser.setInput(xml_uuid, "UTF-8"); 
			int eventType = parser.getEventType();
			// Every UUID start tag overwrites m_ADID with its text, so with duplicates the last
			// one wins.
			while (eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_TAG){
					String tagName = parser.getName();
					if(tagName.equals("UUID")) {
						String uuid = parser.nextText();
						LogLanrilix.d("파일에서 읽은 UUID = " + uuid);
						m_ADID = uuid;
					}
				}
				eventType = parser.next();
			}
			
		} catch (XmlPullParserException e) {
			LogLanrilix.d("Xml Parsing error");
			e.printStackTrace();		
		} catch (UnsupportedEncodingException e) {
			LogLanrilix.d("xml encoding error");
			e.printStackTrace();
		} catch(FileNotFoundException e) {
			LogLanrilix.d("chart", path +":로컬에 파일이 없습니다.");
			// A missing file is created here, and makeFile also sets m_ADID to the new value.
			makeFile(uuid_file, path);
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			try {
				xml_uuid.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores density, dpi and pixel size from the activity; call it before any conversion or size
	 * getter to get real values.
	 */
	public void setMainActivity(Activity activity){

		Configuration config = activity.getBaseContext().getResources()
				.getConfiguration();
		m_fDensity = activity.getBaseContext().getResources()
				.getDisplayMetrics().density;

		DisplayMetrics displayMetrics = new DisplayMetrics( );
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        m_fRealDensity = displayMetrics.density;
        m_fDensityDpi = displayMetrics.densityDpi;
        
        m_nWidth = displayMetrics.widthPixels;
        m_nHeight = displayMetrics.heightPixels;
        
		if( true ){
			String stdate = "";
			stdate += "Width Pixels = " + displayMetrics.widthPixels;
			stdate += "\nHeightPixels = " + displayMetrics.heightPixels;
			stdate += "\nDeisity = " + displayMetrics.density;
			stdate += "\nDensityDPi = " + displayMetrics.densityDpi;
			stdate += "\nscaleDensity = " + displayMetrics.scaledDensity;
			stdate += "\nxdpi = " + displayMetrics.xdpi;
			stdate += "\nydpi = " + displayMetrics.ydpi;

			LogLanrilix.d("screeninfo", "[dev_a] GlobalDeviceData Screen Info " + stdate );
			LogLanrilix.d("screeninfo", "[dev_a] GlobalDeviceData Screen Info Density(by dev_b)" +  m_fDensity);
		}
		
		// Masking with the large constant keeps only its bits, so only the large bucket matches;
		// the xlarge bucket masks to 0. The flag is only ever set to true here, never cleared.
		int screenSize = config.screenLayout
				& Configuration.SCREENLAYOUT_SIZE_LARGE;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			m_bLayoutLarge = true;
		}
	}
	
	public float getDensity(){
		return m_fDensity;
	}
	public float getRealDensity() { return m_fRealDensity;}
	public float getDensityDpi()	{ return m_fDensityDpi; }
	
	
	/**
	 * Scales by dpi over the default 160; at 480 dpi a size of 10 gives 30. A dpi of 0 leaves the
	 * size unchanged.
	 */
	public float getScaled(float fSize){
		return fSize * (m_fDensityDpi == 0 ? 1.0f : m_fDensityDpi/DisplayMetrics.DENSITY_DEFAULT);
		
	}
	
	/**
	 * Truncates toward zero: 10 at density 1.5 gives 15, 3 at density 1.5 gives 4 (4.5 cut).
	 */
	public static int getScaled2(float fSize){
		return (int)(fSize * GlobalDeviceData.getInstance().getRealDensity());
	}
	
	/**
	 * Same result as getDpToPx.
	 */
	public float getPxFromDPI(float fDefaultDPI){
		float ret = getDpToPx(fDefaultDPI);
		return ret; 
	}
	
	public float getDpToPx( float dpValue ) {
		float scale = m_fDensity;
		return dpValue * scale;
	}
	
	/**
	 * Divides by the stored resource density: 30 px at density 2.0 gives 15.
	 */
	public float getPxToDp( float pxValue ) {
		float scale = m_fDensity;
		return pxValue / scale;
	}
	
	
	/**
	 * Reads metrics from the given context rather than stored fields, so the user's font scale
	 * applies.
	 */
	public float getSpToPx( Context context, float spValue) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
		return px;
	}
	
	public int getPixcelSize(Context context, int Id){
		return (int)context.getResources().getDimensionPixelSize(Id);
	}
	
	public boolean isLayoutLarge(){
		return m_bLayoutLarge;
	}

	public int getWidth(){
		return m_nWidth;
	}
	
	public int getHeight(){
		return m_nHeight;
	}
	
	public void setDeviceModel(String sModel){
		m_sModel = sModel;
	}
	
	public String getDeviceModel(){
		return m_sModel;
	}
	
	public void setDeviceDisplay(String sDisplay){
		m_sDisplay = sDisplay;
	}
	
	public String getDeviceDisplay(){
		return m_sDisplay;
	}
	
	public void setDevice3GWifi(String s3gwifi){
		m_s3gWifi = s3gwifi;
	}
	
	public String getDevice3GWifi(){
		return m_s3gWifi;
	}
	
	public void setDeviceTelecom(String sTelecom){
		m_sTelecom = sTelecom;
	}
	
	public String getDeviceTelecom(){
		return m_sTelecom;
	}
	
	public void setADID(String sADID){
		m_ADID = sADID;
	}
	
	/**
	 * Lazily loads the ID on first use; a value set earlier through setADID skips the file
	 * entirely.
	 */
	public String getADID(){
		if (m_ADID.isEmpty()){
			try {
				SetUUID();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}
		return m_ADID;
	}
	
	/**
	 * Returns the screen with the shorter side as right and the longer as bottom, left and top 0;
	 * a 1920x1080 landscape reading gives right 1080, bottom 1920.
	 */
	public static Rect GetPortraitModeDeviceWH(){
		Rect rect = new Rect();
		
		DisplayMetrics displayMetrics = new DisplayMetrics( );
        ObserverManager.getObserverRoot().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        if( displayMetrics.heightPixels > displayMetrics.widthPixels ){
        	rect.right 	= displayMetrics.widthPixels;
        	rect.bottom	= displayMetrics.heightPixels;
        }
        else{
        	rect.right 	= displayMetrics.heightPixels;
        	rect.bottom	= displayMetrics.widthPixels;
        }
		return rect;
	}
	
	
	
	
	
	/**
	 * Concatenates the two ABI lines and the full output of cat /proc/cpuinfo, read in 1024-byte
	 * chunks decoded with the default charset; an IOException returns whatever was read so far.
	 */
	public static String getCpuInfo(){
		String info = "";
		info += String.format( "CPU_ABI: %s\n", Build.CPU_ABI );
		info += String.format( "CPU_ABI2: %s\n", Build.CPU_ABI2 );
		
		String cmd[] = { "/system/bin/cat", "/proc/cpuinfo", };
		java.lang.ProcessBuilder p = new java.lang.ProcessBuilder(cmd);
		byte[] b = new byte[1024];
		int iPara = 0;
		try{
			InputStream in = p.start().getInputStream();
			while ( true ){
				int len = in.read(b);
				if ( len != -1){
					String s = new String(b, 0, len);
					LogLanrilix.d("cpu_info", s);
					System.out.println( s );
					info += s;
					if( iPara == 0 ){
						int idx = s.indexOf("Processor");
						if( idx >= 0 ){
							s = new String( s );
							iPara = 1;
						}
						
					}
				}
				else{
					break;
				}
			}
			in.close();
		}
		catch( IOException e ){
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Returns true in debug mode; otherwise true only when bit 1 is set, which happens for ARM and
	 * for any ABI not recognised as x86 or MIPS, since both fall to 1.
	 */
	public static boolean isSupportCpu(){
		boolean bRet = false;
		if( GlobalDefine.DEBUG_MODE == true ){
			return true;
		}

		LogLanrilix.d("cpu_info", String.format("Build.CPU_ABI=%s", Build.CPU_ABI));
		LogLanrilix.d("cpu_info", String.format("Build.CPU_ABI2=%s", Build.CPU_ABI2));
		long lCpuKind = 0x0000;
		if( isARM() == true ){
			lCpuKind = 1;
			LogLanrilix.d("cpu_info", "lCpuKind=CPU_ARM");
			
		}
		else{
			if( isX86() == true ){
				lCpuKind = 4;
				LogLanrilix.d("cpu_info", "lCpuKind=CPU_INTEL");
			}
			else{
				if( isMIPS() == true ){
					lCpuKind = 16;
					LogLanrilix.d("cpu_info", "lCpuKind=CPU_MIPS");
				}
				else{
					lCpuKind = 1;
				}
			}
		}
		
		// ARM에만 작동하도록 하자.
		
		if( (lCpuKind & 1) != 0 ){
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Only the primary ABI is checked, by case-insensitive substring; a value such as arm64-v8a
	 * does not contain armeabi and gives false here.
	 */
	public static boolean isARM(){
		boolean bRet = false;
		if( Build.CPU_ABI.toLowerCase().contains( "armeabi")){
			bRet = true;
		}
		return bRet;
	}

	public static boolean isMIPS(){
		boolean bRet = false;
		if( Build.CPU_ABI.toLowerCase().contains( "mips")){
			bRet = true;
		}
		return bRet;
	}
	
	public static boolean isX86(){
		boolean bRet = false;
		if( Build.CPU_ABI.toLowerCase().contains( "x86")){
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Looks up the platform dimen by name; a null context or a missing resource (id 0) gives 0.
	 */
	public static int getStatusBarHeight( Context context ) {
		if( context == null ){
			return 0;
		}
		int result = 0;
	  int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	  if (resourceId > 0) {
	     result = context.getResources().getDimensionPixelSize(resourceId);
	  }
	  return result;
	}

	/**
	 * The no-argument overloads use the root from ObserverManager as the context.
	 */
	public static int getStatusBarHeight(){
		return getStatusBarHeight( ObserverManager.getObserverRoot() );
	}

	public static int getNavigationBarHeight( Context context ) {
		if( context == null ){
			return 0;
		}

	  int result = 0;
	  int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
	  if (resourceId > 0) {
	     result = context.getResources().getDimensionPixelSize(resourceId);
	  }
	  return result;
	}
	
	public static int getNavigationBarHeight(){
		return getNavigationBarHeight( ObserverManager.getObserverRoot() );
	}

	/**
	 * Reads the platform bool that says whether an on-screen navigation bar is shown; false when
	 * null or not defined.
	 */
	public static boolean isSoftNavigationBar( Context context ){
		if( context == null ){
			return false;
		}
		
		boolean hasSoftwareKeys = false;
		int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		if( id > 0 ){
			hasSoftwareKeys = context.getResources().getBoolean(id);
		}
		return hasSoftwareKeys;
	}
	
	public static boolean isSoftNavigationBar(){
		return isSoftNavigationBar( ObserverManager.getObserverRoot() );
	}
	
	/**
	 * On API 17 and later stores the full display size from getRealMetrics, which includes system
	 * bars; below 17 it falls back to getMetrics values.
	 */
	private void getActivityWidthHeight( Context context ){
		

		DisplayMetrics medics = new DisplayMetrics(); 
		ObserverManager.getObserverRoot().getWindowManager().getDefaultDisplay().getMetrics(medics);

		int nWidth = medics.widthPixels;
		int nHeight = medics.heightPixels;
		
		int nRealWidth 		= nWidth;
		int nRealHeight		= nHeight;
		if( Build.VERSION.SDK_INT >= 17 ){
			ObserverManager.getObserverRoot().getWindowManager().getDefaultDisplay().getRealMetrics(medics);
			nRealWidth 		= medics.widthPixels;
			nRealHeight 	= medics.heightPixels;
		}
		
		
		LogLanrilix.d("screeninfo", String.format( "nHeight=%d, nRealHeight=%d", nHeight, nRealHeight ));
	    m_nRealWidth 	= nRealWidth;
	    m_nRealHeight	= nRealHeight;
	}
	
	/**
	 * Recomputes on each call: full height minus status bar, minus navigation bar only when it is
	 * on-screen, plus 1.5 dp. Example: 1920 real, 72 status, 144 nav, density 3 gives 1704 + 4.5,
	 * stored as 1708.
	 */
	public int getActivityHeight(){
		
		getActivityWidthHeight( ObserverManager.getObserverRoot() );
		int nStatusBarHeight = getStatusBarHeight();
		int nNavigationBarHeight = getNavigationBarHeight();
		boolean bSoftNavigationBar = isSoftNavigationBar();
		if( bSoftNavigationBar == true ){
			m_nActivityHeight = m_nRealHeight - nStatusBarHeight - nNavigationBarHeight;
		}
		else{
			m_nActivityHeight = m_nRealHeight - nStatusBarHeight;
		}

		float fYAdd = getInstance().getDpToPx( 1.5f );
		// The compound assignment casts back to int, dropping the fraction of the added 1.5 dp.
		m_nActivityHeight += fYAdd;
		
		LogLanrilix.d("screeninfo", String.format( "m_nRealHeight=%d, nStatusBarHeight=%d, nNavigationBarHeight=%d, bSoftNavigationBar=%s", m_nRealHeight, nStatusBarHeight, nNavigationBarHeight, bSoftNavigationBar ));
		LogLanrilix.d("screeninfo", String.format( "m_nActivityHeight=%d", m_nActivityHeight ));
		return m_nActivityHeight;
	}
	
	/**
	 * Creates the file if needed and writes a single UUID element holding a new random UUID, UTF-8
	 * with standalone set; failures are logged and not thrown.
	 */
	public void makeFile(File tm_uuid, String path){
		FileOutputStream xml_uuid = null;
		try {
			tm_uuid.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			xml_uuid = new FileOutputStream(tm_uuid);
		} catch (FileNotFoundException e) {
			LogLanrilix.d("TM_UUID.xml 파일 생성 전 오류발생");
			e.printStackTrace();
		}

		XmlSerializer serializer = Xml.newSerializer();//파일에 쓰기도
		
		try {
			
			// m_ADID is set before writing, so this session keeps the new ID even if the write
			// fails.
			m_ADID = UUID.randomUUID()+"";
			serializer.setOutput(xml_uuid, "UTF-8");
			serializer.startDocument(null, true);
			serializer.startTag(null, "UUID");
			serializer.text(m_ADID);
			serializer.endTag(null, "UUID");
			serializer.endDocument();
			serializer.flush();
			xml_uuid.close();
			LogLanrilix.d("TM_UUID.xml 파일 생성 완료");
		} catch (Exception e) {
			LogLanrilix.d("TM_UUID.xml 파일 생성 실");
			e.printStackTrace();
		}
	}
	
	/**
	 * Fixed heights in dp; convert with getDpToPx before using them as pixels.
	 */
	public int getBottoMenuHeightDIP(){
		return 40;
	}
	
	public int getNotiAreaHeightDIP(){
		return 24;
	}
	
	public int getTickerHeightDIP(){
		return 33;
	}
	
	public int getTitleBarHeightDIP(){
		return 40;
	}
}
