/*
 * Keeps each item's trend-line settings in an XML file in the app's internal files directory, with
 * one file per section and code. Reading starts in ReadScreenDB or ReadScreenCodeDB: OpenDocument
 * parses a file into m_doc, ReadCodeFile walks the children of its single trendDictionary element,
 * ParseTrendNode turns each child into a TrendSetting, and the result goes into the TrendDB
 * singleton. Writing goes the other way: WriteCodeFile opens the file (copying the asset template
 * first if it is missing), empties the dictionary, rebuilds one element per setting through
 * BuildTrendNode and AppendAttrNode, and writes the DOM back with a Transformer. m_doc and m_sb
 * are instance state shared by these methods, and m_doc is reset to null after each read or write.
 * Reads and writes on one instance therefore must not overlap.
 */
package com.lanrilix.mobilechart.trend;

import android.content.Context;

import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 각 종목별 보조차트별 추세선 로컬 XML DB를 정의함<BR>
 */
public class TrendDBFile
{
	/**
	 * Name of the template asset that CopyFileFromAsset copies into the files directory when a
	 * code file has to be created for writing.
	 */
	public static final String TREND_DB_FILE = "TrendDB.xml"; //assets에서 복사할때 쓰임.

	/**
	 * Document being read or written. OpenDocument sets it and leaves it null when the file is
	 * absent or parsing fails, so callers test it for null right after OpenDocument.
	 */
	Document m_doc;
	/**
	 * Scratch buffer that BuildTrendNode clears and reuses for each element name.
	 */
	StringBuilder m_sb = new StringBuilder();

	/**
	 * Builds the file name from the section and code, for example section "S" and code "C" give
	 * "S_C_TrendDB.xml".
	 */
	public static String GetCodeFileName(String section, String code)
	{
		return section + "_" + code + "_" + "TrendDB.xml";
	}

	//SharedPreferences에 저장된 코드 목록으로 각 Code파일을 읽는다
	public void ReadScreenDB(String section)
	{
		// Rebuilds the whole TrendDB store for one section from the code list saved in the
		// "TrendDB" preferences.
		LogLanrilix.d("TrendDBParser 추세선 정보를 읽습니다.");

		// Clears the store before reading so that codes dropped from the saved list do not linger;
		// when the list is empty or absent, the store stays empty.
		TrendDB.GetInstance().Clear();

		// The list is one string of codes joined by '^', stored under "SCREEN_CODES_" plus the
		// section, with "" as the default when the key is absent.
		String strCodes = ObserverManager.getObserverRoot().getSharedPreferences("TrendDB", Context.MODE_PRIVATE).getString("SCREEN_CODES_" + section, "");
		LogLanrilix.d("TrendDB파일 정보:SCREEN_CODES_" + section + "/" + strCodes);
		if (strCodes == null || strCodes.length() == 0)
		{
			return;
		}

		// StringTokenizer never returns empty tokens, so "A^^B" yields only A and B.
		StringTokenizer stk = new StringTokenizer(strCodes, "^");
		while (stk.hasMoreTokens()) {
			String curCode = stk.nextToken();
			if (curCode == null || curCode.equals("")) {
				continue;
			}

			String codeFile = GetCodeFileName(section, curCode);
			// The code is registered before its file is read, so it appears in TrendDB even when
			// its file is missing or unreadable, because ReadCodeFile then just returns.
			TrendDB.GetInstance().AddEmptyCode(curCode);
			ReadCodeFile(codeFile);
		}
	}

	/**
	 * Loads a single code without clearing the store. Returns false and leaves TrendDB untouched
	 * when the file does not exist, and returns true once the file is read, even if it held no
	 * valid trends.
	 */
	public boolean ReadScreenCodeDB(String section, String code)
	{
		String codeFile = GetCodeFileName(section, code);
		String root = ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath();
		File trndFile = new File(root, codeFile);
		if( !trndFile.isFile() )
		{
			return false;
		}

		TrendDB.GetInstance().AddEmptyCode(code);
		ReadCodeFile(codeFile);
		return true;
	}
	
