/*
 * Lays out a grid of chart nodes inside one RelativeLayout, placing each node by its left and top
 * margins, and moves a white background view behind the selected node so that it shows as a
 * border. BuildChartNode rebuilds the grid and selects node 0, and changeSize later resizes an
 * existing group and re-applies the selection. Build, pause and cloud-refresh calls go to the
 * nodes, while data, focus and state events coming up from the nodes are passed to the
 * MultiChartView given to the constructor, which also serves as the touch callback and the parent
 * view.
 */
package com.lanrilix.mobilechart.multi;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.IChartZoomChange;
import com.lanrilix.mobilechart.data.ChartDataManager;
import com.lanrilix.mobilechart.setting.ChartSetting;

import java.util.ArrayList;

public class ChartGroup implements IChartEvent, IMultiChartDataUpdate
{
	protected RelativeLayout m_groupTotalAreaLayout;
	/**
	 * Nodes are stored row-major, so the node at row j and column i has index j * column count +
	 * i, and that index is also the ID the node reports back.
	 */
	protected ArrayList<ChartNode> m_chartNodes; // Size = Row * Column
	protected IMultiChartDataUpdate m_dataCallBack ;
	protected ITouchCallBack m_callBackParent;
	protected View m_selectedBG;  //현재 선택됨을 표시하는 뷰 
	/**
	 * Stays at -1 until the first SetNodeSelected call; BuildChartNode sets it to 0 once any node
	 * exists.
	 */
	protected int m_selectedIndex = -1;
	protected MultiChartView m_refMultiChartView;
	/**
	 * Pixel gap around each node in grid mode (2dp scaled by density); the selection background
	 * grows by the same amount on every side, which makes it show as a border.
	 */
	protected final int MULTICHART_MODE_PADDING = (int)(2.0F * ChartExportAdapter.GetDeviceDensity());
	protected View m_uiView;

	public ChartGroup(MultiChartView callback, RelativeLayout groupTotalAreaLayout)
	{
		m_chartNodes = new ArrayList<ChartNode>();
		this.m_refMultiChartView = callback;
		this.m_callBackParent = callback;
		this.m_dataCallBack = callback;
		m_groupTotalAreaLayout = groupTotalAreaLayout;
		
		m_selectedBG = new View(m_groupTotalAreaLayout.getContext());
		m_selectedBG.setBackgroundColor(Color.WHITE);
		
		// Added at child index 0 so it is drawn beneath every node added later; it starts at size
		// 0 until SetNodeSelected sizes it.
		m_groupTotalAreaLayout.addView(m_selectedBG, 0, 0);
	}

	public void BuildChartNode(int iColumn, int iRow, 
			int iWidth, int iHeight)
	{
		// Old nodes are removed from the layout before the list is cleared, so repeated builds
		// don't stack views; the selection background stays in place.
		if(m_chartNodes!=null && m_chartNodes.size() > 0)
		{
			ChartNode tmpNode = null;
			for(int i = 0 ; i < m_chartNodes.size() ; i++)
			{
				tmpNode = m_chartNodes.get(i);
				this.m_groupTotalAreaLayout.removeView(tmpNode);
			}
			m_chartNodes.clear();
		}
		ChartNode thisNode = null;
		float realHeight = GetChartAretHeight(iHeight);
		// Both operands are ints, so the division truncates before floor runs. Example at density
		// 1 with 2 columns, 2 rows, width 800, height 600 and the top UI showing: area height 560,
		// cell 400 x 280, node 396 x 276.
		int tmpWidth = (int)Math.floor(iWidth/iColumn);
		int tmpHeight = (int)Math.floor(realHeight / iRow);
		
		boolean isMultiMode = (iRow*iColumn) > 1 ?true:false;
		int itemIndex = 0 ;
		
		// A single cell gets no gap and fills its whole cell.
		int marginPadding = (iRow*iColumn) > 1 ?MULTICHART_MODE_PADDING:0;

		int itemWidth = 0;
		int itemHeight = 0;
		//상하 노드 좌우 노드 마진 적용됨 
		itemWidth = tmpWidth - (marginPadding*2);
		itemHeight = tmpHeight - (marginPadding*2); // 버튼 존재함.
			
		for(int j = 0 ; j < iRow ; j++)
		{
			for(int i = 0 ; i < iColumn ; i++)
			{
				thisNode = new ChartNode(m_groupTotalAreaLayout.getContext(), m_refMultiChartView);
				// Init must come before SetMultiMode, because Init creates the chart view that
				// SetMultiMode updates.
				thisNode.Init(itemIndex++, this, itemWidth, itemHeight, isMultiMode);
				thisNode.SetOnChartNodeCallback(m_callBackParent);
				thisNode.SetMultiMode(isMultiMode);
				m_chartNodes.add(thisNode);
				// The node is added before its params are read, so getLayoutParams returns the
				// RelativeLayout params the parent supplies.
				m_groupTotalAreaLayout.addView(thisNode);
				
				RelativeLayout.LayoutParams tmpParams =
						(RelativeLayout.LayoutParams)thisNode.getLayoutParams();
				tmpParams.width = itemWidth;
				tmpParams.height = itemHeight;
				// Continuing the 2 x 2 example, the node at row 1, column 1 gets a left margin of
				// 402 and a top margin of 282.
				tmpParams.setMargins((tmpWidth*i) +marginPadding, (tmpHeight*j) + marginPadding, 0, 0);

				
				thisNode.setLayoutParams(tmpParams);
				thisNode.setBackgroundColor(Color.WHITE);
			}
		}
		if(m_chartNodes.size() > 0)
			SetNodeSelected(0);
	} // End BuildChartNode
	
