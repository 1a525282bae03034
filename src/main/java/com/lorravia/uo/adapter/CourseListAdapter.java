/*
 * Fills a list of course cards, each showing the venue logo and name, a banner, the title, price,
 * counts and a collect button. When the list is null or empty it shows a single "暂无相应课程"
 * placeholder row instead. getCount sets emptyState and getView reads it, so the count has to be
 * computed before a row is built, which getView does itself. Banners go through loadBanner and the
 * shared Volley queue, while other images go through ImageLoadUtils. Tapping the collect area
 * calls toggleCollection, which posts to the server and then uses the returned status to flip the
 * collected flag and count on the matching beans before redrawing; logged-out users are sent to
 * the login screen instead.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.util.BitmapCache2;
import com.lorravia.uo.activity.personal.PersonalCenter_B_Activity;
import com.lorravia.uo.bean.CourseListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.SelectableRoundedImageView1;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;

public class CourseListAdapter extends BaseAdapter {

    private List<CourseListBean> courses;

    private Context context;
    private String TAG = "CourseListAdapter";
    /**
     * Card width in pixels: the screen width minus 40 dp. It is used to size the banner height.
     */
    private int itemWidth;
    private SharedPreferences prefs;
    private RequestQueue requestQueue;
    private boolean emptyState = false;
    private boolean hideProfileLink= false;

    public CourseListAdapter(List<CourseListBean> list, Context context, boolean hideProfileLink) {
        this.courses = list;
        this.context = context;
        this.hideProfileLink= hideProfileLink;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // For example, on a 1080 px wide screen where 40 dp converts to 120 px, itemWidth is 960.
        itemWidth = wm.getDefaultDisplay().getWidth() - AppUtils.dpToPx(context, 40);

        MyApplication application = MyApplication.getInstance();
        prefs = application.prefs;
        // One Volley queue, shared with the other list adapters, serves every banner load.
        requestQueue = TennisCircleListAdapter.getSharedQueue(context);
    }

    @Override
    public int getCount() {
        if(courses != null && courses.size() != 0) {
            emptyState = false;
            return  courses.size();
        } else {
           // emptyState is set here and cleared once data arrives, so a list of exactly one
           // course is shown as a course row and not as the placeholder.
           emptyState = true;
           return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The placeholder is inflated anew on each call and gets no CourseViewHolder tag.
        if (getCount() == 1 && emptyState) {
            View empty = View.inflate(context, R.layout.no_data_layout_courselist, null);
            TextView noDataTip = empty.findViewById(R.id.no_data_tip);
            noDataTip.setText("暂无相应课程");
            empty.setVisibility(View.VISIBLE);
            return empty;
        }

        CourseViewHolder viewHolder = null;
        // A recycled view is reused only if its tag is a CourseViewHolder. Anything else, such as
        // a placeholder row passed back by the list, gets a fresh course layout instead of a
        // failing cast.
        if (view == null || !(view.getTag() instanceof CourseViewHolder)) {
            viewHolder = new CourseViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_course_list, null);
            viewHolder.logo = view.findViewById(R.id.item_logo_image);
            viewHolder.classLabel = view.findViewById(R.id.iv_class_label);
            viewHolder.nameText = view.findViewById(R.id.item_name_text);
            viewHolder.dateText = view.findViewById(R.id.item_date_text);
            viewHolder.centerImage = view.findViewById(R.id.item_center_image);
            viewHolder.titleText = view.findViewById(R.id.item_match_title);
            viewHolder.priceText = view.findViewById(R.id.item_tv_price);
            viewHolder.applyNumText = view.findViewById(R.id.item_tv_apply_num);
            viewHolder.statusText = view.findViewById(R.id.item_tv_status);
            viewHolder.collectionNumText = view.findViewById(R.id.item_shouchang_num);
            viewHolder.watchNumText = view.findViewById(R.id.item_tv_watch_num);
            viewHolder.commentNumText = view.findViewById(R.id.item_comment_num);
            viewHolder.bottomLine = view.findViewById(R.id.item_bottom_line);
            viewHolder.imageLayout = view.findViewById(R.id.item_image_layout);
            viewHolder.commentLayout = view.findViewById(R.id.item_comment_layout);
            viewHolder.collectionLayout = view.findViewById(R.id.item_shouchang_layout);
            viewHolder.collectionIcon = view.findViewById(R.id.item_shouchang_icon);

            view.setTag(viewHolder);
        } else {
            viewHolder = (CourseViewHolder) view.getTag();
        }

        final CourseListBean course = courses.get(position);
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+course.getHead(),viewHolder.logo,R.drawable.error3);

        // The banner keeps a 3:2 shape. With itemWidth 960 its height is 960 * 2 / 3 = 640 px, and
        // it is set again on every bind.
        viewHolder.centerImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth * 2 / 3));

        viewHolder.nameText.setText(course.getPlaygroundName());
        viewHolder.dateText.setText(AppUtils.toShortMonthDay(course.getCreateTime()));

        // The class label appears only when courseDiscount is exactly 1.
        if (course.getCourseDiscount()==1) {
            viewHolder.classLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.classLabel.setVisibility(View.GONE);
        }

        loadBanner(requestQueue, context, viewHolder.centerImage, AppUtils.apiBaseUrl+course.getBannerImgSrc());

        // Status "1" reads as open for sign-up and "2" as taken down. Any other value, null
        // included, leaves the status text as it was.
        if (course.getStatus() != null && course.getStatus().equals("1")) {
            viewHolder.statusText.setText("正在报名");
        } else if(course.getStatus() != null && course.getStatus().equals("2")) {
            viewHolder.statusText.setText("已下架");
        }

        viewHolder.titleText.setText(course.getTitle());
        viewHolder.priceText.setText("¥" + course.getPrice());
        viewHolder.watchNumText.setText(course.getViewNum());
        viewHolder.collectionNumText.setText(course.getCollectionNum());
        viewHolder.commentNumText.setText(course.getCommentNum());
        // A register count of "0" hides the sign-up text with INVISIBLE, which keeps its space.
        // Any other value is shown in the text, so "5" becomes "已报5人".
        if ("0".equals(course.getRegisterNum())) {
            viewHolder.applyNumText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.applyNumText.setVisibility(View.VISIBLE);
            viewHolder.applyNumText.setText("已报" + course.getRegisterNum() + "人");
        }

        // The avatar link is attached only when hideProfileLink is false.
        // Recycled rows keep any listener they already had.
        if (!hideProfileLink) {
            viewHolder.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(prefs.getString("id", ""))) {
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        intent.putExtra("activity", "CourseListAdapter");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PersonalCenter_B_Activity.class);
                        intent.putExtra("id", course.getUserId());
                        context.startActivity(intent);
                    }
                }
            });
        }

        // The divider is hidden only under the last course in the list.
        if(position == courses.size()-1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else{
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        // The collect icon follows isCollection: "1" shows the liked drawable and "0" the plain
        // one, while other values leave the background unchanged.
        String isCollection = course.getIsCollection();
        if ("1".equals(isCollection)) {
            viewHolder.collectionIcon.setBackgroundResource(R.drawable.shouchang_top_likeed);
        } else if ("0".equals(isCollection)) {
            viewHolder.collectionIcon.setBackgroundResource(R.drawable.share_shouchang);
        }

        // This listener is replaced on every bind so it acts on this row's course. When no user id
        // is stored (the default here is null), the user is sent to login, tagged with this
        // adapter's name, and no request is made.
        viewHolder.collectionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(prefs.getString("id", null))) {
                            Intent intent = new Intent(context, NewLoginActivity.class);
                            intent.putExtra("activity", "CourseListAdapter");
                            context.startActivity(intent);
                        } else {
                            toggleCollection(course.getId());
                        }
                    }
        });
        return view;
    }

    /**
     * Sends the course id as activeId, along with the stored user id and type "12". The server's
     * reply decides the direction: status "0" marks the course collected and "33" marks it not
     * collected.
     */
    private void toggleCollection(final String courseId) {
        HashMap<String, String> collectionParams = new HashMap<>();
        collectionParams.put("activeId", courseId);
        collectionParams.put("userId", prefs.getString("id", ""));
        collectionParams.put("type", "12");
        EasyHttp.post("saveCollection.do")
                .params(collectionParams)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.showToast(context, e.getMessage());
                    }
                    @Override
                    public void onSuccess(String collectREsult) {
                        if (!TextUtils.isEmpty(collectREsult)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(collectREsult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    // Every bean with this id is updated, not just the first.
                                    // collectionNum must parse as an integer: "7" becomes "8"
                                    // here, and "6" in the "33" branch.
                                    for (int i = 0; i < courses.size(); i++) {
                                        CourseListBean match = courses.get(i);
                                        if (courseId.equals(match.getId())) {
                                            match.setIsCollection("1"); // 动态收藏数+1
                                            int count = Integer.valueOf(match.getCollectionNum());
                                            count++;
                                            match.setCollectionNum(count+"");
                                        }
                                    }
                                    // Redraws the list so the icon and count change at once
                                    // without reloading the data.
                                    notifyDataSetChanged();
                                } else if(jsonObject.optString("status").equals("33")) {
                                    for (int i = 0; i < courses.size(); i++) {
                                        CourseListBean match = courses.get(i);
                                        if (courseId.equals(match.getId())) {
                                            match.setIsCollection("0");
                                            int count = Integer.valueOf(match.getCollectionNum());
                                            count--;
                                            match.setCollectionNum(count+"");
                                        }
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    // Any other status shows the server's msg. A non-JSON body
                                    // shows "请求失败", and an empty body shows nothing.
                                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    // Loads the image through an ImageLoader backed by the shared bitmap cache
    static public  void loadBanner(RequestQueue requestQueue, Context ctx, NetworkImageView nv, String url) {
        BitmapCache2 bitmapCache = BitmapCache2.getInstance();
        ImageLoader imagerLoader = new ImageLoader(requestQueue, bitmapCache);
        nv.setDefaultImageResId(R.drawable.error_750_430);
        nv.setErrorImageResId(R.drawable.error_750_430);
        nv.setImageUrl(url, imagerLoader);
    }

    /**
     * Holds a course row's child views, looked up once when the row is inflated and kept in the
     * row's tag.
     */
    private class CourseViewHolder {
        ImageView logo, classLabel, collectionIcon;
        TextView nameText, dateText, titleText, priceText, applyNumText, statusText, collectionNumText, commentNumText, watchNumText;
        SelectableRoundedImageView1 centerImage;
        LinearLayout collectionLayout, commentLayout;
        RelativeLayout imageLayout;

        View bottomLine;
    }
}