	@SuppressWarnings("deprecation")
	//Root에서 읽는다
	protected void ReadCodeFile(String codeFile)
	{
		// Clears any leftover document first, so the null check below reflects only this open.
		// Passing false means a missing file is not recreated from the asset.
		m_doc = null;
		OpenDocument(codeFile, false);
		
		if( m_doc == null )
		{
			return;
		}

		NodeList nlist = m_doc.getElementsByTagName("trendDictionary");
		// Needs exactly one trendDictionary element; with zero or several, nothing from this file
		// is added.
		if( nlist.getLength() != 1 )
		{
			return;
		}

		Node nodeDic = nlist.item(0);
        NodeList nodeChildList = nodeDic.getChildNodes();

		//각각의 TRND에 대해
		int nCount = 0;
		for(int i=0; i < nodeChildList.getLength(); i++)
    	{
    		Node node = nodeChildList.item(i);
    		// Whitespace text between trend elements is skipped here; only element children count
    		// as trends.
    		if(node.getNodeType() == Node.ELEMENT_NODE)
    		{
    			TrendSetting trndDB = null;
    			try 
    			{
    				// A value that does not parse as a number makes ParseTrendNode throw
    				// (NumberFormatException), and only that one trend is skipped.
    				trndDB = ParseTrendNode(node);
    			} 
    			catch (Exception e)
    			{
    				continue;
    			}
    			
    			// The element name, which BuildTrendNode formed from key, code and indicator, is
    			// handed to SetItemInfo. The itemCode and dateType that AddTrend keys on are read
    			// only after this call.
    			trndDB.SetItemInfo(node.getNodeName());
    			TrendDB.GetInstance().AddTrend( trndDB.itemCode, trndDB.dateType, trndDB, false );
    			nCount++;
    		}
    	}
		
		LogLanrilix.d( "TrendDB Code파일 읽기:" + codeFile +"/"+ nCount+"건" );
		// Drops the document so the next operation starts from a fresh parse.
		m_doc = null;
	}

	//Root에서 읽는다
	protected void OpenDocument(String codeFile, boolean isDelAndCopy)
	{
		// When the file is missing and isDelAndCopy is true, the asset template is copied in first
		// and then parsed. If that copy fails, the parse below fails too, is logged, and m_doc
		// stays null.
		String root = ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath();
		File trndFile = new File(root, codeFile);

		if( !trndFile.isFile() )
		{
			LogLanrilix.e(root + ":로컬에 파일이 없습니다.");
			
			if( !isDelAndCopy )
			{
				return;
			}

			//카피본을 만든다.
			CopyFileFromAsset(TREND_DB_FILE, codeFile);
		}

		try
		{
			DocumentBuilderFactory dbFactory;
			DocumentBuilder dBuilder;

			dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setIgnoringElementContentWhitespace(true);
			dbFactory.setIgnoringComments(true);
			// Comments are dropped from the parsed tree and element names are resolved with
			// namespaces; normalize below merges adjacent text nodes so getTextContent sees whole
			// values.
			dbFactory.setNamespaceAware(true);

			dBuilder = dbFactory.newDocumentBuilder();
			m_doc = dBuilder.parse(trndFile);
			m_doc.getDocumentElement().normalize();
        } 
		catch (Exception e) 
		{
        	LogLanrilix.LogException(e);
			LogLanrilix.e(root + ":Document Parsing에 실패했습니다.");
			m_doc = null;
        }
	}
	
	//삭제
	public void DeleteCodeFile(String section, String code)
	{
		String root = ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath();
		String codeFile = GetCodeFileName(section, code);
		File trndFile = new File(root, codeFile);

		// Does nothing when the file is absent; the boolean result of delete is not checked.
		if( trndFile.exists() ) {
			trndFile.delete();
			LogLanrilix.e( "TrendDB CODE 파일 삭제:" + codeFile );
		}
	}

