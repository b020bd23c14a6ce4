package com.lanrilix.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * 파일에서 읽은 9-patch 이미지(.9.png, 가장자리 1px에 검은 표시)로 NinePatchDrawable을 만든다.
 * 윗줄/왼줄의 검은 구간은 늘어나는 영역, 아랫줄/오른줄의 검은 구간은 내용(padding) 영역이다.
 * 이미 컴파일된 9-patch(chunk가 있는 비트맵)는 그 chunk를 그대로 쓴다.
 */
public class NinePatchBitmapFactory {

	private static final int NO_COLOR = 0x00000001;
	private static final int BLACK = 0xFF000000;

	public static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap bitmap) {
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
			Rect padding = new Rect();
			padding.left = buffer.getInt(12);
			padding.right = buffer.getInt(16);
			padding.top = buffer.getInt(20);
			padding.bottom = buffer.getInt(24);
			return new NinePatchDrawable(res, bitmap, chunk, padding, null);
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// 가장자리 표시 읽기 (안쪽 좌표 기준 [start, end) 쌍)
		ArrayList<Integer> xDivs = getMarks(bitmap, true, 0, width);
		ArrayList<Integer> yDivs = getMarks(bitmap, false, 0, height);
		ArrayList<Integer> xPadding = getMarks(bitmap, true, height - 1, width);
		ArrayList<Integer> yPadding = getMarks(bitmap, false, width - 1, height);

		Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
		int contentWidth = width - 2;
		int contentHeight = height - 2;

		// 표시가 없으면 늘어나는 영역을 padding으로 쓴다 (9-patch 규칙)
		Rect padding = new Rect();
		if (xPadding.isEmpty()) xPadding = xDivs;
		if (yPadding.isEmpty()) yPadding = yDivs;
		if (!xPadding.isEmpty()) {
			padding.left = xPadding.get(0);
			padding.right = contentWidth - xPadding.get(xPadding.size() - 1);
		}
		if (!yPadding.isEmpty()) {
			padding.top = yPadding.get(0);
			padding.bottom = contentHeight - yPadding.get(yPadding.size() - 1);
		}

		chunk = buildChunk(xDivs, yDivs, padding);
		return new NinePatchDrawable(res, content, chunk, padding, null);
	}

	// 가로(윗줄/아랫줄) 또는 세로(왼줄/오른줄) 한 줄에서 검은 구간들을 안쪽 좌표로 돌려준다.
	private static ArrayList<Integer> getMarks(Bitmap bitmap, boolean horizontal, int line, int length) {
		ArrayList<Integer> marks = new ArrayList<Integer>();
		boolean inMark = false;
		for (int i = 1; i < length - 1; i++) {
			int pixel = horizontal ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i);
			boolean black = (pixel == BLACK);
			if (black != inMark) {
				marks.add(i - 1);
				inMark = black;
			}
		}
		if (inMark) marks.add(length - 2);
		return marks;
	}

	// Res_png_9patch 직렬화 형식
	private static byte[] buildChunk(ArrayList<Integer> xDivs, ArrayList<Integer> yDivs, Rect padding) {
		int numColors = (xDivs.size() + 1) * (yDivs.size() + 1);
		ByteBuffer buffer = ByteBuffer.allocate(32 + (xDivs.size() + yDivs.size() + numColors) * 4)
				.order(ByteOrder.nativeOrder());
		buffer.put((byte) 0x01);				// wasDeserialized
		buffer.put((byte) xDivs.size());
		buffer.put((byte) yDivs.size());
		buffer.put((byte) numColors);
		buffer.putInt(32);						// xDivsOffset
		buffer.putInt(32 + xDivs.size() * 4);	// yDivsOffset
		buffer.putInt(padding.left);
		buffer.putInt(padding.right);
		buffer.putInt(padding.top);
		buffer.putInt(padding.bottom);
		buffer.putInt(32 + (xDivs.size() + yDivs.size()) * 4);	// colorsOffset
		for (int x : xDivs) buffer.putInt(x);
		for (int y : yDivs) buffer.putInt(y);
		for (int i = 0; i < numColors; i++) buffer.putInt(NO_COLOR);
		return buffer.array();
	}
}
