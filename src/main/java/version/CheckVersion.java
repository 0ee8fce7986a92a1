/*
 * Fetches the newest version name and APK path from the server and compares them with the
 * installed app's `versionName`. When the two differ it offers a dialog. The dialog downloads the
 * APK to external storage with a progress bar and then opens the system installer. `check` and
 * `upDateVersion` send the same request. `name` and `downLoadUrl` are set by that response and
 * later read by the download, so `downLoadApk` needs a response to have arrived first.
 */
package version;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersion {
	private Context context;
	
	private String webVersion = "mygx22"; // 此处版本号用于apk安装包命名
	/**
	 * The target path is fixed when the object is built: the external storage root plus
	 * "mygx22.apk".
	 */
	private final File file = new File(Environment.getExternalStorageDirectory(),webVersion+".apk");
	private String name;
	private String downLoadUrl;
	
	public CheckVersion( Context context) {
		super();
		this.context = context;
		//如果文件存在,则删除
		if (file.exists()) {
			file.delete();
		}
		
	} 
	
	public void check(){
		getCurrentVersionNameAndCompare();
	}
	private void showDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle("提示")
				.setMessage("有新版本，是否更新")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The download starts only from the positive button. Cancelling just
						// closes the dialog.
						downLoadApk();
						// 下载最新的应用程序
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
					}
				}).create();// 创建对话框

		dialog.show();// 显示对话框
	}

	protected void downLoadApk() {
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(context);
		pd.setTitle("更新");
		pd.setMessage("更新中，请稍候...");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setProgress(0);
		pd.setMax(100);
		// 显示进度条
		pd.show();
		// 设置超时间为10秒
		HttpUtils http = new HttpUtils(1000 * 10);
		String paht = file.getAbsolutePath();
		Log.d("paht", paht);
		// `downLoadUrl` holds the "file" value from the version response and is joined to the
		// server root.
		http.download("https://app.example/"+downLoadUrl, paht, true, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// 下载完成后进行覆盖安装
				if (pd.getWindow().getDecorView().getWindowToken() != null) { // 界面重建时窗口已被移除，此时再关会崩溃
					pd.dismiss();
				}
				Intent intent = new Intent();
				/* 调用系统的安装的功能 */
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}

			@Override
			// 下载时的动态添加进度条
			public void onLoading(long total, long current, boolean isUploading) {
				float currentBytes = current;
				float totalBytes = total;
				// Floats avoid integer division, which would report 0 until the download finished.
				// For example, 500000 of 2000000 bytes gives 25.
				float percentage = currentBytes / totalBytes * 100;
				pd.setProgress((int) percentage);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (pd.getWindow().getDecorView().getWindowToken() != null) { // 界面重建时窗口已被移除，此时再关会崩溃
					pd.dismiss();
				}
				error.printStackTrace();
			}
		});

	}
	
	/**
	 * Reads the installed `versionName` of package "com.belrovo". If that package is not found it
	 * returns "", which differs from any non-empty server name, so the update dialog appears.
	 */
	public String getLastVersionName() {
	    String   versionName = "" ;
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo("com.belrovo", 0);
			versionName = pi.versionName;
			Log.d("oldVerson",versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	// 通过xUtils获取当前最新的版本信息,并且与当前版本号进行比较
		public String  getCurrentVersionNameAndCompare(){
			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.send(HttpRequest.HttpMethod.GET, "https://app.example/tp/user/newEdition", new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String resmsg = responseInfo.result;
					try {
						JSONObject js = new JSONObject(resmsg);
						// Both keys are required. A missing "file" key throws after `name` has
						// already been overwritten, and no dialog is shown.
						name = js.getString("edition");
						Log.d("newVersion", name);
						downLoadUrl = js.getString("file");
						if (name != null) {
							// This is a plain string inequality, not an ordering. Any difference
							// prompts an update, even when the server's version is older, such as
							// "1.1" on the server against "1.2" installed.
							if (!name.equals(getLastVersionName())) {
								// 弹出dialog,提示用户更新
								showDialog();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					error.printStackTrace();
				}
			});
			// The request is asynchronous, so this returns the `name` from an earlier response, or
			// null on the first call.
			return name;
		}
		
		/**
		 * Behaves like `check`, but also tells the user when the installed version already
		 * matches.
		 */
		public void upDateVersion(){
			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.send(HttpRequest.HttpMethod.GET, "https://app.example/tp/user/newEdition", new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String resmsg = responseInfo.result;
					try {
						JSONObject js = new JSONObject(resmsg);
						name = js.getString("edition");
						Log.d("newVersion", name);
						downLoadUrl = js.getString("file");
						if (name != null) {
							if (!name.equals(getLastVersionName())) {
								// 弹出dialog,提示用户更新
								showDialog();
							}else{
								 Toast.makeText(context, "已经是最新版本了", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					error.printStackTrace();
				}
			});
		}
		
	
}
