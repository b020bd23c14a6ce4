/*
 * Keeps a stack of DXFrame views attached to the activity's root layout, with index 0 as the top,
 * active frame. Frames are identified by their file name, and starting a name that is already
 * present raises that frame instead of creating another. After the stack changes,
 * SendLayerChangeEvent resumes the top frame and pauses the others. Activity events and the main
 * script go only to the top frame.
 */
package com.lanrilix.dxplatform.frame;

import android.widget.FrameLayout;

import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.dxplatform.control.DXLayout;

import java.util.ArrayList;

public class DXFrameManager
{
	protected String m_sFrameName = "";
	/**
	 * Index 0 is the top, because new frames are inserted at the front.
	 */
	ArrayList<DXFrame> m_frameList = new ArrayList<DXFrame>();
	protected DXScriptActivity m_refActivity;
	
	public DXFrameManager(DXScriptActivity refActivity)
	{
		m_refActivity = refActivity;
	}
	
	/**
	 * Only sends transitions that are needed. The top frame is resumed unless it is already
	 * resumed or destroyed, and the others are paused unless they are already paused or destroyed.
	 * Example: [B created, A resumed] resumes B and pauses A.
	 */
	public void SendLayerChangeEvent()
	{
		DXFrame.STATUS nPrevStatus = DXFrame.STATUS.NONE;
		DXFrame.STATUS nNewStatus;
		for(int i = 0 ; i < m_frameList.size() ; i++)
		{
			DXFrame frame = m_frameList.get(i);
			nNewStatus = frame.GetStatus();
			if(i == 0)
			{
				if(nNewStatus != DXFrame.STATUS.RESUMED && nNewStatus != DXFrame.STATUS.DESTROYED)
					frame.OnResume();
			}
			else if(nNewStatus != DXFrame.STATUS.PAUSED && nNewStatus != DXFrame.STATUS.DESTROYED)
				frame.OnPause();
			nPrevStatus = nNewStatus;
		}
	}
	public void StartFrame(String strFileName)
	{
		DXFrame frame = GetFrame(strFileName);
		if(frame != null)
		{
			// An existing frame is raised and nothing new is built. m_sFrameName keeps its earlier
			// value.
			frame.Raise();
			return;
		}
		
		m_sFrameName = strFileName;
		DXLayout mainFrame = m_refActivity.GetRootLayout();
		
		DXFrame newFrame = new DXFrame(mainFrame);
		// Copies the root layout's params, then overrides both sizes to fill the parent.
		FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(mainFrame.GetObject().getLayoutParams());
		
		newParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		newParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
		
		newFrame.GetObject().setLayoutParams(newParams);
		mainFrame.AddChild(newFrame);

		// The frame goes on top before Init runs. Unlike StartSmallFrame, no layer change event is
		// sent, so lower frames keep their current status.
		m_frameList.add(0, newFrame);
		
		newFrame.Init(strFileName);
	}
	/**
	 * Runs the root script in the top frame. Returns false when the stack is empty.
	 */
	public boolean StartMainScript(String strFileName)
	{
		if(m_frameList != null && m_frameList.size() > 0)
		{
			DXFrame frame = m_frameList.get(0);
			return frame.StartRootScript(strFileName);
			
		}
		return false;
	}
	public void StartSmallFrame(String strFileName)
	{
		DXFrame frame = GetFrame(strFileName);
		if(frame != null)
		{
			frame.Raise();
			return;
		}
		
		
		DXLayout mainFrame = m_refActivity.GetRootLayout();
		
		DXFrame newFrame = new DXFrame(mainFrame);
		
		
		FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(mainFrame.GetObject().getLayoutParams());
		
		newParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		// Fixed height of 350 pixels, since LayoutParams sizes are in pixels, with an opaque white
		// background.
		newParams.height = 350;
		
		newFrame.GetObject().setLayoutParams(newParams);
		newFrame.GetObject().setBackgroundColor(0xFFFFFFFF);
		mainFrame.AddChild(newFrame);

		m_frameList.add(0, newFrame);
		
		newFrame.Init(strFileName);
		
		SendLayerChangeEvent();
	}
	public DXFrame GetFrame(String strFileName)
	{
		// Searches from the top, and the first matching name wins. Frames with a null name never
		// match.
		for(int i = 0 ; i < m_frameList.size() ; i++)
		{
			DXFrame frame = m_frameList.get(i);
			String sCopy = frame.GetName();
			if(sCopy != null && sCopy.equals(strFileName))
			{
				return frame;
			}
		}
		return null;
	}
	
	public DXFrame GetTopFrame()
	{
		if(m_frameList != null && m_frameList.size() > 0)
		{
			DXFrame frame = m_frameList.get(0);
			return frame;
			
		}
		return null;
	}
	
	public void StopFrame(String strFileName)
	{
		int nFrameIdx = -1;
		DXFrame removeFrame = null;
		for(int i = 0 ; i < m_frameList.size() ; i++)
		{
			DXFrame frame = m_frameList.get(i);
			String sCopy = frame.GetName();
			if(sCopy != null && sCopy.equals(strFileName))
			{
				nFrameIdx = i;
				removeFrame = frame;
				break;
			}
		}
		if(nFrameIdx >= 0)
		{
			// Only the first match is removed. It leaves the list before OnDestroy, and then
			// statuses are recomputed for the remaining frames.
			m_frameList.remove(removeFrame);
			if(removeFrame != null)
				removeFrame.OnDestroy();
			SendLayerChangeEvent();
		}
	}
	public void StopAllFrames()
	{
		int nCount = m_frameList.size();
		// always remove the current top frame
		for(int i = 0 ; i < nCount; i++)
		{
			// The loop count is captured before removal, because each removal shrinks the list and
			// shifts the next frame to index 0. Each pass clears the frame Lua state's root layout
			// before destroying the frame.
			DXFrame removeFrame = m_frameList.get(0);
			removeFrame.GetLuaState().SetRootLayout(null);
			m_frameList.remove(removeFrame);
			removeFrame.OnDestroy();
			SendLayerChangeEvent();
		}
		
		m_frameList.clear();
	}
	public void SendActivityChangeEvent(String strEvent, int nParam)
	{
		// Only the top frame receives the event. Nothing happens when the stack is empty.
		if(m_frameList != null && m_frameList.size() > 0)
		{
			DXFrame frame = m_frameList.get(0);
			frame.ReceiveActivityStatusEvent(strEvent, nParam);
		}
	}
}
