/*
 * Wraps an EditText as a script-driven control. newEditText builds it from a Lua spec table, and
 * OnScriptCall maps numeric command IDs onto editing and keyboard operations. AddEventCallback
 * attaches Android listeners that forward focus, text, touch, key and editor-action events to
 * script listeners through m_eventManager. Each flag records whether an event type was registered,
 * and the matching listener checks it before sending.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

public class DXEditText extends DXTView implements
	android.view.View.OnFocusChangeListener,
	TextWatcher,
	View.OnTouchListener,
	View.OnKeyListener,
	TextView.OnEditorActionListener {
	/**
	 * Editor action ID from the last onEditorAction call, kept so PushEventCallbackParamTable can
	 * report it for event 1103.
	 */
	int 		m_lastActionID		= 0;
	private boolean 	m_bFocusEventCallBackReg 		= false;
	private boolean 	m_bEditBeginEventCallBackReg 	= false;		
	private boolean 	m_bEditChangedEventCallBackReg  = false;
	private boolean 	m_bEditEndEventCallBackReg 		= false;
	private boolean 	m_bTouchEventCallBackReg		= false;
	private boolean  	m_bKeyEventCallBackReg			= false;
	private boolean     m_isPwdMode                     = false;

	public  DXEditText(DXLayout parentLayout) {
		super(parentLayout);
	}

	/**
	 * Script entry point that reads the spec table on top of the Lua stack and returns how many
	 * values it pushed: 0 when parsing fails, 1 after pushing the control.
	 */
	public  static int	newEditText(LuaState L)
	{
		DXSpecTable table = ParseControlDefineTable(L, -1);

		if(table==null)
		{
			LogLanrilix.w(true, "[\uc778\uc790 \uc18d\uc131\uc774 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.] new EditText" );
			return 0;
		}
		DXEditText text = new DXEditText(table.pid);
		text.InitWithSpecTable(table, L);
		L.PushJavaObjectAndRuntimeMethods(text, 8);	
		return 1;
	}

	@Override
	public void InitWithSpecTable(DXSpecTable table, LuaState L)
	{
		super.InitWithSpecTable( table, L);
		if(table==null) return;

		// An align of 0 counts as unset and falls back to alignment 6.
		if(table.align!=0)this.setTextAlign(table.align);
		else{
			this.setTextAlign(6);
		}
	}

	protected void BuildControlObject()
	{
		// The view is built only once: a single-line field with black text that takes focus from
		// touch, using the same raw input type as keypad type 2.
		if(m_View==null)
		{
			m_View = new DXKeyControlEditText(this.m_parentLayout.GetObject().getContext() );
			((EditText)m_View).setSingleLine(true);
			((EditText)m_View).setTextColor(Color.rgb(0, 0, 0) );
			((EditText)m_View).setFocusable(false);			
			((EditText)m_View).setFocusableInTouchMode(true);
			((EditText)m_View).setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			m_View.setClickable(true);
		}
	}

	public void setBackgroundImage(DXImage img)
	{
		// The image object must be a NinePatchDrawable, or this cast throws ClassCastException.
		NinePatchDrawable drawImage = (NinePatchDrawable)img.GetImageObject();
		m_View.setBackgroundDrawable(drawImage);
	}

	public void setPadding(int nLeft, int nTop, int nRight, int nBottom)
	{
		// Before the view is built, the call does nothing and stores no values; once it is built,
		// the inherited padding fields stay in step with the view.
		if(m_View==null)	return;
		m_nPaddingLeft 		= nLeft;
		m_nPaddingRight 	= nRight;
		m_nPaddingTop 		= nTop;
		m_nPaddingBottom 	= nBottom;
		((EditText)m_View).setPadding(nLeft, nTop, nRight, nBottom);
	}

	public void setKeyPad(int nType)
	{
		switch( nType){
		case 1:
			((EditText)m_View).setRawInputType(InputType.TYPE_CLASS_PHONE);	//전화번호
			break;

		case 2:
			((EditText)m_View).setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);	//영문	
			break;

		// Type 3 only hides the soft keyboard and keeps the current input type; types not listed
		// leave the field unchanged.
		case 3:		//키패드 숨김
			InputMethodManager imm =(InputMethodManager) ObserverManager.getObserverRoot().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((EditText)m_View).getWindowToken(), 0);
			break;

		case 4:
			((EditText)m_View).setRawInputType(InputType.TYPE_CLASS_NUMBER);	//숫자형(0-9)
			break;

		case 5:
			((EditText)m_View).setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); //소수점 숫자
			break;

		case 6:
			((EditText)m_View).setRawInputType(InputType.TYPE_CLASS_PHONE);	//전화번호
			break;
		}
	}

	public void setEditStart(boolean b)
	{
		// Calls must come in pairs, each true matched by a false, because TextView batch edits
		// nest.
		if(b)((EditText)m_View).beginBatchEdit();
		else ((EditText)m_View).endBatchEdit();
	}

	public void reStartInput()
	{
		InputMethodManager imm =(InputMethodManager) ObserverManager.getObserverRoot().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.restartInput(this.m_View);
	}

	public void delayShowKeyBoard(){
		m_View.postDelayed(new Runnable(){	
			public void run() {
					InputMethodManager imm =(InputMethodManager) ObserverManager.getObserverRoot().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(m_View, InputMethodManager.SHOW_IMPLICIT);				
		    }
		}, 100L);
	}

	public int AddEventCallback(int nEventType, int nListenerID)
	{ 
		// The first registration creates the event manager and attaches the focus, text and touch
		// listeners. Those listeners use m_eventManager, so they are attached only once it exists.
		if(m_eventManager==null)
		{
			m_eventManager = new DXEventManager(this.L);
			((EditText)m_View).setOnFocusChangeListener(this);
			((EditText)m_View).addTextChangedListener(this);	
			((EditText)m_View).setOnTouchListener(this);
		}
		switch(nEventType){
		case 102:		//터치
			m_bTouchEventCallBackReg = true;
			break;	
		case 1100:		//편집 시작
			m_bEditBeginEventCallBackReg = true;
			break;
		case 1101:		//텍스트 변경
			m_bEditChangedEventCallBackReg = true;
			break;
		case 1102:		//편집 종료
			m_bEditEndEventCallBackReg = true;
			break;
		case 1103:		//에디터 액션
			((TextView)m_View).setOnEditorActionListener(this);
			break;
		case 1104:		//키패드 닫힘
			((DXKeyControlEditText)m_View).m_callback = new DXKeyControlEditText.ON_KEY_PAD(){
				public void OnKeyPadClose(){
					m_eventManager.SendEvent(1104, DXEditText.this);
				}
			};
			break;
		case 5000:		//키 입력
			m_bKeyEventCallBackReg = true;
			((EditText)m_View).setOnKeyListener(this);
			break;
		// Types not handled here go to the parent class and are not registered with this control's
		// event manager.
		default:
			return super.AddEventCallback(nEventType, nListenerID);
		}
		
		m_eventManager.RegistEventCallback(nEventType, nListenerID);
		return 0;
	}	

	public void onFocusChange(View v, boolean hasFocus)
	{
		// Gaining focus sends edit-begin 1100 and losing it sends edit-end 1102, each only when
		// registered; password mode shows plain text only while the field has focus.
		if(hasFocus)
		{
		    if(this.m_isPwdMode)
			((EditText)m_View).setTransformationMethod(new SingleLineTransformationMethod());
		    
			if(this.m_bEditBeginEventCallBackReg)
			{
				m_eventManager.SendEvent(1100, this);
			}	
		}
		else
		{
            if(this.m_isPwdMode)
            ((EditText)m_View).setTransformationMethod(new PasswordTransformationMethod());
	        
            if(this.m_bEditEndEventCallBackReg)
			{
				m_eventManager.SendEvent(1102, this);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(m_bEditChangedEventCallBackReg)
		{
			m_eventManager.SendEvent(1101, this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public void setSelection(int start, int stop)
	{
		((EditText)m_View).setSelection(start, stop);
	}

	public void selectAll()
	{
		((EditText)m_View).selectAll();
	}

	public void setPasswordMasking(boolean b)
	{
		if(b)((EditText)m_View).setTransformationMethod(new CustomPasswordTransformationMethod());
		else ((EditText)m_View).setTransformationMethod(new SingleLineTransformationMethod());
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent motionEvent) {	
		// Only ACTION_DOWN is forwarded, so a tap sends one 102 event carrying its MotionEvent,
		// not one per move or up.
		if(m_bTouchEventCallBackReg&&motionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			m_eventManager.SendEvent(102, this, motionEvent);
		}
		
		// A tap in a field that already has focus raises no focus change, so edit-begin 1100 is
		// sent here for that case.
		if(m_View.hasFocus()&&motionEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			m_eventManager.SendEvent(1100, this);
		}
		
		// Returning false lets the EditText still handle the touch, placing the cursor and taking
		// focus.
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Runs for every key event, down and up alike; returning false lets the key still reach
		// the field.
		if(this.m_bKeyEventCallBackReg)	m_eventManager.SendEvent(5000, this);
		return false;
	}

	public int OnScriptCall(int nScriptSymbol, int nCommandID)
	{
		// Arguments come from the top of the Lua stack. For command 211, start is at -2 and end at
		// -1, so 0 and 3 select the first three characters. Unknown IDs go to the parent class.
		switch(nCommandID){
		case 210:
		{
			String hint = L.toString(-1);
			((EditText)m_View).setHint(hint);
		}
		break;
		case 211:
			setSelection(L.toInteger(-2),L.toInteger(-1) );
			break;
		case 212:
			selectAll();
			break;
		case 213:
			setPasswordMasking(L.toBoolean(-1));
			break;
		case 216:
			int nType = L.toInteger(-1);
			setKeyPad(nType);
			break;
		case 328:
			reStartInput();
			break;
		case 344:
			boolean b = L.toBoolean(-1);
			((EditText)m_View).setSelectAllOnFocus(b);
			break;
		case 334:
			delayShowKeyBoard();
			break;
		default:
			return super.OnScriptCall(nScriptSymbol, nCommandID);
		}
		return 0;
	}

	@Override
	public void OnDestroy() {
		// The flags are cleared before the parent tears down, so callbacks that arrive later skip
		// the flag-guarded sends.
		m_bFocusEventCallBackReg 		= false;
		m_bEditBeginEventCallBackReg 	= false;
		m_bEditChangedEventCallBackReg 	= false;
		m_bEditEndEventCallBackReg 		= false;
		m_bTouchEventCallBackReg 		= false;
		m_bKeyEventCallBackReg 			= false;	
		super.OnDestroy();
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if(this.m_eventManager!=null)
		{
			m_lastActionID = actionId;
			m_eventManager.SendEvent(1103,this);
		}
		return false;
	}

	public void PushEventCallbackParamTable(int eventKind, Object...objparam)
	{
		// For 1103, the action is reduced to a number and set as field "action" of the table just
		// below it: IME_ACTION_NEXT gives 2, and any other action, such as IME_ACTION_DONE, gives
		// 1.
		if(eventKind == 1103)
		{
			int nAction;
			if(m_lastActionID==EditorInfo.IME_ACTION_NEXT)
				nAction = 2;
			else
				nAction = 1;
			L.pushNumber(nAction);
			L.setField(-2,"action");
		}
		super.PushEventCallbackParamTable(eventKind, objparam);
	}

}
