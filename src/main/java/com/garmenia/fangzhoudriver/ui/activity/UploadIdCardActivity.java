/*
 * Runs the screen where a driver enters a name and ID number, uploads two card images and submits
 * them for review. On start it loads the saved card from searchvcard.action and fills the fields
 * and images. The two image buttons open PopActivity with request 11 or 12, and onActivityResult
 * records the slot in flag and uploads the picked file. The upload listener stores the returned
 * address and saves it with setvcard.action, which reloads the card on success. The commit button
 * checks that all four values are present before calling submitreview.
 */
package com.garmenia.fangzhoudriver.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garmenia.fangzhoudriver.MyApplication;
import com.garmenia.fangzhoudriver.R;
import com.garmenia.fangzhoudriver.bean.MinePerson;
import com.garmenia.fangzhoudriver.net.NetTools;
import com.garmenia.fangzhoudriver.ui.ActLogin;
import com.garmenia.fangzhoudriver.ui.PopActivity;
import com.garmenia.fangzhoudriver.ui.personal.son_page.EditInputActivity;
import com.garmenia.fangzhoudriver.utils.DialogUtil;
import com.garmenia.fangzhoudriver.utils.IDnumDistinguish;
import com.garmenia.fangzhoudriver.utils.PreferenceUtils;
import com.garmenia.fundation.AsyncHttpPost;
import com.garmenia.fundation.http.HttpRestClient;
import com.garmenia.fundation.http.JsonHttpResponseHandler;
import com.garmenia.fundation.http.RequestParams;
import com.garmenia.fundation.synimage.cache.ImageLoader;
import com.garmenia.fundation.upload.OnUploadListener;
import com.garmenia.fundation.upload.UploadTools;
import com.garmenia.fundation.utils.RequestParameter;
import com.garmenia.views.TitleBarView;
import com.garmenia.views.WheelMain;
import com.garmenia.views.view.ActionSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadIdCardActivity extends Activity implements
		View.OnClickListener {
	private Bitmap tempSmallBitmap;
	/**
	 * Starts as an empty card and is replaced by each successful getinitZiliao; the name and ID
	 * edit screens read their current value from it, and onActivityResult writes edited values
	 * back into it.
	 */
	private MinePerson person = new MinePerson();
	private AsyncHttpPost httpPost;
	private Toast mToast;
 
	private Button sFrom_Take;
	private Button sFrom_Album;
	private Button sFrom_Cancel;
	/**
	 * Inflated once by initAvatarView; editAvatar wraps this same view in hDialog, so its buttons
	 * keep their listeners across showings.
	 */
	private View vSend_pic;
	/**
	 * Created lazily on the first editAvatar call and reused afterwards.
	 */
	private Dialog hDialog;
	private Bitmap head_bitmap;
	private ImageView circivAvatar;
	private String small;
 
	protected ImageLoader mImageLoader = new ImageLoader(
			UploadIdCardActivity.this);
	/**
	 * Request codes used by getPicFromCapture, and by getPicFromContent and doCropPhoto, which
	 * share PHOTO_PICKED_WITH_DATA.
	 */
	private static final int CAMERA_WITH_DATA = 0x4d;
	private static final int PHOTO_PICKED_WITH_DATA = 0x58;

	/**
	 * Resolved once when the class loads; getPicFromCapture creates it on demand.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Set by getPicFromCapture to the file the camera app is asked to write the full photo to.
	 */
	File mCurrentPhotoFile;
	private PreferenceUtils preferences;
    private List<RequestParameter> requestparam;
	private ImageView id_image;
	private ImageView xingshi_image;
	TextView tv_notic;
	Button commit;
	Button commit_idimage;
	Button commit_xingshi;
	private TextView tv_tizhong;
	private TextView tv_xingzuo;
	private TextView tv_shuxiang;
	private TextView tv_area;
	private TextView tv_gender;
	private TextView tvComOffice;
	private TextView tvComPhone;
	private TextView tv_design_industry;
	private TextView tv_nick_name;
	TextView et_name;
	TextView et_id_card;
	LinearLayout layout_notic;
	private TextView tv_edit_nick_age;

	private TextView tv_edit_nick_qianming;
	public static final String EDIT_INPUT_TITLE = "input_title";
	public static final String EDIT_INPUT_SIGN = "input_sign";
	public static final String EDIT_INPUT_KEY = "input_key";
	public static final String EDIT_SELECT_SIGN = "select_sign";
	public static final String EDIT_SELECT_KEY = "select_key";
	/**
	 * Of these edit request codes, this activity only sends and handles NAME_REQUEST_CODE and
	 * IDCARD_REQUEST_CODE.
	 */
	public static final int AREA_REQUEST_CODE = 292;
	public static final int INDUSTRY_REQUEST_CODE = 291;
	public static final int NAME_REQUEST_CODE = 293;
	public static final int OFFICE_REQUEST_CODE = 294;
	public static final int ADDR_REQUEST_CODE = 295;
	public static final int PHONE_REQUEST_CODE = 296;
	public static final int COM_NAME_REQUEST_CODE = 297;

	public static final int AGE_REQUEST_CODE = 304;
	public static final int QIANMING_REQUEST_CODE = 305;
	public static final int SHENGAO_REQUEST_CODE = 306;
	public static final int TIZHONG_REQUEST_CODE = 307;
	public static final int IDCARD_REQUEST_CODE = 309;

	public static final int REQUEST_CODE_CITY = 104;
	public static final int REQUEST_CODE_XINGQU = 105;

	public static final int RESULTCODE_VIDEO = 3;
	public static final int RESULT_CODE_SUCCESS = 153;
	/** 视频的保存路径 */
	private String videoPath;

	WheelMain wheelMain;
	private final String fileType_image = "image";
	/**
	 * Uploaded image addresses, filled by getinitZiliao and by the upload listener; the commit
	 * button refuses to submit while either is empty.
	 */
	private String imageXingshi = "";
	private String imageDriver = "";
	/**
	 * Defaults to "id"; onActivityResult overwrites it for requests 11 and 12 before the upload it
	 * triggers finishes.
	 */
	String flag = "id";
	private final String fileType_video = "video";

	/**
	 * Built once in initializeView; shown when an upload starts and dismissed when the save
	 * answers or when the file path is empty.
	 */
	Dialog progressDialog;

	private File file_test;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_driver_id);
	   
		// Must be set before initializeView, because the title bar's logout handler writes to it.
		preferences = PreferenceUtils.getInstance(UploadIdCardActivity.this,
				"LoginPref");
		// The views and progressDialog must exist before getinitZiliao, whose response handler
		// writes into them.
		initializeView();
		initAvatarView();
		getinitZiliao();
	}

	/**
	 * The sheet offers camera, album and cancel buttons, all routed to this activity's onClick.
	 */
	private void initAvatarView() {
		vSend_pic = LayoutInflater
				.from(UploadIdCardActivity.this).inflate(
						R.layout.dialog_choice_avatar, null);
		sFrom_Take = (Button) vSend_pic
				.findViewById(R.id.btn_choice_head_icon_takephoto);
		sFrom_Album = (Button) vSend_pic
				.findViewById(R.id.btn_choice_head_icon_album);
		sFrom_Cancel = (Button) vSend_pic
				.findViewById(R.id.btn_choice_head_icon_cancel);
		sFrom_Take.setOnClickListener(this);
		sFrom_Album.setOnClickListener(this);
		sFrom_Cancel.setOnClickListener(this);
	}

	private void initializeView() {
		progressDialog = DialogUtil
				.getCenterProgressDialog(
						UploadIdCardActivity.this,
						R.string.post_activity,
						true);

		TitleBarView header = (TitleBarView) findViewById(R.id.title);
		header.getCenterTitle().setText("审核资料");
		header.getLeftBtn().setBackgroundResource(R.drawable.back_arrow);

		// The back-arrow button does not go back; it opens an action sheet whose only item logs
		// the user out.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionSheetDialog(UploadIdCardActivity.this).builder()
						.setCancelable(true).setCanceledOnTouchOutside(true)
						.addSheetItem("切换账号", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {

										// The stored login values are overwritten with empty
										// strings, not removed.
										preferences.put("Login_uname", "");
										preferences.put("Login_upwd", "");
										preferences.put("uid", "");
										preferences.put("token", "");
										preferences.put("refresh_token", "");
										// finish() only schedules the end of this activity, so the
										// startActivity call after it still opens the login
										// screen.
										finish();
										Intent intent = new Intent(
												UploadIdCardActivity.this,
												ActLogin.class);
										startActivity(intent);
									}
								}).show();

			}
		};
		header.getLeftBtn().setOnClickListener(onClickListener);

		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);

		commit_idimage = (Button) findViewById(R.id.commit_idimage);
		commit_idimage.setOnClickListener(this);

		commit_xingshi = (Button) findViewById(R.id.commit_xingshi);
		commit_xingshi.setOnClickListener(this);

		id_image = (ImageView) findViewById(R.id.id_image);

		xingshi_image = (ImageView) findViewById(R.id.xingshi_image);
 
		et_name = (TextView) findViewById(R.id.et_name);
		et_name.setOnClickListener(this);

		et_id_card = (TextView) findViewById(R.id.et_id_card);
		et_id_card.setOnClickListener(this);

		tv_notic = (TextView) findViewById(R.id.tv_notic);

		layout_notic = (LinearLayout) findViewById(R.id.layout_notic);

	}

	/** 把返回的信息传递回去 */
	private void setresult() {

		// Returns result code 2 to the caller; this is the only exit path wired to the back key.
		setResult(2);
		finish();
	}

	/** 添加返回键的监听功能 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back is always consumed here, so the default back handling never runs; other keys fall
		// through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setresult();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_name:
			// 真实姓名
			Intent nameI = new Intent(UploadIdCardActivity.this, EditInputActivity.class);
			nameI.putExtra(EDIT_INPUT_SIGN, NAME_REQUEST_CODE);
			nameI.putExtra(EDIT_INPUT_TITLE, "昵称");
			nameI.putExtra("current_value", person.getName());
			startActivityForResult(nameI, NAME_REQUEST_CODE);
			break;
		case R.id.et_id_card:
			// 身份证号
			Intent idcard = new Intent(UploadIdCardActivity.this,
					EditInputActivity.class);
			idcard.putExtra(EDIT_INPUT_SIGN, IDCARD_REQUEST_CODE);
			idcard.putExtra(EDIT_INPUT_TITLE, "身份证");
			idcard.putExtra("current_value", person.getCid());
			startActivityForResult(idcard, IDCARD_REQUEST_CODE);
			break;
		case R.id.commit_idimage:
			// Both image buttons open the same PopActivity; only the request code, 11 or 12, tells
			// onActivityResult which image slot the result belongs to.
			startActivityForResult(new Intent(UploadIdCardActivity.this,
					PopActivity.class), 11);

			break;
		case R.id.commit_xingshi:
			startActivityForResult(new Intent(UploadIdCardActivity.this,
					PopActivity.class), 12);
			break;
		case R.id.commit:

			// Checks run in order and stop at the first one that fails: name, ID number through
			// IDnumDistinguish.IDIvnter, then the imageDriver and imageXingshi addresses;
			// submitreview runs only when every check passes.
			if (et_name.getText().equals("")) {
				showToast("请输入姓名");
			} else if (IDnumDistinguish.IDIvnter(
					et_id_card.getText().toString(),
					UploadIdCardActivity.this)) {
				if (imageDriver.equals("")) {
					showToast("请上传驾驶证");
				} else if (imageXingshi.equals("")) {
					showToast("请上传行驶证");

				} else {
					submitreview();
				}
			}
			break;

		}
	}

	/**
	 * 获取屏幕宽度的80%
	 */
	public static int getDialogWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.widthPixels * 0.8);
	}

	/**
	 * Toast 展示
	 * 
	 * @param content
	 *            显示的内容
	 */
	protected void showToast(final String content) {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one. A single Toast built on the application context is reused, so a new
		// message replaces the text of one still showing.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {

				if (mToast == null) {
					mToast = Toast.makeText(MyApplication
							.getInstance(), content, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(content);
				}
				mToast.show();
			}
		});
	}

	/**
	 * Shows the photo-source sheet, building its dialog only on the first call.
	 */
	private void editAvatar() {
		if (hDialog == null) {
			hDialog = DialogUtil.getMenuDialog(
					UploadIdCardActivity.this, vSend_pic);
		}
		hDialog.show();
	}

	/**
	 * Capture is attempted only when external storage is mounted. Otherwise a toast is shown and
	 * no file is created.
	 */
	private void getPicFromCapture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// mkdir creates only the last directory level, and its result is not checked.
			PHOTO_DIR.mkdir();
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			Uri fileuri = Uri.fromFile(mCurrentPhotoFile);
			String path = fileuri.toString();
			System.out.println("地址：" + path);
			Log.i("gp", path);
			// With EXTRA_OUTPUT set, the camera app writes the full image to mCurrentPhotoFile
			// instead of returning it in the result Intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(cameraIntent, CAMERA_WITH_DATA);
		} else {
			Toast.makeText(UploadIdCardActivity.this,
					"没有sd卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 'IMG' is quoted, so it is literal text. HH is the 24-hour clock, and two captures in the
	 * same second produce the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Any exception while launching the picker, for example when no app handles the intent, is
	 * reduced to a toast.
	 */
	private void getPicFromContent() {
		try {
			Intent photopickerintent = getPhotoPickIntent();
			startActivityForResult(photopickerintent, PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(UploadIdCardActivity.this,
					"错误", Toast.LENGTH_LONG).show();
		}
	}

	/****
	 * 图库中取出图片交给 启动裁剪程序裁剪本地图片
	 */
	private static Intent getPhotoPickIntent() {
		// Asks the picker for a square crop scaled to 80 by 80 pixels, returned as bitmap data in
		// the result extras.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}

	/***
	 * 通过流将图片信息保存在文件中
	 */
	public void inputstreamtofile(InputStream ins, File file) throws IOException {
		// Copies in 8192-byte chunks until read returns -1, then closes both streams; the caller's
		// stream is closed too.
		OutputStream os = new FileOutputStream(file);
		int bytesRead = 0;
		byte[] buffer = new byte[8192];
		while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
			os.write(buffer, 0, bytesRead);
		}
		os.close();
		ins.close();
	}

	/***
	 * 启动裁剪程序裁剪指定的图片
	 * 
	 * @param f
	 */
	protected void doCropPhoto(File f) {
		try {
			Intent intent = getCropImageIntent(Uri.fromFile(f));
			// The crop result comes back under the same request code as a gallery pick.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(UploadIdCardActivity.this,
					"失败", Toast.LENGTH_LONG).show();

		}
	}

	public static Intent getCropImageIntent(Uri photoUri) {
		// Uses the same square 80 by 80 crop settings as getPhotoPickIntent, but on a given file
		// URI.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}
 
	/**
	 * Posts key, a JSON string, as the data field of setvcard.action, together with uid, token,
	 * and the device, time and sign values from NetTools.getmap. On result "1" it reloads the card
	 * so the screen shows what the server stored. On both branches it dismisses progressDialog on
	 * the main thread.
	 */
	private void httpRequest(String key, final String value,
			int flag) {

		RequestParams requestParams = new RequestParams();
		Map<String, String> map_all = NetTools.getmap(this);

		requestParams.put("data", key);
		requestParams.put("uid",
				(String) MyApplication.getInstance()
						.getPerferceMap().get("uid"));
		requestParams.put("token",
				(String) MyApplication.getInstance()
						.getPerferceMap().get("token"));
		requestParams.put("device", map_all.get("device"));
		requestParams.put("time", map_all.get("time"));
		requestParams.put("sign", map_all.get("sign"));
		HttpRestClient.postHttpHuaShangha(this, "setvcard.action", requestParams,
				new JsonHttpResponseHandler() { 
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						 
						try {
									// The result is read before posting, so the Runnable captures
									// a final value rather than the JSONObject.
									final String result = response
											.getString("result");
									Handler handler = new Handler(
											Looper.getMainLooper());
									handler.post(new Runnable() {

										@Override
										public void run() {
											if (result.equals("1")) {
											 
												getinitZiliao();

												showToast("上传成功！");
												if (progressDialog
														.isShowing()) {
													progressDialog
															.dismiss();
												}
											} else {
												showToast("上传失败，请重新上传");
												if (progressDialog
														.isShowing()) {
													progressDialog
															.dismiss();
												}
											}
										}

									});

							}catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

		);

	}

 
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
     // RESULT_CODE_SUCCESS comes from EditInputActivity. The edited value is shown and also
     // copied into person, so the next edit opens with it.
     if (RESULT_CODE_SUCCESS == resultCode) {// 请求修改某条数据
			switch (requestCode) {
			case NAME_REQUEST_CODE:// 修改姓名
				String name = data.getStringExtra(EDIT_INPUT_KEY);
				et_name.setText(name);
				person.setName(name);
				break;
			case IDCARD_REQUEST_CODE:// 修改身份证号
				String cid = data.getStringExtra(EDIT_INPUT_KEY);
				et_id_card.setText(cid);
				person.setCid(cid);
				break;
			}
			
		}

     // This switch runs for every returned result whatever the resultCode, so each case checks
     // resultCode or data itself.
     switch (requestCode) {
		// Makes a thumbnail of the returned video, shrinks it to 100 by 100, writes it to storage
		// with saveBitmap and uploads that file.
		case RESULTCODE_VIDEO:
			if (data != null && data.getExtras() != null) {
				// 获取视频路径
				videoPath = data.getExtras().getString("video_path");
				if (!TextUtils.isEmpty(videoPath)) {

					progressDialog.show();
					Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(
							videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
					// OPTIONS_RECYCLE_INPUT recycles videoThumbnail once the 100x100 copy is made,
					// so only smallThumbnail may be used afterwards.
					Bitmap smallThumbnail = ThumbnailUtils.extractThumbnail(
							videoThumbnail, 100, 100,
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					String path = saveBitmap(smallThumbnail);
					// 上传视频缩略图
					fileUploadThumbnail(path, fileType_image);
				}
			}
			break;
   // flag is set before resultCode is checked, so a cancelled pick still changes it. Result codes
   // 1 and 1230 are handled the same way: the path in the "image" extra is uploaded.
   case 11:
	 flag = "id";
	 if (resultCode == 1) {

			if (data != null) {
				progressDialog.show();
				String urlpath = data.getStringExtra("image");
				fileUploadThumbnail(urlpath, fileType_image);
			} else {
				Toast.makeText(this, "请指定头像", Toast.LENGTH_SHORT).show();
			}
		} else if (resultCode == 1230) {

			if (data != null) {
				progressDialog.show();
				String urlpath = data.getStringExtra("image");
				fileUploadThumbnail(urlpath, fileType_image);
			} else {
				Toast.makeText(this, "请指定头像", Toast.LENGTH_SHORT).show();
			}
		}
	 
	   break;
   // Same as request 11, but marks the upload as "driver", so the listener stores it in
   // imageXingshi.
   case 12:
		 flag = "driver";
		 if (resultCode == 1) {

				if (data != null) {
					progressDialog.show();
					String urlpath = data.getStringExtra("image");
					fileUploadThumbnail(urlpath, fileType_image);
				} else {
					Toast.makeText(this, "请指定头像", Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == 1230) {

				if (data != null) {
					progressDialog.show();
					String urlpath = data.getStringExtra("image");
					fileUploadThumbnail(urlpath, fileType_image);
				} else {
					Toast.makeText(this, "请指定头像", Toast.LENGTH_SHORT).show();
				}
			}
		 
		   break;
	   
		default:
			break;
		}

		// The superclass is called after this class's own handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传完成后，把返回的文件地址提交到个人资料
	 */
	private OnUploadListener onUploadThumbnailListener = new OnUploadListener() {
		@Override
		public void onUploadDone(int responseCode, String message, String fileType) {
			Log.i("tag", "视频路径 : " +message);
			// flag is set in onActivityResult before each upload starts, and this listener reads
			// it to decide where the returned file address goes. "driver" (request 12) fills
			// imageXingshi and the workcard field; anything else fills imageDriver and the postscard
			// field.
			if(flag.equals("driver")){
				imageXingshi = message;
				// For example, a message of "/f/1.jpg" gives the string {workcard:"/f/1.jpg"},
				// which httpRequest sends as the data field.
				String key =String.format("{%s:\"%s\"}", "workcard", message);
				httpRequest(key, null, 2);
				}else{
					imageDriver = message;
					String key =String.format("{%s:\"%s\"}", "postscard", message);
					httpRequest(key, null, 2);
				}



		}

		// The cancel, progress and init callbacks do nothing, so no progress is shown beyond
		// progressDialog.
		@Override
		public void onUploadCancer(Object oldFile) {

		}

		@Override
		public void onUploadProcess(int uploadSize) {
		}

		@Override
		public void initUpload(int fileSize) {
		}
	};

	/**
	 * 按比例适应拉伸图片
	 * 
	 * @param bm
	 * @return
	 */
	private Bitmap getBitmapMatchScreen(Bitmap bm) {
		int bmpWidth = bm.getWidth();
		int bmpHeight = bm.getHeight();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;
		int screenHeight = metric.heightPixels;
		if (bmpWidth > screenWidth || bmpHeight > screenHeight) {
			float scaleWidth = ((float) screenWidth) / bmpWidth;
			float scaleHeight = (float) screenHeight / bmpHeight;
			Matrix matrix = new Matrix();
			if (scaleWidth > scaleHeight) {
				matrix.postScale(5 * scaleHeight, 5 * scaleHeight);
			} else {
				matrix.postScale(5 * scaleWidth, 5 * scaleWidth);
			}
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		}
		return bm;
	}

	/*** 保存图片信息到SD卡中，供视频缩略图使用 ***/
	public String saveBitmap(Bitmap bm) {
		// hh is the 12-hour clock, so a morning and an evening capture at the same clock time map
		// to the same name, and the delete below makes the later one replace the earlier.
		CharSequence format = "yyyyMMdd_hhmmss";
		String fileName = DateFormat.format(format, Calendar
				.getInstance(Locale.CHINA))
				+ ".JPEG";
		File f = new File(Environment.getExternalStorageDirectory(), fileName);
		if (f.exists()) {
			f.delete();
		}
		// "-1" is returned when writing fails. An absolute path is returned only after the file is
		// flushed and closed.
		String path = "-1";
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			path = f.getAbsolutePath();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return path;
	}

	/**
	 * 上传文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @param fileType
	 *            文件类型
	 */
	private void fileUploadThumbnail(String filePath, String fileType) {
		// An empty path dismisses progressDialog at once, because no upload callback will arrive
		// to continue the flow.
		if (TextUtils.isEmpty(filePath)) {
			progressDialog.dismiss();
			showToast("图片损坏或不存在");
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("uid",
					(String) MyApplication.getInstance()
							.getPerferceMap().get("uid"));
			// The name after the last '/' is sent, so "/sdcard/DCIM/a.jpg" gives "a.jpg". A path
			// without '/' gives lastIndexOf -1, so the whole string is used.
			param.put("filename",
					filePath.substring(filePath.lastIndexOf("/") + 1,
							filePath.length()));

			UploadTools uploadTool = UploadTools.getInstance();
			// The upload runs through UploadTools, and its outcome reaches
			// onUploadThumbnailListener, which continues with httpRequest.
			uploadTool.uploadFile(new File(filePath), NetTools.BaseMediaUrl
					+ "/MediaServer/service/FileService", param, fileType,
					onUploadThumbnailListener);
		}
	}

	// 提交审核
	private void submitreview() {
		RequestParams requestParams = new RequestParams();
		Map<String, String> map_all = NetTools.getmap(this);
		requestParams.put("uid",
				(String) MyApplication.getInstance()
						.getPerferceMap().get("uid"));
		requestParams.put("device", map_all.get("device"));
		requestParams.put("time", map_all.get("time"));
		requestParams.put("sign", map_all.get("sign"));
		HttpRestClient.getHttpShortCard(this, "submitreview.action", requestParams,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							if (response.getString("result").equals("1")) {
								showToast("提交成功，请等待审核");
								Intent intent = new Intent(
										UploadIdCardActivity.this,
										ShenHeStateActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

		);

	}

	// 获取个人资料
	private void getinitZiliao() {
		RequestParams requestParams = new RequestParams();
		Map<String, String> map_all = NetTools.getmap(this);

		requestParams.put("uid",
				(String) MyApplication.getInstance()
						.getPerferceMap().get("uid"));
		requestParams.put("token",
				(String) MyApplication.getInstance()
						.getPerferceMap().get("token"));
		requestParams.put("device", map_all.get("device"));
		requestParams.put("time", map_all.get("time"));
		requestParams.put("sign", map_all.get("sign"));

		HttpRestClient.getHttpShortCard(this, "searchvcard.action", requestParams,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						Log.e("response>>>>sample", response.toString());
						try {
							if (response.getString("result").equals("1")) {
								// person is only replaced when result is "1"; until then it is an empty
								// card. The name and ID edit screens read their current value from it.
								person = JSON.parseObject(
										response.getString("data"),
										MinePerson.class);
 
								et_name.setText(person.getName());
								et_id_card.setText(person.getCid());
								// These pairings match the upload listener: postscard goes with
								// imageDriver and id_image, and workcard goes with imageXingshi
								// and xingshi_image.
								imageDriver = person.getPostscard();
								imageXingshi = person.getWorkcard();

								// An image is loaded only when its address is non-empty; otherwise
								// the ImageView keeps what it already shows.
								if (!person.getPostscard().equals("")) {

									MyApplication.imageloader
											.displayImage(
													person.getPostscard(),id_image,
													MyApplication.options, null);

								}
								if (!person.getWorkcard().equals("")) {

									MyApplication.imageloader
											.displayImage(
													person.getWorkcard(),xingshi_image,
													MyApplication.options, null);

								}
								// When verify is "fail", the notice row is shown with the server's
								// reason, or "无" when the reason is empty.
								if (person.getVerify().equals("fail")) {
									layout_notic.setVisibility(View.VISIBLE);

									if(person.getReason().equals("")){
										tv_notic.setText("审核失败"+"   "+"原因："+"无");
									}else{
										tv_notic.setText("审核失败"+"   "+"原因："+person.getReason());
									}

								}

							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}

		);

	}

}
