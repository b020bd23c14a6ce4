/*
 * Extends TextView so that text either stays at one stored size in dp or, with auto-size on,
 * shrinks to fit the view's measured bounds. It can also draw a DXBorder over the content. Setters
 * for text, size, lines, padding and typeface record what they change and then call
 * adjustTextSize. That method computes the space inside the compound padding and asks linearSearch
 * for the largest size the anonymous SizeTester reports as fitting. The tester lays text out on a
 * private TextPaint copy, and results can be cached by text length; the cache is cleared on bound
 * and text-size changes and when caching is toggled.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

public class DXTextViewChild extends TextView {

	protected DXBorder m_border;
	private boolean mUseAutoSize = false;
	private TextPaint mPaint;
	/**
	 * Upper bound of the search and the fixed size when auto-size is off, held in dp; initialize
	 * derives it by dividing the inherited pixel size by the display density.
	 */
	private float mMaxTextSize;
	private RectF mTextRect = new RectF();
	private RectF mAvailableSpaceRect;
	/**
	 * Maps text length to a found size; a stored 0 cannot be told apart from a miss, since
	 * SparseIntArray.get returns 0 for absent keys.
	 */
	private SparseIntArray mTextCachedSizes;
	/**
	 * Line cap the tester enforces; NO_LINE_LIMIT (-1) leaves only the height to limit the layout.
	 */
	private int mMaxLines;
	private float mSpacingMult = 1.0f;
	private float mSpacingAdd = 0.0f;
	private float mMinTextSize = 4;
	/**
	 * Stays false until initialize finishes, because the TextView constructor can call overridden
	 * setters such as setText before this class's fields exist; adjustTextSize returns early until
	 * then.
	 */
	private boolean mInitiallized;
	private static final int NO_LINE_LIMIT = -1;
	private final static int MIN_TEXT_SIZE = 4;
	private int mWidthLimit;
	private boolean mEnableSizeCache = false;

	public DXTextViewChild(Context context) {
		super(context);
		initialize();
	}

	public DXTextViewChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		mPaint = new TextPaint(getPaint());
        mPaint.setTextScaleX(getResources().getDisplayMetrics().density);

		mMaxTextSize = super.getTextSize() / getResources().getDisplayMetrics().density;
		mAvailableSpaceRect = new RectF();
		mTextCachedSizes = new SparseIntArray();
		// Zero means no line count was recorded during construction, so it is treated as
		// unlimited.
		if (mMaxLines == 0) mMaxLines = NO_LINE_LIMIT; // disabled
		mInitiallized = true;
	}

	public void setAutoSize(boolean autoText) {
		if ((mUseAutoSize = autoText)) reAdjust();
	}

	@Override
	public float getTextSize() {
		// With auto-size off this returns the stored dp value rather than the pixel size TextView
		// reports.
		if (mUseAutoSize == false) return mMaxTextSize;
		else return super.getTextSize();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		adjustTextSize();
	}

	@Override
	public void setTextSize(float size) {
		mMaxTextSize = size;
		// Cached results were found under the old maximum, so they are dropped before searching
		// again.
		mTextCachedSizes.clear();
		adjustTextSize();
	}

	@Override
	public void setMaxLines(int lines) {
		super.setMaxLines(lines);
		mMaxLines = lines;
		reAdjust();
	}

	@Override
	public int getMaxLines() {
		return mMaxLines;
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		mPaint = new TextPaint(getPaint());
        mPaint.setTextScaleX(getResources().getDisplayMetrics().density);

		reAdjust();
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		reAdjust();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cached sizes depend on the old bounds, so they are cleared before any re-adjustment.
		mTextCachedSizes.clear();
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) reAdjust();
	}

	public void SetBorder(
    		int nLeft, int nRight, int nTop, int nBottom,
    		int nColor ) {
    	if( m_border == null ) {
    		m_border = new DXBorder();
    	}
    	m_border.SetBorder( nLeft,nRight,nTop,nBottom,nColor );
    	invalidate();
    }

	@Override
	protected void onDraw( Canvas canvas ){
		super.onDraw( canvas );
		if( m_border != null ) {
			// Shifts by the horizontal scroll so the border sits at the view's visible edges
			// instead of scrolling with the text.
			canvas.translate( this.getScrollX(), 0 );
			m_border.DrawBorder( canvas, 0, 0,this.getWidth(),this.getHeight() );
		}
	}

	public void setLineSpacing(float pixelsSize) {
		// Treats the argument as dp, converts it to pixels for the additive spacing, and keeps the
		// multiplier at 1.
		setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelsSize, getResources().getDisplayMetrics()), 1.0f);
	}

	@Override
	public void setSingleLine() {
		super.setSingleLine();
		mMaxLines = 1;
		reAdjust();
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		if (singleLine) mMaxLines = 1;
		else mMaxLines = NO_LINE_LIMIT;
		reAdjust();
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		mMaxLines = lines;
		reAdjust();
	}

	@Override
	public void setTextSize(int unit, float size) {
		Context c = getContext();
		Resources r;
		if (c == null) r = Resources.getSystem(); else r = c.getResources();
		// Converts any unit to pixels and then to dp; for example, 24 px at density 2 stores 12,
		// which adjustTextSize later applies as 12 dp.
		mMaxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics()) / r.getDisplayMetrics().density;

		mTextCachedSizes.clear();
		adjustTextSize();
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		reAdjust();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		// Stored for the tester's StaticLayout; no re-adjust runs here, so new spacing only takes
		// effect at the next adjustment.
		mSpacingMult = mult;
		mSpacingAdd = add;
	}

	public void setMinTextSize(float minTextSize) {
		mMinTextSize = minTextSize;
		reAdjust();
	}

	public void reAdjust() {
		adjustTextSize();
	}

	private void adjustTextSize() {
		if (mInitiallized == false) return;
		if (mUseAutoSize == false) {
			super.setTextSize( TypedValue.COMPLEX_UNIT_DIP, mMaxTextSize);
			return;
		}

		int startSize = (int) mMinTextSize;
		// Available space is the measured size minus compound padding, which covers padding plus
		// any compound drawables; a negative width or height skips the adjustment.
		int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
		mWidthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (mWidthLimit < 0 || heightLimit < 0) return;
		mAvailableSpaceRect.right = mWidthLimit;
		mAvailableSpaceRect.bottom = heightLimit;
		// The search works in whole sizes from (int) mMinTextSize to (int) mMaxTextSize, and the
		// winning size is applied in dp.
		super.setTextSize(	TypedValue.COMPLEX_UNIT_DIP, efficientTextSizeSearch(startSize, (int) mMaxTextSize, mSizeTester, mAvailableSpaceRect));
	}

	public void enableSizeCache(boolean enable) {
		mEnableSizeCache = enable;
		mTextCachedSizes.clear();
		adjustTextSize();
	}

	private int efficientTextSizeSearch(	int start, int end, SizeTester sizeTester, RectF availableSpace) {
		if (mEnableSizeCache == false) return linearSearch(start, end, sizeTester, availableSpace);
		String text = getText().toString();
		// Keyed only by text length, so different strings of equal length share a result; after
		// "hello" caches 14, "world" gets 14 without a search.
		int key = text == null ? 0 : text.length();
		int size = mTextCachedSizes.get(key);
		if (size != 0) return size;
		size = linearSearch(start, end, sizeTester, availableSpace);
		mTextCachedSizes.put(key, size);
		return size;
	}

	private static int binarySearch(	int start, int end, SizeTester sizeTester, RectF availableSpace) {
		int lastBest = start, lo = start, hi = end - 1, mid = 0;
		while (lo <= hi) {
			mid = (lo + hi) >>> 1;
			int midValCmp = sizeTester.onTestSize(mid, availableSpace);
			if (midValCmp < 0) {
				lastBest = lo;
				lo = mid + 1;
			}
			else if (midValCmp > 0) {
				hi = mid - 1;
				lastBest = hi;
			}
			else return mid;
		}
		return lastBest;
	}

	private static int linearSearch(	int start, int end, SizeTester sizeTester, RectF availableSpace) {
		// Tries sizes from largest down and returns the first that fits; with start 4 and end 20,
		// if 20 to 17 overflow and 16 fits, it returns 16, and if none fits it returns start.
		for (int i = end; i >= start; i--) {
			int temp = sizeTester.onTestSize(i, availableSpace);
			if (temp < 0) return i;
		}
		return start;
	}

	private final SizeTester mSizeTester = new SizeTester() {

		@Override
		public int onTestSize(int suggestedSize, RectF availableSpace) {
			// The trial size goes on the private paint copy, leaving the view's own paint
			// unchanged.
			mPaint.setTextSize(suggestedSize);
			String text = getText().toString();
			boolean singleline = getMaxLines() == 1;
			// Single-line text is measured as one run, with height from font spacing and width
			// from measureText.
			if (singleline) {
				mTextRect.bottom = mPaint.getFontSpacing() * getResources().getDisplayMetrics().density;
				mTextRect.right = mPaint.measureText(text);
			} else {
				// Multi-line text wraps at the available width; exceeding the line cap fails at
				// once without checking the height.
				StaticLayout layout = new StaticLayout(text, mPaint, mWidthLimit, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
				if (getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines()) return 1;
				mTextRect.bottom = layout.getHeight();
				int maxWidth = -1;
				// The text width is the widest laid-out line, truncated to int.
				for (int i = 0; i < layout.getLineCount(); i++)
					if (maxWidth < layout.getLineWidth(i)) maxWidth = (int) layout.getLineWidth(i);
				mTextRect.right = maxWidth;
			}

			mTextRect.offset(0, 0);
			// Both rectangles are anchored at the origin, so contains compares only width and
			// height; -1 means fits and 1 means overflows.
			if (availableSpace.contains(mTextRect)) return -1;
			else return 1;
		}
	};

	/**
	 * Callback for the size search: negative when a size fits, positive when it does not.
	 */
	public interface SizeTester {
		public int onTestSize(int suggestedSize, RectF availableSpace);
	}
}
