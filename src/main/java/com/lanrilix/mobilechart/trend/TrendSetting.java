/*
 * Holds the settings of one chart drawing tool, such as its type id, anchor dates and values,
 * colors, extension and label flags and ratio levels, and turns them to and from text. SetItemInfo
 * fills the item, period and indicator fields either from a dash-separated string or from separate
 * values. GetCodeString maps item codes between their raw and escaped forms, and GetXMLValue turns
 * a named attribute into its string form.
 */
package com.lanrilix.mobilechart.trend;

import com.lanrilix.mobilechart.data.DateTime;

import java.util.Locale;
import java.util.StringTokenizer;

public class TrendSetting
{
	/**
	 * The division identifiers start with the digit that GetXMLValue reads from id to build
	 * divisionType.
	 */
	public final static String TREND_2DIV = "2divisionline";
	public final static String TREND_3DIV = "3divisionline";
	public final static String TREND_4DIV = "4divisionline";
	public final static String TREND_VERTICAL = "verticalline";
	public final static String TREND_LINE = "straightline";
	public final static String TREND_HORIZONTAL = "horizontalline";
	public final static String TREND_ANGLE = "angleline";
	public final static String TREND_CANDLE_COUNT = "candlecounting";
	public final static String TREND_RECT = "square";
	public final static String TREND_CIRCLE = "circle";
	public final static String TREND_FIVO_RET = "fibonacciretracement";
	public final static String TREND_FIVO_FAN = "fibonaccifanline";
	public String itemCode = "";
	public String indicator;
	public boolean isPriceIndicator = false;;
	public char dateType;
	
	public DateTime endDateTime = new DateTime();
	public double endValue;
	public double strValue;
	public double angle;
	public String id;
	public DateTime strDateTime = new DateTime();
	/**
	 * Default ratio levels, written with four decimals by GetXMLValue under rate1 to rate4.
	 */
	public double rate1 = 0.24;
	public double rate2 = 0.38;
	public double rate3 = 0.5;
	public double rate4 = 0.62;
	public int candleCount = 0;
	
	public int lineColor = 0;
	public int lineWidth = 1;
	public int alphaArea = 30;
	public int alphaLine = 30;
	public int colorArea = 0;
	public int colorLine = 0;

	public boolean extLeft = false;
	public boolean extRight = false;

	public boolean showValue = false;

	public boolean autoPriceStick = false;
	public int priceStickType = 3;	// 0:시가 1:고가 2:저가 3:종가
	

	public long buildDate;
	public long buildTime;

	/**
	 * Only one kind of character is handled per call, the first that matches. For example,
	 * encoding "A@B" gives "A__B" and decoding that gives "A@B" again, while a code holding both
	 * '@' and '#' keeps its '#' when encoded.
	 */
	public static String GetCodeString(String code, boolean encodeFlag)
	{
		if( encodeFlag ) {
			if( code.contains("@") )
				code = code.replaceAll("[@]", "__");
			else if( code.contains("#") )
				code = code.replaceAll("[#]", "_");
		}else {
			if( code.contains("__") )
				code = code.replaceAll("__", "@");
			else if( code.contains("_") )
				code = code.replaceAll("_", "#");
		}

		return code;
	}

	public void SetItemInfo(String infoString) {
		// Expects at least three dash-separated tokens, otherwise nextToken throws
		// NoSuchElementException. For example, "D-A__B-price" sets dateType 'D', itemCode "A@B"
		// and isPriceIndicator true.
		StringTokenizer token = new StringTokenizer(infoString, "-");
		String temp = token.nextToken();
		dateType = temp.charAt(0);
		itemCode = token.nextToken();
		itemCode = GetCodeString(itemCode, false);
		indicator = token.nextToken();
		// The flag is only raised here, and any other indicator leaves it as it was.
		if( indicator.compareTo("price")==0 ) {
			isPriceIndicator = true;
		}
	}

	public void SetItemInfo(String code, char chartType, String indiType) {
		itemCode = code;
		dateType = chartType;
		indicator = indiType;
		if( indicator.compareTo("price")==0 ) {
			isPriceIndicator = true;
		}
	}

