/*
 * Builds a full-width popup from popwindow_camera. The camera and album items call the listener
 * given by the caller, while cancel only dismisses the popup.
 */
package com.evvario.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrovo.R;

/**
 * 换头像的弹窗：现场拍摄、本地相册交给调用者的监听处理，取消则关闭弹窗
 */
public class CameraPopupWindow extends PopupWindow {

	public CameraPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_camera, null);
		// The same listener gets both clicks, so it has to tell text_camera and text_album apart
		// by the clicked view's id.
		view.findViewById(R.id.text_camera).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.text_album).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景且可获得焦点，点弹窗外面或返回键就关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Focus lets the back key reach the popup; outside touch together with the background set
		// above lets a tap outside close it.
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
