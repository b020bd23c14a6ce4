/*
 * Hands out shared Paint and TextPaint objects and the app typeface through a lazily created
 * singleton. The paints live in static fields, so every caller gets the same instance;
 * getPaintBack, getPaintLine and getPaintText reset their colour, width or size on each call,
 * while getPaintRect and getPaintShadowText return whatever settings the last caller left.
 */
package com.lanrilix.gdata;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeno.trademaster.R;

public class GlobalStaticData {
	
	private static GlobalStaticData ginstance = null;

	
	private static Paint pntBack = null;
	private static Paint pntRect = null;
	private static Paint pntLine = null;
	private static TextPaint pntText = null;
	private static TextPaint pntShadowText = null;
	
	// Create Singletone 
	public static GlobalStaticData getInstance(){
		if (ginstance == null) {
			ginstance = new GlobalStaticData();
		}
		return ginstance;
	}
	
	/**
	 * Ignores the context and asks FontManager for the typeface at index 0.
	 */
	public Typeface getTypefaceLanrilix( Context context){
		return FontManager.GetInstance().GetTypeface(0);
	}

	public void setGlobalFont(Context context, ViewGroup root){
		FontManager.GetInstance().SetGlobalFont(root);
	}
	
	public Paint getPaintBack(Context context){
		if(pntBack == null) {
			pntBack = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		pntBack.setColor(context.getResources().getColor(R.color.Color11));
		return pntBack;
	}
	
	public static void SetFontLanrilixWithServiceCheck( TextView textView, Context context ){
		if( textView == null ) return;
		textView.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix( context ));
	}
		
	/**
	 * Nothing is reset here, so colour and style set by one caller carry over to the next.
	 */
	public Paint getPaintRect(Context context){
		if(pntRect == null ) {
			pntRect = new Paint(Paint.ANTI_ALIAS_FLAG);
		}	
		return pntRect;
	}
	
	public Paint getPaintLine(Context context) {
		if(pntLine == null ) {
			pntLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		}	
		pntLine.setColor(context.getResources().getColor(R.color.lineColor));
		// Width is 0.67 times the display density, truncated: density 3 gives 2, density 1 gives
		// 0, which Android draws as a hairline.
		int nlineWidth = (int)(0.67f*GlobalDeviceData.getInstance().getRealDensity());
		pntLine.setStrokeWidth(nlineWidth);
		return pntLine;
	}
	
	public TextPaint getPaintText(Context context){
		if(pntText == null ) {
			pntText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			// The typeface is set only when the paint is first created.
			pntText.setTypeface(getTypefaceLanrilix(context));
		}
		pntText.setColor(context.getResources().getColor(R.color.Color01));
		float tmpTextSize = context.getResources().getDimension(R.dimen.textSizeMiddle);
		float spToPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tmpTextSize, context.getResources().getDisplayMetrics());
		// getDimension already returns pixels, so that value is used as the text size directly.
		pntText.setTextSize(tmpTextSize);
		return pntText;
	}
	
	public TextPaint getPaintShadowText(Context context){
		if(pntShadowText == null ) {
			pntShadowText = new TextPaint( Paint.ANTI_ALIAS_FLAG);
			// Gets the typeface once at creation; colour, size and shadow are left to callers.
			pntShadowText.setTypeface(getTypefaceLanrilix(context));
		}
		return pntShadowText;
	}
}
