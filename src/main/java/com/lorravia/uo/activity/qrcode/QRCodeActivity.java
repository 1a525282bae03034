package com.lorravia.uo.activity.qrcode;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.stadium.QRCodePayActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.qrcode.BitmapLuminanceSource;
import com.lorravia.uo.qrcode.ViewfinderResultPointCallback;
import com.lorravia.uo.qrcode.ViewfinderView;
import com.lorravia.uo.util.AppUtils;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Scanning a QR code, from the camera's preview (when the device has a camera) or from a picture
 * the user picks ("相册"). The scanned text goes back to the caller as the "result" extra with
 * RESULT_OK (the zxing capture screens' way). A venue order's code (its text carries the order's
 * "uuid", as a "uuid=" parameter or the bare uuid) also opens the order's payment
 * (QRCodePayActivity). A smart court's login code (a "qrid=" parameter) stores the qrid in prefs
 * under "qrid" and returns {@link #RESULT_COURT_LOGIN}, on which the caller starts the login check.
 */
public class QRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {

	public static final String EXTRA_RESULT = "result";
	/** The result of a smart court's login code: MyFragment2 starts LongRunningService on it. */
	public static final int RESULT_COURT_LOGIN = 9;
	private static final int REQUEST_PICTURE = 1;
	/**
	 * The whole trimmed text must match: 8-4-4-4-12 hex digits, with or without the hyphens (so 32
	 * hex digits in a row also match).
	 */
	private static final Pattern BARE_UUID = Pattern.compile("[0-9a-fA-F]{8}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{12}");

	private ViewfinderView viewfinderView;
	private SurfaceView previewView;
	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume opens the camera directly only
	 * then; otherwise it waits for surfaceCreated.
	 */
	private boolean hasSurface;
	private boolean decoding;
	/**
	 * Set once a code has been handled. After that, late decode results and frame requests are
	 * ignored.
	 */
	private boolean finished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_qrcode);
		((TextView) findViewById(R.id.title)).setText("扫一扫");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.qrcode_album_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pick.setType("image/*");
				startActivityForResult(pick, REQUEST_PICTURE);
			}
		});
		viewfinderView = (ViewfinderView) findViewById(R.id.qrcode_viewfinder);
		previewView = (SurfaceView) findViewById(R.id.qrcode_preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = previewView.getHolder();
		if (hasSurface) {
			openCamera(holder);
		} else {
			// setPreviewDisplay needs an existing surface, so the camera is opened from
			// surfaceCreated.
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// The camera is released on every pause and opened again in onResume.
		closeCamera();
		// The callback is removed only while still waiting for a surface; once the surface exists
		// it stays registered.
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** Starts the back camera's preview into the surface and asks for a frame to decode. */
	private void openCamera(SurfaceHolder holder) {
		// Only one camera is held at a time. On a device with no camera, only the album pick is
		// left.
		if (camera != null || Camera.getNumberOfCameras() == 0) {
			return;
		}
		try {
			camera = Camera.open(0);
			// This turns only the on-screen preview. Frames passed to the decoder keep the
			// sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			Camera.Size size = camera.getParameters().getPreviewSize();
			if (size != null) {
				viewfinderView.setFrameSize(size.width, size.height);
			}
			viewfinderView.drawViewfinder();
			requestFrame();
		} catch (Exception e) {
			e.printStackTrace();
			closeCamera();
			AppUtils.showToast(this, "无法打开相机，可从相册选择二维码");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before release so that no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void requestFrame() {
		if (camera == null || finished) {
			return;
		}
		// A one-shot callback: each frame is decoded before the next is asked for, so at most one
		// camera DecodeTask runs at a time.
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera cam) {
				Camera.Size size = cam.getParameters().getPreviewSize();
				if (data == null || size == null) {
					requestFrame();
					return;
				}
				// The crop is the whole frame (0, 0, full width and height), not only the
				// viewfinder box. false means the frame is not mirrored.
				new DecodeTask(true).execute(new PlanarYUVLuminanceSource(data, size.width, size.height,
						0, 0, size.width, size.height, false));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other requests, a cancelled pick, or a result with no uri do nothing.
		if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		LuminanceSource source = pictureSource(data.getData());
		if (source == null) {
			AppUtils.showToast(this, "图片读取失败");
			return;
		}
		new DecodeTask(false).execute(source);
	}

	/** The picked picture's pixels, read from its file when the gallery names one. */
	private LuminanceSource pictureSource(Uri uri) {
		String path = null;
		Cursor cursor = null;
		try {
			// The DATA column gives a file path only when the provider has one. Without it, the
			// picture is read from the resolver's stream below.
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			// Any exception here gives null, which shows the read-failure toast.
			if (!TextUtils.isEmpty(path)) {
				return new BitmapLuminanceSource(path);
			}
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : new BitmapLuminanceSource(bitmap);
			} finally {
				if (in != null) {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decodes one image off the main thread; a camera frame without a code asks for the next. */
	private class DecodeTask extends AsyncTask<LuminanceSource, Void, String> {

		private final boolean fromCamera;

		DecodeTask(boolean fromCamera) {
			this.fromCamera = fromCamera;
		}

		@Override
		protected String doInBackground(LuminanceSource... sources) {
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			// TRY_HARDER spends more time on each image. The callback draws the points found onto
			// the viewfinder.
			hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
			try {
				Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(sources[0])), hints);
				return result.getText();
			} catch (Exception e) {
				// Any failure, including no code found, returns null and is treated like an empty
				// text.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String text) {
			// A decode that ends after a code was handled is dropped, so the result is set only
			// once.
			if (finished) {
				return;
			}
			if (TextUtils.isEmpty(text)) {
				if (fromCamera) {
					requestFrame();
				} else {
					AppUtils.showToast(QRCodeActivity.this, "未识别到二维码");
				}
				return;
			}
			handleResult(text);
		}
	}

	/** Hands the text back to the caller; a venue order's code also opens its payment. */
	void handleResult(String text) {
		// Set first so that pending decode tasks and frame requests stop.
		finished = true;
		closeCamera();
		String uuid = orderUuid(text);
		if (!TextUtils.isEmpty(uuid)) {
			Intent pay = new Intent(this, QRCodePayActivity.class);
			pay.putExtra("uuid", uuid);
			startActivity(pay);
		}
		// For example, "...?qrid=7&x=1" gives "7". Such text returns RESULT_COURT_LOGIN even if a
		// payment was also opened above.
		String qrid = parameter(text.trim(), "qrid");
		if (!TextUtils.isEmpty(qrid)) {
			// commit writes at once, so the caller that reads prefs on the result finds the qrid.
			MyApplication.getInstance().prefs.edit().putString("qrid", qrid).commit();
		}
		Intent data = new Intent();
		data.putExtra(EXTRA_RESULT, text);
		setResult(TextUtils.isEmpty(qrid) ? RESULT_OK : RESULT_COURT_LOGIN, data);
		finish();
	}

	/** The order uuid in the scanned text: its "uuid" parameter, or the text when it is a uuid. */
	static String orderUuid(String text) {
		String trimmed = text.trim();
		if (BARE_UUID.matcher(trimmed).matches()) {
			return trimmed;
		}
		return parameter(trimmed, "uuid");
	}

	/** The value of the text's parameter {@code name} ("name=value" at the start or after '?' or '&'), or null. */
	private static String parameter(String text, String name) {
		int start = text.indexOf(name + "=");
		// The name must start the text or follow '?' or '&', so "myuuid=1" is not read as uuid.
		// Only the first occurrence is checked.
		if (start < 0 || (start > 0 && "?&".indexOf(text.charAt(start - 1)) < 0)) {
			return null;
		}
		start += name.length() + 1;
		int end = text.indexOf('&', start);
		// The value runs to the next '&' or to the end of the text. For example,
		// "pay?uuid=ab%2Dc&x=1" gives "ab-c" after decoding.
		String value = end < 0 ? text.substring(start) : text.substring(start, end);
		return Uri.decode(value);
	}
}
