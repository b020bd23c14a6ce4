/*
 * Provides the content view of a list dialog: a title, a close button and a ListView of MyItem
 * rows, where the checked row is drawn in a different color. Tapping a row leaves only that row
 * checked, reports the row's nId and the type given to setListener to the listener, and closes the
 * dialog. A touch-down outside the main layout also closes it, and so does the close button.
 * Closing goes through the static m_Dlg, which is shared by every instance and must be set by the
 * owner before rows are tapped; if it is null, BaseActivity.dlg is dismissed instead.
 */
package com.lanrilix.ccu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.common.LanrilixWrapper;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;

import java.util.ArrayList;

public class CcuPopupListDlg extends RelativeLayout implements AdapterView.OnItemClickListener
{
	/**
	 * Its visible rectangle decides whether a touch-down counts as outside the popup.
	 */
	private View					        m_mainView = null;
	private ListView						m_List;
	private Button							m_btnClose;
	private RelativeLayout					m_layClose;
	private TextView						m_tvTitle;
	private MyAdapter						m_Adapter;
	/**
	 * Holds the same list object as the adapter; setItem replaces both.
	 */
	private ArrayList<MyItem>				m_arItem;
	private CcuPopupListDlgListener        m_Listener = null;

	/**
	 * Static, so whichever caller assigned it last decides which dialog any instance closes.
	 */
	public static Dialog   m_Dlg;

	/**
	 * Passed back unchanged as the second argument to the listener.
	 */
	private int				m_nType = 0;
	
	public CcuPopupListDlg(Context context)
	{
		super(context);
		initialize();
	}

