/*
 * Starts the system camera app with an image- or video-capture intent, each time with a fresh
 * timestamped target file in the clip folder, and turns the camera's answer into this activity's
 * own result in onActivityResult. photoFile and videoFile carry the target from the launch to the
 * answer; they are saved in onSaveInstanceState and restored in onCreate, because the camera app
 * can run while this activity is destroyed. A photo is checked by decoding it, and a video by its
 * size and by writing a cover frame with saveCover, before the result is set.
 */
package com.lorravia.uo.activity.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo or records a short video for a new post, through the device's camera app. The
 * files go to the temporary clip folder that ShareActivity clears. Returns RESULT_OK with
 * "imagePath" (the photo, or the video's cover) and "videoUrl" (the video; empty for a photo); a
 * photo that can't be read comes back as the marker "create_bitmap_error". With the extra
 * "cameraType" set to "照片" only photos are offered.
 */
public class WX_CameraActivity extends Activity {

    /**
     * Request codes that let onActivityResult tell the photo answer from the video answer.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;
    /**
     * Sent as the capture intent's duration limit, in seconds.
     */
    private static final int MAX_VIDEO_SECONDS = 15;

    /**
     * Target files of the capture in progress; each launch replaces the matching one, and
     * onActivityResult reads it. File is Serializable, so both can travel in the saved-instance
     * bundle.
     */
    private File photoFile;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are set up so that an answer arriving after the activity was
        // recreated still finds its target file; on a first start both stay null.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            videoFile = (File) savedInstanceState.getSerializable("videoFile");
        }
        setContentView(R.layout.activity_wx_camera);
        // Only an exact match hides the video button; a missing extra gives null, for which equals
        // returns false, so both buttons show.
        boolean photoOnly = "照片".equals(getIntent().getStringExtra("cameraType"));

        TextView photoButton = (TextView) findViewById(R.id.camera_photo);
        TextView videoButton = (TextView) findViewById(R.id.camera_video);
        TextView cancelButton = (TextView) findViewById(R.id.camera_cancel);
        videoButton.setVisibility(photoOnly ? View.GONE : View.VISIBLE);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putSerializable("photoFile", photoFile);
        outState.putSerializable("videoFile", videoFile);
    }

    /** The temporary clip folder; ShareActivity deletes it and every path containing "clicp". */
    private static File clipDirectory() {
        // The folder sits under the root of external storage; mkdirs also creates the UCheng
        // parent when it is missing.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "UCheng" + File.separator + "clicp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void takePhoto() {
        // The millisecond timestamp gives each shot its own name, so repeated shots in the same
        // folder don't overwrite one another.
        photoFile = new File(clipDirectory(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this, photoFile));
        // Lets the camera app write to the URI passed as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // When no app handles the intent, ActivityNotFoundException becomes a toast; photoFile
            // stays set, but no answer will come for it.
            startActivityForResult(intent, REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, "没有可用的相机");
        }
    }

    private void recordVideo() {
        videoFile = new File(clipDirectory(), "video_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(this, videoFile));
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_VIDEO_SECONDS);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, "没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture sets no result and leaves the sheet open, so the user can
        // try again or cancel.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent result = new Intent();
        if (requestCode == REQUEST_PHOTO) {
            // photoFile is null if it was never set or not restored; decodeFile returns null for a
            // missing, empty or partial file. Both cases send the error marker in place of a path,
            // still with RESULT_OK.
            String path = photoFile != null ? photoFile.getAbsolutePath() : null;
            if (path == null || BitmapFactory.decodeFile(path) == null) {
                path = "create_bitmap_error";
            }
            result.putExtra("imagePath", path);
            result.putExtra("videoUrl", "");
            setResult(RESULT_OK, result);
            finish();
        } else if (requestCode == REQUEST_VIDEO) {
            // Unlike the photo branch, a bad video sends no result: the activity stays open with a
            // toast.
            if (videoFile == null || !videoFile.exists() || videoFile.length() == 0) {
                AppUtils.showToast(this, "录制视频失败");
                return;
            }
            // The cover is written into the same clip folder and becomes imagePath, so the caller
            // gets both the cover and the video path.
            String cover = saveCover(videoFile);
            if (cover == null) {
                AppUtils.showToast(this, "录制视频失败");
                return;
            }
            result.putExtra("imagePath", cover);
            result.putExtra("videoUrl", videoFile.getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /** Saves the video's first frame as its cover next to it; null when no frame can be read. */
    private String saveCover(File video) {
        // MINI_KIND asks for the larger of the platform's two thumbnail kinds (about 512 by 384,
        // against 96 by 96 for MICRO_KIND).
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(),
                MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        File cover = new File(clipDirectory(), "cover_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cover);
            // Only opening the stream can throw IOException here (FileNotFoundException), which
            // returns null; after that the path is returned whatever compress reports.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return cover.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, including the return from inside the try; a
            // failure to close is ignored because the result has already been decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
