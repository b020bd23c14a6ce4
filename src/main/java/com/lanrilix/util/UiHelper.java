/*
 * Static UI helpers: debug logging and toasts, checks for stock-code shape and digit-only strings,
 * and dip-to-pixel scaling from the device density. The list spacing constants are computed
 * through getScaled when the class is first loaded, so GlobalDeviceData must already report the
 * real density at that time. The values stay fixed afterwards.
 */
package com.lanrilix.util;

import android.content.Context;
import android.util.Log;

import com.lanrilix.ccu.CcuToast;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.gdata.GlobalDeviceData;

public class UiHelper {
    public static int LIST_HEADER_FONT = 13;
    public static int LIST_ROW_FONT = 14;
    /**
     * With a density of 1.5, this is (int)(6 * 1.5) = 9 pixels.
     */
    public static int LIST_TEXT_PADDING = UiHelper.getScaled(6);
    public static int LIST_AUTO_SCROLL_DISTANCE = UiHelper.getScaled(5.0f);
    public static int LIST_SWIPE_DELETE_Y_DISTANCE = UiHelper.getScaled(10.0f);
    public static int LIST_SWIPE_DELETE_X_DISTANCE = UiHelper.getScaled(60.0f);

    static long lStartTime = 0;

    public static void log(String str) {
        if (GlobalDefine.DEBUG_MODE) {
            Log.d("zzazan", str);
        }
    }

    public static void toast(Context context, String msg, int length) {
    	CcuToast.ShowCustomToast(msg, 0);
    }

    public static boolean isElwCode(String code) {
        boolean result = false;

        if (code == null) {
            return result;
        }
        // Elw 코드의 경우는 7자리, 첫글자는 J이다.
        if (7 == code.length() && 'J' == code.charAt(0)) {
            result = true;
        }
        return result;

    }

    /**
     * An empty string returns false, because the loop never sets bRet. For example, "12a" sets
     * true twice and then false at 'a'.
     */
    public static boolean checkDigit(String str) {
        boolean bRet = false;
        for (int i = 0; i < str.length(); i++) {
            // 한글자씩
            Character ch = str.charAt(i);
            String chstring = ch.toString();
            // For a one-character String, hashCode equals that character's code, so 48–57 is the
            // range '0'–'9'.
            int ascii = chstring.hashCode();

            if (ascii < 48 || ascii > 57) {
                // digit이 아닌경우
                bRet = false;
                break;
            } else {
                bRet = true;
            }
        }
        return bRet;
    }

    /*
     * dip 값을 pixel로 변환
     */
    public static int getScaled(float size) {
        float density = GlobalDeviceData.getInstance().getRealDensity();

        // The cast truncates toward zero, so 5.0 at a density of 1.5 gives 7, not 8.
        return (int) (size * density);
    }
}
