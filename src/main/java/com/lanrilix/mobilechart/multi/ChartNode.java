/*
 * One chart cell: a RelativeLayout that inflates a header showing item code, price and date cycle,
 * and hosts a ChartView drawn into the node itself. Init must run once after construction, because
 * it creates the status object and the chart view that the later calls use. Status, size and
 * lifecycle calls are passed down to the chart view. Data, focus, state and zoom events from the
 * chart update the header or the status and are passed up to the callback given to Init or to
 * SetZoomCallback.
 */
package com.lanrilix.mobilechart.multi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.chart.Chart;
import com.lanrilix.common.FontFitTextView;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.IChartZoomChange;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.util.LogLanrilix;

class ChartNode extends RelativeLayout implements IChartEvent, IMultiChartDataUpdate, IChartZoomChange
{
	//Common 
	private int m_myID = 0 ;
	private ITouchCallBack m_touchCallback;
	private IMultiChartDataUpdate m_multiChartUIUpdateCallback;
	private IChartZoomChange m_zoomChangeCallback;
	
	//Layout
	private LinearLayout m_uiLayout; 
	private RelativeLayout m_chartViewLayout;
	private TextView m_textViewCycle;
	private FontFitTextView m_textViewItemName;
	private TextView m_textViewPrice;

	//Chart View
	public ChartView m_chartView; 
	ChartNodeStatus m_chartStatus = null;
 
	private boolean m_isShowingTopUI = false;

	//Gesture variable
	private boolean m_isSelected = false;
	protected MultiChartView m_refMultiChartView;
	/**
	 * Header height in grid mode (23dp scaled by density); in single mode the header takes no
	 * space.
	 */
	protected int UI_HEIGHT = (int)(23.0F * ChartExportAdapter.GetDeviceDensity());
	
	ChartNodeStatus GetChartNodeStatus()
	{
		return m_chartStatus;
	}
	
	ChartNode(Context context, MultiChartView refMultiChartView) {
		super(context);
		m_refMultiChartView = refMultiChartView;
		BuildUI();
	}
	
	
	private void BuildUI()
	{
		LayoutInflater inflate = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.chart_node, this);
		
		// The chart area is the node itself, so its layout params are the ones the parent group
		// assigns.
		m_chartViewLayout = this;
		m_uiLayout = (LinearLayout)findViewById(R.id.commonUILayout);
		
