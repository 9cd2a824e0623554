/*
 * Image picker screen: a dialog layout offers camera, album or cancel, and the chosen image goes
 * back to the caller as an absolute file path in the "image" extra. Camera shots are written
 * straight to a file in app-specific external storage. Album picks are copied from their content
 * Uri into the cache directory. The activity always finishes after one result, returning result
 * code 1 for the camera and 1230 for the album.
 */
package com.garmenia.fangzhoudriver.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.garmenia.fangzhoudriver.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 拍照或从相册选图，返回图片文件路径 image：拍照 1，相册 1230 */
public class PopActivity extends Activity implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choice_avatar);
		findViewById(R.id.btn_choice_head_icon_takephoto).setOnClickListener(this);
		findViewById(R.id.btn_choice_head_icon_album).setOnClickListener(this);
		findViewById(R.id.btn_choice_head_icon_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_choice_head_icon_takephoto:
			// The path is kept in photoFile because the camera's result intent does not carry it
			// back; onActivityResult reads this field.
			photoFile = new File(getExternalFilesDir(null), "IMG_" + System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(camera, TAKE_PHOTO);
			break;
		case R.id.btn_choice_head_icon_album:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PHOTO);
			break;
		default:
			// The cancel button, and any other id, just closes the screen with no result set.
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == TAKE_PHOTO) {
				setResult(1, new Intent().putExtra("image", photoFile.getAbsolutePath()));
			} else if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
				// A content Uri need not point to a file, so its bytes are copied into a new cache
				// file to give the caller a plain path.
				File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file);
					// Copies in 8 KB chunks until read returns -1.
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					setResult(1230, new Intent().putExtra("image", file.getAbsolutePath()));
				} catch (IOException e) {
					// On a read or write error no result is set, so the caller sees the default
					// cancelled result.
					e.printStackTrace();
				}
			}
		}
		// Reached on every outcome, including a cancelled camera or picker.
		finish();
	}
}
