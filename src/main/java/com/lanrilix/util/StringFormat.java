/*
 * Static helpers that turn numeric, date and time strings into display text and read them back:
 * comma grouping, fixed-point scaling, percent-change rates, byte-width padding and lenient number
 * parsing. There is no instance state; the only shared value is the public static encoding name
 * that addSpace reads. Most formatters build DecimalFormat patterns of grouped digits. Methods
 * that call Long.parseLong or Double.parseDouble without a catch throw NumberFormatException on
 * bad input, while the parseTo* methods catch every failure and return 0. The date and time
 * helpers insert separators by character position and never check that the characters are digits.
 */
package com.lanrilix.util;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StringFormat {
	/**
	 * Encoding that addSpace uses to measure width in bytes; it is public and not final, so
	 * assigning it changes every later addSpace call.
	 */
	public static String ENCODIG = "EUC-KR";
		
	public static String addSpace(String s, int size) {
		// This length check uses the platform default charset, but truncation counts chars, not
		// bytes: if the default charset gives 8 bytes for a 4-char string and size is 6,
		// substring(0, 4) returns all four chars.
		if (s.getBytes().length > size) {
			return s.substring(0, Math.min(size, s.length()));
		}

		try {
			int stringSize = s.getBytes(ENCODIG).length;

			// Pads with spaces on the right until the byte length in ENCODIG reaches size, e.g.
			// "ab" with size 5 gets three spaces.
			for (int i = 0; i < size - stringSize; i++) {
				s += " ";
			}
			return s;
		} catch (UnsupportedEncodingException e) {
			LogLanrilix.LogException(e);
		}
		// Reached only when ENCODIG is not a supported charset, after the exception is logged.
		return null;
	}

	public static String addComma(String aString) {
		if (aString == null || aString.trim().equals("")) {
			return "";
		}

		// Existing grouping commas are stripped so that already formatted input can be formatted
		// again.
		aString = aString.replaceAll(",", "");

		// A dot at index 0 (".5") does not count as a decimal point here, so that input goes on to
		// Long.parseLong, which throws.
		if (aString.indexOf(".") > 0) {
			double value = Double.parseDouble(aString);
			// Default-locale number format, whose default limit of three fraction digits rounds
			// "1234.56789" to "1,234.568" in an English-style locale.
			NumberFormat format = NumberFormat.getNumberInstance();
			return format.format(value);
		}

		if (aString == null || aString.trim().equals("")) {
			return "";
		}

		String rtnVal = "";
		// Grouped integer formatting, e.g. "1234567" gives "1,234,567"; a leading minus is kept by
		// DecimalFormat.
		rtnVal = new DecimalFormat("###,###,###,###,###")
				.format(Long.parseLong(aString));

		return rtnVal;

	}
	
	public static String addComma(String aString, boolean isIntegerPartOnly) {
		if (aString == null || aString.trim().equals("")) {
			return "";
		}

		aString = aString.replaceAll(",", "");

		if (aString.indexOf(".") > 0) {
			// Parsed before the branch, so an input that Double.parseDouble rejects throws even
			// when isIntegerPartOnly is true.
			double value = Double.parseDouble(aString);
			NumberFormat format = NumberFormat.getNumberInstance();
			
			DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###,###");
					
			// In this mode only the digits before the dot are grouped and the fraction is copied
			// unchanged, not rounded: "1234.56789" gives "1,234.56789" and "1234." gives "1,234".
			if( isIntegerPartOnly ){
				int dotIndex = aString.indexOf(".");
				
				String integerPart = "";
				for( int cnt = 0 ; cnt < dotIndex ; cnt++ ){
					integerPart += aString.charAt(cnt);
				}
								
				String integerString = decimalFormat.format( Long.parseLong(integerPart) );
								
				String miniPart = "";
				for( int cnt = dotIndex + 1 ; cnt < aString.length() ; cnt++ ){
					miniPart += aString.charAt(cnt);
				}
								
				//소수 부분이 없다면
				if( miniPart.equals("")){
					return integerString;
				}else{
					return integerString + "." + miniPart;
				}								
			}else{
				return format.format(value);
			}			
		}

		if (aString == null || aString.trim().equals("")) {
			return "";
		}

		String rtnVal = "";
		rtnVal = new DecimalFormat("###,###,###,###,###")
				.format(Long.parseLong(aString));

		return rtnVal;

	}
	
	public static String addCommaFast(String str) {
		// Same result as addCommaFast2, as a String.
		return addCommaFast2(str).toString();
	}
	
	public static StringBuffer addCommaFast2(String str) {
		// Only the two-char sequence comma-space is removed, so a bare comma stays in the buffer
		// and is counted as a digit during grouping.
		StringBuffer result = new StringBuffer( str.trim().replaceAll(", ", "") );		
		StringBuffer newresult = new StringBuffer();
		
		int length = result.length();
		StringBuffer miniPart = null;
		int miniIndex;
		
		// A dot after index 0 splits the input; the dot and fraction are kept aside and appended
		// after grouping.
		if( 0 < (miniIndex = result.indexOf(".")) ){
			miniPart = new StringBuffer();
			miniPart.append( result.substring(  miniIndex ) );
			result.delete( miniIndex, length );
		}
		
		//역방향 delta 3 처리를 쉽게 하기 위하여
		result.reverse();
		
		int length2 = result.length();
		// Working on the reversed digits lets a comma go before every third char counted from the
		// right: "1234567" reversed is "7654321", grouped "765,432,1", reversed back "1,234,567".
		for (int i = 0; i < length2; i = i + 1) {
			if (i % 3 == 0 && i > 0) {
				newresult.append(",");
			}
			newresult.append( result.substring(i, i + 1) );
		}

		//역방향 환원
		newresult.reverse();

		//소수점 이하 추가
		if( miniPart != null ){
			newresult.append( miniPart );
		}
		
		return newresult;
	}
	
	public static String addComma(String str, int point) {
		if (str == null || str.trim().equals("")) {
			return "";
		}

		// The input is read as a whole number of hundredths.
		str = str.replaceAll(",", "");

		String pt = "###,###,###,###,###";

		for (int i = 0; i < point; i++) {
			if (i == 0) {
				pt += ".";
			}

			pt += "#";
		}

		DecimalFormat df = new DecimalFormat(pt);
		// The minimum fraction digits is fixed at 2 whatever point is, and DecimalFormat raises
		// the maximum to match, so point 0 or 1 still prints two decimals: "5" gives "0.05".
		df.setMinimumFractionDigits(2);

		// Scales hundredths to units, e.g. "123456" with point 2 gives 1234.56, printed
		// "1,234.56".
		return df.format((long) (Long.parseLong(str)) * 0.01);
	}
	
	public static String amountView(String amounts) {
		String defaultAmounts;
		if (amounts != null)
			defaultAmounts = amounts;
		else
			defaultAmounts = "0";
		try {
			// For null input this call throws, the catch swallows it and null is returned; an
			// unparseable value is returned unchanged.
			if (!amounts.equals("")) {
				DecimalFormat df = new DecimalFormat(
						"###,###,###,###,###");
				long tempAmounts = Long.parseLong(amounts);
				amounts = df.format(tempAmounts);
			} else {
				amounts = defaultAmounts;
			}
		} catch (Exception ex) {
		}
		return amounts;
	}

	public static String etradeTrNumberView(String data, int position) {
		String balanceAmounts = "";
		if (data != null)
			balanceAmounts = data;
		else
			balanceAmounts = "";
		try {
			int flag = 0;

			// A sign anywhere sets flag to 1, which drops the first char before parsing, so the
			// sign is expected in front.
			if (data.indexOf("-") > -1 || data.indexOf("+") > -1)
				flag = 1;

			String amount = "";
			for (int i = 0; i < position; i++) {
				amount += "0";
			}
			// amount holds 10 to the power of position as text, e.g. "100" for position 2.
			amount = "1" + amount;

			if (!data.equals("")) {
				DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
				// E.g. "-12345" with position 2: flag 1, 12345 times 0.01 is 123.45, formatted
				// "123.45", then the minus is put back to give "-123.45". The pattern always
				// prints two decimals, whatever position is.
				double tempAmounts = Long.parseLong(data.substring(flag)) * (1 / Double.parseDouble(amount));
				balanceAmounts = df.format(tempAmounts);

				if (data.indexOf("-") > -1)
					balanceAmounts = "-" + balanceAmounts;
			}
		} catch (Exception ex) {
			LogLanrilix.LogException(ex);
			// Any failure, including null data or non-digits, gives "0.00".
			return "0.00";
		}
		return balanceAmounts;
	}

	public static String addComma4(String flo) {
		double balance = Double.parseDouble(flo);
		// Despite the name there is no grouping: two decimals in the default locale.
		return String.format("%.2f", balance);
	}

	public static String addCommaAt4(String flo) {
		double balance = Double.parseDouble(flo);
		return String.format("%.4f", balance);
	}

	public static String addEndZero(String str) {
		if (str == null || str.equals(""))
			return "";

		// Pads the fraction to at least two digits: "5" gives "5.00", "5.1" gives "5.10", "5."
		// gives "5.00"; longer fractions are left alone.
		if (str.indexOf(".") == -1) {
			str += ".00";
		} else if (str.indexOf(".") != -1) {
			String tmp = str.substring(str.indexOf(".") + 1);

			if (tmp.length() == 1) {
				str += "0";
			} else if (tmp.length() == 0) {
				str += "00";
			}
		}

		return str;
	}

	public static String removeComma(String str) {
		String rmString = str.replaceAll(",", "");

		return rmString;
	}

	public static String removeDot(String str) {
		// The dot is escaped because replaceAll takes a regex, where a bare dot matches any char.
		String rmString = str.replaceAll("\\.", "");

		return rmString;
	}

	public static String removeMinus(String str) {
		String rmString = str.replaceAll("-", "");

		return rmString;
	}

	public static String removeDash(String aString) {
		String ss = "";

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			if (tmp == '-' || tmp == '/')
				continue;

			ss += aString.charAt(i);
		}

		return ss;
	}

	public static String removeDash2(String aString) {
		String ss = "";

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			// Like removeDash but also drops dots, e.g. "1-2/3.4" gives "1234".
			if (tmp == '-' || tmp == '/' || tmp == '.')
				continue;

			ss += aString.charAt(i);
		}

		return ss;
	}

	public static String removeZero(String aString) {
		String ss = "";
		boolean dotFlag = false;

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			// Drops plus signs and leading zeros: "+000123" gives "123", "000.50" gives "0.50",
			// "-0012" gives "-12".
			if (tmp == '+')
				continue;

			// A minus resets the output to "-", discarding anything built before it.
			if (tmp == '-')
				ss = "-";
			else if (tmp == '.' && dotFlag == false) {
				ss += "0.";
				dotFlag = true;
			} else if (tmp == '0' && dotFlag == false) {
				continue;
			} else if (tmp == ',') {
				// A comma is dropped but counts as a significant char, so zeros after it are kept:
				// "1,000" gives "1000".
				dotFlag = true;
			} else {
				ss += aString.charAt(i);
				dotFlag = true;
			}
		}

		// Input made only of zeros and plus signs gives "0".
		if (ss.length() == 0)
			ss = "0";

		return ss;
	}

	public static String accountFormat2(String str) {
		// Only a 9-char input is formatted, e.g. "123456789" gives "123-456789"; any other length
		// gives "".
		if (9 != str.length())
			return "";

		return str.substring(0, 3) + "-" + str.substring(3, str.length());
	}

	public static String getTimeFormat(String aTime) {
		String rt = "";

		if (aTime.length() == 4) { // 1231 --> 12:31
			rt = aTime.substring(0, 2) + ":" + aTime.substring(2, 4);
		} else if (aTime.length() == 3) { // 931 --> 09:31
			aTime = "0" + aTime;
			rt = aTime.substring(0, 2) + ":" + aTime.substring(2, 4);
		} else
			rt = "";

		return rt;
	}

	public static String changeTo4Time(String aString) {
		String ss = "";

		if (aString == null || aString.trim().equals("")) {
			return ss;
		}

		// A 3-char time gets a leading zero, "931" gives "09:31"; other lengths are not checked,
		// so "12345" gives "12:345".
		if (aString.length() == 3)
			aString = "0" + aString;

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			if (i == 1)
				ss += tmp + ":";
			else
				ss += tmp;
		}

		return ss;
	}

	public static String changeTo6Time(String aString) {
		String ss = "";

		if (aString == null || aString.trim().equals("")) {
			return ss;
		}

		// "93015" gives "09:30:15"; input longer than six chars is cut to its first six.
		if (aString.length() == 5)
			aString = "0" + aString;

		if (aString.length() > 6) {
			aString = aString.substring(0, 6);
		}

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			if (i == 1 || i == 3)
				ss += tmp + ":";
			else
				ss += tmp;
		}

		return ss;
	}

	public static String changeToDate(String aString) {
		String ss = "";

		if (aString == null || aString.trim().equals("")) {
			return ss;
		}

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			// A slash goes after the 4th and 6th chars: "12345678" gives "1234/56/78".
			if (i == 3 || i == 5)
				ss += tmp + "/";
			else
				ss += tmp;
		}

		return ss;
	}

	public static String changeToDate2(String aString) {
		String ss = "";

		if (aString == null || aString.trim().equals("")) {
			return ss;
		}

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			// Same as changeToDate with dots: "12345678" gives "1234.56.78".
			if (i == 3 || i == 5)
				ss += tmp + ".";
			else
				ss += tmp;
		}

		return ss;
	}

	public static String changeToDate3(String aString) {
		String ss = "";

		if (aString == null || aString.trim().equals("")) {
			return ss;
		}

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			// Only one dot, after the 4th char: "123456" gives "1234.56".
			if (i == 3)
				ss += tmp + ".";
			else
				ss += tmp;
		}

		return ss;
	}

	public static String getDateFormat(String aDate, String aDelimeter) {
		String rt = "";

		if (aDate.length() == 8) { // yyyymmdd --> yyyy mm dd
			rt = aDate.substring(0, 4) + aDelimeter + aDate.substring(4, 6)
					+ aDelimeter + aDate.substring(6, 8);
		} else if (aDate.length() == 6) { // yyyymm --> yyyy mm
			rt = aDate.substring(0, 4) + aDelimeter + aDate.substring(4, 6);
		} else if (aDate.length() == 4) { // mmdd --> mm dd
			rt = aDate.substring(0, 2) + aDelimeter + aDate.substring(2, 4);
		} else if (aDate.length() == 3) { // mdd --> mm dd
			aDate = "0" + aDate;

			rt = aDate.substring(0, 2) + aDelimeter + aDate.substring(2, 4);
		} else
			rt = "";
		return rt;
	}

	public static String changeDateToText(String aString) {
		String ss = "";

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			// Drops every dot, undoing changeToDate2 and changeToDate3.
			if (tmp == '.')
				continue;

			ss += aString.charAt(i);
		}

		return ss;
	}

	public static String changeToMonthDay(String aString) {
		String ss = "";

		if (aString == null || aString.trim().equals("")) {
			return ss;
		}

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			// The first four chars are skipped and a dot goes after the 6th: "12345678" gives
			// "56.78".
			if (i > 3) {
				if (i == 5)
					ss += tmp + ".";
				else
					ss += tmp;
			}
		}

		return ss;
	}

	public static String changeTo4Date(String aString) {
		String ss = "";

		if (aString == null || aString.trim().equals("")) {
			return ss;
		}

		// "931" gives "09.31", as in changeTo4Time with a dot.
		if (aString.length() == 3)
			aString = "0" + aString;

		for (int i = 0; i < aString.length(); i++) {
			char tmp = aString.charAt(i);

			if (i == 1)
				ss += tmp + ".";
			else
				ss += tmp;
		}

		return ss;
	}
	
	public static String getDaebiRate( String aCurrentPrice, String aDebi, String aDebiSign ){
		// cp holds the price change, not a price; its sign comes only from aDebiSign.
		float cp = Math.abs( Integer.parseInt( aDebi ));
		int np = Integer.parseInt( aCurrentPrice );

		//5하한, -하락, 4상한
		if( "5".equals(aDebiSign) || "-".equals(aDebiSign) || "4".equals(aDebiSign) ){
			// Signs "5", "-" and "4" make the change negative; any other sign leaves it positive.
			cp *= -1;
		}
		
		// np - (np - cp) equals cp, so the rate is change over previous price (np - cp), rounded
		// to hundredths: current 10500 with change 500 gives previous 10000 and "5.00%"; falling,
		// current 9500 with change -500 gives "-5.00%".
		return String.format("%.2f%%", (float) Math.round( (np - (np - cp)) / (np - cp) * 100 * 100) / 100 );
	}
	
	public static String getDaebiRate( long aCurrentPrice, long aDebi, boolean aMiniusFlag ){
		// Unlike the String overload, aDebi is not made absolute, so a negative aDebi with
		// aMiniusFlag true becomes positive.
		float cp = aDebi;
		float np = aCurrentPrice;

		if( aMiniusFlag ){
			cp *= -1;
		}
		
		return String.format("%.2f%%", (float) Math.round( (np - (np - cp)) / (np - cp) * 100 * 100) / 100 );
	}
	
	public static String getDiffRate( long aCurrentPrice, long aDebi){	
		// Zero-skip is off, so a zero current price still gets a rate.
		return getDiffRate( aCurrentPrice, aDebi, false );
	}

	public static String getDiffRate( long aCurrentPrice, long aDebi, boolean aZeroSkipFlag ){	
		// Here aDebi is the base value; a zero base returns "" instead of dividing by zero.
		if( 0 == aDebi) return "";
		if( aZeroSkipFlag && aCurrentPrice == 0 ) return "";
		
		// Percent change over the absolute base, times 100 again so rounding keeps hundredths:
		// 11000 against 10000 gives 1000, printed "+10.00%".
		double value = ((double) aCurrentPrice - (double) aDebi) / ( (aDebi >= 0) ? aDebi : (aDebi * -1) )  * 100 * 100;
		long value_long = Math.round(value);
		
		//현재가가 0이면 부호 없이 표시
		if( 0 == aCurrentPrice ){
			// Taking the absolute value keeps the rate from being negative when the current price
			// is zero.
			value_long = Math.abs(value_long);
		}
		
		if( value_long > 0 ){
			return String.format("+%.2f%%", value_long / 100f) ;
		}else{
			return String.format("%.2f%%", value_long / 100f) ;
		}		
	}
	
	public static String getVolDiffRate( long aVol, long aPrevVol){
		// A zero on either side returns "" instead of a rate.
		if( 0 == aVol || 0 == aPrevVol) return "";
		
		// A ratio, not a change: 150 against 100 gives 15000 hundredths, printed "150.00%".
		double value = ( (double)aVol / (double)aPrevVol ) * 100 * 100;
		
		return String.format("%.2f%%", Math.round( value ) / 100f) ;
	}
	
	public static String toInteger(String str) {
		String ss = "";

		// Cuts at the first dot without rounding: "12.9" gives "12".
		for (int i = 0; i < str.length(); i++) {
			char tmp = str.charAt(i);

			if (tmp == '.')
				break;
			else
				ss += tmp;
		}

		return ss;
	}
	
	public static long parseToLong(String str) {
		long result = 0;

		try {
			// Commas are removed after trimming; null, blank or decimal input ends in the catch
			// and returns 0.
			result = Long.parseLong( removeComma(str.trim() ));
		} catch (Exception ex) {
			ex.toString();
		}

		return result;
	}

	
	public static long parseToLongNoComma(String str) {
		long result = 0;

		try {
			// No comma removal here, so "1,000" fails to parse and returns 0; null also returns 0
			// through the catch.
			if(str.length() > 0)
				result = Long.parseLong(str);
			else
				return 0;
		} catch (Exception ex) {
			ex.toString();
		}

		return result;
	}
	
	public static double parseToDouble(String str) {
		double result = 0;

		try {
			// Same as parseToLong but keeps fractions; any failure returns 0.
			result = Double.parseDouble( removeComma(str.trim()) );
		} catch (Exception ex) {
			ex.toString();
		}

		return result;
	}
	
	public static double parseToDoubleNoComma(String str) {
		double result = 0;

		try {
			if(str.length() > 0)
				result = Double.parseDouble(str);
			else
				return 0;
		} catch (Exception ex) {
			// Failures, including null or comma input, leave result at 0.
			ex.toString();
		}

		return result;
	}

	
	/**
	 * 숫자 데이터를 Comma를 첨가해서 반환한다.
	 * 
	 * @param str
	 *            원본데이터
	 * @param point
	 *            소수점
	 * @return Comma 데이터
	 */
	public static String addCommaSign(String str, int point) {
		if (str == null || str.trim().equals("")) {
			return "";
		}

		// A plus sign is dropped so positives print unsigned; a minus is kept and parsed.
		str = str.replace("+", "").replace(",", "");

		String pt = "###,###,###,###,###";

		for (int i = 0; i < point; i++) {
			if (i == 0) {
				pt += ".";
			}

			pt += "#";
		}

		DecimalFormat df = new DecimalFormat(pt);
		// The minimum equals point, so trailing zeros are printed.
		df.setMinimumFractionDigits(point);

		long num1 = Long.parseLong(str);

		double tendot = 1.0;

		if( point >= 1 ) {
			tendot = Math.pow(10, point);
		}

		// The integer is scaled by 10 to the power of point: "123456" with point 2 gives 1234.56,
		// printed "1,234.56"; point 0 prints "123,456".
		return df.format(num1 / tendot);
	}
	
	public static String addComma(int num){
		DecimalFormat df = new DecimalFormat("###,###,###,###,###");
		return df.format(num);
	}
	
	public static String div100AddComma(int num){
		DecimalFormat df = new DecimalFormat("###,###,###,###,###");
		// Rounds to the nearest whole hundred, half up: 12345 gives 123 and 12350 gives 124.
		double num_div_100 = Math.round(num / 100.0);
		return df.format(num_div_100);
	}
	

	public static String getVolumeFormat(long aVolume){
		// At ten million or more the value is shown in units of ten thousand, truncated:
		// 12,345,678 gives "1,234만".
		if(aVolume >= 10000000){
			return addComma( Integer.toString( (int)(aVolume/10000) ))+ "만";
		}else{
			return addComma( Integer.toString( (int)(aVolume) ));
		}
	}
	
	//정수 0은 빈 문자열로 반환
	public static String addCommaSkipZero(String str) {
		// Decimal strings are never skipped, so "0.0" prints "0"; commas are not stripped, so
		// "1,234" throws in Long.parseLong.
		if (str != null && str.indexOf(".") > 0) {
			double value = Double.parseDouble(str);
			NumberFormat format = NumberFormat.getNumberInstance();
			return format.format(value);
		}

		if (str == null || str.trim().equals("") || str.trim().equals("0")) {
			return "";
		}

		String rtnVal = "";
		rtnVal = new DecimalFormat("###,###,###,###,###")
				.format(Long.parseLong(str));

		return rtnVal;
	}

	
	public static String NewaddComma(String p_Price, int nPoint)
	{

		double dPrice = Double.parseDouble(p_Price);
		
		// The inner format builds a pattern such as "%,.2f" for nPoint 2, so 1234.5 prints
		// "1,234.50" in the default locale.
		return String.format( String.format( "%%,.%df", nPoint), dPrice);
	}
	
	public static String formatDouble(double p_data, int p_length){
		StringBuffer rtnBuffer = new StringBuffer("");				
		if(p_length == 0){
			// Lengths 0 to 4 give that many fixed decimals; any other length falls back to a
			// grouped integer pattern. DecimalFormat rounds half-even, so 1234.5 with length 0
			// gives "1,234".
			rtnBuffer.append("##,###,##0");
		}else if(p_length == 1){
			rtnBuffer.append("##,###,##0.0");
		}else if(p_length == 2){
			rtnBuffer.append("##,###,##0.00");
		}else if(p_length == 3){
			rtnBuffer.append("##,###,##0.000");
		}else if(p_length == 4){
			rtnBuffer.append("##,###,##0.0000");
		}else{
			//error
			rtnBuffer.append("###,###,##0");
		}
		DecimalFormat df = new DecimalFormat(rtnBuffer.toString());
		return df.format(p_data);
	}
	
	/**
	 * 소수점의 길이에 따른 double의 값을 string으로 변환
	 * @param p_data
	 * @param p_length
	 * @return StringBuffer
	 */
	public static StringBuffer ConvertString(double p_data, int p_length){
		// Same choice of patterns as formatDouble, but without grouping for lengths 0 to 4;
		// out-of-range lengths still use the grouped integer pattern.
		StringBuffer rtnBuffer = new StringBuffer("");				
		if(p_length == 0){
			rtnBuffer.append("##0");
		}else if(p_length == 1){
			rtnBuffer.append("##0.0");
		}else if(p_length == 2){
			rtnBuffer.append("##0.00");
		}else if(p_length == 3){
			rtnBuffer.append("##0.000");
		}else if(p_length == 4){
			rtnBuffer.append("##0.0000");
		}else{
			//error
			rtnBuffer.append("###,###,##0");
		}
		
		DecimalFormat df = new DecimalFormat(rtnBuffer.toString());
		return new StringBuffer(df.format(p_data));		
	}
	
	/**
	 * NULL Character 이전까지의 String을 반환
	 * 
	 * @param str
	 *            원본데이터
	 * @return NULL Character까지 처리된 String
	 */
	public static String TrimStringUntilNullByte(String str) {
		// Encodes with the default charset, keeps the bytes before the first zero byte and decodes
		// them with the default charset: "ab\0cd" gives "ab".
		byte[] byteData = str.getBytes();
		int length = 0;
		byte nullByte = 0;

		for (int i = 0; i < byteData.length; i++) {
			if (byteData[i] == nullByte)
				break;
			else
				length++;
		}

		byte[] byteData2 = new byte[length];
		System.arraycopy(byteData, 0, byteData2, 0, length);

		return new String(byteData2);
	}
	/**
	 * 지정한 소수점 아랫자리에서 반올림
	 * 
	 * @param snumber: 소수점 아래 자리가 포함된 수
	 * @param dec_place: 소수점 아랫자리 처리 수
	 * @return 반올림된 값
	 */
	public static double getRound(double snumber, int dec_place) {
		
		// Scales, rounds with Math.round and scales back: 1.25 with 1 place gives 12.5, rounded to
		// 13, so 1.3; -1.25 gives -12.5, which Math.round takes to -12, so -1.2.
		double muliple = Math.pow(10.0, dec_place);
		
		double intermediate = Math.round(snumber * muliple);
		
		return intermediate / muliple;
	}
	
	/**
	 * 
	 * snumber: 소수점 아래 자리가 포함된 수
	 * dec_place: 소수점 아랫자리 처리 수
	 * return: 반올림된 값의 문자열
	 */
	public static String getRoundString(double snumber, int dec_place) {		
		// Rounds first, then prints exactly dec_place decimals through a built pattern such as
		// "%.1f", so 1.25 with 1 prints "1.3".
		double round =  getRound(snumber, dec_place);
		return String.format( String.format( "%%.%df", dec_place), round);
	}

}