		m_textViewItemName = (FontFitTextView)findViewById(R.id.textViewItemName);
		m_textViewPrice= (TextView)findViewById(R.id.textViewPrice);
		m_textViewCycle= (TextView)findViewById(R.id.textViewCycle);
	}
	
	//width, height는 총 Area에 대한 값임
	void Init(int myID,
			IMultiChartDataUpdate callback,
			int width, int height, boolean isMulti){
		LogLanrilix.d("chart", "[ChartNode:Init]"+width+"/"+height+isMulti);
		m_myID = myID;

		m_multiChartUIUpdateCallback = callback;

		m_isShowingTopUI = isMulti;
		LayoutParams topLayoutParams =(LayoutParams)m_uiLayout.getLayoutParams();
		// These are the node's own params, which are null until the node is added to a parent or
		// given params, as when BuildChartNode calls Init before addView; in that case the top
		// margin is not set here.
		LayoutParams chartViewLayoutParams = (LayoutParams)m_chartViewLayout.getLayoutParams();
		int tmpHeight = 0;
		
		if(isMulti == true){
			tmpHeight = UI_HEIGHT;
			if(topLayoutParams != null){
				topLayoutParams.height = tmpHeight;
				m_uiLayout.setLayoutParams(topLayoutParams);				
			}
			
			if(chartViewLayoutParams != null)
				chartViewLayoutParams.topMargin = tmpHeight;
		}else {
			tmpHeight = 0;
		}
		
		GlobalStaticData.getInstance().setGlobalFont(getContext(), (ViewGroup)getRootView());

		// SetStatus later copies into this same object, so a reference obtained through
		// GetChartNodeStatus stays current.
		m_chartStatus = new ChartNodeStatus();
		
		// The header height is passed so the chart view can offset its drawing below the header.
		m_chartView = new ChartView(m_myID, this, m_refMultiChartView, m_chartViewLayout, 
				width, height, tmpHeight, isMulti);
	}

	public void SetOnChartNodeCallback(ITouchCallBack callback)
	{
		m_touchCallback = callback;
	}
	public void SetSelected(boolean isSelected)
	{
		m_isSelected = isSelected;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// The first touch while unselected marks the node selected and reports its ID. The event
		// is not intercepted here, so the chart still receives it. The flag is cleared only when
		// the group selects another node.
		if(m_isSelected ==false)
		{
			m_isSelected = true;
			
			if(m_touchCallback!=null)
				m_touchCallback.OnChartNodeClicked(m_myID);
		}
		
		return super.onInterceptTouchEvent(event);
	}

	public void SetMultiMode(boolean isMulti)
	{
		if(isMulti == true)
			m_uiLayout.setVisibility(View.VISIBLE);
		else
			m_uiLayout.setVisibility(View.GONE);

		//최종 출력자료 가변동
		m_chartView.SetMulti(isMulti);
	}


	/**
	 * Copies field by field into the existing status, then registers the node as the chart
	 * manager's zoom callback so that zoom changes land in m_viewNodeNum. The header shows a
	 * neutral sign and a price of 0 until data arrives.
	 */
	public void SetStatus(ChartNodeStatus status){
		//기존 Status 생성되었기 때문에 변경사항만 변경함.
		m_chartStatus.m_itemCode = status.m_itemCode;
		m_chartStatus.m_itemName = status.m_itemName;
		m_chartStatus.currentChartMode = status.currentChartMode;
		m_chartStatus.currentDateType = status.currentDateType;
		m_chartStatus.m_minuteRange = status.m_minuteRange;
		m_chartStatus.m_tickRange= status.m_tickRange;
		m_chartStatus.m_viewNodeNum = status.m_viewNodeNum;
		m_chartStatus.m_secondRange= status.m_secondRange;
		m_chartView.SetStatus(m_chartStatus);
		m_chartView.GetChartManager().SetZoomCallback(this);
		//	CHART 		데이터 이닛 하면 UI Set해야함..
		UpdateUIArea(m_chartStatus.m_itemName, ChartDataManager.ITEM_DIFF_SIGN.MID, 0, m_chartStatus.currentDateType);
	}

	/**
	 * The title shows the status's item code. The price color follows the sign: up or most-up is
	 * green, down or most-down is red, MID is orange, and null or any other value is white. The
	 * price uses grouping and two decimals, e.g. 12345.6 shows as 12,345.60.
	 */
	private void UpdateUIArea(String itemName, ChartDataManager.ITEM_DIFF_SIGN iTEM_DIFF_SIGN, double currentPrice, ChartDateType currentDateType)
	{
		m_textViewItemName.setText(m_chartStatus.m_itemCode);
		
		//어제비 부호에 대한 처리 결정
		int currentPriceTextColor = 0;
		if(iTEM_DIFF_SIGN == null)//부호없음은 없음.
		{
			LogLanrilix.w(true, "Sign == null |데이터를 입력해야 합니다.");
			currentPriceTextColor = Color.WHITE;
		}else
		{
			switch(iTEM_DIFF_SIGN)
			{
			case MOST_UP:
			case UP:  // 양전
				currentPriceTextColor = Color.rgb(58, 198, 34);
				break;
			case DOWN: // 음전
			case MOST_DOWN:
				currentPriceTextColor = Color.rgb(232, 39, 24);
				break;
				
			case MID:  // 보합
				currentPriceTextColor = Color.rgb(253, 152, 0);
				break;
			default:
				currentPriceTextColor = Color.rgb(255, 255, 255);
			}
		}
		m_textViewPrice.setTextColor(currentPriceTextColor);
		m_textViewPrice.setText(String.format("%,.02f", currentPrice));
		// Tick, minute and second cycles append their range, e.g. a minute range of 5 shows the
		// date type's string followed by "/5"; other types show the string alone.
		switch(currentDateType)
		{
		case TICK:
			m_textViewCycle.setText(currentDateType.GetPresentString()+"/"+m_chartStatus.m_tickRange); 			
			break;
		case MINUTE:
			m_textViewCycle.setText(currentDateType.GetPresentString()+"/"+m_chartStatus.m_minuteRange); 
			break;
		case SECOND:
			m_textViewCycle.setText(currentDateType.GetPresentString()+"/"+m_chartStatus.m_secondRange); 
			break;
		default: 
			m_textViewCycle.setText(currentDateType.GetPresentString()); 
		}
	
	}
	

	@Override
	public void OnChartBuild(){
		if(m_chartStatus == null)
			return;
		
		// The header is refreshed only while it is visible, that is, in grid mode.
		if(m_uiLayout.getVisibility() == View.VISIBLE)
		{
			UpdateUIArea(m_chartStatus.m_itemName,  ChartDataManager.ITEM_DIFF_SIGN.MID, 0, m_chartStatus.currentDateType);			
		}
		
		m_chartView.OnChartBuild();
	}
	
	@Override
	public void OnChartRusume()
	{
		m_chartView.OnChartRusume();
		
	}

	@Override
	public void OnChartPause()
	{
		m_chartView.OnChartPause();
	}
	
	public void OnCloudServiceRp()
	{
		m_chartView.OnCloudServiceRp();
		
	}
	

	@Override
	public void ChartDataCompleted(int iOriginDataCount, ChartDataManager thisManger)
	{
		// Without an item code the header shows a price of 0 with a neutral sign instead of
		// reading the manager's data.
		if(m_chartStatus == null || m_chartStatus.m_itemCode == null || m_chartStatus.m_itemCode.equals(""))
		{
			UpdateUIArea(m_chartStatus.m_itemName, ChartDataManager.ITEM_DIFF_SIGN.MID, 0.0d, m_chartStatus.currentDateType);
		}else
		{
			double[] currentData = thisManger.GetCurrentData();
			// UI 업데이트
			UpdateUIArea(m_chartStatus.m_itemName, thisManger.GetItemDiffSign(), currentData[5], m_chartStatus.currentDateType); // index 5 : currentPrice
		}
		//호출된 callback은 차트매니저를 호출해야한다.
		m_multiChartUIUpdateCallback.ChartDataCompleted(m_myID, thisManger);
	}

	ChartDataManager GetChartViewDataManager()
	{
		return m_chartView.GetChartDataManager();
	}


	/**
	 * The header gets UI_HEIGHT in grid mode and 0 otherwise, and the chart area is pushed down by
	 * the same amount. Because the chart area is the node itself, this top margin lands on the
	 * node's own params, which ChartGroup.changeSize then resets with setMargins.
	 */
	public void changeSize(int width, int height, boolean isMulti)
	{
		LayoutParams topLayoutParams =(LayoutParams)m_uiLayout.getLayoutParams();
		MarginLayoutParams chartAreaParams = (MarginLayoutParams)m_chartViewLayout.getLayoutParams();
		
		int tmpHeight = 0;

		if(topLayoutParams != null){
			if(isMulti == true){
				tmpHeight = UI_HEIGHT;
			}
			topLayoutParams.height = tmpHeight;
			topLayoutParams.width = width;
		}
		if(chartAreaParams != null)
			chartAreaParams.topMargin = tmpHeight;

		m_uiLayout.setLayoutParams(topLayoutParams);
		m_chartViewLayout.setLayoutParams(chartAreaParams);
		
		m_chartView.changeSize(width, height,tmpHeight);
	}
	
	public void SetZoomCallback(IChartZoomChange callback)
	{
		m_zoomChangeCallback = callback;
	}

	@Override
	public void ZoomChanged(int viewNodeNum)
	{
		if(m_chartStatus != null)
		{
			m_chartStatus.m_viewNodeNum = viewNodeNum;
		}
		if(m_zoomChangeCallback != null)
			m_zoomChangeCallback.ZoomChanged(viewNodeNum);
	}

	@Override
	public void OnFocusChanged(int focusPos, String itemCode)
	{
		if(m_multiChartUIUpdateCallback != null)
			m_multiChartUIUpdateCallback.OnFocusChanged(focusPos, itemCode);
	}

	@Override
	public void OnChangeState(Chart.ChartStatus status)
	{
		if(m_multiChartUIUpdateCallback != null)
			m_multiChartUIUpdateCallback.OnChangeState(status);
	}
}
