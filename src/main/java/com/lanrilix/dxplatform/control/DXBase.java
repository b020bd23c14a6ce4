/*
 * Wraps one Android View as a control that a Lua script can drive by numeric command codes. The
 * control keeps its position, size, padding, background colour, name, ID and a Lua tag, and
 * applies them to the view's FrameLayout parameters and background drawable. OnScriptCall reads
 * arguments from the shared LuaState, calls the matching setter or getter, and pushes results back
 * onto the stack. AddEventCallback attaches Android listeners that forward to a lazily created
 * DXEventManager, which then calls PushEventCallbackParamTable to fill the script's event table. A
 * subclass creates the view in BuildControlObject during construction, and OnDestroy later
 * releases the ID, the callbacks and the parent link.
 */
package com.lanrilix.dxplatform.control;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrilix.dxengine.LuaException;
import com.lanrilix.dxengine.LuaObject;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXEventManager;
import com.lanrilix.dxplatform.engine.DXEventSendable;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.dxplatform.engine.DXObject;
import com.lanrilix.dxplatform.engine.DXRuntimeMethodCallable;
import com.lanrilix.dxplatform.frame.DXDevice;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

/**
 * Subclasses add their own view and extra commands; the shared LuaState L is the channel for all
 * script arguments, results and event tables.
 */
public abstract class DXBase extends DXObject implements DXRuntimeMethodCallable, DXEventSendable
{
	/**
	 * Assigned by SetLuaState; OnDestroy returns at once while this is null, so a control that
	 * never received a state keeps its ID and callbacks.
	 */
	public LuaState L;		//	루아상태 객체

	/**
	 * Only the subclass's BuildControlObject sets this; most methods here use it without a null
	 * check, and only setPosition, setPadding and commands 4/59 and 5/60 test for null first.
	 */
	protected View m_View = null;				//	사용되는 실제 컨트롤 
	/**
	 * Created on the first AddEventCallback call with the current L, and set back to null by
	 * OnDestroy.
	 */
	protected DXEventManager m_eventManager;	//	이벤트 등록 관련 매니저

	//	DXBase공통으로 들어있는 멤버들
	public int m_nCtrlID = 0;						//	컨트롤 ID
	public String m_sCtrlName;							//	컨트롤의 이름
	/**
	 * All four values are in pixels; the script-facing commands convert dp to pixels on the way in
	 * and pixels to dp on the way out.
	 */
	public float m_fXpos, m_fYpos, m_fWidth, m_fHeight;	//	포지션 x,y,width,height

	/**
	 * Holds whatever Lua value was on top of the stack when setTag ran; getTag pushes it back, or
	 * nil if none was set.
	 */
	public LuaObject m_luaTag;	//	스크립트에서 입력된 임의의 tag object

	//	basic feature
	public int m_nPaddingLeft = 0, m_nPaddingRight = 0, m_nPaddingTop = 0, m_nPaddingBottom = 0;
	/**
	 * Kept in step by setBkColor and setBGColor, because setBorder and setRound build new
	 * drawables that reuse this fill colour.
	 */
	public DXColor m_backColor = new DXColor();		//	배경색
	public int m_nBkImgID = 0;						//	이미지 아이디 

	//	text attribute
	public int m_nTextSize = 0, m_nTypeface = 0;	//	text관련

	/**
	 * OnDestroy removes this control from the layout and then clears this reference.
	 */
	protected DXLayout m_parentLayout = null;  //  부모 레이아웃
	
	/**
	 * Flipped on every click by the click listener that AddEventCallback installs.
	 */
	private boolean m_bControlClicked = false;
	private boolean m_bControlPressed = false;
	private boolean m_bControlChecked = false;
	private boolean m_bControlFocused = false;
	private boolean m_bControlSelected = false;
	private boolean m_bControlDisabled = false;

	/**
	 * Built once, on the first touch registration; later touch registrations find it non-null and
	 * do not replace it.
	 */
	protected View.OnTouchListener m_touchCallback = null;
	protected boolean m_hasTouchDownCallback = false;
	protected boolean m_hasTouchMoveCallback = false;
	
	////////////////////////////////////////////////////////////////////////////////////
	public DXBase(DXLayout parentLayout)
	{
		// The ID is taken before anything else, so it exists even if a later step throws.
		AssignControlID();

		m_sCtrlName = "";
		m_fXpos = 0; m_fYpos = 0; m_fWidth = 0; m_fHeight = 0;
		m_luaTag = null;

		/// padding values
		m_nPaddingLeft = 0; m_nPaddingRight = 0; m_nPaddingTop = 0; m_nPaddingBottom = 0;

		/// dimension values
		m_nBkImgID = 0;

		//	text properties
		m_nTextSize = 0;
		m_nTypeface = 0;

		m_parentLayout = parentLayout;
		
		// Runs inside the superclass constructor, before any subclass field initializers run, so
		// an override can rely only on the fields set above.
		BuildControlObject();
	}