	public void WriteCodeFile(String section, String code, TrendDBCode trendDB)
	{
		// Rewrites the whole file from trendDB: every existing dictionary child is removed first,
		// so trends missing from trendDB are gone from the file. Passing true creates the file
		// from the template when absent, and that template needs exactly one trendDictionary
		// element or the method returns without writing.
		m_doc = null;
		
		String codeFile = GetCodeFileName(section, code);
		OpenDocument(codeFile, true);
		LogLanrilix.e( "TrendDB CODE 파일 저장:" + codeFile );

		if( m_doc == null )
		{
			return;
		}
		
		NodeList nlist = m_doc.getElementsByTagName("trendDictionary");
		if( nlist.getLength() != 1 )
		{
			return;
		}

		Element nodeDic = (Element)nlist.item(0);
        NodeList nodeChildList = nodeDic.getChildNodes();
        
        if( nodeChildList != null )
        {
        	//live NodeList이므로 뒤에서부터 지운다
        	for(int i=nodeChildList.getLength()-1; i >= 0; i--)
        	{
        		// Walking forward while removing would skip every other node, because the live
        		// list shifts down after each removal.
        		nodeDic.removeChild( nodeChildList.item(i) );
        	}
        }

        //추가한다
		Set<Map.Entry<String, ArrayList<TrendSetting>>> set = trendDB.entrySet();
		for( Map.Entry<String, ArrayList<TrendSetting>> e : set )
		{
			String curKey = e.getKey();
			ArrayList<TrendSetting> trends = e.getValue();

			for(int i=0; i < trends.size(); i++)
			{
				TrendSetting trndDB = trends.get(i);
				// The name passed in is the map key, "-" and the code, and BuildTrendNode adds "-"
				// and the indicator, so key "K", code "C" and indicator "I" give "K-C-I" before
				// GetCodeString.
				nodeDic.appendChild( BuildTrendNode( curKey + "-" + code, trndDB ) );
			}
		}

		//파일에다 쓴다
		startTime = System.currentTimeMillis();
		try
		{
			// Writes to the same path it read from; FileOutputStream truncates the old contents
			// before the transform writes the new ones.
			File outFile = new File( ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath(), codeFile );
			BufferedOutputStream bos = new BufferedOutputStream( new FileOutputStream(outFile) );
			
			Source source = new DOMSource(m_doc);
			Result result = new StreamResult(bos);
			
			// A Transformer with no stylesheet copies the DOM to the stream as it is.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
	        
	        transformer.transform(source, result);
	        bos.close();
		}	
		catch (Exception e)
		{
			LogLanrilix.LogException(e);
		}
		
		m_doc = null;
	}

