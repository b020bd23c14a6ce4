package com.lanrilix.dxplatform.control;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

// 비밀번호 입력 시 마지막 글자도 보여주지 않고 모든 글자를 '*'로 표시한다.
public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new PasswordCharSequence(source);
	}

	private static class PasswordCharSequence implements CharSequence {
		private final CharSequence mSource;

		public PasswordCharSequence(CharSequence source) {
			mSource = source;
		}

		@Override
		public char charAt(int index) {
			return '*';
		}

		@Override
		public int length() {
			return mSource.length();
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			return new PasswordCharSequence(mSource.subSequence(start, end));
		}

		@Override
		public String toString() {
			char[] buf = new char[length()];
			java.util.Arrays.fill(buf, '*');
			return new String(buf);
		}
	}
}