	//	1. 어느 부모(layout)에 붙을지 선정
	//	2. 각종 프로퍼티 초기화
	public void InitWithSpecTable(DXSpecTable spec, final LuaState luaState)
	{
		//	1. 어느 부모(layout)에 붙을지 선정
		if(spec.pid != null) spec.pid.AddChild(this);
		// The background is set before the border because setBorder fills its GradientDrawable
		// with m_backColor; in the other order the border would be drawn over the old colour. The
		// spec's x and y pass through DPToPixel, while its width and height pass through
		// DPToPixelCeil.
		this.SetLuaState(luaState);

		//	2. 각종 프로퍼티 초기화
		//	position
		setPosition(DXDevice.DPToPixel(spec.x), DXDevice.DPToPixel(spec.y), 
					DXDevice.DPToPixelCeil(spec.width), DXDevice.DPToPixelCeil(spec.height));

		//	background
		if(spec.backColor != null) setBGColor(spec.backColor);
		
		//	border
		if(spec.borderStyle != 1) setBorder(spec.borderWidth, spec.borderColor, spec.borderStyle);

		//	control의 이름을 확보한다
		if(spec.name != null)
			setName(spec.name); 
		else
			setName("No Name");
	}
	
	//	Assign ID to the Control, all this has globally unique ID
	protected void AssignControlID() { m_nCtrlID = DXIDManager.GetInstance().GetNextID(); }
	
	//	Lua에서 입력한 임의의 object를 스택에 넣는다, 없으면 nil
	public void getTag(LuaState lState)	{ if(m_luaTag != null) { m_luaTag.push(); } else { lState.pushNil(); } }
	
	//	script에서 입력한 테이블을 태깅한다
	public void setTag(LuaState lState) { m_luaTag = lState.getLuaObject(-1);  }

	//	컨트롤 ID
	public int getID() { return m_nCtrlID; }
	/**
	 * Overwrites only the field; OnDestroy later releases whichever value the field holds at that
	 * time.
	 */
	public void setID(int id) { m_nCtrlID = id; }

	//	control의 x 좌표
	public float getXpos() { return m_fXpos; }
	/**
	 * Each single-axis setter takes pixels and rewrites the layout params at once, so moving both
	 * x and y this way triggers two layout updates; setPosition does it in one.
	 */
	public void setXpos(float xpos)
	{
		m_fXpos = xpos;
		SizeRefresh();
	}
	
	//	control의 y 좌표
	public float getYpos() { return m_fYpos; }
	public void setYpos(float ypos)
	{
		m_fYpos = ypos;
		SizeRefresh();
	}

	//	width
	public float getWidth() { return m_fWidth; }
	public void setWidth(float width) { 
		m_fWidth = width;
		SizeRefresh();
	}

	//	height
	public float getHeight() { return m_fHeight; }
	public void setHeight(float height) {
		m_fHeight = height;
		SizeRefresh();
	}

