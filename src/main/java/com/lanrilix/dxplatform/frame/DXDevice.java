/*
 * Converts between density-independent units and pixels and reports the screen size. It uses the
 * display metrics of the root observer's window manager. Density and sizes are read on first use
 * and cached in the singleton and static fields. The root observer must therefore have a window
 * before the first call.
 */
package com.lanrilix.dxplatform.frame;

import android.util.DisplayMetrics;

import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LogLanrilix;

public class DXDevice
{
	protected static DXDevice m_instance;
	public static DXDevice GetInstance()
	{
		if (m_instance == null)
			m_instance = new DXDevice();
		return m_instance;
	}

	DisplayMetrics m_displayMetrics;
	double m_density = 0;
	double m_dpToPixelPivot = 0;
	float  m_pixelToDPPivot = 0;

	// display density, read once from the default display
	protected double GetDensity()
	{
		// 0 means "not read yet". The density factor is 2.0 on a 320 dpi screen.
		if (m_density == 0)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			ObserverManager.getObserverRoot()
				.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			m_density = (double)metrics.density;
		}
		return m_density;
	}
	
	protected double GetDPToPixelPivot()
	{
		if (m_dpToPixelPivot == 0)
			m_dpToPixelPivot = GetDensity() / 160.0;
		return m_dpToPixelPivot;
	}
	public static int DPToPixel(double fDpValue)
	{
		// Truncates toward zero. At density 2.0, 10.3 dp gives 20.6, which becomes 20 here and 21
		// with DPToPixelCeil.
		return (int)(GetInstance().ConvertDPToPixel(fDpValue));
	}
	public static int DPToPixelCeil(double fDpValue)
	{
		return (int)(Math.ceil(GetInstance().ConvertDPToPixel(fDpValue)));
	}
	protected double ConvertDPToPixel(double fDpValue)
	{
		// Multiplies by the density factor directly, without using the cached pivot values.
		return fDpValue * GetDensity();
	}
	
	protected double GetPixelToDPPivot()
	{
		if (m_pixelToDPPivot == 0)
			m_pixelToDPPivot = (float)(160.0 / GetDensity());
		return m_pixelToDPPivot;
	}
	public static float PixelToDP(double fPixelValue)
	{
		return (float)(GetInstance().ConvertPixelToDP(fPixelValue));
	}
	public double ConvertPixelToDP(double fPixelValue)
	{
		// Example: 30 px at density 1.5 gives 20 dp.
		return fPixelValue / GetDensity();
	}
	
	/**
	 * Static, so every caller sees the same cached size.
	 */
	protected static int m_deviceHeightPixel = 0;
	protected static int m_deviceWidthPixel = 0;
	protected void InitDeviceWH()
	{
		if(m_displayMetrics == null)
		{
			// Height comes from GlobalDeviceData's activity height, while width comes from the
			// default display's metrics. The two values come from different sources.
			m_deviceHeightPixel = GlobalDeviceData.getInstance().getActivityHeight();
			
			DisplayMetrics metrics = new DisplayMetrics();
			ObserverManager.getObserverRoot().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			m_deviceWidthPixel = metrics.widthPixels;
			
			LogLanrilix.d("", "" + m_deviceHeightPixel);
			LogLanrilix.d("", "" + m_deviceWidthPixel);
		}
	}

	public static int GetDeviceHeightPixel()
	{
		GetInstance().InitDeviceWH();
		return m_deviceHeightPixel;
	}
	public static int GetDeviceWidthPixel()
	{
		GetInstance().InitDeviceWH();
		return m_deviceWidthPixel;
	}
}
