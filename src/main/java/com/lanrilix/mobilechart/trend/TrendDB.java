/*
 * Keeps chart trend lines in memory, keyed by item code and then by a one-character date-type
 * string, with a dirty flag per code. Edits mark codes dirty and call StartSaveTimer, which delays
 * the save; SaveFile then writes or deletes each dirty code's file for the current screen, sends
 * those files to the cloud object, drops emptied codes and stores the screen's code list in
 * SharedPreferences. Reads load a code's file through m_file when it is not yet cached. The class
 * also builds drawable trend objects from stored or default settings.
 */
package com.lanrilix.mobilechart.trend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.setting.ChartSetting;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class TrendDB {
	/**
	 * When true, GetTrends loads each uncached code on demand; when false, UpdateDB reads the
	 * whole screen DB and unknown codes yield an empty list.
	 */
	boolean USE_CODE_DB = true;
	public final static boolean USE_CLOUD = true;
	protected static TrendDB m_instance = null;
	/**
	 * Screens that have already shown the max-over toast; it is static, so each screen warns at
	 * most once while this class stays loaded.
	 */
	public static HashSet<String> m_isTrendMaxShownMap = new HashSet<String>();

	/**
	 * Creates the shared instance on the first call and returns it on every later call.
	 */
	public static TrendDB GetInstance() {
		if (m_instance == null) {
			m_instance = new TrendDB();
		}
		return m_instance;
	}

	Timer m_newTimer;
	/**
	 * Milliseconds of quiet before a save, and also the timer's polling period.
	 */
	final int CHECK_INTERVAL = 1000;
	/**
	 * Deadline after which the pending save may run; each StartSaveTimer call moves it forward.
	 */
	long m_targetTime = 0;

	/**
	 * Runs after a save: clears every dirty flag and removes codes left with no trends, whose
	 * files SaveFile has just deleted; the iterator's remove avoids a
	 * ConcurrentModificationException.
	 */
	protected void ClearDirty() {
		Iterator<Entry<String, TrendDBCode> > it = m_codes.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, TrendDBCode> e = it.next();
			TrendDBCode chartTrends = e.getValue();
			chartTrends.m_isDirty = false;
			//saved empty.
			if (chartTrends.isEmpty()) {
				it.remove();
			}
		}
	}

	/**
	 * True if any loaded code has unsaved changes; false for an empty map.
	 */
	protected boolean IsDirty() {
		Iterator<Entry<String, TrendDBCode> > it = m_codes.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, TrendDBCode> e = it.next();
			TrendDBCode chartTrends = e.getValue();
			if (chartTrends.m_isDirty)
				return true;
		}
		return false;
	}

	/**
	 * Does nothing for a code that is not in the map.
	 */
	public void SetDirty(String itemCode, boolean isDirty) {
		TrendDBCode trendDBCode = m_codes.get(itemCode);
		if (trendDBCode != null) {
			trendDBCode.m_isDirty = isDirty;
		}
	}

	/**
	 * Saves at once and stops the timer, but only if StartSaveTimer had armed one; otherwise
	 * nothing is written.
	 */
	protected void SaveAndClearTimer() {
		if (m_newTimer != null) {
			LogLanrilix.w("KUSAMA", "TrendDB 추세선 저장");
			m_newTimer.cancel();
			m_newTimer.purge();
			m_newTimer = null;
			SaveFile();
		}
	}
	/**
	 * Debounced save: every call pushes the deadline to now plus 1000 ms, and a single timer ticks
	 * each second until a tick finds the deadline passed. For example, edits at t=0 and t=800 set
	 * the deadline to 1800, so the tick near 1000 skips and the tick near 2000 saves.
	 */
	public void StartSaveTimer() {
		//save only if dirty
		if(!IsDirty()){
			return;
		}
		//저장 중단.
		if(m_refChartDataManager != null && m_refChartDataManager.m_chartKind > 3)
			return;

		m_targetTime = System.currentTimeMillis() + CHECK_INTERVAL;

		// 시간차이에 따라 타이머 구동을 확인한다.
		if (m_newTimer == null) {
			LogLanrilix.w("KUSAMA", "TrendDB 추세선 저장 타이머 구동 시작"
					+ System.currentTimeMillis());
			m_newTimer = new Timer();
			m_newTimer.schedule(new TimerTask() {
				@Override
				public void run() {

					LogLanrilix.w("KUSAMA",
							"TrendDB 추세선 저장 남은시간"
									+ (System.currentTimeMillis() - m_targetTime));

					// Ticks that run before the posted save may post more saves; those find
					// m_newTimer already null and do nothing.
					if (m_targetTime < System.currentTimeMillis()) {
						ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
							public void run() {
								SaveAndClearTimer();	// on the UI thread, where the trends are edited
							}
						});
					}

				}
			}, 0, CHECK_INTERVAL);
		}
	}

	/**
	 * Item code to TrendDBCode, which is used as a map from a date-type string to that type's
	 * trend list.
	 */
	public HashMap<String, TrendDBCode> m_codes = new HashMap<String, TrendDBCode>();
	/**
	 * Returns a new list holding only the trends under this date key whose indicator equals
	 * indicatorType, or an empty list when nothing is stored. After a successful read, the code is
	 * fetched again from m_codes, so the read must have put it there.
	 */
	public ArrayList<TrendSetting> GetTrends(String code, String date, String indicatorType) {
		ArrayList<TrendSetting> result = new ArrayList<TrendSetting>();
		TrendDBCode chartTrends = m_codes.get(code);
		if(chartTrends == null)	{
			if(USE_CODE_DB) {
				if(m_file.ReadScreenCodeDB(m_screen, code)==false)
					return result;
				chartTrends = m_codes.get(code);
			}else	{
				return result;
			}
		}

		ArrayList<TrendSetting> trends = chartTrends.get(date);
		if (trends == null)
			return result;

		//이레귤러 지표만 따로 빼낸다.
		for (int i = 0; i < trends.size(); ++i) {
			if(FastStringCompare(trends.get(i).indicator, indicatorType))
				result.add(trends.get(i));
		}
		return result;
	}

	/**
	 * Same result as equals for two non-null strings; both arguments must be non-null.
	 */
	protected boolean FastStringCompare(String a, String b){
		if(a.length()!=b.length())
			return false;

		for(int i=0;i<a.length();++i){
			if(a.charAt(i) != b.charAt(i))
				return false;
		}
		return true;
	}

	/**
	 * Registers a code with no trends, so it stays in the map and is included in the code list
	 * written by the next save.
	 */
	public void AddEmptyCode(String code) {
		TrendDBCode chartTrends = m_codes.get(code);
		if (chartTrends == null) {
			chartTrends = new TrendDBCode();
			m_codes.put(code, chartTrends);
		}
	}
	/**
	 * With write false the trend is added without being scheduled for saving. Trends are appended,
	 * so the last element of each list is the newest.
	 */
	public void AddTrend(String code, char type, TrendSetting s, boolean write) {
		//차트타입별, 추세선 저장.
		TrendDBCode chartTrends = m_codes.get(code);
		if (chartTrends == null) {
			chartTrends = new TrendDBCode();
			m_codes.put(code, chartTrends);
		}

		if (write)
			chartTrends.m_isDirty = true;

		//chart type
		String typeV = String.valueOf(type);
		ArrayList<TrendSetting> trends = chartTrends.get(typeV);
		if (trends == null) {
			trends = new ArrayList<TrendSetting>();
			chartTrends.put(typeV, trends);
		}
		trends.add(s);
	}
	
	/**
	 * Returns false for an unknown code, otherwise the result from TrendDBCode; the dirty flag is
	 * not touched here.
	 */
	public boolean RemoveLastTrend(String code, char type) {
		TrendDBCode chartTrends = m_codes.get(code);
		if(chartTrends==null)
			return false;
		return chartTrends.RemoveLastTrends(type);
	}

	/**
	 * Removes the oldest trends until the count reaches max; for example, a count of 53 and max 50
	 * gives 3 removals. When the count is at or below max, nothing is removed, and the method
	 * still returns true.
	 */
	public boolean RemoveMaxOverTrends(String code, int max){
		TrendDBCode chartTrends = m_codes.get(code);
		if(chartTrends==null)
			return false;

		int c = chartTrends.GetTrendCount();
		int add = c - max;
		for(int i=0;i<add;++i){
			LogLanrilix.w("KUSAMA", "초과된 추세선을 삭제합니다. " + c + "/" + max);
			chartTrends.RemoveOldTrend();
		}

		return true;
	}

	public boolean RemoveTrend(String code, char type, TrendSetting trendIdx) {
		TrendDBCode chartTrends = m_codes.get(code);
		if(chartTrends==null)
			return false;

		//chart type
		return chartTrends.RemoveTrend(type, trendIdx);
	}

	/**
	 * Every code becomes empty and dirty, so SaveFile deletes all their files, requests cloud
	 * deletes, and ClearDirty then drops them from the map.
	 */
	public void TestRemoveAllTrends(){
		Iterator<Entry<String, TrendDBCode> > it = m_codes.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, TrendDBCode> e = it.next();
			TrendDBCode code = e.getValue();
			code.clear();
			code.m_isDirty = true;
		}
		SaveFile();
	}
	/**
	 * Marks the code dirty only if a list was removed; returns true for any known code.
	 */
	public boolean RemoveAllTrends(String code, char type) {
		TrendDBCode chartTrends = m_codes.get(code);
		if(chartTrends==null)
			return false;
		//chart type
		String typeV = String.valueOf(type);
		if (chartTrends.remove(typeV)!=null) {
			chartTrends.m_isDirty = true;
		}
		return true;
	}
	/**
	 * Joins codes with '^' in the set's iteration order, so a set of A and B gives "A^B" or "B^A",
	 * and an empty set gives "". commit writes synchronously.
	 */
	public void SaveCodeListToPref(Set<String> codes) {
		StringBuffer codeList = new StringBuffer();
		int idx = 0;
		Iterator<String> itr = codes.iterator(); 
		while(itr.hasNext()){
			if(idx!=0)	codeList.append("^");
			codeList.append(itr.next());
			++idx;
		}
		//write chart codes
		SharedPreferences pref = ObserverManager.getObserverRoot().getSharedPreferences("TrendDB", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("SCREEN_CODES_" + m_screen, codeList.toString());
		editor.commit();
		LogLanrilix.w("KUSAMA", "TrendDB 코드 목록 Pref 저장:SCREEN_CODES_" + m_screen + "/" + codeList.toString());
	}
	public TrendDBFile m_file = new TrendDBFile();
	
	/**
	 * Order matters: the files must be written or deleted before CloudLocalToServer reads them
	 * back, and ClearDirty must remove emptied codes before the code list is stored.
	 */
	public void SaveFile() {
		ArrayList<String> codes = new ArrayList<String>();
		Iterator<Entry<String, TrendDBCode> > it = m_codes.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, TrendDBCode> e = it.next();
			String code = e.getKey();
			TrendDBCode chartTrends = e.getValue();
			if (chartTrends.m_isDirty) {
				//chart type
				if(chartTrends.isEmpty()){
					//delete file
					m_file.DeleteCodeFile(m_screen, code);
				}else {
					//save file
					m_file.WriteCodeFile(m_screen, code, chartTrends);
				}
				// Deleted codes are collected too, because CloudLocalToServer turns a missing file
				// into a delete request.
				codes.add(code);
			}			
		}
		CloudLocalToServer(codes);
		ClearDirty();
		SaveCodeListToPref(m_codes.keySet());
	}
	/**
	 * Writes into the app's internal files directory, replacing any existing file of that name.
	 */
	public void SaveByteFile(String fileName, byte[] data){
		try {
			File file = new File(ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath(),fileName);
			DataOutputStream dataOut = new DataOutputStream(new FileOutputStream(file));
			dataOut.write(data);
		}
		catch (Exception e) {
			LogLanrilix.LogException(e);
		}
	}
	/**
	 * mkdir creates only the last folder level.
	 */
	public static void SaveSD(String folder, String fileName, byte[] data) {
		String path = Environment.getExternalStorageDirectory() + "/" + folder; //저장할 경로 지정
		File dirs = new File(path);
		if (!dirs.exists())
			dirs.mkdir();

		try {
			File file = new File(path, fileName);
			DataOutputStream dataOut = new DataOutputStream(new FileOutputStream(file));
			dataOut.write(data);
		}
		catch (Exception e) {
			LogLanrilix.LogException(e);
		}
	}
	
	/**
	 * appName is not used; the document is written as XML by a default Transformer into the root
	 * of external storage.
	 */
	public static void SaveSD(String appName, String fileName, Document doc) {

		String tempPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File targetFile = new File(tempPath, fileName);

		OutputStream fout;
		try {
			fout = new BufferedOutputStream(new FileOutputStream(targetFile));
			Transformer t = TransformerFactory.newInstance()
					.newTransformer();
			t.transform(new DOMSource(doc), new StreamResult(fout));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private ChartDataManager m_refChartDataManager = null;
	/**
	 * Drops the cached trends without saving or deleting any file.
	 */
	public void Clear() {
		m_codes.clear();
	}
	
	/**
	 * Chooses the trend class from setting.id; the three division ids share one class, and any id
	 * not listed returns null.
	 */
	public TrendBase BuildTrend(TrendSetting setting, ChartArea area) {
		TrendBase base = null;
		if(setting.id.compareTo("straightline")==0)
			base = new TrendLine();
		else if(setting.id.compareTo("horizontalline")==0)
			base = new TrendHorizontal();
		else if(setting.id.compareTo("verticalline")==0)
			base = new TrendVertical();
		else if(setting.id.compareTo("angleline")==0)
			base = new TrendAngle();
		else if(setting.id.compareTo("2divisionline")==0)
			base = new Trend234Division();
		else if(setting.id.compareTo("3divisionline")==0)
			base = new Trend234Division();
		else if(setting.id.compareTo("4divisionline")==0)
			base = new Trend234Division();
		else if(setting.id.compareTo("fibonacciretracement")==0)
			base = new TrendFivoRetracement();
		else if(setting.id.compareTo("fibonaccifanline")==0)
			base = new TrendFivoFan();
		else if(setting.id.compareTo("candlecounting")==0)
			base = new TrendCandleCount();
		else if(setting.id.compareTo("square")==0)
			base = new TrendRect();
		else if(setting.id.compareTo("circle")==0)
			base = new TrendCircle();
		if(base == null)
			return null;	// standardline: drawn by TrendStandard from TrendEnv, not stored as a trend
		base.m_setting = setting;
		base.m_refArea = area;
		return base;
	}
	
	/**
	 * Also keeps the area's data manager for StartSaveTimer. Date types not listed in the switch
	 * keep 'D', and default values are filled in from the trend environment before the trend is
	 * built.
	 */
	public TrendBase BuildAddingTrend(String id, ChartArea area) {
		m_refChartDataManager = area.m_refChartDataManager;
		TrendSetting setting = new TrendSetting();
		char dateType = 'D';
		switch (area.m_refChartDataManager.m_dateType) {
		case DAY:
			dateType = 'D';
			break;
		case MINUTE:
			dateType = 'm';
			break;
		case MONTH:
			dateType = 'M';
			break;
		case TICK:
			dateType = 't';
			break;
		case WEEK:
			dateType = 'W';
			break;
		case YEAR:
			dateType = 'Y';
			break;
		case QUARTER:
			dateType = 'Q';
		}
		
		setting.SetItemInfo(area.m_refChartDataManager.m_itemCode, dateType, area.m_majorIndicatorID);
		setting.id = id;

		ChartSetting
				.GetChartEnvManager(ObserverManager.getObserverRoot())
				.GetTrendEnv().GetDefaultSetting(setting);
		TrendBase base = BuildTrend(setting, area);

		base.m_editing = true;
		base.m_isVisible = true;
		return base;
	}

	String m_screen = "";
	/**
	 * File names include the screen, so pending changes are saved under the old screen before
	 * m_screen changes.
	 */
	public void SetDB(String screenNo){
		SaveAndClearTimer();

		m_screen = screenNo;
		UpdateDB();
	}
	Set<String> m_versionCheckedScreens = new HashSet<String>();
	protected final int TREND_MAX = 50;
	HashMap<String, String> m_nameDB = null;
	/**
	 * In code-DB mode nothing loads here; GetTrends loads each code when it is first requested.
	 */
	public void UpdateDB(){
		if(USE_CODE_DB){

		}else {
			//force to load.
			m_file.ReadScreenDB(m_screen);
		}
	}
	public void UpdateChart(){
		ChartSetting.GetChartEnvManager(ObserverManager.getObserverRoot()).OnCloudRp(true);
	}
	
	TrendDBVersion m_version = new TrendDBVersion();
	TrendDBCloud m_cloud = new TrendDBCloud();
	/**
	 * Binds the version checker and the cloud object to each other.
	 */
	public TrendDB(){
		m_version.Bind(m_cloud);
		m_cloud.Bind(m_version);
	}

	public void ClearCloudVersionHistory(){
		m_versionCheckedScreens.clear();
	}
	//once for 1 screen.
	public void CheckCloudVersion(String screenNo){
		if(m_versionCheckedScreens.contains(screenNo))
			return;
		m_versionCheckedScreens.add(screenNo);

		m_version.RequestVersion(screenNo, false);
	}

	/**
	 * Sends a delete request for each code whose local file is gone and sends the whole file
	 * contents otherwise. Files over 30000 bytes get no request at all, and a read error is
	 * printed before the loop moves on.
	 */
	public void CloudLocalToServer(ArrayList<String> codes){
		for (int i = 0; i < codes.size(); i++) {
			String code = codes.get(i);
			String fileName = TrendDBFile.GetCodeFileName(m_screen, code);
			File file = new File(ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath(),fileName);
			if(!file.exists()){
				m_cloud.RequestDelete(m_screen, code);
				continue;
			}
			
			byte[] data = new byte[(int) file.length()];
			if(data.length<=30000) {
				try {
					DataInputStream in = new DataInputStream(new FileInputStream(file));
					in.readFully(data);
					in.close();
					
					m_cloud.RequestSave(m_screen, code, data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With more than 50 trends, trims the code to the newest 50, shows the toast once per screen
	 * and returns true; exactly 50 returns false.
	 */
	public boolean CheckTrendMaxOver(String code){
		TrendDBCode chartTrends = m_codes.get(code);
		if(chartTrends==null)
			return false;
		if(chartTrends.GetTrendCount() > TREND_MAX){
			RemoveMaxOverTrends(code, TREND_MAX);

			if (!m_isTrendMaxShownMap.contains(m_screen)) {
				Toast toast = Toast.makeText(
						ObserverManager.getObserverRoot(),
						"추세선 최대 개수를 초과하였습니다. 한 종목당 최근 50개까지 유지됩니다.",
						Toast.LENGTH_LONG);
				toast.show();
				m_isTrendMaxShownMap.add(m_screen);
			}
			return true;
		}
		return false;
	}

	/**
	 * Builds the display-name table on the first call; an unknown id returns an empty string.
	 */
	public String GetTrendName(String id){
		if(m_nameDB==null){
			m_nameDB = new HashMap<String, String>();
			m_nameDB.put("straightline", "Trend Line");
			m_nameDB.put("horizontalline", "Horz Line");
			m_nameDB.put("verticalline", "Vertical Line");
			m_nameDB.put("angleline", "Angle Line");
			m_nameDB.put("standardline", "Price Line");
			m_nameDB.put("fibonacciretracement", "Fibonacci(Retracement)");
			m_nameDB.put("fibonaccifanline", "Fibonacci(Fan)");
			m_nameDB.put("2divisionline", "2Div");
			m_nameDB.put("3divisionline", "3Div");
			m_nameDB.put("4divisionline", "4Div");
			m_nameDB.put("candlecounting", "Candle Count");
			m_nameDB.put("circle", "Circle");
			m_nameDB.put("square", "Rectangle");
		}
		String name = m_nameDB.get(id);
		if(name==null)
			return "";
		return name;
	}
}
