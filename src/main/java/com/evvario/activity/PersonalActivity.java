/*
 * Shows the signed-in user's profile screen and lets the user replace the avatar. Name, address
 * and avatar URL come from shared preferences through ShareUtils, and the phone number comes from
 * a local file; name and address are read again in onRestart and onResume after other screens
 * return. Changing the avatar runs a chain of activity results: a camera or gallery image, then a
 * square crop that returns its bitmap, then saveCropPic writes that bitmap to photoFile and send
 * uploads it. After a successful upload, the returned image URL is shown and stored under
 * user_pic, so the next onCreate loads it.
 */
package com.evvario.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evvario.activity.personal.AddAddressActivity;
import com.evvario.activity.personal.UpdateNickNameActivity;
import com.evvario.activity.personal.UpdatePawActivity;
import com.evvario.imageloader.ImageLoader;
import com.evvario.utils.CameraPopupWindow;
import com.evvario.utils.CircleImageView;
import com.evvario.utils.FileTnorOut;
import com.evvario.utils.ShareUtils;
import com.belrovo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends Activity implements View.OnClickListener{
	private TextView txt_gaibian;

	CircleImageView img_user_head;
	private TextView txt_address;
	private TextView txt_name;
	ImageLoader mImageLoader;
	private TextView txt_phone;
	Intent intent;
	/**
	 * Set when the avatar is tapped. The camera and album cases call dismiss on it, so they depend
	 * on that tap having happened first.
	 */
	private PopupWindow popupWindow;
	
	/**
	 * Request codes that onActivityResult switches on. The code 12 used for the nickname screen is
	 * not among them and falls to the default case.
	 */
	private static final int PHOTO_CARMERA = 1;// 拍摄照片
	private static final int PHOTO_PICK = 2;// 从相册中选择、
	private static final int PHOTO_CUT = 3;// 结果

	private String mImgPaths1 = "";
	/**
	 * Created once per activity instance, so the camera output and the saved crop share one path
	 * on external storage. The name is PNG_ followed by the creation date and time, then .png.
	 */
	private File photoFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());// 用当前时间给取得的图片命名

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
		return sdf.format(date) + ".png";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		
		// The avatar URL saved under user_pic by send after an earlier successful upload.
		String url = ShareUtils.getSharePreStr(this, "user_pic");
		if (!url.equals("") || url != null) {
			mImageLoader = new ImageLoader(PersonalActivity.this);
			mImageLoader.DisplayImage(url, img_user_head, false);
		}
		
		String newName = ShareUtils.getSharePreStr(this, "nickname");
		if (!newName.equals("") || newName != null) {
			txt_name.setText(newName);
		}

		String dizhi = ShareUtils.getSharePreStr(this, "dizhi");
		if (!dizhi.equals("") || dizhi != null) {
			txt_address.setText(dizhi);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the activity returns from the stopped state, for example after the nickname or
		// address screens. Values stored meanwhile are shown without recreating the activity.
		String newName = ShareUtils.getSharePreStr(this, "nickname");
		if (!newName.equals("") || newName != null) {
			txt_name.setText(newName);
		}

		String dizhi = ShareUtils.getSharePreStr(this, "dizhi");
		if (!dizhi.equals("") || dizhi != null) {
			txt_address.setText(dizhi);
		}

	}

	public void initView() {
		// requestWindowFeature has to run before setContentView, which is why initView is called
		// first in onCreate, before any findViewById.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_me);
		txt_gaibian = (TextView) findViewById(R.id.txt_gaibian);
		img_user_head = (CircleImageView) findViewById(R.id.img_user_head);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_phone = (TextView) findViewById(R.id.txt_phone);

		// 设置控件显示

		txt_gaibian.setText("个人资料");
		String id = ShareUtils.getSharePreStr(this, "user_id");
		// Read from the same file that RegistActivity writes the registered phone number to.
		String savedPhone = FileTnorOut.readFromFile("aa.txt", this);

		// The phone is shown only when the saved text is longer than eight characters and a
		// non-blank user_id exists; otherwise a login prompt is shown.
		if ((savedPhone != null && savedPhone.length() > 8) && (id != null && id.trim().length() >= 1)) {
			txt_phone.setText(savedPhone);
		} else {
			txt_phone.setText("请登录");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_user_head:
			popupWindow = new CameraPopupWindow(this, this);
			popupWindow.showAtLocation((View) findViewById(R.id.ll_keypad_user), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rl_nickname:
			intent = new Intent(this, UpdateNickNameActivity.class);
			// Result code 12 is not handled in onActivityResult; the new name is picked up by
			// onRestart instead.
			startActivityForResult(intent, 12);
			break;
		case R.id.rl_addAddress:
			intent = new Intent(this, AddAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_update_paw:
			intent = new Intent(this, UpdatePawActivity.class);
			startActivity(intent);
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.text_camera:// 现场拍摄
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("camerasensortype", 2);
			intent.putExtra("autofocus", true);
			intent.putExtra("fullScreen", false);
			intent.putExtra("showActionIcons", false);
			// The camera writes the full photo into photoFile instead of returning it, so the
			// PHOTO_CARMERA result crops that file rather than reading the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, PHOTO_CARMERA);
			popupWindow.dismiss();
			break;
		case R.id.text_album:// 本地相册
			// Gallery pick; the content URI of the chosen image comes back in data.getData() under
			// PHOTO_PICK.
			Intent i = new Intent(Intent.ACTION_PICK, null);
			i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(i, PHOTO_PICK);
			popupWindow.dismiss();
			break;
		default:
			break;
		}

	}


	private void dismiss() {
	}

	Bitmap bitmap = null;

	public void saveImg(String urlImg) {
		File imgFile = new File(urlImg);
		try {
			Uri imgUri = Uri
					.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imgFile.getAbsolutePath(), null, null));
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(imgUri, proj, null, null, null);
			cursor.moveToFirst();
			ContentResolver cr = this.getContentResolver();
			
			bitmap = BitmapFactory.decodeStream(cr.openInputStream(imgUri));
			
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 260, 260);
			
			img_user_head.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 结果
	// 照相返回图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are chained: both photo sources lead to startPhotoZoom, whose result arrives as
		// PHOTO_CUT. A null intent for a pick or a crop ends the chain with no message.
		switch (requestCode) {
		case PHOTO_CARMERA:// 相机返回图片
			startPhotoZoom(Uri.fromFile(photoFile), 100);
			break;
		case PHOTO_PICK:
			if(data!=null){
				startPhotoZoom(data.getData(), 100);
			}
			break;
		case PHOTO_CUT:
			if(data!=null)
			setPicToView(data);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPhotoZoom(Uri uri, int size) {
		// Asks a crop activity for a 1:1 image of size by size pixels, which is 100 by 100 as
		// called from onActivityResult. return-data makes the bitmap come back in the result
		// extras rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		
		// 设置裁剪
		intent.putExtra("crop", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);
	}

	private void setPicToView(Intent data) {
		// The cropped bitmap sits under the data extra. With no extras, nothing is shown or
		// uploaded.
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			Bitmap bmp = bundle.getParcelable("data");
			img_user_head.setImageBitmap(bmp);
			// The view is updated before the upload, so the local crop stays visible even if send
			// fails.
			saveCropPic(bmp);
			Log.i("xmc", "file------" + photoFile.getAbsolutePath());
		}
	}

	private void saveCropPic(Bitmap bmp) {
		// Encodes the bitmap to PNG in memory, then overwrites photoFile, replacing any camera
		// photo stored there. Quality 100 has no effect because PNG is lossless.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(photoFile);
			fos.write(baos.toByteArray());
			fos.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Called even after a failed write; in that case, whatever photoFile already holds is
		// uploaded, if the file exists.
		send(photoFile);
	}

	public void send(File photoselect) {
		String urlEntity = "http://api.example/tp/user/uploadUserImage";
		RequestParams params = new RequestParams();

		File file = photoselect;
		String user_id = ShareUtils.getSharePreStr(this, "user_id");
		Log.d("flag", "---------------------------上传头像2-----------------------------");

		Log.d("flag", "----------------.上传头像3---------------------" + photoselect);
		Log.d("flag", "------------------/external/images/media/59---------上传头像4-----------------------------" + file.exists());
		// Multipart POST with the user_id from preferences and the image file. When the file does
		// not exist, no request is made and the user sees no message.
		params.addBodyParameter("user_id", user_id);
		if (file.exists()) {
			params.addBodyParameter("image", file);
			Log.d("flag", "---------------------------上传头像1-----------------------------");
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, urlEntity, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The toast is shown before parsing, so a reply without a data string still
					// reports success while keeping the local crop and the old user_pic value.
					String result = responseInfo.result.toString();
					Toast.makeText(PersonalActivity.this, "上传服务器成功", Toast.LENGTH_SHORT).show();
					Log.d("flag", "---------------------------上传头像成功了-----------------------------");
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String data = jsonObject.getString("data");

						mImageLoader = new ImageLoader(PersonalActivity.this);
						mImageLoader.DisplayImage(data, img_user_head, false);
						// Storing the returned URL makes the new avatar load on the next onCreate.
						ShareUtils.putSharePre(PersonalActivity.this, "user_pic", data);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(PersonalActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					Log.d("flag", "---------------------------上传头像失败了-----------------------------"
							+ error.getExceptionCode() + msg);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		// onResume also runs after onCreate and onRestart, so the address is set again every time
		// the screen returns to the foreground.
		String dizhi = ShareUtils.getSharePreStr(this, "dizhi");
		if (!dizhi.equals(null) || !TextUtils.isEmpty(dizhi) || dizhi != null || dizhi != "") {

			txt_address.setText(dizhi);
		}

		super.onResume();
	}


}