	// ////////////////////////////////////////////////////////
	// 초기화 함수
	private void initialize()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ccu_popup_list_dlg, this, true);
		// Runs after inflate so the font is applied to the inflated children.
		GlobalStaticData.getInstance().setGlobalFont(getContext(), (ViewGroup)this.getRootView());

		m_mainView   = this.findViewById(R.id.ccu_popup_layout);
		m_arItem     = new ArrayList<MyItem>();
		// The adapter starts with the empty list; setItem swaps in the real one.
		m_Adapter    = new MyAdapter(getContext(), m_arItem);
		m_List       = (ListView)findViewById(R.id.ccu_popup_list);
		m_List.setOnItemClickListener(this);
		m_List.setAdapter(m_Adapter);

		m_tvTitle    = (TextView)findViewById(R.id.ccu_popup_title_text);
		m_btnClose   = (Button)findViewById(R.id.ccu_popup_close_btn);
		m_layClose   = (RelativeLayout)findViewById(R.id.ccu_popup_close_btn_layout);
		m_btnClose.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeDlg();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Only a touch-down outside m_mainView closes the popup, and returning true keeps that
		// touch from reaching the children. Downs inside the view and every other action pass
		// through normally.
		if(ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			final int eventX = (int)ev.getX();
			final int eventY = (int)ev.getY();

			Rect rt = new Rect();
			m_mainView.getGlobalVisibleRect(rt);

			if(rt.contains(eventX, eventY) == false)
			{
				closeDlg();
				return true;
			}

			return super.onInterceptTouchEvent(ev);
		}

		return super.onInterceptTouchEvent(ev);

	}
	
	public void showCloseBtn(boolean bEnable)
	{
		// GONE removes the close area from the layout instead of just hiding it.
		if(bEnable)
			m_layClose.setVisibility(View.VISIBLE);
		else
			m_layClose.setVisibility(View.GONE);
	}

	// ////////////////////////////////////////////////////////
	// 콜백 리스너 설정
	public void setListener(CcuPopupListDlgListener ccuEvent, int nType)
	{
		// ccuEvent may be null, in which case selections only close the dialog.
		m_Listener = ccuEvent;
		m_nType    = nType;
	}
	
	public void setItem(ArrayList<MyItem> ar)
	{
		// The caller's list is used directly, so onItemClick's changes to bChecked also change the
		// caller's MyItem objects.
		m_arItem = ar;
		m_Adapter.setItemList(m_arItem);
		m_Adapter.notifyDataSetChanged();
	}

	public void setTitle(String sTitle)
	{
		m_tvTitle.setText(sTitle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Guards against positions past the list, e.g. taps on a header or footer.
		if(position >= m_arItem.size())
			return;

		// All flags are cleared first, so exactly one row is checked after the tap.
		for(int i=0; i<m_arItem.size(); i++)
		{
			MyItem item = m_arItem.get(i);
			item.bChecked = false;
		}

		final MyItem item = m_arItem.get(position);
		item.bChecked     = true;

		m_Adapter.notifyDataSetChanged();
		m_List.invalidate();
		
		// The listener gets item.nId, not the row position, and it runs before the dialog is
		// dismissed.
		if(m_Listener != null)
			m_Listener.onCcuPopupListSelected(item.nId, m_nType);

		closeDlg();
	}

	private void closeDlg()
	{
		// A null m_Dlg falls back to the static BaseActivity.dlg.
		if(m_Dlg != null)
			m_Dlg.dismiss();
		else
			BaseActivity.dlg.dismiss();		
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	// 리스트뷰 아이템의 아이디와 체크 여부를 가지고 있기위한 클래스
	public static class MyItem
	{
		/**
		 * sTitle is the row text, nId is the value reported to the listener, and bChecked picks
		 * the text color.
		 */
		public String   sTitle    = "";
		public int      nId;
		public boolean  bChecked  = false;

		///////////////////////////////////////////////////////////////////
		// 생성자
		public MyItem(String sTitle, int nId, boolean bChecked)
		{
			this.sTitle = sTitle;
			this.nId = nId;
			this.bChecked = bChecked;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////
	// 리스트뷰 아이템들을 설정 하기 위한 아답터
	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater		    m_inflater;
		private ArrayList<MyItem>		m_arItem;
		private Context					m_context;
		/**
		 * Points to the wrapper of the row most recently passed through getView; each row keeps
		 * its own wrapper in its tag.
		 */
		private LanrilixWrapper          m_wrapper;

		// 생성자
		public MyAdapter(Context context, ArrayList<MyItem> ar)
		{
			m_context  = context;
			m_inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_arItem   = ar;
		}

		/////////////////////////////////////////////////////////////////////////////////
		// 셀의 갯수를 설정
		public int getCount()
		{
			return m_arItem.size();
		}

		/////////////////////////////////////////////////////////////////////////////////
		// 특정 인덱스의 MyItem을 리턴
		public MyItem getItem(int nIndex)
		{
			return m_arItem.get(nIndex);
		}

		public void setItemList(ArrayList<MyItem> arItem)
		{
			m_arItem = arItem;
		}

		/////////////////////////////////////////////////////////////////////////////////
		// 아이템의 번호 리턴
		public long getItemId(int nIndex)
		{
			// The id is just the position.
			return nIndex;
		}

		/////////////////////////////////////////////////////////////////////////////////
		// 아이템의 뷰를 매 스크롤시에 마다 그려줌
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			if(convertView == null)
			{
				// Subviews are added in a fixed order, the row layout at index 0 and the text view
				// at index 1; the code below reads index 1.
				convertView = m_inflater.inflate(R.layout.ccu_popup_list_row, parent, false);
				m_wrapper = new LanrilixWrapper(convertView);  
				
				RelativeLayout rl = (RelativeLayout)convertView.findViewById(R.id.ccu_popup_list_row);
				m_wrapper.m_subViews.add(rl);
				
				TextView tvItem = (TextView)convertView.findViewById(R.id.ccu_popup_list_item);	
				// 15 is scaled by the device density, e.g. density 2.0 gives 30 pixels of left
				// padding.
				tvItem.setPadding((int)(15 * GlobalDeviceData.getInstance().getRealDensity()), 0, 0, 0);
				m_wrapper.m_subViews.add(tvItem);
				
				GlobalStaticData.getInstance().setGlobalFont(m_context, rl);
				// The tag lets reused rows skip the findViewById lookups.
				convertView.setTag(m_wrapper);
			}
			else
			{
				// 재사용되는 뷰는 자신의 wrapper를 사용
				m_wrapper = (LanrilixWrapper)convertView.getTag();
			}
			
			// A row past the list keeps its old text and color.
			if(position >= m_arItem.size())
				return convertView;

			final MyItem item = m_arItem.get(position);
			
			// UI인식 속도 향상을 위한 tag처리            
			((TextView)m_wrapper.m_subViews.get(1)).setText(item.sTitle);
			// Checked rows use Color_p and the others Color01. Both branches set a color so a
			// reused row does not keep a stale one.
			if(item.bChecked)
				((TextView)m_wrapper.m_subViews.get(1)).setTextColor(getContext().getResources().getColor(R.color.Color_p));
			else
				((TextView)m_wrapper.m_subViews.get(1)).setTextColor(getContext().getResources().getColor(R.color.Color01));					
            
			return convertView;
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	// 리스트뷰 선택시 리스너
	public interface CcuPopupListDlgListener
	{
		/**
		 * id is the tapped MyItem's nId, and nActionType is the nType given to setListener.
		 */
		public void onCcuPopupListSelected(int id, int nActionType);
	}
}