	protected Element BuildTrendNode(String key, TrendSetting trndDB)
	{
		// Needs m_doc set by OpenDocument, since all elements are created from it.
		m_sb.setLength( 0 );
		m_sb.append(key);
		m_sb.append("-");
		m_sb.append(trndDB.indicator);
		// The converted string becomes an element name, so it must be a legal XML name or
		// createElement throws a DOMException.
		String keyStr = TrendSetting.GetCodeString( m_sb.toString(), true );
		Element nodeTrnd = m_doc.createElement( keyStr );

		// trendLineType is written for every trend; the child elements that follow depend on the
		// id. An id matching none of the branches yields an element holding only trendLineType.
		AppendAttrNode(nodeTrnd, "trendLineType", trndDB);
		String trndId = trndDB.id;
		
		if( "straightline".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "baseType", trndDB);
			AppendAttrNode(nodeTrnd, "color", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckAutoConnection", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckRightExtension", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckValue", trndDB);
			AppendAttrNode(nodeTrnd, "line", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "startDate", trndDB);
			AppendAttrNode(nodeTrnd, "startTime", trndDB);
			AppendAttrNode(nodeTrnd, "startValue", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		else if( "angleline".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "angle", trndDB);
			AppendAttrNode(nodeTrnd, "baseType", trndDB);
			AppendAttrNode(nodeTrnd, "color", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckAutoConnection", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckRightExtension", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckValue", trndDB);
			AppendAttrNode(nodeTrnd, "line", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "startDate", trndDB);
			AppendAttrNode(nodeTrnd, "startTime", trndDB);
			AppendAttrNode(nodeTrnd, "startValue", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		else if( "verticalline".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "baseType", trndDB);
			AppendAttrNode(nodeTrnd, "color", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckAutoConnection", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckValue", trndDB);
			AppendAttrNode(nodeTrnd, "line", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		else if( "horizontalline".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "color", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckValue", trndDB);
			AppendAttrNode(nodeTrnd, "line", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		else if( "2divisionline".equals(trndId) || "3divisionline".equals(trndId) || "4divisionline".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "color", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "divisionType", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckLeftExtension", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckRightExtension", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckValue", trndDB);
			AppendAttrNode(nodeTrnd, "line", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "startDate", trndDB);
			AppendAttrNode(nodeTrnd, "startTime", trndDB);
			AppendAttrNode(nodeTrnd, "startValue", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		else if( "fibonacciretracement".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "baseType", trndDB);
			AppendAttrNode(nodeTrnd, "color", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckAutoConnection", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckLeftExtension", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckRightExtension", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckValue", trndDB);
			AppendAttrNode(nodeTrnd, "line", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "rate1", trndDB);
			AppendAttrNode(nodeTrnd, "rate2", trndDB);
			AppendAttrNode(nodeTrnd, "rate3", trndDB);
			AppendAttrNode(nodeTrnd, "rate4", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "startDate", trndDB);
			AppendAttrNode(nodeTrnd, "startTime", trndDB);
			AppendAttrNode(nodeTrnd, "startValue", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		else if( "fibonaccifanline".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "baseType", trndDB);
			AppendAttrNode(nodeTrnd, "color", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckAutoConnection", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckValue", trndDB);
			AppendAttrNode(nodeTrnd, "line", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "rate1", trndDB);
			AppendAttrNode(nodeTrnd, "rate2", trndDB);
			AppendAttrNode(nodeTrnd, "rate3", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "startDate", trndDB);
			AppendAttrNode(nodeTrnd, "startTime", trndDB);
			AppendAttrNode(nodeTrnd, "startValue", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		else if( "candlecounting".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "color", trndDB);
			AppendAttrNode(nodeTrnd, "count", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "isCheckValue", trndDB);
			AppendAttrNode(nodeTrnd, "line", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "startDate", trndDB);
			AppendAttrNode(nodeTrnd, "startTime", trndDB);
			AppendAttrNode(nodeTrnd, "startValue", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		else if( "circle".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "alphaArea", trndDB);
			AppendAttrNode(nodeTrnd, "alphaLine", trndDB);
			AppendAttrNode(nodeTrnd, "colorArea", trndDB);
			AppendAttrNode(nodeTrnd, "colorLine", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "startDate", trndDB);
			AppendAttrNode(nodeTrnd, "startTime", trndDB);
			AppendAttrNode(nodeTrnd, "startValue", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		else if( "square".equals(trndId) )
		{
			AppendAttrNode(nodeTrnd, "alphaArea", trndDB);
			AppendAttrNode(nodeTrnd, "alphaLine", trndDB);
			AppendAttrNode(nodeTrnd, "colorArea", trndDB);
			AppendAttrNode(nodeTrnd, "colorLine", trndDB);
			AppendAttrNode(nodeTrnd, "date", trndDB);
			AppendAttrNode(nodeTrnd, "endDate", trndDB);
			AppendAttrNode(nodeTrnd, "endTime", trndDB);
			AppendAttrNode(nodeTrnd, "endValue", trndDB);
			AppendAttrNode(nodeTrnd, "periodType", trndDB);
			AppendAttrNode(nodeTrnd, "selectedType", trndDB);
			AppendAttrNode(nodeTrnd, "startDate", trndDB);
			AppendAttrNode(nodeTrnd, "startTime", trndDB);
			AppendAttrNode(nodeTrnd, "startValue", trndDB);
			AppendAttrNode(nodeTrnd, "time", trndDB);
		}
		
		return nodeTrnd;
	}

	/**
	 * Each setting is stored as a child element holding text, not as an XML attribute; GetXMLValue
	 * maps the tag name to the value of the matching field.
	 */
	protected void AppendAttrNode(Element nodeTrnd, String nodeName, TrendSetting trndDB)
	{
		Element attr = m_doc.createElement(nodeName);
		attr.setTextContent( TrendSetting.GetXMLValue(trndDB, nodeName) );
		nodeTrnd.appendChild(attr);
	}
	
	protected TrendSetting ParseTrendNode(Node node)
	{
		// Fields whose tags are absent keep the defaults of a new TrendSetting. Unknown tag names
		// fall through every branch and are ignored.
		TrendSetting trndDB = new TrendSetting();
		NodeList nodeList = node.getChildNodes();
		for(int i=0; i < nodeList.getLength(); i++)
    	{
    		Node curnode = nodeList.item(i);
    		if(curnode.getNodeType() != Node.ELEMENT_NODE)
    		{
    			continue;
    		}
    		
    		String nodeName = curnode.getNodeName();
    		String value = curnode.getTextContent();

    		if( "alphaArea".equals(nodeName) )
        	{
    			trndDB.alphaArea = Integer.valueOf(value);
        	}
    		else if( "alphaLine".equals(nodeName) )
        	{
    			trndDB.alphaLine = Integer.valueOf(value);
        	}
			else if( "angle".equals(nodeName) )
        	{
				trndDB.angle = Double.valueOf(value);
        	}
			else if( "baseType".equals(nodeName) )
        	{
				// Tag names do not always match field names: baseType fills priceStickType, color
				// fills lineColor, and count fills candleCount.
				trndDB.priceStickType = Integer.valueOf(value);
        	}
            else if( "color".equals(nodeName) )
        	{
				trndDB.lineColor = Integer.valueOf(value);
        	}
			else if( "colorArea".equals(nodeName) )
        	{
				trndDB.colorArea = Integer.valueOf(value);
        	}
			else if( "colorLine".equals(nodeName) )
        	{
				trndDB.colorLine = Integer.valueOf(value);
        	}
			else if( "count".equals(nodeName) )
        	{
				trndDB.candleCount = Integer.valueOf(value);
        	}
			else if( "date".equals(nodeName) )
        	{
				// date and time are parsed as long, so their text must be a whole number.
				trndDB.buildDate = Long.valueOf(value);
        	}
			else if( "divisionType".equals(nodeName) )
        	{
				//읽지 않는 값
        	}
			else if( "endDate".equals(nodeName) )
        	{
				// endDate and endTime parse as Double, while startDate and startTime parse as
				// Integer, so text such as "1.0" is accepted for the end point but throws for the
				// start point.
				trndDB.endDateTime.date = Double.valueOf(value);
        	}
			else if( "endTime".equals(nodeName) )
        	{
				trndDB.endDateTime.time = Double.valueOf(value);
        	}
			else if( "endValue".equals(nodeName) )
        	{
				trndDB.endValue = Double.valueOf(value);
        	}
			else if( "isCheckAutoConnection".equals(nodeName) )
        	{
				//checked
				trndDB.autoPriceStick = false;
				// Only the exact text "1" sets the flag; "true", "0", empty text and anything else
				// leave it false. The same rule holds for the three flags below.
				if( "1".equals(value) )
				{
					trndDB.autoPriceStick = true;
				}
        	}
			else if( "isCheckLeftExtension".equals(nodeName) )
        	{
				//checked
				trndDB.extLeft = false;
				if( "1".equals(value) )
				{
					trndDB.extLeft = true;
				}
        	}
			else if( "isCheckRightExtension".equals(nodeName) )
        	{
				//checked
				trndDB.extRight = false;
				if( "1".equals(value) )
				{
					trndDB.extRight = true;
				}
        	}
			else if( "isCheckValue".equals(nodeName) )
        	{
				//checked
				trndDB.showValue = false;
				if( "1".equals(value) )
				{
					trndDB.showValue = true;
				}
        	}
			else if( "line".equals(nodeName) )
        	{
				trndDB.lineWidth = Integer.valueOf(value);
        	}
			else if( "periodType".equals(nodeName) )
        	{
				//읽지 않는 값
        	}
			else if( "rate1".equals(nodeName) )
        	{
				trndDB.rate1 = Double.valueOf(value);
        	}
			else if( "rate2".equals(nodeName) )
        	{
				trndDB.rate2 = Double.valueOf(value);
        	}
			else if( "rate3".equals(nodeName) )
        	{
				trndDB.rate3 = Double.valueOf(value);
        	}
			else if( "rate4".equals(nodeName) )
        	{
				trndDB.rate4 = Double.valueOf(value);
        	}
			else if( "selectedType".equals(nodeName) )
        	{
				//읽지 않는 값
        	}
			else if( "startDate".equals(nodeName) )
        	{
				trndDB.strDateTime.date = Integer.valueOf(value);
        	}
			else if( "startTime".equals(nodeName) )
        	{
				trndDB.strDateTime.time = Integer.valueOf(value);
        	}
			else if( "startValue".equals(nodeName) )
        	{
				trndDB.strValue = Double.valueOf(value);
        	}
			else if( "time".equals(nodeName) )
        	{
				trndDB.buildTime = Long.valueOf(value);
        	}
			else if( "trendLineType".equals(nodeName) )
        	{
				// The id read here picks which field list BuildTrendNode writes when the trend is
				// saved again.
				trndDB.id = value; //[중요]. 이것이 이 XML에서 사용하는 레퍼런스값.
        	}
    	}
		
		return trndDB;
	}

	//assets의 파일을 Root로 복사한다
	protected boolean CopyFileFromAsset(String assetName, String fileName)
	{
		// Returns false when any step throws, for example a missing asset or an unwritable file.
		// OpenDocument does not check this result and goes on to parse whatever is at the path.
		boolean reVal = true;
		
		String root = ObserverManager.getObserverRoot().getFilesDir().getAbsolutePath();
		File trndFile = new File(root, fileName);

		try 
		{
			InputStream in = ObserverManager.getObserverRoot().getAssets().open(assetName);
		    FileOutputStream out = new FileOutputStream(trndFile);
		    // 256-byte chunks are copied until flow sees the end of the asset stream.
		    byte[] buf = new byte[256];
		    flow(in, out, buf);
		    out.flush();
		    out.close();
		    in.close();
		}
		catch (Exception e)
		{
			LogLanrilix.LogException(e);
    		LogLanrilix.d("chart", "CopyFileFromAsset... " + fileName + "파일 생성에 실패했습니다.");
    		reVal = false;
		}
	    
		return reVal;
	}

	/**
	 * Copies until read returns -1. Any exception ends the copy, is logged and is not rethrown, so
	 * CopyFileFromAsset still returns true after a partial copy. Neither stream is closed here;
	 * the caller closes both.
	 */
	protected static void flow(InputStream strm, OutputStream os, byte[] buffer) 
	{
		try
		{
		    while (true) 
		    {
		        int read = strm.read(buffer);
		        if (read < 0)
		        {
		            break;
		        }
		        os.write(buffer, 0, read);
		    }
		}
	    catch (Exception e)
	    {
	    	LogLanrilix.LogException(e);
	    }
	}

	/**
	 * Holds the System.currentTimeMillis() value that WriteCodeFile takes just before it writes
	 * the document to the file.
	 */
	long startTime;
}
