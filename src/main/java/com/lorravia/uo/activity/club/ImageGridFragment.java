/*
 * Lists the device's videos from the media store in a grid and hands the tapped one back to the
 * host activity. loadVideos fills the shared videos list once in onCreateView, before the adapter
 * is attached. VideoAdapter and the click listener both index that same list by position. Each
 * bound cell starts a ThumbnailTask, which fetches a small thumbnail off the main thread and draws
 * it only if the cell's tag still holds the same video id. Tapping a video longer than the limit
 * only shows a toast.
 */
package com.lorravia.uo.activity.club;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A grid of the videos on the device, newest first, to send one in the club chat. Picking a video
 * ends ImageGridActivity with RESULT_OK and the extras "path" (the file) and "dur" (its length in
 * milliseconds).
 */
public class ImageGridFragment extends Fragment {

    /** Longest video that may be sent, in milliseconds. */
    private static final int MAX_DURATION = 5 * 60 * 1000;

    /**
     * Rows in display order. loadVideos clears and refills it, and the adapter and the click
     * listener read it by position.
     */
    private final List<VideoEntry> videos = new ArrayList<VideoEntry>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_image_grid_fragment, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.video_grid);
        TextView emptyView = (TextView) view.findViewById(R.id.video_empty);
        gridView.setEmptyView(emptyView);
        // Filled before setAdapter so the first layout already has the rows. It runs on the main
        // thread and uses getActivity(), so it needs the fragment attached.
        loadVideos();
        gridView.setAdapter(new VideoAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoEntry entry = videos.get(position);
                // The test is strictly greater: 300000 ms (exactly five minutes) is accepted,
                // while 300001 ms is refused and the screen stays open.
                if (entry.duration > MAX_DURATION) {
                    AppUtils.showToast(getActivity(), "视频不能超过5分钟");
                    return;
                }
                Activity activity = getActivity();
                // The intent that started the activity is reused as the result, so its original
                // extras travel back alongside path and dur. dur is put in as an int.
                Intent result = activity.getIntent();
                result.putExtra("path", entry.path);
                result.putExtra("dur", entry.duration);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        });
        return view;
    }

    private void loadVideos() {
        videos.clear();
        ContentResolver resolver = getActivity().getContentResolver();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Video.Media.DEFAULT_SORT_ORDER);
            // Walks the cursor from the last row back to the first, so the grid shows the query's
            // sort order reversed. A null cursor or an empty result leaves the list empty.
            if (cursor != null && cursor.moveToLast()) {
                do {
                    VideoEntry entry = new VideoEntry();
                    // Column indexes 0, 1 and 2 follow the projection order _ID, DATA, DURATION.
                    entry.id = cursor.getLong(0);
                    entry.path = cursor.getString(1);
                    entry.duration = cursor.getInt(2);
                    // Rows without a file path are skipped, so list positions need not match
                    // cursor positions.
                    if (entry.path != null) {
                        videos.add(entry);
                    }
                } while (cursor.moveToPrevious());
            }
        } catch (RuntimeException e) {
            // An unreadable media store shows the empty grid.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Converts to whole seconds, truncated, and prints mm:ss. For example, 125500 ms gives 125 s
     * and "02:05". Minutes are not capped, so 6000000 ms prints "100:00".
     */
    private static String formatDuration(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static class VideoEntry {
        /**
         * Media store row id, used both as the adapter's item id and to fetch the thumbnail.
         */
        long id;
        String path;
        int duration;
    }

    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public VideoEntry getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return videos.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.em_choose_griditem, parent, false);
            }
            ImageView thumb = (ImageView) convertView.findViewById(R.id.video_thumb);
            TextView length = (TextView) convertView.findViewById(R.id.video_length);
            VideoEntry entry = videos.get(position);
            length.setText(formatDuration(entry.duration));
            // Clears the recycled cell's old picture and tags the cell with this video's id before
            // the task starts. A result for an earlier binding then fails the id check in
            // onPostExecute.
            thumb.setImageBitmap(null);
            thumb.setTag(entry.id);
            new ThumbnailTask(thumb, entry.id).execute();
            return convertView;
        }
    }

    /** Loads one video's thumbnail off the main thread; a recycled cell drops a late result. */
    private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView imageView;
        private final long videoId;
        private final ContentResolver resolver;

        ThumbnailTask(ImageView imageView, long videoId) {
            this.imageView = imageView;
            this.videoId = videoId;
            // The resolver is taken here, on the main thread, so doInBackground never touches the
            // view.
            this.resolver = imageView.getContext().getContentResolver();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                return MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The tag is the boxed entry.id set in getView, so equals compares the two ids by
            // value. A cell since rebound to another video keeps its new image.
            if (bitmap != null && Long.valueOf(videoId).equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
