/*
 * Converts between bytes and uppercase hexadecimal text. Every dumpHex overload for arrays ends in
 * the StringBuffer form, which appends two digits per byte through appendHex and places the
 * optional separator only between bytes. parseHexaString keeps only hex digit characters and
 * rebuilds the bytes with hexCharToByte.
 */
package com.lordara.inisafenet.util;

/**
*  <b>Hex</b> <br>
*  Hex String Utility <br>
*  
*/
public class Hex {
    private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
            'F' };

    /**
     * Maps '0'-'9' to 0-9 and 'A'-'F' or 'a'-'f' to 10-15; any other character yields 0.
     */
    private static byte hexCharToByte(char ch) {
        byte retVal = 0x00;
        if (ch >= 0x30 && ch <= 0x39) {
            retVal = (byte) (ch - 0x30);
        } else if (ch >= 0x41 && ch <= 0x46) {
            retVal = (byte) (ch - 0x37);
        } else if (ch >= 0x61 && ch <= 0x66) {
            retVal = (byte) (ch - 0x57);
        }
        return retVal;
    }

    public static void appendHex(byte b, StringBuffer sb) {
        // The byte is sign-extended before the shift, so the 0x0f mask is what keeps just the high
        // nibble; e.g. (byte)0xAB gives 'A' and then 'B'.
        sb.append(hexDigits[(b >>> 4) & 0x0f]);
        sb.append(hexDigits[b & 0x0f]);
    }

    public static String dumpHex(byte data) {
        char[] bTwo = new char[2];
        bTwo[0] = hexDigits[(data >>> 4) & 0x0f];
        bTwo[1] = hexDigits[data & 0x0f];
        return new String(bTwo);
    }

    public static String dumpHex(byte[] data) {
        // A separator of (char)0 means no separator is written.
        return dumpHex(data, (char) 0);
    }

    public static String dumpHex(byte[] data, char seperator) {
        return dumpHex(data, 0, data.length, seperator);
    }

    public static String dumpHex(byte[] data, int offset, int length, char seperator) {
        StringBuffer sb = new StringBuffer();
        dumpHex(sb, data, offset, length, seperator);
        return sb.toString();
    }

    public static void dumpHex(StringBuffer sb, byte[] data, int offset, int length, char seperator) {
        // Null or empty data appends nothing; otherwise offset and length are used as given, with
        // no range checks.
        if (data == null || data.length == 0) {
            return;
        }
        int i = offset;
        int end = offset + length;
        for (; i < end; i++) {
            appendHex(data[i], sb);
            if (seperator != (char) 0) {
                if (i != end - 1) {
                    sb.append(seperator);
                }
            }
        }
        return;
    }

    public static byte[] parseHexaString(String hexVal) {
        StringBuffer hexBuffer = new StringBuffer();
        for (int i = 0; i < hexVal.length(); i++) {
            char nowChar = hexVal.charAt(i);
            // Other characters, such as spaces or colons, are dropped, so "0A:1b" parses to 0x0A,
            // 0x1B.
            if ((0x30 <= nowChar && nowChar <= 0x39) || (0x41 <= nowChar && nowChar <= 0x46)
                    || (0x61 <= nowChar && nowChar <= 0x66)) {
                hexBuffer.append(nowChar);
            }
        }
        int length = hexBuffer.length() % 2;
        byte[] retData = new byte[length + hexBuffer.length() / 2];
        // With an odd digit count the first digit forms a byte by itself, e.g. "ABC" gives 0x0A,
        // 0xBC.
        if (length == 1) {
            retData[0] = hexCharToByte(hexBuffer.charAt(0));
            for (int i = 0; i < hexBuffer.length() / 2; i++) {
                retData[i + 1] = (byte) ((hexCharToByte(hexBuffer.charAt(i * 2 + 1)) << 4)
                        | hexCharToByte(hexBuffer.charAt(i * 2 + 2)));
            }
        } else {
            for (int i = 0; i < hexBuffer.length() / 2; i++) {
                retData[i] = (byte) ((hexCharToByte(hexBuffer.charAt(i * 2)) << 4) | hexCharToByte(hexBuffer
                        .charAt(i * 2 + 1)));
            }
        }
        return retData;
    }

}
