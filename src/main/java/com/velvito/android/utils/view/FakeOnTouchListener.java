package com.velvito.android.utils.view;

import android.view.MotionEvent;
import android.view.View;

public interface FakeOnTouchListener {

	void onTouchFake(View v, MotionEvent event);
}
