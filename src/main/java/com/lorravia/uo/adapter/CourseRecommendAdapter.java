/*
 * Binds a list of recommended courses to ListView rows, showing each course's title, venue name,
 * price and a network banner image. Rows are recycled through a holder kept in the row's tag, so
 * every call to getView rebinds the shown fields and replaces the watch button's listener. Banner
 * loads go through the request queue shared with the other list adapters and the BitmapCache2
 * singleton. Tapping the watch button opens the course detail screen for a result.
 */
package com.lorravia.uo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.NewCourseDetailActivity;
import com.lorravia.uo.activity.live.util.BitmapCache2;
import com.lorravia.uo.bean.CourseRecommendListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.SelectableRoundedImageView1;

import java.util.List;

public class CourseRecommendAdapter extends BaseAdapter {
    /**
     * The list is held by reference and must be non-null, because getCount reads its size
     * directly.
     */
    private List<CourseRecommendListBean> courses;
    private Activity activity;
    private String tag = "CourseListRecommendAdapter";
    private final com.android.volley.RequestQueue requestQueue;

    public CourseRecommendAdapter(List<CourseRecommendListBean> courses, Activity activity) {
        super();
        this.courses = courses;
        this.activity = activity;
        requestQueue = TennisCircleListAdapter.getSharedQueue(activity);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned, and getItemId gives 0 for every row; getView reads the list
        // by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CourseRecommendViewHolder holder = null;
        // With no row to recycle, a new row is inflated and its child views are looked up once
        // into the holder; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new CourseRecommendViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_list_recommend, null);
            holder.className = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.clubName = (TextView) convertView.findViewById(R.id.tv_club_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.watchButton = (TextView) convertView.findViewById(R.id.tv_watch);
            holder.image = (SelectableRoundedImageView1) convertView.findViewById(R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (CourseRecommendViewHolder) convertView.getTag();
        }
        final CourseRecommendListBean item = courses.get(position);
        // The banner URL is the API base URL joined to the bean's relative image path.
        loadBannerImage(requestQueue, activity, holder.image,
                AppUtils.apiBaseUrl + item.getBannerImgSrc());

        holder.className.setText(item.getTitle());
        holder.clubName.setText(item.getPlaygroundName());
        holder.price.setText(item.getPrice());
        // A new listener is set on every bind, so a recycled row opens the course it now shows
        // rather than the one it showed before.
        holder.watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewCourseDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("commentNum", item.getCommentNum());
                intent.putExtra("collectionNum", item.getCollectionNum());
                intent.putExtra("collectionStatus", item.getIsCollection());
                intent.putExtra("position", position);
                // Request code 2 identifies this launch when the result returns to the hosting
                // activity's onActivityResult.
                activity.startActivityForResult(intent, 2);
            }
        });
        return convertView;
    }

    public static void loadBannerImage(com.android.volley.RequestQueue requestQueue, Context context, NetworkImageView image,
                                       String path) {
        ImageLoader imageLoader;
        BitmapCache2 bitmapCache = BitmapCache2.getInstance();
        // A new ImageLoader is built on each call, but each one wraps the same queue and the same
        // BitmapCache2 instance.
        imageLoader = new ImageLoader(
                requestQueue, bitmapCache);
        //设置默认图片和失败图
        image.setDefaultImageResId(R.drawable.error_750_430);
        image.setErrorImageResId(R.drawable.error_750_430);

        image.setImageUrl(path, imageLoader);
    }

    private class CourseRecommendViewHolder {
        TextView className;
        TextView clubName;
        TextView price;
        TextView originalPrice;
        TextView watchButton;
        SelectableRoundedImageView1 image;
    }
}
