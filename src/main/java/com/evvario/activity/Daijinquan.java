/*
 * Voucher screen with a title, a back button and an "add" action. Tapping add opens a dialog with
 * a text field for a coupon code; confirming only shows a toast that repeats the code, and cancel
 * just closes the dialog.
 */
package com.evvario.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovo.R;

/*
 * 代金券界面
 */
public class Daijinquan extends Activity {
	private TextView txt_gaibian, tv_newadd;
	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_daijinquan);

		txt_gaibian = (TextView) findViewById(R.id.txt_gaibian);
		tv_newadd = (TextView) findViewById(R.id.newadd);
		img_back = (ImageView) findViewById(R.id.img_back);

		// 控件赋值
		txt_gaibian.setText("我的代金券");
		tv_newadd.setVisibility(View.VISIBLE);
		tv_newadd.setText("新增");

		// 点击新增 新建窗口 输入优惠码
		tv_newadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog supplies the parent, so the layout is inflated with null; the view is
				// final so the confirm listener can find its EditText.
				final View view = LayoutInflater.from(Daijinquan.this).inflate(
						R.layout.addnew_dialog, null);
				new AlertDialog.Builder(Daijinquan.this)
						.setView(view)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The text is read when confirm is pressed, so it holds
										// whatever the user typed last.
										EditText editText = (EditText) view
												.findViewById(R.id.editText);
										Toast.makeText(
												Daijinquan.this,
												"您输入的优惠码是：" + editText.getText(),
												Toast.LENGTH_SHORT).show();
									}
								}).setNegativeButton("取消", null).show();
			}
		});

		// 点击返回结束代金券activity
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Daijinquan.this.finish();
			}
		});
	}
}
