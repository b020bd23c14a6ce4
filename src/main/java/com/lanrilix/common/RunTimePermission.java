/*
 * Wraps Android runtime permission checks and requests behind a lazily created shared instance.
 * Every call passes ObserverManager.getObserverRoot() as the activity, so the answer arrives in
 * that activity's permission-result callback, tagged with MY_PERMISSIONS_REQUEST.
 */
package com.lanrilix.common;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanrilix.observer.ObserverManager;

public class RunTimePermission {
    private static RunTimePermission m_Instance = null;
    /**
     * Request code sent with every requestPermissions call here, so the activity's callback can
     * match the answer to these requests.
     */
    private final int MY_PERMISSIONS_REQUEST = 1;

     public RunTimePermission() {
    }

    /**
     * Creates the instance on first call, then returns that same one each time.
     */
    public static RunTimePermission getInstance() {
        if (null == m_Instance) {
            m_Instance = new RunTimePermission();
        }

        return m_Instance;
    }

    /**
     * Returns true only when the platform reports PERMISSION_GRANTED; any other result gives
     * false.
     */
    public boolean checkPermission(String permission) {
        final int permissionCheck = ContextCompat.checkSelfPermission(ObserverManager.getObserverRoot(), permission);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // 동의를 한적이 있는지 검사합니다.
            return true;
        } else {
            // 동의를 한적이 없음으로 보여주어야 합니다.
            return false;
        }
    }

    /**
     * Whether or not a rationale should be shown, the same system dialog is requested for this one
     * permission.
     */
    public void requestPermission(String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(ObserverManager.getObserverRoot(), permission)) {
            // 동의를 한적이 없음으로 보여주어야 합니다.
            ActivityCompat.requestPermissions(ObserverManager.getObserverRoot(),
                new String[]{permission}, MY_PERMISSIONS_REQUEST);
        } else {
            // 동의를 한적이 없음으로 보여주어야 합니다.
            ActivityCompat.requestPermissions(ObserverManager.getObserverRoot(),
                new String[]{permission}, MY_PERMISSIONS_REQUEST);
        }
    }

    public void requestPermission(String[] permissions) {
        // The break ends the loop after its first pass, so the whole array is requested in one
        // call, decided only by the first entry; an empty array requests nothing.
        for ( int i = 0; i < permissions.length; i++ ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ObserverManager.getObserverRoot(), permissions[i])) {
                // 동의를 한적이 없음으로 보여주어야 합니다.
                ActivityCompat.requestPermissions(ObserverManager.getObserverRoot(),
                    permissions, MY_PERMISSIONS_REQUEST);
            } else {
                // 동의를 한적이 없음으로 보여주어야 합니다.
                ActivityCompat.requestPermissions(ObserverManager.getObserverRoot(),
                    permissions, MY_PERMISSIONS_REQUEST);
            }
            break;
        }
    }
}
