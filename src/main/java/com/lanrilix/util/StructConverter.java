/*
 * Builds a flat byte record from typed values and reads typed values back out of a byte buffer. On
 * the write side, the append methods queue one CDataItemInfo per field and add its width to
 * m_nSize; ConvertCData then lays the fields out back to back in queue order, in a buffer of
 * exactly that size. On the read side, setRawCData loads a buffer and resets a cursor, and each
 * get method copies its field at the cursor and advances it. Fields must therefore be read in the
 * same order and with the same widths they were written.
 */
package com.lanrilix.util;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class StructConverter {

    /**
     * Total byte count. While appending, it is the sum of queued field widths; setRawCData
     * overwrites it with the loaded buffer's length, which the *End readers use as the end of
     * data.
     */
    private int m_nSize = 0;
    private Vector<CDataItemInfo> m_Data = new Vector<CDataItemInfo>();

    protected byte[] m_RawData;
    /**
     * Read cursor into m_RawData; only the get methods move it, and setRawCData resets it to 0.
     */
    private int m_nIndex;

    public void appendByte(byte bData) {

        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = C_TYPE.BYTE;
        objInfo.bData = bData;

        m_Data.addElement(objInfo);

        m_nSize += objInfo.type.getSize();

    }

    /**
     * The same method covers SHORT, INT_16, INT_32 and INT_64; ConvertCData narrows lData per
     * type, so for INT_32 a value of 0x1_0000_0001 is written as 1.
     */
    public void appendIntData(long lData, C_TYPE type) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = type;
        objInfo.lData = lData;

        m_Data.addElement(objInfo);

        m_nSize += objInfo.type.getSize();
    }

    /**
     * Both the double and its float cast are stored, so the item can be emitted as FLOAT_32 or
     * FLOAT_64 depending on type.
     */
    public void appendFloatData(double dData, C_TYPE type) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = type;
        objInfo.dData = dData;
        objInfo.fData = (float)dData;

        m_Data.addElement(objInfo);

        m_nSize += objInfo.type.getSize();
    }

    public void appendFloatData(float fData, C_TYPE type) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = type;
        objInfo.fData = fData;
        objInfo.dData = fData;

        m_Data.addElement(objInfo);

        m_nSize += objInfo.type.getSize();
    }

    /**
     * Reserves nLen bytes, but ConvertCData copies btData.length bytes, so the ByteUtils result
     * must be exactly nLen long for later fields to land at their reserved offsets.
     */
    public void appendCharData(byte[] btData, int nLen) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = C_TYPE.CHARS;
        objInfo.btData = ByteUtils.getRightLenNullData(btData, nLen);

        m_nSize += nLen;
        m_Data.addElement(objInfo);
    }

    public void appendCharDataBlank(byte[] btData, int nLen) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = C_TYPE.CHARS;
        objInfo.btData = ByteUtils.getRightLenData(btData, nLen);

        m_nSize += nLen;
        m_Data.addElement(objInfo);
    }

    public void appendLeftStringData(String szData, int nLen) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = C_TYPE.CHARS;
        // getBytes() with no argument encodes with the platform default charset.
        objInfo.btData = ByteUtils.getLeftLenData(szData.getBytes(), nLen);

        m_nSize += nLen;
        m_Data.addElement(objInfo);
    }

    public void appendStringData(String szData, int nLen) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = C_TYPE.CHARS;
        objInfo.btData = ByteUtils.getRightLenNullData(szData.getBytes(), nLen);

        m_nSize += nLen;
        m_Data.addElement(objInfo);
    }

    public void appendStringData2(String szData, int nLen) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = C_TYPE.CHARS;

        try {
            objInfo.btData = ByteUtils.getRightLenNullData(szData.getBytes("EUC-KR"), nLen);
        }
        catch (UnsupportedEncodingException e) {
            LogLanrilix.LogException(e);
        }

        m_nSize += nLen;
        m_Data.addElement(objInfo);
    }

    /**
     * blnSpace chooses between the getRightLenData and getRightLenNullData sizing helpers, and
     * blnEUCKR chooses EUC-KR or the platform default charset; the four combinations otherwise
     * behave like appendCharDataBlank, appendStringData2 and appendStringData.
     */
    public void appendStringData3(String szData, int nLen, boolean blnSpace,
            boolean blnEUCKR) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = C_TYPE.CHARS;

        if(blnSpace == true) {
            if(blnEUCKR == true) {
                try {
                    objInfo.btData = ByteUtils.getRightLenData(szData.getBytes("EUC-KR"), nLen);
                }
                catch (UnsupportedEncodingException e) {
                    LogLanrilix.LogException(e);
                }
            }
            else {
                objInfo.btData = ByteUtils.getRightLenData(szData.getBytes(), nLen);
            }
        }
        else {
            if(blnEUCKR == true) {
                try {
                    objInfo.btData = ByteUtils.getRightLenNullData(szData.getBytes("EUC-KR"), nLen);
                }
                catch (UnsupportedEncodingException e) {
                    LogLanrilix.LogException(e);
                }
            }
            else {
                objInfo.btData = ByteUtils.getRightLenNullData(szData.getBytes(), nLen);
            }
        }

        m_nSize += nLen;
        m_Data.addElement(objInfo);
    }

    public void appendStringData4(String szData, int nLen, boolean blnEUCKR) {
        CDataItemInfo objInfo = new CDataItemInfo();

        objInfo.type = C_TYPE.CHARS;

        // An empty string is replaced by a single space before sizing, so the field is never built
        // from zero bytes.
        if(szData.length() > 0) {
            if(blnEUCKR == true) {
                try {
                    objInfo.btData = ByteUtils.getRightLenNullData(szData.getBytes("EUC-KR"), nLen);
                }
                catch (UnsupportedEncodingException e) {
                    LogLanrilix.LogException(e);
                }
            }
            else {
                objInfo.btData = ByteUtils.getRightLenNullData(szData.getBytes(), nLen);
            }
        }
        else {
            objInfo.btData = ByteUtils.getRightLenNullData(" ".getBytes(), nLen);
        }

        m_nSize += nLen;
        m_Data.addElement(objInfo);
    }

    /**
     * Each item's bytes are copied at nStartIndex, and nEndIndex becomes the next start. For
     * example, a BYTE followed by a CHARS item of length 4 occupies offsets 0 and 1–4.
     */
    public byte[] ConvertCData() {

        byte[] btResult = new byte[m_nSize];

        int nStartIndex = 0;
        int nEndIndex = 0;

        for(int i = 0; i < m_Data.size(); i++) {

            CDataItemInfo objCfo = (CDataItemInfo)m_Data.get(i);

            switch(objCfo.type) {
                case BYTE:
                    nEndIndex = nStartIndex + objCfo.type.getSize();
                    btResult[nStartIndex] = objCfo.bData;
                    break;
                case SHORT:
                case INT_16:
                    nEndIndex = nStartIndex + objCfo.type.getSize();
                    // The ByteUtils result is copied only up to type.getSize() bytes, so its extra
                    // bytes, if any, are dropped.
                    byte[] btDataInt2 = ByteUtils.intTo2Byte((int)objCfo.lData);
                    System.arraycopy(btDataInt2, 0, btResult, nStartIndex, objCfo.type.getSize());
                    break;
                case INT_32:
                    nEndIndex = nStartIndex + objCfo.type.getSize();
                    byte[] btDataInt4 = ByteUtils.getLong((int)objCfo.lData);
                    System.arraycopy(btDataInt4, 0, btResult, nStartIndex, objCfo.type.getSize());
                    break;
                case INT_64:
                    nEndIndex = nStartIndex + objCfo.type.getSize();
                    byte[] btDataInt8 = ByteUtils.get8Long(objCfo.lData);
                    System.arraycopy(btDataInt8, 0, btResult, nStartIndex, objCfo.type.getSize());
                    break;
                case FLOAT_32:
                    nEndIndex = nStartIndex + objCfo.type.getSize();
                    byte[] btDataFloat4 = ByteUtils.get4Float(objCfo.fData);
                    System.arraycopy(btDataFloat4, 0, btResult, nStartIndex, objCfo.type.getSize());
                    break;
                case FLOAT_64:
                    nEndIndex = nStartIndex + objCfo.type.getSize();
                    byte[] btDataFloat8 = ByteUtils.get8Double(objCfo.dData);
                    System.arraycopy(btDataFloat8, 0, btResult, nStartIndex, objCfo.type.getSize());
                    break;
                case CHARS:
                    // CHARS advances by the stored array length rather than a type size, because
                    // each string field has its own width.
                    nEndIndex = nStartIndex + objCfo.btData.length;
                    System.arraycopy(objCfo.btData, 0, btResult, nStartIndex, objCfo.btData.length);
                    break;
                default:
                    // unsupported types are skipped without advancing the write position
                    continue;
            }

            nStartIndex = nEndIndex;
        }

        return btResult;
    }

    /**
     * The cursor is reset even when buffer is null; in that case the previous m_RawData and
     * m_nSize are kept.
     */
    public void setRawCData(byte[] buffer) {
        m_nIndex = 0;

        if (buffer == null) return;

        m_RawData = buffer;
        m_nSize = buffer.length;
    }

    public byte[] getCharData(int nLen) {
        byte[] btData = new byte[nLen];

        System.arraycopy(m_RawData, m_nIndex, btData, 0, nLen);
        m_nIndex += nLen;

        return btData;
    }

    /**
     * Reads from the cursor through the last byte, leaving m_nIndex equal to m_nSize.
     */
    public byte[] getCharDataEnd() {
        int nLen = m_nSize - m_nIndex;

        byte[] btData = new byte[nLen];

        System.arraycopy(m_RawData, m_nIndex, btData, 0, nLen);
        m_nIndex += nLen;

        return btData;
    }

    /**
     * Each byte is widened to a char by itself, so multi-byte encodings are not decoded here;
     * getEStringData does EUC-KR decoding. Reading stops at the first NUL, but the cursor still
     * advances by the full nLen, so the next field is read at the right offset.
     */
    public StringBuilder getStringBuiderData(int nLen) {
        StringBuilder sb = new StringBuilder(nLen);

        for(int i = m_nIndex; i < m_nIndex + nLen; i++) {
            if((char)m_RawData[i] == '\0') {
                break;
            }
            sb.append((char)m_RawData[i]);
        }
        m_nIndex += nLen;

        return sb;
    }

    public static String trimSubstring(StringBuilder value) {
        // Find the index of the first non-whitespace character
        int leftIndex = 0;
        while (leftIndex < value.length() && Character.isWhitespace(value.charAt(leftIndex))) {
            leftIndex++;
        }

        // Find the index of the last non-whitespace character
        int rightIndex = value.length();
        // Stopping at leftIndex makes an all-whitespace value yield an empty string. For "  ab ",
        // leftIndex ends at 2 and rightIndex at 4, giving "ab".
        while (rightIndex > leftIndex && Character.isWhitespace(value.charAt(rightIndex - 1))) {
            rightIndex--;
        }

        // Return the substring between the left and right indices
        return value.substring(leftIndex, rightIndex);
    }

    public String getStringDataFast(int nLen, boolean blnTrim) {
        if(blnTrim == true) {
            return trimSubstring(getStringBuiderData(nLen));
        }
        else {
            return getStringBuiderData(nLen).toString();
        }
    }

    /**
     * Decodes with the platform default charset and does not trim, unlike getEStringData.
     */
    public String getStringData(int nLen) {
        byte[] btData = getCharData(nLen);
        return new String(btData);
    }

    public String getEStringData(int nLen) {

        String szReturn;

        try {

            byte[] btData = getCharData(nLen);

            szReturn = new String(btData, "EUC-KR");

            szReturn = szReturn.trim();

        } catch (UnsupportedEncodingException e) {

            m_nIndex += nLen;

            LogLanrilix.LogException(e);

            szReturn = new String("");
        }

        return szReturn;
    }

    public String getEStringDataEnd() {

        String szReturn;
        // One byte short of the end is left unread. For example, with m_nSize 10 and m_nIndex 4,
        // it reads 5 bytes and leaves the cursor at 9, whereas getCharDataEnd would read 6.
        int nLen = m_nSize - m_nIndex - 1;

        try {

            byte[] btData = getCharData(nLen);

            szReturn = new String(btData, "EUC-KR");

            szReturn = szReturn.trim();

        } catch (UnsupportedEncodingException e) {

            m_nIndex += nLen;

            LogLanrilix.LogException(e);

            szReturn = new String("");
        }

        return szReturn;
    }


    /**
     * Returns false when fewer than type.getSize() bytes remain after the cursor. Calling this
     * before getIntData avoids the exception System.arraycopy throws when reading past m_RawData.
     */
    public boolean CheckGetIntRangeCheck(C_TYPE type) {
        if (m_RawData.length < m_nIndex + type.getSize()) {
            LogLanrilix.d("사이즈 범위가 초과했습니다");
            return false;
        }
        return true;
    }

    /**
     * SHORT and INT_16 decode the same way; any other type returns 0 but still moves the cursor by
     * its size.
     */
    public long getIntData(C_TYPE type) {
        long lReturn = 0;
        byte[] btData = new byte[type.getSize()];

        System.arraycopy(m_RawData, m_nIndex, btData, 0, type.getSize());

        switch (type) {
            case SHORT:
                lReturn = ByteUtils.getShort(btData);
                break;
            case INT_16:
                lReturn = ByteUtils.getShort(btData);
                break;
            case INT_32:
                lReturn = ByteUtils.getInt(btData);
                break;
            case INT_64:
                lReturn = ByteUtils.toLong(btData);
                break;
            default:
                break;
        }

        m_nIndex += type.getSize();
        return lReturn;
    }

    /**
     * Only FLOAT_64 is decoded; any other type yields 0.0 while still consuming its size.
     */
    public double getFloatData(C_TYPE type) {
        double dReturn = 0.0;
        byte[] btData = new byte[type.getSize()];

        System.arraycopy(m_RawData, m_nIndex, btData, 0, type.getSize());

        switch (type) {
            case FLOAT_64:
                dReturn = ByteUtils.toDouble(btData);
                break;
            default:
                break;
        }

        m_nIndex += type.getSize();
        return dReturn;
    }

    /**
     * Counterpart of getFloatData for FLOAT_32; any other type returns 0 after consuming its size.
     */
    public float getFloat32Data(C_TYPE type) {
        float dReturn = 0.0F;
        byte[] btData = new byte[type.getSize()];

        System.arraycopy(m_RawData, m_nIndex, btData, 0, type.getSize());

        switch (type) {
            case FLOAT_32:
                dReturn = ByteUtils.toFloat(btData);
                break;
            default:
                break;
        }

        m_nIndex += type.getSize();
        return dReturn;
    }

    /**
     * One queued field: type selects which of the value fields ConvertCData reads, and the others
     * are left at their defaults.
     */
    class CDataItemInfo {
        C_TYPE type;
        byte bData;
        long lData;
        float fData;
        double dData;
        byte[] btData;
    }
}
