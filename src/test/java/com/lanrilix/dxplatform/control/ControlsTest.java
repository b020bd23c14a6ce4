package com.lanrilix.dxplatform.control;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrilix.dxengine.LuaState;
import com.zalmeno.trademaster.AppTest;

import org.junit.Before;
import org.junit.Test;

import stubs.launcher.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The controls scripts make through `UI` on the program's own Lua state: properties read back, events reach the script. */
public class ControlsTest extends AppTest
{
	@Before
	public void start()
	{
		startApp();
		run("T = {root = UI.newRootLayout(), got = {}}\n"
			+ "function T.on(key) return function(e) T.got[key] = e end end");
	}

	/** The Java object behind a value the script holds (an expression over T). */
	Object obj(String expr)
	{
		LuaState L = lua();
		int top = L.getTop();
		L.LloadString("return " + expr);
		L.pcall(0, 1, 0);
		try { return L.toJavaObject(-1); }
		catch (Exception e) { throw new AssertionError(e); }
		finally { L.setTop(top); }
	}

	View view(String expr)
	{
		return ((DXBase) obj(expr)).GetObject();
	}

	static MotionEvent touch(long down, long at, int action, float x, float y)
	{
		return MotionEvent.obtain(down, at, action, x, y, 0);
	}

	@Test
	public void layoutsTakePropertiesAndEvents()
	{
		assertEquals("200,100,ok,255,true,false", run(
			"T.box = UI.newLayout{pid = T.root, x = 10, y = 20, width = 200, height = 100, name = 'box', backColor = {red = 255, green = 0, blue = 0}}\n"
			+ "local c = T.box:getBackColor()\n"
			+ "T.box:setVisible(false)\n"
			+ "local hidden = T.box:getVisible()\n"
			+ "T.box:setVisible(true)\n"
			+ "T.box:setName('ok')\n"
			+ "return T.box:getWidth() .. ',' .. T.box:getHeight() .. ',' .. T.box:getName() .. ',' .. c.red .. ',' .. tostring(T.box:getVisible()) .. ',' .. tostring(hidden)"));
		View box = view("T.box");
		assertEquals(0xFFFF0000, ((android.graphics.drawable.ColorDrawable) box.getBackground()).getColor());
		assertTrue(box.getParent() == view("T.root"));

		run("T.box:addEventListener(100, T.on('click'))\n"
			+ "T.box:addEventListener(107, T.on('long'))\n"
			+ "T.box:addEventListener(102, T.on('touch'))");
		box.performClick();
		box.performLongClick();
		long t = SystemClock.uptimeMillis();
		box.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 5, 6));
		assertEquals("100,ok 107 102,1", run("return T.got.click.eventType .. ',' .. T.got.click.name .. ' ' .. T.got.long.eventType .. ' ' .. T.got.touch.eventType .. ',' .. T.got.touch.state"));

		// flick gesture layout: a fast horizontal swipe reaches the script with its direction
		run("T.flick = UI.newLayout{pid = T.root, x = 0, y = 0, width = 300, height = 300, flickable = true}\n"
			+ "T.flick:addEventListener(1500, T.on('flick'))");
		View flick = view("T.flick");
		assertTrue(flick instanceof GestureSupportLayout);
		flick.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 250, 100));
		flick.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100));
		flick.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_UP, 50, 100));
		assertEquals(String.valueOf(GestureListener.DIRECTION.TO_LEFT.GetVal()), run("return T.got.flick and T.got.flick.direction"));

		// a spec that is not a table: no control
		assertNull(run("return UI.newLayout('box')"));
	}

	@Test
	public void textViewsAndButtons()
	{
		assertEquals("Hello,Price,OK,12", run(
			"T.tv = UI.newTextView{pid = T.root, x = 0, y = 0, width = 100, height = 30, textColor = {red = 0, green = 0, blue = 255}, textSize = 10}\n"
			+ "T.tv:setText('Hello')\n"
			+ "T.tx = UI.newTextViewEx{pid = T.root, x = 0, y = 40, width = 100, height = 30}\n"
			+ "T.tx:setText('Price')\n"
			+ "T.bt = UI.newButton{pid = T.root, x = 0, y = 80, width = 100, height = 40, name = 'buy'}\n"
			+ "T.bt:setText('OK')\n"
			+ "T.bt:setTextAlign(4)\n"
			+ "return T.tv:getText() .. ',' .. T.tx:getText() .. ',' .. T.bt:getText() .. ',' .. T.tv:getTextSize()"));
		TextView tv = (TextView) view("T.tv");
		assertEquals(0xFF0000FF, tv.getCurrentTextColor());
		assertEquals(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL, ((TextView) view("T.bt")).getGravity());
		run("T.tv:setTextColor({red = 0, green = 128, blue = 0})");
		assertEquals("128", run("return T.tv:getTextColor().green"));

		run("T.bt:addEventListener(100, function(e) T.clicked = e.name .. ':' .. T.bt:getText() end)");
		view("T.bt").performClick();
		assertEquals("buy:OK", run("return T.clicked"));
	}

	@Test
	public void editsSendTheirEvents()
	{
		assertEquals("abc,abc", run(
			"T.ed = UI.newEditText{pid = T.root, x = 0, y = 0, width = 200, height = 40, name = 'qty'}\n"
			+ "T.ed:addEventListener(1101, function(e) T.changed = (T.changed or '') .. e.name .. '=' .. T.ed:getText() .. ';' end)\n"
			+ "T.ed:addEventListener(1103, T.on('ime'))\n"
			+ "T.ed:setMaxLength(3)\n"
			+ "T.ed:setImeOptions(2)\n"
			+ "T.ed:setText('abcdef')\n"
			+ "T.ex = UI.newEditTextEx{pid = T.root, x = 0, y = 50, width = 200, height = 80}\n"
			+ "T.ex:addEventListener(102, T.on('touch'))\n"
			+ "T.ed:addEventListener(5000, T.on('key'))\n"
			+ "T.ex:addEventListener(5000, T.on('keyEx'))\n"
			+ "T.ex:setText('abc')\n"
			+ "return T.ed:getText() .. ',' .. T.ex:getText()"));
		assertEquals("qty=abc;", run("return T.changed"));
		((TextView) view("T.ed")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
		assertEquals("1103,2", run("return T.got.ime.eventType .. ',' .. T.got.ime.action"));
		long t = SystemClock.uptimeMillis();
		view("T.ex").dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 10, 20));
		assertEquals("102,1,10", run("return T.got.touch.eventType .. ',' .. T.got.touch.state .. ',' .. T.got.touch.x"));
		view("T.ed").dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_1));
		view("T.ex").dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_2));
		assertEquals("5000,qty 5000", run("return T.got.key.eventType .. ',' .. T.got.key.name .. ' ' .. T.got.keyEx.eventType"));

		// secure edit: the keypad's key sits in the state's DXCipherKeyStore; its result reaches the script
		run("T.se = UI.newSecurEdit{pid = T.root, x = 0, y = 140, width = 200, height = 40}\n"
			+ "T.se:addEventListener(1900, T.on('secure'))");
		com.lanrilix.dxplatform.engine.DXCipherKeyStore.GetCipherKeyStore(lua().getCPtrPeer()).AddKey(1, "123456");
		assertEquals("6", run("return T.se:getTextLength()"));
		view("T.se").performClick();
		org.robolectric.Shadows.shadowOf(screen).callOnActivityResult(DXOpenedSecureManager.DXSECURE_KEY, android.app.Activity.RESULT_OK, new android.content.Intent());
		assertEquals("1900,2,0", run("return T.got.secure.eventType .. ',' .. T.got.secure.result .. ',' .. T.se:getTextLength()"));
	}

	static final String CELL = "function(e)\n"
		+ "  local cell = e.madeCell\n"
		+ "  if cell == 0 then\n"
		+ "    cell = UI.newListViewCell{height = 30}\n"
		+ "    cell:addView(UI.newTextView{pid = cell, x = 0, y = 0, width = 100, height = 30})\n"
		+ "  end\n"
		+ "  cell:getView(1):setText('%s' .. e.rowIndex)\n"
		+ "  return cell\n"
		+ "end";

	static String texts(android.view.ViewGroup list)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			b.append(((TextView) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0)).getText()).append(' ');
		return b.toString().trim();
	}

	@Test
	public void listsAskTheScriptForCells()
	{
		run("T.list = UI.newListView{pid = T.root, x = 0, y = 0, width = 200, height = 300, name = 'list'}\n"
			+ "T.list:addEventListener(1300, " + String.format(CELL, "row") + ")\n"
			+ "T.list:addEventListener(1301, T.on('row'))\n"
			+ "T.list:setRowHeight(30)\n"
			+ "T.list:setRows(3)");
		android.widget.ListView list = (android.widget.ListView) ((DXListView) obj("T.list")).GetListView();
		assertEquals("row1 row2 row3", texts(list));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("1301,2", run("return T.got.row.eventType .. ',' .. T.got.row.rowIndex"));

		// list view ex: the fixed and the scrolling part each ask for their own cells
		run("T.lex = UI.newListViewEx{pid = T.root, x = 0, y = 0, width = 200, height = 300}\n"
			+ "T.lex:addEventListener(1700, " + String.format(CELL, "fixed") + ")\n"
			+ "T.lex:addEventListener(1701, " + String.format(CELL, "scroll") + ")\n"
			+ "T.lex:setRowHeight(30)\n"
			+ "T.lex:setRows(2)");
		DXListViewEX lex = (DXListViewEX) obj("T.lex");
		assertEquals("fixed1 fixed2", texts((android.view.ViewGroup) lex.GetListView()));
		assertEquals("scroll1 scroll2", texts((android.view.ViewGroup) lex.GetScrollListView()));

		// drag list: a long press picks a row up, moving and releasing reports drag and drop (1-based)
		run("T.drag = UI.newDragListView{pid = T.root, x = 0, y = 0, width = 200, height = 300}\n"
			+ "T.drag:addEventListener(1300, " + String.format(CELL, "d") + ")\n"
			+ "T.drag:addEventListener(2100, T.on('drag'))\n"
			+ "T.drag:addEventListener(2101, T.on('drop'))\n"
			+ "T.drag:setRowHeight(30)\n"
			+ "T.drag:setRows(3)");
		android.widget.ListView drag = (android.widget.ListView) ((DXDragListView) obj("T.drag")).GetListView();
		assertEquals("d1 d2 d3", texts(drag));
		long t = SystemClock.uptimeMillis();
		int rowY = drag.getChildAt(0).getTop() + 5, lastY = drag.getChildAt(2).getTop() + 5;
		drag.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 20, rowY));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
		drag.dispatchTouchEvent(touch(t, t + 550, MotionEvent.ACTION_MOVE, 20, rowY + 1));	// the list takes the gesture over
		drag.dispatchTouchEvent(touch(t, t + 600, MotionEvent.ACTION_MOVE, 20, lastY));
		drag.dispatchTouchEvent(touch(t, t + 700, MotionEvent.ACTION_UP, 20, lastY));
		assertEquals("2100 1>3 2101 1>3", run("return T.got.drag.eventType .. ' ' .. T.got.drag.from .. '>' .. T.got.drag.to .. ' ' .. T.got.drop.eventType .. ' ' .. T.got.drop.from .. '>' .. T.got.drop.to"));

		// scroll view: children go inside it, a finger's scroll reaches the script
		run("T.sv = UI.newScrollView{pid = T.root, x = 0, y = 0, width = 200, height = 100}\n"
			+ "UI.newLayout{pid = T.sv, x = 0, y = 0, width = 200, height = 1000}\n"
			+ "T.sv:addEventListener(1600, T.on('scroll'))");
		View sv = view("T.sv");
		sv.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 50, 90));
		sv.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_MOVE, 50, 60));
		sv.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, 50, 10));
		assertEquals("1600," + sv.getScrollY(), run("return T.got.scroll.eventType .. ',' .. T.got.scroll.y"));
		assertTrue(sv.getScrollY() > 0);
	}

	static void png(java.io.File f, int[][] px) throws Exception
	{
		f.getParentFile().mkdirs();
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(px[0].length, px.length, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < px.length; y++)
			for (int x = 0; x < px[0].length; x++)
				img.setRGB(x, y, px[y][x]);
		javax.imageio.ImageIO.write(img, "png", f);
	}

	@Test
	public void imagesAndDrawing() throws Exception
	{
		String dxf = com.lanrilix.dxplatform.engine.DXLuaEngine.GetApplicationFilePath() + "/dxf/";
		int[][] plain = new int[4][4], nine = new int[8][8];
		for (int[] row : plain) java.util.Arrays.fill(row, 0xFF00FF00);
		for (int[] row : nine) java.util.Arrays.fill(row, 0xFF0000FF);
		for (int y = 0; y < 8; y++) { nine[y][0] = nine[y][7] = 0; nine[0][y] = nine[7][y] = 0; }
		nine[0][3] = nine[0][4] = nine[3][0] = nine[4][0] = 0xFF000000;
		png(new java.io.File(dxf + "images/logo.png"), plain);
		png(new java.io.File(dxf + "ninepatch/box.9.png"), nine);

		run("T.iv = UI.newImageView{pid = T.root, x = 0, y = 0, width = 40, height = 40}\n"
			+ "T.iv:setImage(UI.newImage{file = 'Logo.png'})\n"
			+ "T.tile = UI.newLayout{pid = T.root, x = 0, y = 50, width = 40, height = 40}\n"
			+ "T.tile:setBackImage(UI.newImage{file = 'logo.png', type = 2})\n"
			+ "T.nine = UI.newLayout{pid = T.root, x = 0, y = 100, width = 40, height = 40}\n"
			+ "T.nine:setBackImage(UI.newImage{file = 'box.9.png', type = 3})");
		android.graphics.drawable.Drawable logo = view("T.iv").getBackground();
		assertEquals(4, logo.getIntrinsicWidth());
		android.graphics.drawable.BitmapDrawable tile = (android.graphics.drawable.BitmapDrawable) view("T.tile").getBackground();
		assertEquals(android.graphics.Shader.TileMode.REPEAT, tile.getTileModeX());
		assertEquals(0xFF00FF00, tile.getBitmap().getPixel(1, 1));
		android.graphics.Rect pad = new android.graphics.Rect();
		assertTrue(view("T.nine").getBackground() instanceof android.graphics.drawable.NinePatchDrawable);
		view("T.nine").getBackground().getPadding(pad);
		assertEquals(2, pad.left);

		// no file name at all: an error
		assertTrue(run("return select(2, pcall(UI.newImage, {type = 1}))").contains("\uc774\ubbf8\uc9c0\uba85\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4."));

		// draw view: the DRAW callback paints with the script's paint
		run("T.paint = UI.newPaint()\n"
			+ "T.paint:setColor{red = 255, green = 0, blue = 0}\n"
			+ "T.dv = UI.newDrawView{pid = T.root, x = 0, y = 150, width = 20, height = 20}\n"
			+ "T.dv:addEventListener(105, function(e) T.drawn = e.eventType T.dv:drawRect({x = 0, y = 0, width = 20, height = 20}, T.paint) end)");
		View dv = view("T.dv");
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		dv.draw(new android.graphics.Canvas(bmp));
		assertEquals("105", run("return T.drawn"));
		assertEquals(0xFFFF0000, bmp.getPixel(5, 5));

		// animation: its end reaches the script's callback
		run("T.anim = UI.newAnimation()\n"
			+ "T.anim:setEndCallback(function(e) T.ended = e.id end)\n"
			+ "T.anim:addAlpha(1, 0, 100)\n"
			+ "T.tile:startAnimation(T.anim)");
		for (int i = 0; i < 10 && "nil".equals(String.valueOf(run("return T.ended"))); i++)
			org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("2", run("return T.ended"));

		// an image file that isn't there: the app ends
		run("UI.newImage{file = 'none.png'}");
		assertTrue(screen.isFinishing() && org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void dialogPagerAndWebView() throws Exception
	{
		// dialog: shown by the script, its back key reaches the screen's OnBack
		run("T.dlg = UI.newDialog{pid = T.root, x = 0, y = 0, width = 300, height = 200}\n"
			+ "T.msg = UI.newTextView{pid = T.dlg, x = 10, y = 10, width = 200, height = 30}\n"
			+ "T.msg:setText('Sure?')\n"
			+ "T.dlg:showDialog()");
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, view("T.dlg").getVisibility());
		assertTrue(((View) view("T.msg").getParent()) == view("T.dlg"));
		run("T.panel = UI.newListViewCell{height = 30} T.dlg:addView(T.panel)");
		assertTrue(((View) view("T.panel").getParent()) == view("T.dlg"));
		dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(run("return table.concat(package.loaded['rscreen.rootBualuang.dxMain'].events, ',')").contains("OnBack"));

		// view pager: the script's pages, a page change reaches the script (1-based)
		run("T.vp = UI.newViewPager{pid = T.root, x = 0, y = 0, width = 300, height = 200}\n"
			+ "for i = 1, 2 do T.vp:addTab(UI.newLayout{pid = T.root, x = 0, y = 0, width = 300, height = 200, name = 'page' .. i}) end\n"
			+ "T.vp:addEventListener(2000, T.on('page'))\n"
			+ "T.vp:setActiveTab(2)");
		assertEquals(1, ((androidx.viewpager.widget.ViewPager) view("T.vp")).getCurrentItem());
		assertEquals("2000,2", run("return T.got.page.eventType .. ',' .. T.got.page.index"));

		// web view: loads the script's URL, its page events reach the script
		run("T.web = UI.newWebView{pid = T.root, x = 0, y = 0, width = 300, height = 200}\n"
			+ "T.web:addEventListener(1402, T.on('loaded'))\n"
			+ "T.web:loadUrl('http://127.0.0.1:1/help.html')");
		assertEquals("http://127.0.0.1:1/help.html", run("return T.web:getUrl()"));
		android.webkit.WebView web = (android.webkit.WebView) view("T.web");
		org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
		assertEquals("1402 http://127.0.0.1:1/help.html", run("return T.got.loaded.eventType .. ' ' .. T.got.loaded.url"));

		// a PDF link: the wait dialog says so, and closes when the download ends (here: nothing answers)
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		run("T.web:setUsePdfDownload(true)");
		org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/report.pdf");
		Start.settle();
		android.app.Dialog wait = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("PDF \ud30c\uc77c\uc744 \ub2e4\uc6b4\ub85c\ub4dc \uc911\uc785\ub2c8\ub2e4.|", texts(wait));
		assertTrue(!wait.isShowing());

		// a PDF link that answers: the tap returns while the file downloads, then the viewer opens it
		java.net.ServerSocket pdfServer = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (java.net.Socket s = pdfServer.accept())
			{
				Thread.sleep(300);
				s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 8\r\n\r\n%PDF-1.4".getBytes());
			}
			catch (Exception e) {}
		}).start();
		org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:" + pdfServer.getLocalPort() + "/report.pdf");
		assertNull("downloaded on the UI thread", org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
		android.content.Intent viewer = null;
		for (int i = 0; i < 100 && viewer == null; i++)
		{
			Thread.sleep(20);
			Start.settle();
			viewer = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
		}
		pdfServer.close();
		assertEquals("application/pdf", viewer.getType());

		// back with no page to go back to: one OnBack for the key's press and release
		String backs = "local n = 0 for _, e in ipairs(package.loaded['rscreen.rootBualuang.dxMain'].events) do if e:find('^OnBack') then n = n + 1 end end return n .. ''";
		int before = Integer.parseInt(run(backs));
		java.lang.reflect.Method info = View.class.getDeclaredMethod("getListenerInfo");	// the web view's key listener, as the window hands it the key
		info.setAccessible(true);
		Object listeners = info.invoke(web);
		java.lang.reflect.Field keyListener = listeners.getClass().getDeclaredField("mOnKeyListener");
		keyListener.setAccessible(true);
		View.OnKeyListener keys = (View.OnKeyListener) keyListener.get(listeners);
		keys.onKey(web, android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		keys.onKey(web, android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(before + 1, Integer.parseInt(run(backs)));
	}

	static String texts(android.app.Dialog d)
	{
		StringBuilder b = new StringBuilder();
		collect(d.getWindow().getDecorView(), b);
		return b.toString().trim();
	}

	static void collect(View v, StringBuilder b)
	{
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), b);
	}

	@Test
	public void toastsWaitAndPickers()
	{
		run("UI.showToast('Order sent', 2)");
		assertEquals("Order sent|", texts(org.robolectric.shadows.ShadowDialog.getLatestDialog()));
		run("UI.showToastEx(2, 2, {{msg = 'Buy', color = {red = 255, green = 0, blue = 0}}, {msg = 'PTT 10', color = {red = 0, green = 0, blue = 0}}})");
		android.app.Dialog toast = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("Buy|PTT 10|", texts(toast));
		android.view.ViewGroup lines = (android.view.ViewGroup) ((android.view.ViewGroup) toast.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0xFFFF0000, ((TextView) lines.getChildAt(0)).getCurrentTextColor());
		assertEquals(0xFF000000, ((TextView) lines.getChildAt(1)).getCurrentTextColor());
		run("UI.beginWait()");
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		run("UI.endWait()");
		assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

		run("UI.showDatePicker('20240315', T.on('date'))");
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals(2024, date.getDatePicker().getYear());
		assertEquals(2, date.getDatePicker().getMonth());
		date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settle();
		assertEquals("20240315", run("return T.got.date.date"));

		run("UI.showTimePicker('0930', 2, 0, T.on('time'))");
		android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Start.settle();
		assertEquals("2130", run("return T.got.time.time"));

		// debug toast: its text in the app's alert dialog, whose button ends the app
		run("UI.showDebugToast('Script error')");
		android.app.Dialog exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(texts(exit), texts(exit).contains("Script error|"));
		exit.findViewById(com.zalmeno.trademaster.R.id.positiveButton).performClick();
		assertTrue(screen.isFinishing() && org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