	/**
	 * The view must already hold FrameLayout.LayoutParams, or the cast throws. The fractional part
	 * is dropped, so an x of 10.7 becomes a leftMargin of 10. The margins carry the position
	 * within the parent.
	 */
	protected void SizeRefresh()
	{
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)m_View.getLayoutParams(); 
		param.leftMargin = (int)m_fXpos;
		param.topMargin = (int)m_fYpos;
		param.width = (int)m_fWidth;
		param.height = (int)m_fHeight;
		param.gravity = Gravity.TOP;
		m_View.setLayoutParams(param);		
	}
	//	컨트롤의 위치값을 설정한다
	public void setPosition(float xpos, float ypos, float width, float height)
	{
		// Unlike the single-axis setters, this one does nothing at all when no view exists yet.
		if(m_View == null) return;

		m_fXpos = xpos; m_fYpos = ypos; m_fWidth = width; m_fHeight = height;
		SizeRefresh();
	}

	//	scirpt로 넘겨주는 위치값 (px->dp로 변환해서 보내준다)
	public void GetPositionForScript()
	{
		// Sends edges rather than a size; for x 30 px and width 90 px the right value is 120 px,
		// converted to dp.
		DXRect.PushPostionRectToStack(L, 
				DXDevice.PixelToDP(m_fXpos), 
				DXDevice.PixelToDP(m_fYpos),
				DXDevice.PixelToDP(m_fXpos + m_fWidth), 
				DXDevice.PixelToDP(m_fYpos + m_fHeight));
	}

	//	control의 padding을 입력한다
	public void setPadding(int left, int top, int right, int bottom) 
	{
		if(m_View == null) return;

		m_nPaddingLeft = left;
		m_nPaddingRight = right;
		m_nPaddingTop = top;
		m_nPaddingBottom = bottom;
		// The fields store the same pixel values that are pushed to the view, so command 35/83 can
		// report them back as dp.
		m_View.setPadding(left, top, right, bottom);
	}

	//	Control을 보이게 한다, 자리는 차지하고 있다 
	public boolean getVisible() { return (m_View.getVisibility() == View.VISIBLE); }
	public void setVisible(boolean visible)
	{
		if(visible == true) m_View.setVisibility(View.VISIBLE);
		else m_View.setVisibility(View.INVISIBLE);
	}

	/**
	 * Frees the control's space in the layout, unlike setVisible(false); setVisible(true) brings
	 * it back because it sets VISIBLE.
	 */
	public void gone()		{ m_View.setVisibility(View.GONE); }

	//	control의 이름
	public String getName() { return m_sCtrlName; }
	public void setName(String name) { m_sCtrlName = name; }

	//	background color를 설정한다
	public void setBkColor(int a, int r, int g, int b)
	{		
		// -- RED : 스크립트에서 만들어지는 ARGB Format은 0 ~ 255
		// 모듈에서 함수로 ARGB로 넘어오는 포맷은 0 ~ 255
		m_backColor.m_alpha = a; m_backColor.m_red = r; m_backColor.m_green = g; m_backColor.m_blue = b;
		
		//	배경색을 설정한다
		m_View.setBackgroundColor(m_backColor.getColor());
	}
	
	/**
	 * Copies each component rather than keeping bgColor, so later changes to the caller's object
	 * leave this control unchanged.
	 */
	public void setBGColor(DXColor bgColor)
	{
		//	bg color설정 함수
		m_backColor.m_alpha = bgColor.m_alpha;
		m_backColor.m_red = bgColor.m_red;
		m_backColor.m_green = bgColor.m_green;
		m_backColor.m_blue = bgColor.m_blue;
		
		//	배경색을 설정한다
		m_View.setBackgroundColor(bgColor.getColor());
	}
	
	//	테두리를 주고 해당하는 테두리의 모양을 준다(둥글둥글)
	public void setBorder(int nBorderWidth,	DXColor nBorderColor, int nBorderStyle)
	{
		// Widths of zero or less leave the background untouched. Style 1 clears the background to
		// colour 0, which is fully transparent. Style 2 draws a plain rectangle and style 3 the
		// same with 6-pixel corners. Any other style does nothing.
		if (nBorderWidth <= 0) return;

		if (nBorderStyle == 1)
		{
			m_View.setBackgroundColor(0);
		}
		else if (nBorderStyle == 2 || nBorderStyle == 3)
		{
			GradientDrawable gradientDrawable  = new GradientDrawable();
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			if (nBorderStyle == 3)
			{
				gradientDrawable.setCornerRadius(6);
			}
			gradientDrawable.setColor(m_backColor.getColor());		// Changes this drawbale to use a single color instead of a gradient
			gradientDrawable.setStroke(nBorderWidth, nBorderColor.getColor());

			m_View.setBackgroundDrawable(gradientDrawable);
		}
	}
	
	//	컨트롤의 모서리를 둥글게 한다
	public void setRound()	
	{ 
		//	control의 모서리를 둥글게 깍아주는 꼼수 
		float[] outter = { 6, 6, 6, 6, 6, 6, 6, 6};
		// The eight values are x/y radius pairs for the four corners, and the null inner arguments
		// make a solid shape. This drawable replaces any border, image or gradient set before.
		RoundRectShape rr = new RoundRectShape(outter, null, null);
		ShapeDrawable backDrawable = new ShapeDrawable(rr);
		backDrawable.getPaint().setColor(m_backColor.getColor());
		m_View.setBackgroundDrawable(backDrawable);
	}
	
	//	map table로 이미지를 입력받는다 
	//	table에 normal, pressed, etc...로 입력된 값으로
	//	background 이미지를 만들어서 설정한다
	public void SetImages(LuaState lState)
	{
		// The table is expected at the top of the stack. Pushing nil starts the standard next()
		// walk: each step replaces the key and pushes the value. Removing the value afterwards
		// leaves the key in place for the next step, and the walk ends with nothing extra on the
		// stack.
		int t = lState.getTop();

		lState.pushNil();
		int key = lState.getTop();
		
		// The five state sets added below exclude one another, so each view state matches at most
		// one entry and the order of table keys does not matter. For example, an enabled view that
		// is selected and focused but not pressed matches only the selected entry.
		StateListDrawable sld = new StateListDrawable();

		while( 0 != lState.next(t) )
		{
			int val = lState.getTop();

			String strKey = lState.toString(key);

			if(strKey.equals("normal"))
			{
				//	enable 상태에서만 적용된다
				DXImage img = null;
				try 
				{
					// A failed conversion is printed and that entry is skipped. Keys other than
					// the five names below are ignored.
					img = (DXImage)lState.toJavaObject(-1);

					sld.addState(new int[]{
							-android.R.attr.state_pressed,
							-android.R.attr.state_selected,
							-android.R.attr.state_focused,
							android.R.attr.state_enabled
							},
							img.GetImageObject());
				} 
				catch (LuaException e) 
				{	
					e.printStackTrace();
				}
			}
			else if(strKey.equals("pressed"))
			{
				DXImage img = null;
				try 
				{
					img = (DXImage)lState.toJavaObject(-1);

					sld.addState(new int[]{
							android.R.attr.state_pressed,
							android.R.attr.state_enabled
							},
							img.GetImageObject());
				} 
				catch (LuaException e) 
				{	
					e.printStackTrace();
				}
			}
			else if(strKey.equals("selected"))
			{
				DXImage img = null;
				try 
				{
					img = (DXImage)lState.toJavaObject(-1);

					sld.addState(new int[]{
							-android.R.attr.state_pressed,
							android.R.attr.state_selected,
							android.R.attr.state_enabled
							},
							img.GetImageObject());
				} 
				catch (LuaException e) 
				{	
					e.printStackTrace();
				}
			}			
			else if(strKey.equals("focused"))
			{
				DXImage img = null;
				try 
				{
					img = (DXImage)lState.toJavaObject(-1);

					sld.addState(new int[]{
							-android.R.attr.state_pressed,
							-android.R.attr.state_selected,
							android.R.attr.state_focused,
							android.R.attr.state_enabled
							},
							img.GetImageObject());
				} 
				catch (LuaException e) 
				{	
					e.printStackTrace();
				}
			}
			else if(strKey.equals("disabled"))
			{
				DXImage img = null;
				try 
				{
					img = (DXImage)lState.toJavaObject(-1);

					sld.addState(new int[]{
							-android.R.attr.state_enabled
							},
							img.GetImageObject());
				} 
				catch (LuaException e) 
				{	
					e.printStackTrace();
				}
			}

			// Pops only the value, so the key stays on top for the next call to next().
			lState.remove(val);

		}

		//	이미지를 여기서 설정해준다
		m_View.setBackgroundDrawable(sld);
	}

	//	background gradient 효과를 준다 
	public void setBgGradient(	DXColor cStart, DXColor cMiddle, DXColor cEnd, int nOrientation)
	{
		// The colours are read now, so later changes to the DXColor objects do not update the
		// gradient. Orientation 1 runs top to bottom, 2 left to right, 3 from top-left to
		// bottom-right, and any other value falls back to top to bottom.
		int colors[] = {cStart.getColor(), cMiddle.getColor(), cEnd.getColor()};
		
		GradientDrawable g = null;
		switch(nOrientation)
		{
		case 1:
			g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			break;
		case 2:
			g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
			break;
		case 3: 
			g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors); 
			break; 
		default :
			g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
			break;
		}
		
		m_View.setBackgroundDrawable(g);
	}

	//	control의 폰트 존재
	public int getTypeface()							{ return m_nTypeface; }
	
	//	해당컨트롤을 enable / disable 설정 함수
	public boolean getEnable() { return m_View.isEnabled(); }
	/**
	 * When the view is disabled its focus is also cleared, so it does not keep keyboard focus it
	 * can no longer use.
	 */
	public void setEnable(boolean enable) 				
	{ 
		m_View.setEnabled(enable); 
		if(enable == false) m_View.clearFocus(); 
	}
	
	//	touch, click에 대한 이벤트의 활성화 유무 (true, false)
	public boolean getClickable() { return m_View.isClickable(); }
	public void setClickable(boolean clickable) {	m_View.setClickable(clickable);	}

	//	해당 제어에 해당하는 view를 반환한다
	public View GetObject() { return m_View; }

	public void invalidate() { m_View.invalidate(); }

	/**
	 * The view is made focusable first, because requestFocus does not give focus to a view that is
	 * not focusable; setFocused skips this step and works only if the view is focusable already.
	 */
	public void setFocus() 	{ m_View.setFocusable(true); m_View.requestFocus(); }
	public void setDisabled()	{ m_View.setEnabled(false); }
	public void setFocused()	{ m_View.requestFocus(); }
	public void setPressed() { m_View.setPressed(true); }
	public void setSelected(boolean bSelected) { m_View.setSelected(bSelected); }

	public void SetLuaState(final LuaState lua)	{ L = lua; }

	//[그룹  Focus Move]		
	//	아래 방향 다음 포커스 View의 Id
	public int getNextFocusDownId()	{ return m_View.getNextFocusDownId(); }
	/**
	 * Unlike the other next-focus setters, this one takes a View and stores that view's Android
	 * id.
	 */
	public void setNextFocusDownId(View view) { m_View.setNextFocusDownId(view.getId()); }
	
	//	위 방향 다음 포커스 View의 Id
	public int getNextFocusUpId()	{ return m_View.getNextFocusUpId(); }
	public void setNextFocusUpId(int nID) { m_View.setNextFocusUpId(nID); }
	
	//	왼쪽 방향 다음 포커스 View의 Id
	public int getNextFocusLeftId()	{ return m_View.getNextFocusLeftId(); }
	public void setNextFocusLeftId(int nID) { m_View.setNextFocusLeftId(nID); }
	
	//	오른쪽 방향 다음 포커스 View의 Id
	public int getNextFocusRightId() { return m_View.getNextFocusRightId(); }
	public void setNextFocusRightId(int nID) { m_View.setNextFocusRightId(nID); }

	//	화면 켜짐 유지
	public void setKeepScreenOn(boolean bKeepOn) {	m_View.setKeepScreenOn(bKeepOn); }

	//	Lua로 절대좌표를 Push해준다
	public void getAbsPostion()
	{
		// Adds each view's left and top offset within its parent while walking up the tree, and
		// stops when it reaches the root, so the root's own offset is not counted. A view at left
		// 20 inside a container at left 100 gives x 120. The result is in pixels, and scroll
		// offsets are not included.
		View cur = (View)m_View;
		View root = cur.getRootView();
		boolean eof = false;
		int x = 0, y = 0;

		while(eof == false)
		{
			x = x + cur.getLeft();
			y = y +  cur.getTop();
			cur = (View) cur.getParent();
			if(root == cur) eof = true;
		}
		
		luaState_newTable_and_push(x, y);
	}

	private void luaState_newTable_and_push(int x, int y)
	{
		// Leaves the new table on top of the stack; each setField pops the number pushed just
		// before it.
		L.newTable();
		int tb = L.getTop(); 		
		
		//	x, y 를 생성해서 넣어준다
		L.pushNumber(x);
		L.setField(tb, "x");
		L.pushNumber(y);
		L.setField(tb, "y");
	}
	
	/**
	 * Must create m_View; the layout and border methods assume it exists once construction is
	 * done.
	 */
	protected abstract void BuildControlObject();

	//	DXBase 공통 command를 처리한다
	//	SubClass의 추가 command는 SubClass에서 별도로 구현한다
	@Override
	public int OnScriptCall( int nControlID, int luaCommand)
	{
		// Most commands answer to two codes. Arguments are read from the top of the stack. nRet is
		// returned to the caller: getters that push a value set it to 1, and several setters
		// return 1 without pushing anything.
		int nRet = 0;
		LuaState lState = L;
		switch( luaCommand )
		{
			case 51:
			case 99:
				{
					//	script에서 입력한 tag를 설정한다
					setTag(lState);
					nRet = 1;
				}
				break;
			case 52:
			case 100:
				{
					getTag(lState);
					nRet = 1;
				}
				break;
			case 16:
			case 64:
				{
					String strVal = lState.toString(-1);
					setName(strVal);
				}
				break;
			case 17:
			case 65:
				{
					String name = this.getName();
					lState.pushString(name);
					nRet = 1;
				}
				break;
			case 18:
			case 66:
				{
					// The number is truncated to an int, so 12.9 becomes ID 12.
					int nID = (int)lState.toNumber(-1);
					setID(nID);
					nRet = 1;
				}
				break;
			case 19:
			case 67:
				{
					lState.pushNumber(getID());
					nRet = 1;
				}
				break;

			case 20:
			case 68:
			{
				// The script gives dp, which is converted to pixels before being stored; command
				// 21/69 converts it back to dp.
				int x = lState.toInteger(-1);
				x = DXDevice.DPToPixel(x);
				setXpos(x);
				nRet = 1;
			}
			break;
			case 21:
			case 69:
				{					
					float x = DXDevice.PixelToDP(getXpos());
					lState.pushNumber(x);
					nRet = 1;
				}
				break;
			case 22:
			case 70:
				{
					int y = lState.toInteger(-1);
					y = DXDevice.DPToPixel(y);
					setYpos(y);
					nRet = 1;
				}
				break;
			case 23:
			case 71:
				{					
					float y = DXDevice.PixelToDP(getYpos());
					lState.pushNumber(y);
					nRet = 1;
				}
				break;
			case 24:
			case 72:
				{
					int width = lState.toInteger(-1);
					width = DXDevice.DPToPixel(width);
					setWidth(width);
					nRet = 1;
				}
				break;
			case 25:
			case 73:
				{
					float width = DXDevice.PixelToDP(getWidth());
					lState.pushNumber(width);
					nRet = 1;
				}
				break;
			case 26:
			case 74:
				{
					int height = lState.toInteger(-1);
					height = DXDevice.DPToPixel(height);
					setHeight(height);
					nRet = 1;
				}
				break;
			case 27:
			case 75:
				{
					float height = DXDevice.PixelToDP(getHeight());
					lState.pushNumber(height);
					nRet = 1;
				}
				break;
			case 1:
			case 56:
			case 293:
				{
					// Needs exactly four numbers (left, top, width and height in dp), read as
					// Double; any other count returns 0 and leaves the control unchanged. Even on
					// success this path returns 0.
					ArrayList<Object> params = DXLuaEngine.GetParams(lState);
					
					//	불러올 파라미터 값이 없으면 그냥 빠져 나간다 
					if (params == null || params.size() != 4) return 0;
					
					double nLeft	= (Double) params.get( 0);
					double nTop		= (Double) params.get( 1);
					double nRight	= (Double) params.get( 2);	//	Right가 아니라, Width
					double nBottom  = (Double) params.get( 3);	//	Bottom이 아니라, Height
					setPosition((float)DXDevice.DPToPixel(nLeft), (float)DXDevice.DPToPixel(nTop) ,
								(float)DXDevice.DPToPixel(nRight), (float)DXDevice.DPToPixel(nBottom));					
				}
				break;
			case 2:
			case 57:
				{
					// Returns edges, not a size: setting left 10, top 20, width 100 and height 50
					// reads back with a right edge near 110 and a bottom near 70, subject to
					// dp/pixel rounding.
					GetPositionForScript();
					nRet = 1;
				}
				break;
			case 35:
			case 83:
				{
					//	padding 값을 rect로 넘겨준다
					DXRect.PushPostionRectToStack(lState,
							DXDevice.PixelToDP(m_nPaddingLeft),
							DXDevice.PixelToDP(m_nPaddingTop),
							DXDevice.PixelToDP(m_nPaddingRight),
							DXDevice.PixelToDP(m_nPaddingBottom));
					nRet = 1;
				}
				break;
			case 33:
			case 81:
				{
					// The number of returned values comes from the colour helper itself.
					nRet = m_backColor.PushRGBColorToLuaTable(lState);
				}
				break;
			case 38:
			case 86:
				{
					boolean value = lState.toBoolean(-1);
					setVisible(value);					
				}
				break;
			case 39:
			case 87:				
				{
					boolean value = getVisible();
					lState.pushBoolean(value);
					nRet = 1;
				}
				break;
			case 40:
			case 88:
				{
					boolean value = lState.toBoolean(-1);
					setEnable(value);					
				}
				break;
			case 41:
			case 89:
				{
					boolean value = getEnable();
					lState.pushBoolean(value);
					nRet = 1;					
				}
				break;
			case 42:
			case 90:
				{
					boolean value = lState.toBoolean(-1);
					setClickable(value);				
				}
				break;
			case 43:
			case 91:
				{
					boolean value = getClickable();
					lState.pushBoolean(value);
					nRet = 1;
				}
				break;

			case 6:
			case 61:
				{
					//	이벤트 콜백 등록
					int top = lState.getTop();

					// Expects the event code just below the callback function. The copy pushed
					// next is taken by Lref, which stores it in the registry and returns its
					// reference ID. The result of AddEventCallback is not passed on.
					int event = (int)lState.toNumber(top -1);
					lState.pushValue(top);
					int nCallbackID = lState.Lref(LuaState.LUA_REGISTRYINDEX);
					
					LogLanrilix.d(DXLuaEngine.SHOW_COMMON_LOG, "[콜백 등록 됨 new ID :]" + nCallbackID);
					
					AddEventCallback(event, nCallbackID);
				}
				break;
			case 55:
			case 103:
				{
					boolean bSelected = lState.toBoolean(-1);
					setSelected(bSelected);	
				}
				break;

			case 32:
			case 80:
			case 221:
				{
					// -- RED : 스크립트에서 만들어지는...하단은 index임...0~255
					int r = DXLuaEngine.GetIntField(lState, -1, "red");
					int g = DXLuaEngine.GetIntField(lState, -1, "green");
					int b = DXLuaEngine.GetIntField(lState, -1, "blue");
					
					//	alpha는 0.0 ~ 1.0 의 double 형태로 받음
					double alpha = 1.0;
					lState.getField(-1, "alpha");
					if(!lState.isNil(-1))
					{
						alpha = lState.toNumber(-1);
					}
					// Pops the alpha field pushed by getField, so the colour table is back at
					// index -1.
					lState.pop(1);

					setBkColor((int)(alpha * 255), r, g, b);	
				}
				break;
			case 45:
			case 93:
				{
					DXImage dximage = null;
					try 
					{
						dximage = (DXImage)lState.toJavaObject(-1);
					} 
					catch (LuaException e) 
					{
						e.printStackTrace();
					}
					m_View.setBackgroundDrawable(dximage.GetImageObject());

					nRet = 0;
				}
				break;
			case 44:
			case 92:
				{
					//	시작, 중간, 끝 색상 테이블과 방향으로 gradient를 설정한다
					int nOrientation = lState.toInteger(-1);
					DXColor cStart = new DXColor();
					DXColor cMiddle = new DXColor();
					DXColor cEnd = new DXColor();
					cEnd.m_red = DXLuaEngine.GetIntField(lState, -2, "red");
					cEnd.m_green = DXLuaEngine.GetIntField(lState, -2, "green");
					cEnd.m_blue = DXLuaEngine.GetIntField(lState, -2, "blue");
					cMiddle.m_red = DXLuaEngine.GetIntField(lState, -3, "red");
					cMiddle.m_green = DXLuaEngine.GetIntField(lState, -3, "green");
					cMiddle.m_blue = DXLuaEngine.GetIntField(lState, -3, "blue");
					cStart.m_red = DXLuaEngine.GetIntField(lState, -4, "red");
					cStart.m_green = DXLuaEngine.GetIntField(lState, -4, "green");
					cStart.m_blue = DXLuaEngine.GetIntField(lState, -4, "blue");
					setBgGradient(cStart, cMiddle, cEnd, nOrientation);
					nRet = 1;
				}
				break;
			case 34:
			case 82:
				{
					// The table's x, y, width and height keys are used as the left, top, right and
					// bottom padding, each converted from dp to pixels.
					int paddingLeft		= DXLuaEngine.GetIntField(lState, -1, "x");
					int paddingTop		= DXLuaEngine.GetIntField(lState, -1, "y");
					int width			= DXLuaEngine.GetIntField(lState, -1, "width");
					int height			= DXLuaEngine.GetIntField(lState, -1, "height");
					
					paddingLeft = DXDevice.DPToPixel(paddingLeft);
					paddingTop = DXDevice.DPToPixel(paddingTop);
					width = DXDevice.DPToPixel(width);
					height = DXDevice.DPToPixel(height);
										
					setPadding(paddingLeft, paddingTop, width, height);
					nRet = 1;
				}
				break;
			case 5:
			case 60:
				{
					if(m_View != null) m_View.requestFocus();
				}
				break;
			case 8:
			case 63:
				{
					LogLanrilix.d(DXLuaEngine.SHOW_COMMON_LOG, "[CONTROL_BASE_DX_RELEASEOBJECT :]" + this.getID());

					OnDestroy();
				}
				break;
			case 3:
			case 58:
				{
					LogLanrilix.d(DXLuaEngine.SHOW_COMMON_LOG, "[CONTROL_BASE_GONE :]" + this.getID());
					lState.pushNil();
					// Setting a nil metatable on stack slot 1 strips the script object there of
					// its metatable before the control is destroyed; command 8/63 destroys without
					// this step.
					lState.setMetaTable(1);
					OnDestroy();
				}
				break;
			case 4:
			case 59:
				{
					if(m_View != null)
					{
						m_View.invalidate();
					}
						
				}
				break;
			case 102:
				{
					setRound();
					nRet = 1;
				}
				break;
			case 113:
			case 121:
			case 127:
			case 169:
			case 175:
			case 193:
			case 282:
				{
					// Every one of these codes expects the state-to-image table at the top of the
					// stack.
					SetImages(lState);
					nRet = 1;
				}
				break;
			case 232:
			case 233:
				{
					//	화면상 위치를 rect로 넘겨준다
					Rect rect = new Rect();
					// Uses the on-screen left and top but adds the stored width and height, so a
					// view that is partly clipped still reports its full size; left 40 px with
					// width 200 px gives a right edge of 240 px, converted to dp.
					m_View.getGlobalVisibleRect(rect);
					DXRect.PushPostionRectToStack(lState,
							DXDevice.PixelToDP(rect.left),
							DXDevice.PixelToDP(rect.top),
							DXDevice.PixelToDP(rect.left + m_fWidth),
							DXDevice.PixelToDP(rect.top + m_fHeight));
					nRet = 1;
				}
				break;

			case 327:
				{
					DXEditText dxEditText = null;
					try
					{
						// The argument must be a DXEditText at the top of the stack; its view's id
						// becomes the next-focus-down target, and the argument is popped
						// afterwards.
						dxEditText = (DXEditText) lState.toJavaObject(-1);
					} catch (LuaException e)
					{
						e.printStackTrace();
					}

					setNextFocusDownId(dxEditText.GetObject());
					lState.pop(1);
				}
				break;

			case 273:
			case 274:
				{
					DXAnimationSet.StartAnimation(m_View, lState);
					nRet = 1;
				}
				break;
			case 330:
			case 331:
				{
					lState.pushBoolean(m_View.hasFocus());
					nRet = 1;
				}
				break;
			case 332:
			case 333:
				{
					m_View.clearFocus();
					nRet = 1;
				}
				break;
			default:
				// Unknown codes are only logged, and the method returns 0.
				LogLanrilix.w(false, "지원하지 않는 함수가 호출되었습니다." + nControlID + "/" + luaCommand);
				break;
		}
		return nRet; 
	}

	@Override
	public int AddEventCallback(int msg, int funcID)
	{
		// The manager is created with whatever L is at the time of the first registration.
		if(m_eventManager == null) m_eventManager = new DXEventManager(L);

		switch(msg)
		{
		case 100:	//	click
			if(m_View != null)
			{
				m_View.setClickable(true);
				m_View.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {						
						// The flag flips before the event is sent, so its value alternates on each
						// click.
						m_bControlClicked = !m_bControlClicked;

						//	이벤트 발송을 진행한다
						if(m_eventManager != null)
							m_eventManager.SendEvent(100, DXBase.this);
					}			
				});
			}
			break;
		case 1600:	//	scroll end
			{
				if(this instanceof DXScrollView) ((DXScrollView)this).EnableScrollListener();
			}
			break;
		case 102: {	//	touch
			if(m_touchCallback == null){
				m_touchCallback =
						new View.OnTouchListener() {

							public boolean onTouch(View v, MotionEvent event) {

								//	이벤트 발송을 진행한다
								if(m_eventManager != null) {
									m_View.getParent();
									m_eventManager.SendEvent(102, DXBase.this, event);
								}
		 							
								// Returning false lets the view go on handling the touch as usual,
								// such as clicking or scrolling, after the event has been
								// forwarded.
								return false;
							}
						};

				// List controls get the listener on their inner list views, and CustomScroll gets
				// it through its intercept hook instead of setOnTouchListener.
				if(this instanceof DXListView) {
					((DXListView)this).GetListView().setOnTouchListener(m_touchCallback);
				}
				else if(this instanceof DXListViewEX) {
					((DXListViewEX)this).GetListView().setOnTouchListener(m_touchCallback);
					((DXListViewEX)this).GetScrollListView().setOnTouchListener(m_touchCallback);
				}

				else if(m_View instanceof CustomScroll) {
					//	CustomScroll은 값을 넣는 함수가 달라요
					((CustomScroll)m_View).SetOnInterceptTouchEvent(m_touchCallback);
				}
				else {
					m_View.setOnTouchListener(m_touchCallback);
				}
			}
		}
			break;

		case 107: {	//	long press
			if(m_View != null)
			{
				m_View.setLongClickable(true);
				m_View.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						if(m_eventManager != null)
							m_eventManager.SendEvent(107, DXBase.this);

						// Returning false leaves the long press unconsumed, so a click listener,
						// if one is set, can still fire when the finger lifts.
						return false;
					}
				});
			}
			break;
		}

		case 2100:
		case 2101:
			//	별도 리스너 없이 콜백만 등록한다
			break;
		default:

			//	스크립트 디버그 스택 출력
			L.getGlobal("debug");
			L.getField(-1, "stack");
			L.pushNumber(1);
			// Calls the function with one argument and keeps no results.
			L.call(1, 0);

			String msgText = java.lang.String.format("등록되지 않은 이벤트 등록이 요청되었습니다.(%d)", msg);
			LogLanrilix.d(msgText);

			//	이도저도 아닌경우에는 그냥 return 0(False)
			return 0;
		}

		// Reached only for the handled codes above; unknown codes return 0 before the callback is
		// stored.
		m_eventManager.RegistEventCallback(msg, funcID);
		return 1;
	}

    //	해당 컨트롤을 삭제하는 함수, C#의 Dispose와 같은 소멸자 함수이다
    //	ID, 이벤트 콜백, 부모 레이아웃과의 연결을 끊어준다
	@Override
	public void OnDestroy() {

		// The steps run in this order: the ID is released, the callbacks are dropped, the
		// superclass cleanup runs, and then the parent link is cut. Clearing m_parentLayout means
		// a repeated call does not remove the control from its parent a second time.
		if(L == null) return;

		//	해당 컨트롤의 ID를 풀어준다
		DXIDManager.GetInstance().ReleaseID(m_nCtrlID);

		//	등록된 콜백을 해제한다
		if(m_eventManager != null) m_eventManager.RelaseAllCallback();
		m_eventManager = null;

		//	super-class를 call하는 부분
		super.OnDestroy();

		//	ctrl에 저장된 부모 Layout을 해제한다
		if( m_parentLayout != null)
		{
			m_parentLayout.RemoveChild(this);	//	해당 컨트롤의 부모를 끊어준다, up -> down
			m_parentLayout = null;		//	자기 부모 참조를 끊어준다, 자식 -> 나
		}
	}

	public static DXSpecTable ParseControlDefineTable(LuaState lState, int top)
	{
		// Only delegates, so script code can reach the spec parser through this class.
		return DXSpecTable.ParseControlDefineTable(lState, top);
	}

	//	이벤트 콜백에 전달할 파라미터 테이블을 채운다
	@Override
	public void PushEventCallbackParamTable(int msg, Object... params)
	{
		// The event table must already be on top of the stack; each setField pops its value, so
		// the table stays at index -1 for the next field.
		L.pushNumber(msg);
		L.setField(-2, "eventType");

		L.pushNumber(getID());
		L.setField(-2, "id");

		L.pushString(this.getName());
		L.setField(-2, "name");

		switch( msg )
		{
			case 102:	//	touch
			{
				// For touch events, params[0] is the MotionEvent passed to SendEvent by the touch
				// listener.
				MotionEvent event = (MotionEvent)params[0];
				
				L.pushNumber(DXDevice.PixelToDP(event.getX())); L.setField(-2, "x");
				// The vertical scroll offset is added so y is measured in content space: a touch
				// at 200 px with scrollY 300 reports 500 px before the dp conversion. x is not
				// adjusted for horizontal scroll.
				L.pushNumber(DXDevice.PixelToDP(event.getY() + m_View.getScrollY())); L.setField(-2, "y");
				
				//	1: down, 2: up, 3: move
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN	: L.pushNumber(1); break;
				case MotionEvent.ACTION_MOVE	: L.pushNumber(3); break;
				case MotionEvent.ACTION_UP		: L.pushNumber(2); break;
				// Cancel and multi-pointer actions do not equal the three plain codes and report
				// state 0.
				default							: L.pushNumber(0);
				}
				L.setField(-2, "state");
				
			}
			break;
			default:	break;
		}
	}
}
