/*
 * Wraps an AlertDialog built from a custom layout, where isFull picks the variant. The full
 * variant has a cancel button that only dismisses. Its confirm button dismisses, opens
 * MainActivity with index YICHUINDEX and finishes the calling activity. The other variant has one
 * button that only dismisses. setInfo replaces the title text.
 */
package com.evvario.utils.utils_modify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvario.activity.MainActivity;
import com.belrovo.R;

public class AlertDialogUtils
{

	private TextView title;
	private TextView sureBtn;
	private AlertDialog dialog;
	private TextView cancelBtn;
	/** 1代表跳转到衣橱 */
	public static final int  YICHUINDEX = 1;
	private View view;
	private Context context;

	public AlertDialogUtils(final Context context, final boolean isFull)
	{
		this.context = context;
		if (isFull)
		{
			view = LayoutInflater.from(context).inflate(R.layout.dialog_add_full, null);
			dialog = new AlertDialog.Builder(context).setView(view).create();
			title = view.findViewById(R.id.dialog_title);
			sureBtn = view.findViewById(R.id.dialog_sure);
			cancelBtn = view.findViewById(R.id.dialog_cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					destoryDialog();
				}
			});
			sureBtn.setOnClickListener(new View.OnClickListener()
			{ 
				
				@Override
				public void onClick(View v)
				{
					destoryDialog();
					// Requires the context passed in to be an Activity; any other Context makes
					// this cast throw when confirm is tapped.
					Activity activity = (Activity) context;
					Intent it = new Intent(context, MainActivity.class);
					it.putExtra("index", YICHUINDEX);
					activity.startActivity(it);
					activity.finish();
				}
			});
		}
		else
		{
			view = LayoutInflater.from(context).inflate(R.layout.dialog_add_success, null);
			dialog = new AlertDialog.Builder(context).setView(view).create();
			title = view.findViewById(R.id.dialog_title);
			// This layout has no cancel button, so cancelBtn stays null in this variant.
			sureBtn = view.findViewById(R.id.dialog_sure);
			sureBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					destoryDialog();
				}
			});
		}
	}

	/** 显示dialog */
	public void showDialog()
	{
		if (dialog != null)
		{
			dialog.show();
		}
	}
	
	/** 销毁dialog */
	public void destoryDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	/** 设置对话框确定对话 title,设为null就不设置 */
	public void setInfo(String info)
	{
		// Passing null leaves the title from the inflated layout unchanged.
		if (info != null)
		{
			title.setText(info);
		}
	}
	
}
