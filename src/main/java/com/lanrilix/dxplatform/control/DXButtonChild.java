package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.view.Gravity;

// 버튼 컨트롤의 뷰. DXTextViewChild와 같은 API (자동 글자 크기, 테두리)를 쓰고
// DXTView가 DXTextViewChild로 캐스팅하므로 이를 상속한다.
public class DXButtonChild extends DXTextViewChild {

	public DXButtonChild(Context context) {
		super(context);
		setGravity(Gravity.CENTER);		// 버튼의 기본 정렬은 가운데
	}
}
