/*
 * Hosts a script-built layout inside an Android Dialog window. newDialog parses the Lua spec
 * table, initialises the control and pushes it back to the script. The build step shows the dialog
 * at once but keeps its root view invisible until showDialog applies a backdrop and reveals it.
 * Script calls reach OnScriptCall to add children or show the dialog. Back-key presses go to the
 * frame controller, and OnDestroy hides the keypad before dismissing the window.
 */
package com.lanrilix.dxplatform.customcontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.DXFrameController;
import com.lanrilix.dxplatform.DXPlatformAdapter;
import com.lanrilix.dxplatform.control.DXBase;
import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.dxplatform.control.DXSpecTable;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

public class DXDialog extends DXLayout implements View.OnClickListener, DialogInterface.OnKeyListener
{
    /**
     * Created in BuildControlObject and dismissed in OnDestroy; hideKeypad does nothing while it
     * is null.
     */
    Dialog mDialog;

    // Constructor
    public DXDialog(DXLayout pid)
    {
        super(pid);
    }

    @Override
    protected void BuildControlObject()
    {
        // setCancelable(false) stops the BACK key from closing the dialog by itself, so back
        // presses are handled in onKey instead.
        mDialog = new Dialog(ObserverManager.getObserverRoot(), android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(R.layout.dx_view_frame);
        mDialog.setCancelable(false);

        // The base class's m_View is the dialog's root frame, made transparent so nothing shows
        // until showDialog.
        m_View = (FrameLayout) mDialog.findViewById(R.id.rootLayout);
        m_View.setBackgroundColor(Color.TRANSPARENT);

        mDialog.show();
        mDialog.setOnKeyListener(this);        // 백버튼 처리를 위해 리스너 지정

        // showDialog 가 호출될 때까지 숨겨 둔다.
        m_View.setVisibility(View.INVISIBLE);

        // With false, this only sets the window's soft input mode to always hidden, so no keypad
        // appears when the dialog opens.
        hideKeypad(false);            // 키패드 감추기...
    }

    // Dialog Control Method
    static public int newDialog(final LuaState L)
    {
        // Reads the spec table at the top of the Lua stack; null means its attributes did not
        // parse, and the script gets no result.
        DXSpecTable specTable = ParseControlDefineTable(L, -1);
        if (specTable == null)
        {
            LogLanrilix.w(true, "[인자 속성이 올바르지 않습니다.] new Dialog");
            return 0;
        }
        DXDialog control = new DXDialog(null);
        // A missing pid is fatal: the script's debug.stack function is called, then the process
        // exits.
        if (specTable.pid == null)
        {
            L.getGlobal("debug");
            L.getField(-1, "stack");
            L.call(0, 0);

            LogLanrilix.d("DX_LOG", "pid가 존재하지 않습니다.");
            System.exit(0);
            return 0;
        }
        // pid는 단순 부모id속성으로 쓰일뿐이다. 일단 null로 적용한다.
        specTable.pid = null;

        control.InitWithSpecTable(specTable, L);
        // Pushes the control as the single value returned to the script, matching the return of 1.
        L.PushJavaObjectAndRuntimeMethods(control, 6);

        return 1;
    }
    // End New Dialog

    public void showDialog()
    {
        // Applies the backdrop colour before making the root view visible, so both appear
        // together.
        super.setBkColor(150, 0, 0, 0);
        m_View.setVisibility(View.VISIBLE);
    }

    public void setModalSytle(boolean isModalStyle)
    {

    }

    public void addView(DXBase view)
    {
        AddChild(view);
    }

    @Override
    public int OnScriptCall(int dwEventCode, int paramTableRef)
    {
        // Codes 207, 208 and 209 are matched against paramTableRef; any other value goes to
        // DXLayout's handling.
        switch (paramTableRef)
        {
            case 207:
                {
                    DXBase view = null;
                    try
                    {
                        // The child control comes from the userdata on top of the Lua stack.
                        view = (DXBase) L.getObjectFromUserdata(-1);
                    } catch (LuaException e)
                    {
                        LogLanrilix.LogException(e);
                    }
                    addView(view);
                    return 1;
                }
            case 208:
                {
                    this.setModalSytle(L.toBoolean(-1));
                    return 1;
                }
            case 209:
                {
                    this.showDialog();
                    return 1;
                }
        }

        return super.OnScriptCall(dwEventCode, paramTableRef);
    }

    @Override
    public int AddEventCallback(int eventId, int eventCallbackRef)
    {
        // 이벤트 매니저는 필요할 때 생성한다.
        if (m_eventManager == null)
            m_eventManager = new DXEventManager(L);

        return super.AddEventCallback(eventId, eventCallbackRef);
    }

    @Override
    public void OnDestroy()
    {
        // 키패드 감추기
        hideKeypad(true);
        // The keypad is hidden while the dialog's window still exists; the dialog is dismissed
        // only after the base teardown.
        super.OnDestroy();

        if (mDialog != null)
            mDialog.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
    {
        if ((event.getAction() == KeyEvent.ACTION_DOWN))
        {
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK))
            {
                // Returning false below leaves the event unconsumed.
                DXFrameController.GetInstance().BackEvent();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view)
    {
    }

    private void hideKeypad(boolean hide)
    {
        if (mDialog == null)
            return;

        if (hide)
        {
            InputMethodManager imm =
                    (InputMethodManager) DXPlatformAdapter.GetApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's window token targets the keypad opened for this dialog's window.
            imm.hideSoftInputFromWindow(mDialog.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