	public int GetSelectedNodeIndex()
	{
		return m_selectedIndex;
	}
	public int GetNodeSize()
	{
		return m_chartNodes.size();
	}
	
	/**
	 * Out-of-range positions return null instead of throwing, so callers only need a null check.
	 */
	public ChartNode GetChartNode(int nodePos)
	{
		if(nodePos < 0 || nodePos >= m_chartNodes.size())
			return null;
		return m_chartNodes.get(nodePos);
	}

	/**
	 * Negative indexes, including the initial -1, are ignored. The highlight copies the selected
	 * node's margins and size and grows them by the padding, e.g. a 396 x 276 node at 402, 282
	 * gives a 400 x 280 highlight at 400, 280. Every other node is marked unselected, so its next
	 * touch reports a click again.
	 */
	public void SetNodeSelected(int selectedIndex)
	{
		if(selectedIndex < 0)
			return;
		if(m_chartNodes.size() > 1)
		{
			m_selectedBG.setVisibility(View.VISIBLE);
		}else
		{
			m_selectedBG.setVisibility(View.INVISIBLE);
		}
		m_selectedIndex = selectedIndex;
		for(int i = 0 ; i < m_chartNodes.size() ; i++)
		{
			if(selectedIndex == i)
			{
				int padding = MULTICHART_MODE_PADDING;
				RelativeLayout.LayoutParams tmpSelectedBGParams = (RelativeLayout.LayoutParams)m_selectedBG.getLayoutParams();
				RelativeLayout.LayoutParams tmpOrgNodeParams = (RelativeLayout.LayoutParams)m_chartNodes.get(selectedIndex).getLayoutParams();
				tmpSelectedBGParams.topMargin = tmpOrgNodeParams.topMargin - padding;
				tmpSelectedBGParams.leftMargin = tmpOrgNodeParams.leftMargin - padding;
				tmpSelectedBGParams.width = tmpOrgNodeParams.width + (padding*2);  //좌우 패딩 적용함
				tmpSelectedBGParams.height = tmpOrgNodeParams.height + (padding*2);  //상하 패딩 적용함
				
				m_selectedBG.setLayoutParams(tmpSelectedBGParams);
				m_selectedBG.invalidate();
			}else
			{
				m_chartNodes.get(i).SetSelected(false);
			}
		}
	}
	public void SetIsMultiMode(boolean isMulti)
	{
		for(int i = 0 ; i < m_chartNodes.size() ; i++)
		{
			m_chartNodes.get(i).SetMultiMode(isMulti); 
		}
	}
	
	public ChartNodeStatus GetChartNodeStatus(int position)
	{
		if(position >= 0 && position < m_chartNodes.size())
			return m_chartNodes.get(position).GetChartNodeStatus();
		return null;
	}
	public void SetChartNodeZoomCallback(int chartNum, IChartZoomChange callback)
	{
		ChartNode changeNode = GetChartNode(chartNum);
		if(changeNode != null)
			changeNode.SetZoomCallback(callback);
	}
	
	public void SetChartNodeStatus(int position, ChartNodeStatus status)
	{
		if(position >= 0 && position < m_chartNodes.size())
			m_chartNodes.get(position).SetStatus(status);
	}
	
	@Override
	public void OnChartBuild()
	{
		// Every node is paused before any node is rebuilt.
		OnChartPause();

		for(int i = 0 ; i < m_chartNodes.size() ; i++)
			m_chartNodes.get(i).OnChartBuild();
	}
	
	public void OnCloudServiceRp()
	{
		for(int i = 0 ; i < m_chartNodes.size() ; i++)
			m_chartNodes.get(i).OnCloudServiceRp();
	}
	
	/**
	 * Rebuilds one node, pausing it first; a negative or too-large position does nothing.
	 */
	public void OnChartBuild(int pos)
	{
		if(pos >= 0)
		{
			if(m_chartNodes.size() > pos){
				ChartNode rebuildNode = m_chartNodes.get(pos);
				rebuildNode.OnChartPause();
				rebuildNode.OnChartBuild();
			}
		}
	}
	
	@Override
	public void OnChartRusume()
	{
	}
	
	/**
	 * Subtracts 40dp from the value passed in while the commonUILayout view found in the parent
	 * isn't GONE, e.g. 600 becomes 560 at density 1; otherwise it returns the value unchanged.
	 */
	protected float GetChartAretHeight(int baseWidth)
	{
		if(m_uiView == null)
			m_uiView = ((ViewGroup)m_callBackParent).findViewById(R.id.commonUILayout);
		
		float adjustHeight = baseWidth-(m_uiView.getVisibility()!= View.GONE?ChartExportAdapter.GetDeviceDensity() * 40.0F:0);
		return adjustHeight; 
	}
	
