/*
 * Loads a properties-style stream into this Properties map, much like Properties.load but with
 * caller-chosen separator characters and with spaces allowed inside keys. load reads the stream
 * line by line, skips empty lines and lines starting with '#' or '!', joins continued lines, then
 * splits each line into key and value. Both parts go through unescape before being stored with
 * put, so escapes are resolved only after splitting.
 */
package com.lordara.inisafenet.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class INISAFENetFormProperties extends Properties {

	/**
	 * Counts the backslashes at the end of the line; an odd count means the last one is not itself
	 * escaped and joins the next line. Example: a line ending in one backslash is continued, one
	 * ending in two is not.
	 */
	private static boolean isLineContinued(String line) {
		int quantity = 0;
		int lastIndex = line.length();
		for(int i = lastIndex - 1; i >=0 && line.charAt(i) == '\\'; i--)
			quantity++;
		return quantity % 2 == 1;
	}

	/**
	 * Turns a backslash followed by u and four hex digits into that char, and turns \t, \r, \n and
	 * \f into the control characters; any other escaped character is kept as itself, so an escaped
	 * separator becomes a plain one.
	 */
	private static String unescape(String str) {
		int len = str.length();
		StringBuffer outBuffer = new StringBuffer(len);
		for(int x = 0; x < len;) {
			char aChar = str.charAt(x++);
			if(aChar == '\\') {
				aChar = str.charAt(x++);
				if(aChar == 'u') {
					int value = 0;
					for(int i = 0; i < 4; i++) {
						aChar = str.charAt(x++);
						switch(aChar) {
							case 48: // '0'
							case 49: // '1'
							case 50: // '2'
							case 51: // '3'
							case 52: // '4'
							case 53: // '5'
							case 54: // '6'
							case 55: // '7'
							case 56: // '8'
							case 57: // '9'
								value = (value << 4) + aChar - 48;
								break;

							case 65: // 'A'
							case 66: // 'B'
							case 67: // 'C'
							case 68: // 'D'
							case 69: // 'E'
							case 70: // 'F'
								// Maps 'A'..'F' to 10..15: for 'C' this adds 10 + 67 - 65 = 12.
								value = ((value << 4) + 10 + aChar) - 65;
								break;

							default:
								switch(aChar) {
									case 97: // 'a'
									case 98: // 'b'
									case 99: // 'c'
									case 100: // 'd'
									case 101: // 'e'
									case 102: // 'f'
										value = ((value << 4) + 10 + aChar) - 97;
										break;

									default:
										// Any non-hex character among the four rejects the whole
										// escape.
										throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
								}
								break;
						}
					}

					outBuffer.append((char)value);
				} else {
					if(aChar == 't')
						aChar = '\t';
					else
					if(aChar == 'r')
						aChar = '\r';
					else
					if(aChar == 'n')
						aChar = '\n';
					else
					if(aChar == 'f')
						aChar = '\f';
					outBuffer.append(aChar);
				}
			} else {
				outBuffer.append(aChar);
			}
		}

		return outBuffer.toString();
	}

	public synchronized void load(InputStream inputStream, String delimiter)
		throws IOException {
		// Whitespace skipped before the key, around the separator and at the start of a
		// continuation line.
		String tempString = " \t\r\n\f";
		// a plain space does not end the key here
		String rejectString = delimiter + "\t\r\n\f";
		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "8859_1"));
		do {
			String line;
			if((line = in.readLine()) == null)
				break;
			if(line.length() > 0) {
				char fc = line.charAt(0);
				if(fc != '#' && fc != '!') {
					// Drops the trailing backslash, strips leading whitespace from the next line
					// and appends it; end of stream counts as an empty line.
					while(isLineContinued(line)) {
						String nextLine = in.readLine();
						if(nextLine == null)
							nextLine = new String("");
						String loppedLine = line.substring(0, line.length() - 1);
						int startIndex = 0;
						for(; startIndex < nextLine.length() && tempString.indexOf(nextLine.charAt(startIndex)) != -1; startIndex++);
						nextLine = nextLine.substring(startIndex, nextLine.length());
						line = new String(loppedLine + nextLine);
					}
					int len = line.length();
					int i;
					// i is the first non-whitespace char; a line of only whitespace stores
					// nothing.
					for(i = 0; i < len && tempString.indexOf(line.charAt(i)) != -1; i++);
					if(i != len) {
						int j;
						// A backslash skips the following char, so an escaped separator stays
						// inside the key; the key ends at any delimiter character or at tab, CR,
						// LF or FF.
						for(j = i; j < len; j++) {
							char c = line.charAt(j);
							if(c == '\\')
								j++;
							else
							if(rejectString.indexOf(c) != -1)
								break;
						}

						int k;
						// Skips whitespace, at most one delimiter character, then whitespace
						// again. With delimiter "=", "a b = c" gives j = 4, key "a b " with its
						// trailing space, and value "c".
						for(k = j; k < len && tempString.indexOf(line.charAt(k)) != -1; k++);
						if(k < len && delimiter.indexOf(line.charAt(k)) != -1)
							k++;
						while(k < len && tempString.indexOf(line.charAt(k)) != -1)
							k++;
						String key = line.substring(i, j);
						String value;
						// No separator found means the whole line is the key and the value is
						// empty.
						if(j < len)
							value = line.substring(k, len);
						else
							value = "";
						// A repeated key replaces the value stored earlier.
						put(unescape(key), unescape(value));
					}
				}
			}
		} while(true);
	}
}
