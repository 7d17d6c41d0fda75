/*
 * Runs a two-step picker. The menu buttons start either the camera or the gallery, the returned
 * image is sent to a 1:1 crop, and the crop's inline bitmap is saved to a temp file whose path
 * goes back to the caller. Each step comes back through onActivityResult by request code. A non-OK
 * result at any step ends the activity as cancelled. The camera writes to a fixed external-storage
 * file, so its result is read from that file rather than from the returned intent.
 */
package belveto.event.library.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.syrarel.acommon.app.ApplicationKit;
import com.syrarel.acommon.core.kits.ImageKit;

import java.io.File;

import belveto.event.library.R;

/**
 * 选取头像：先选来源（拍照 / 相册），再按 1:1 裁剪。
 * 成功时以 RESULT_OK 返回，extra "photo_path" 为裁剪后图片的绝对路径；取消或失败时 RESULT_CANCELED。
 */
public class SelectPicWithCropActivity extends Activity implements View.OnClickListener {
	/* 请求识别码 */
	private static final int CODE_GALLERY_REQUEST = 0xa0;// 从相册中选取图片
	private static final int CODE_CAMERA_REQUEST = 0xa1;// 拍照
	private static final int CODE_RESULT_REQUEST = 0xa2;// 裁剪

	/**
	 * Public so that callers can read the path extra from the result intent.
	 */
	public static final String KEY_PHOTO_PATH = "photo_path";

	/* 拍照的临时文件名 */
	private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
	/* 裁剪后的文件名 */
	private static final String CROP_FILE_NAME = "crop_head_image.jpg";
	// 裁剪后图片的宽和高
	private static final int OUTPUT_SIZE = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_camera);
		findViewById(R.id.Camera).setOnClickListener(this);
		findViewById(R.id.Album).setOnClickListener(this);
		// Any click that is neither camera nor album, including this button, cancels.
		findViewById(R.id.Cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.Camera) {
			choseHeadImageFromCameraCapture();
		} else if (id == R.id.Album) {
			choseHeadImageFromGallery();
		} else {
			cancel();
		}
	}

	/**
	 * 从相册选取图片
	 */
	private void choseHeadImageFromGallery() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
	}

	/**
	 * 从相机获取图片，存储卡可用时照片写到固定的临时文件
	 */
	private void choseHeadImageFromCameraCapture() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage no output file is given, and the result is then rejected in
		// onActivityResult.
		if (hasSdcard()) {
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the switch, so backing out of the camera, gallery or crop screen also
		// closes this activity.
		if (resultCode != RESULT_OK) {
			cancel();
			return;
		}
		switch (requestCode) {
		case CODE_GALLERY_REQUEST:
			// The gallery returns the chosen image as the intent's data URI.
			cropRawPhoto(data.getData());
			break;
		case CODE_CAMERA_REQUEST:
			// The photo is read from the same fixed file the capture was told to write to. Storage
			// is checked again because the result arrives later.
			if (hasSdcard()) {
				cropRawPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
			} else {
				Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
				cancel();
			}
			break;
		case CODE_RESULT_REQUEST:
			saveCroppedPhoto(data);
			break;
		default:
			cancel();
			break;
		}
	}

	/**
	 * 裁剪原始的图片（1:1），裁剪结果以 return-data 返回
	 */
	private void cropRawPhoto(Uri uri) {
		// The crop is requested with return-data, so the cropped bitmap comes back in the "data"
		// extra rather than as a file; outputX and outputY ask for 480 × 480.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", OUTPUT_SIZE);
		intent.putExtra("outputY", OUTPUT_SIZE);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}

	/**
	 * 把裁剪返回的图片写到临时文件，并把路径交回调用方
	 */
	private void saveCroppedPhoto(Intent data) {
		// A null intent and missing extras both lead to the failure branch below.
		Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
		String path = ApplicationKit.makeTempPath(CROP_FILE_NAME);
		// The path is returned only if a bitmap came back and ImageKit reports that the write
		// succeeded.
		if (photo != null && ImageKit.writeBitmap(path, photo, 90)) {
			Intent result = new Intent();
			result.putExtra(KEY_PHOTO_PATH, path);
			setResult(RESULT_OK, result);
			finish();
		} else {
			Toast.makeText(this, "没能正确取得图片", Toast.LENGTH_SHORT).show();
			cancel();
		}
	}

	private void cancel() {
		// Finishes with RESULT_CANCELED and no data; every failure path ends here.
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 判断是否有SD卡
	 */
	private static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
