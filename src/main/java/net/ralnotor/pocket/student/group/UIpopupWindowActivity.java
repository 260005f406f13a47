/*
 * Lets the user take a photo or pick one from the gallery, and returns it to the caller as an
 * absolute file path in the "data" extra. Both choices end in a file in the app cache directory:
 * the camera writes straight into photoFile through a FileProvider URI, while a gallery pick
 * arrives as a content URI that copyToCache copies. onActivityResult chooses the file by request
 * code and sets RESULT_OK only when that file exists.
 */
package net.ralnotor.pocket.student.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.utils.DownLoadUtils;

/**
 * 选择图片：拍照或从相册选取，返回图片文件路径（data）
 */
public class UIpopupWindowActivity extends Activity implements View.OnClickListener {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	/**
	 * Set on each camera tap and read back in onActivityResult; the timestamp in the name keeps
	 * repeated shots from overwriting each other.
	 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uipopupwindow);
		findViewById(R.id.uipopupwindow_photo).setOnClickListener(this);
		findViewById(R.id.uipopupwindow_xiangce).setOnClickListener(this);
		findViewById(R.id.uipopupwindow_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uipopupwindow_photo:
			photoFile = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(this, DownLoadUtils.AUTHORITY, photoFile));
			// The camera app needs write permission on the FileProvider URI to save the image into
			// the cache file.
			camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(camera, TAKE_PHOTO);
			break;
		case R.id.uipopupwindow_xiangce:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PICK_PHOTO);
			break;
		// The cancel button, the only other registered view, closes the popup without setting a
		// result.
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a cancelled result the popup stays open and no result is set.
		if (resultCode != RESULT_OK) {
			return;
		}
		File result = photoFile;
		if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			result = copyToCache(data.getData());
		}
		// If the file is missing, or the gallery copy returned null, finish still runs with no
		// result set, so the caller receives RESULT_CANCELED.
		if (result != null && result.exists()) {
			Intent intent = new Intent();
			intent.putExtra("data", result.getAbsolutePath());
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/** 相册返回的是内容地址，复制成文件以便上传 */
	private File copyToCache(Uri uri) {
		File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