	/**
	 * Returns the string for an attribute name, and unknown names give "0". Numbers are formatted
	 * with Locale.US, so the decimal separator is a dot whatever the device locale.
	 */
	public static String GetXMLValue(TrendSetting obj, String att)
	{
		if( "trendLineType".equals(att) ) {
			return String.valueOf(obj.id);
		}
		else if( "divisionType".equals(att) ) {
			// Division type comes from the first character of id, so TREND_3DIV yields "1", and an
			// id not starting with 2, 3 or 4 yields "0".
			switch( obj.id.charAt(0) )
			{
			case '2': return "0";
			case '3': return "1";
			case '4': return "2";
			}
			return "0";
		}
		else if( "startDate".equals(att) ) {
			// Date and time parts are cast to long, so they print without a fractional part.
			return String.valueOf((long)obj.strDateTime.date);
		}
		else if( "startTime".equals(att) ) {
			return String.valueOf((long)obj.strDateTime.time);
		}
		else if( "startValue".equals(att) ) {
			return String.format(Locale.US, "%.4f",obj.strValue);
		}
		else if( "endDate".equals(att) ) {
			return String.valueOf((long)obj.endDateTime.date);
		}
		else if( "endTime".equals(att) ) {
			return String.valueOf((long)obj.endDateTime.time);
		}
		else if( "endValue".equals(att) ) {
			return String.format(Locale.US, "%.4f",obj.endValue);
		}
		else if( "periodType".equals(att) ) {
			// Maps the period character to 1 through 5 in the order m, D, W, M, Y, and any other
			// character gives "0".
			switch( obj.dateType )
			{
			case 'm': return "1";
			case 'D': return "2";
			case 'W': return "3";
			case 'M': return "4";
			case 'Y': return "5";
			}
			return "0";
		}
		else if( "date".equals(att) ) {
			return String.valueOf(obj.buildDate);
		}
		else if( "time".equals(att) ) {
			return String.valueOf(obj.buildTime);
		}
		else if( "count".equals(att) ) {
			return String.valueOf(obj.candleCount);
		}
		else if( "color".equals(att) ) {
			return String.valueOf(obj.lineColor);
		}
		else if( "line".equals(att) ) {
			return String.valueOf(obj.lineWidth);
		}
		else if( "alphaArea".equals(att) ) {
			return String.valueOf(obj.alphaArea);
		}
		else if( "alphaLine".equals(att) ) {
			return String.valueOf(obj.alphaLine);
		}
		else if( "colorArea".equals(att) ) {
			return String.valueOf(obj.colorArea);
		}
		else if( "colorLine".equals(att) ) {
			return String.valueOf(obj.colorLine);
		}
		else if( "isCheckLeftExtension".equals(att) ) {
			// Boolean flags are written as "1" for true and "0" for false.
			if( obj.extLeft ) return "1";
			else return "0";
		}
		else if( "isCheckRightExtension".equals(att) ) {
			if( obj.extRight ) return "1";
			else return "0";
		}
		else if( "isCheckValue".equals(att) ) {
			if( obj.showValue ) return "1";
			else return "0";
		}
		else if( "isCheckAutoConnection".equals(att) ) {
			if( obj.autoPriceStick ) return "1";
			else return "0";
		}
		else if( "baseType".equals(att) ) {
			return String.valueOf(obj.priceStickType);
		}
		else if( "rate1".equals(att) ) {
			return String.format(Locale.US, "%.4f",obj.rate1);
		}
		else if( "rate2".equals(att) ) {
			return String.format(Locale.US, "%.4f",obj.rate2);
		}
		else if( "rate3".equals(att) ) {
			return String.format(Locale.US, "%.4f",obj.rate3);
		}
		else if( "rate4".equals(att) ) {
			return String.format(Locale.US, "%.4f",obj.rate4);
		}
		else if( "angle".equals(att) ) {
			return String.format(Locale.US, "%.2f",obj.angle);
		}

		return "0";
	}
}
