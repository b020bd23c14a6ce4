/*
 * Shows an indeterminate loading dialog with a custom layout whose icon spins while it is shown. A
 * message set before the layout exists is kept and applied in onCreate, show starts the spin and
 * picks the background visibility, and dismiss stops the spin.
 */
package com.lanrilix.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.observer.ObserverManager;

public class CustomProgressDialog extends ProgressDialog {
	/**
	 * Read on each show: true hides the white background view, false shows it.
	 */
	public static boolean TRANS_BG = false;
	View m_icon;
	View m_bg;
	TextView m_text;
	private CharSequence m_message;
	
	private Animation animation;
	
	public CustomProgressDialog(Context context){
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog ctor(Context context){
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
	
	@Override
	protected void onCreate(Bundle savedBundle){
		super.onCreate(savedBundle);
		setContentView(R.layout.view_custom_progress_dialog);
		this.m_icon = findViewById(R.id.loading_icon);
		animation = AnimationUtils.loadAnimation(ObserverManager.getObserverRoot(), R.anim.rotate);
		this.m_text = (TextView) findViewById(R.id.loading_msg);
		if (m_message != null)
			m_text.setText(m_message);
		this.m_bg = (View) findViewById(R.id.white_bg);
	}

	@Override
	public void setMessage(CharSequence message){
		// Kept so onCreate can apply text that was set before the views were found.
		m_message = message;
		if (m_text != null)
			m_text.setText(message);
		super.setMessage(message);
	}

	@Override
	public void show() {
	
		// Must run first, because the first show triggers onCreate, which finds m_icon and loads
		// the animation used below.
		super.show();
		
		m_icon.startAnimation(animation);
		
		if(TRANS_BG)
			m_bg.setVisibility(View.INVISIBLE);
		else 
			m_bg.setVisibility(View.VISIBLE);
		
		// Removes the dimming of the screen behind the dialog.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
		m_icon.clearAnimation();
	}
}