	public void changeSize(int width, int height, boolean showTopUI)
	{
		float chartAreaHeight = GetChartAretHeight(height);
		//UI Layout도 조절함..
		int itemWidth = 0;
		int itemHeight = 0; 
		
		// Multi mode uses a fixed 2 x 2 placement whatever the node count: index 0 top-left, 1
		// top-right, 2 bottom-left, and any later index bottom-right.
		if(ChartSetting.m_bMulti == true)
		{
			itemWidth = (int)Math.floor(width/2);
			itemHeight = (int)Math.floor(chartAreaHeight/2);
			
			//Margin 적용됨..
			int marginPadding = (m_chartNodes != null && m_chartNodes.size() > 1)?(int)(2.0F *ChartExportAdapter.GetDeviceDensity()):0;
			//상하 노드 좌우 노드 마진 적용됨 
			itemWidth = itemWidth -  (marginPadding*2);  //좌우 패딩 적용함
			itemHeight = itemHeight -  (marginPadding*2); // 버튼 존재함..
			// With width 800, area height 560 and a gap of 2, nodes are 396 x 276, the right
			// column starts at 400 and the bottom row starts at 280.
			int itemRightRawMargin = itemWidth + (marginPadding*2); // 우측 노드에 적용될 Margin
			int itemBottomLowMargin = itemHeight +(marginPadding*2); // 하단 노드에 적용될 Margin
						
			ChartNode changeNode = null;
			RelativeLayout.LayoutParams tmpNodeParams = null;
			for(int j = 0 ; j < m_chartNodes.size() ; j++)
			{
				changeNode = m_chartNodes.get(j);
				changeNode.changeSize(itemWidth, itemHeight, showTopUI);
				tmpNodeParams =(RelativeLayout.LayoutParams)changeNode.getLayoutParams();
				tmpNodeParams.width = itemWidth;
				tmpNodeParams.height = itemHeight;
				switch(j)
				{
				case 0:
					tmpNodeParams.setMargins(marginPadding, marginPadding, 0, 0);
					break;
				case 1:
					tmpNodeParams.setMargins(itemRightRawMargin, marginPadding, 0, 0);
					break;
				case 2:
					tmpNodeParams.setMargins(marginPadding, itemBottomLowMargin, 0, 0);
					break;
					default:
					tmpNodeParams.setMargins(itemRightRawMargin, itemBottomLowMargin, 0, 0);
					
				}
				changeNode.setLayoutParams(tmpNodeParams);
			}
		}else if(m_chartNodes.size() > 0)
		{
			// Outside multi mode only the first node is resized, to the full width and height with
			// no margins. In this branch the node's own changeSize gets the reduced area height,
			// while its layout params still take the full height.
			if(ChartSetting.m_bExpand && ChartSetting.m_bWide)
			{
				int tmpHeight = (int) Math.floor(chartAreaHeight); // 버튼 존재함..
				ChartNode changeNode = m_chartNodes.get(0); // 우선 첫번째 노트에 데이터 출력함.
				changeNode.changeSize(width, tmpHeight, showTopUI);
				RelativeLayout.LayoutParams tmpNodeParams =(RelativeLayout.LayoutParams)changeNode.getLayoutParams();
				tmpNodeParams.width = width;		
				tmpNodeParams.height = height;

				tmpNodeParams.setMargins(0, 0, 0, 0);
				changeNode.setLayoutParams(tmpNodeParams);
			}else 
			{
				ChartNode changeNode = m_chartNodes.get(0); // 우선 첫번째 노트에 데이터 출력함.
				changeNode.changeSize(width, height, showTopUI);

				RelativeLayout.LayoutParams tmpNodeParams =(RelativeLayout.LayoutParams)changeNode.getLayoutParams();
				tmpNodeParams.width = width;		
				tmpNodeParams.height = height;
				
				tmpNodeParams.setMargins(0, 0, 0, 0);
				changeNode.setLayoutParams(tmpNodeParams);
			}
		}
		
		// Re-run so that the highlight follows the node's new margins and size.
		SetNodeSelected(m_selectedIndex);
	}

	@Override
	public void OnChartPause()
	{
		for(int i = 0 ; i < m_chartNodes.size() ; i++)
			m_chartNodes.get(i).OnChartPause();
	}
	
	protected void UpdateNodeLayoutParams(ChartNode changeNode, int width, int height, int tmpHeight){
	}

	@Override
	public void ChartDataCompleted(int iOriginDataCount, ChartDataManager thisManger)
	{
		// Nodes call this with their own index as the first argument, and it is passed on
		// unchanged.
		m_dataCallBack.ChartDataCompleted(iOriginDataCount, thisManger);
	}
	
	@Override
	public void OnFocusChanged(int nodePos, String itemName)
	{
		if(m_dataCallBack!=null)
			m_dataCallBack.OnFocusChanged(nodePos, itemName);
	}

	@Override
	public void OnChangeState(Chart.ChartStatus status)
	{
		m_dataCallBack.OnChangeState(status);
	}
}
