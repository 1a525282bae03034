/*
 * Shows a user's matches as feed rows: provider name, avatar and post date, a status label, title
 * and subtitle, a banner sized from the screen width, like, comment and view counts, a sponsor
 * line built from a comma-separated name list, and a like toggle. Tapping the like area either
 * sends the user to the login screen when no user id is saved in preferences, or posts a
 * collection request. The server's reply decides whether every bean with that match id is marked
 * liked with its count raised by one, or unliked with its count lowered by one, after which the
 * list is redrawn. Rows reuse views through a holder kept in the view's tag.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.PersonalMatchBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.SelectableRoundedImageView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMatchAdapter extends BaseAdapter {
    private List<PersonalMatchBean> matches;
    private Context context;
	private LayoutInflater inflater;
	private SharedPreferences prefs;
	/**
	 * Usable row width in pixels, measured once in the constructor; the banner height is derived
	 * from it.
	 */
	private int itemWidth;
	private String matchIdCache;

	/**
	 * The context must be usable for getSystemService, since the display width is read here at
	 * construction.
	 */
	public PersonalMatchAdapter(List<PersonalMatchBean> list,Context contextt) {
		this.matches = list; 
        prefs = MyApplication.getInstance().prefs;
        this.context = contextt; 
		inflater = LayoutInflater.from(context); 
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width minus the result of AppUtils.dpToPx(context, 40); for example, a 1080-pixel
		// display with 120 returned gives itemWidth 960.
		itemWidth = wm.getDefaultDisplay().getWidth()- AppUtils.dpToPx(context, 40); 
	}

	@Override
	public int getCount() {
 	    // The match list must be non-null.
 	    return matches.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

 
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			// Inflated without a parent, so the root layout parameters in the row XML are not
			// applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_match_list, null);	

			viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.item_logo_image);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_name_text);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.item_date_text);
			viewHolder.centerImage = (SelectableRoundedImageView) convertView.findViewById(R.id.item_center_image);
			viewHolder.matchTitleText = (TextView) convertView.findViewById(R.id.item_match_title);
			viewHolder.organizersText = (TextView) convertView.findViewById(R.id.item_organizers_text);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.item_tv_status);
			viewHolder.likeCountText = (TextView) convertView.findViewById(R.id.item_shouchang_num);
			viewHolder.likeLayout = (LinearLayout) convertView.findViewById(R.id.item_shouchang_layout);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.item_shouchang_icon);
			viewHolder.watchNumText = (TextView) convertView.findViewById(R.id.item_tv_watch_num);
			viewHolder.commentCountText = (TextView) convertView.findViewById(R.id.item_comment_num);
			viewHolder.sponsorLogoLayout = (LinearLayout) convertView.findViewById(R.id.item_sponsor_logo);
			viewHolder.sponsorLayout = (LinearLayout) convertView.findViewById(R.id.item_sponsor_layout);
			viewHolder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.item_activity_price_layout);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.item_activity_price_tv);
			viewHolder.levelText = (TextView) convertView.findViewById(R.id.item_activity_level_tv);
			viewHolder.bottomLine = convertView.findViewById(R.id.item_bottom_line);

			convertView.setTag(viewHolder);
			
		} else {
 			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Final so the like listener can read this row's match id when clicked.
		final PersonalMatchBean match = matches.get(position);

		viewHolder.nameText.setText(match.getPrivoderName());
		// The creation time goes through AppUtils.toShortMonthDay before display.
		viewHolder.dateText.setText(AppUtils.toShortMonthDay(match.getCreateTime()));
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + match.getPrivoderHeadImg(), viewHolder.logoImage,
				R.drawable.error3);
		// Status codes "1" to "6" each map to a fixed label; each check guards against a null
		// status before comparing.
		if(match.getStatus()!=null&&match.getStatus().equals("2")){
			viewHolder.statusText.setText("报名中"); 
		}else if(match.getStatus()!=null&&match.getStatus().equals("6")){
			viewHolder.statusText.setText("已满额"); 
		}else if(match.getStatus()!=null&&match.getStatus().equals("3")){
			viewHolder.statusText.setText("已截止"); 
		}else if(match.getStatus()!=null&&match.getStatus().equals("4")){
			viewHolder.statusText.setText("比赛中"); 
		}else if(match.getStatus()!=null&&match.getStatus().equals("5")){
			viewHolder.statusText.setText("已结束"); 
		}else if(match.getStatus()!=null&&match.getStatus().equals("1")){
			viewHolder.statusText.setText("未开始"); 
		}
		viewHolder.matchTitleText.setText(match.getTitle());
		viewHolder.organizersText.setText(match.getSubTitle());
		// The banner height is two thirds of itemWidth, e.g. 960 gives 640, while its width fills
		// the parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemWidth * 2 / 3);
		viewHolder.centerImage.setLayoutParams(layoutParams);
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + match.getBannerImgSrc(), viewHolder.centerImage,
				R.drawable.error_750_430);
		viewHolder.likeCountText.setText(match.getLikeCount());
		viewHolder.commentCountText.setText(match.getCommentCount());
		viewHolder.watchNumText.setText(match.getPv());
		//赞助商
		viewHolder.sponsorLogoLayout.removeAllViews();
		// The sponsor container is emptied just above because recycled rows would otherwise keep
		// the labels of the match they showed before; a null or empty name list hides the whole
		// sponsor section.
		if (match.getFunderName() != null && !"".equals(match.getFunderName())) {
			viewHolder.sponsorLayout.setVisibility(View.VISIBLE);
			// Each comma-separated name becomes its own small grey TextView, e.g. "A,B" adds two
			// labels in that order.
			String[] funderName = match.getFunderName().split(",");
			for (int a = 0; a < funderName.length; a++) {
				TextView logoImage = new TextView(context);
				logoImage.setPadding(0, 0, AppUtils.dpToPx(context, 10), 0);
				logoImage.setGravity(Gravity.CENTER_VERTICAL);
				logoImage.setTextSize(12);
				logoImage.setText(funderName[a]);
				logoImage.setTextColor(Color.parseColor("#8e8e8e"));
				viewHolder.sponsorLogoLayout.addView(logoImage);
			}
		} else {
			viewHolder.sponsorLayout.setVisibility(View.GONE);
		}
		// The divider is hidden only under the last row.
		if(position == matches.size() - 1){
			viewHolder.bottomLine.setVisibility(View.GONE);
		}else{
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}

        // "1" shows the liked icon and "0" the unliked one; the value is updated in memory by
        // saveCollection.
        String isLike = match.getIsLike();
        if ("1".equals(isLike)) {
            viewHolder.likeIcon.setBackgroundResource(R.drawable.shouchang_top_likeed);
        }else if ("0".equals(isLike)){
            viewHolder.likeIcon.setBackgroundResource(R.drawable.share_shouchang);
        }
        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing or empty "id" in preferences counts as logged out, so the login screen
                // opens with an "activity" extra instead of any request.
                if (TextUtils.isEmpty(prefs.getString("id",null))) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("activity", "TennisCircleListAdapter");
                    context.startActivity(intent);
                }else{
                    saveCollection(match.getMatchId());
                }
            }
        });

		return convertView;
	}

	private class ViewHolder{
		ImageView logoImage;
		TextView nameText;
		TextView dateText;
		SelectableRoundedImageView centerImage;
		TextView matchTitleText;
		TextView organizersText;
		TextView statusText;

		TextView likeCountText;
        LinearLayout likeLayout;
        ImageView likeIcon;
        TextView watchNumText;
		TextView commentCountText;
		LinearLayout sponsorLogoLayout;
		LinearLayout sponsorLayout;
		RelativeLayout priceLayout;
		TextView priceText;
		TextView levelText;
		View bottomLine;
	}

    /**
     * Posts a collection toggle for one match, sending the match id, the saved user id (empty
     * string if none) and type "18". On success, the response's status field decides how the local
     * beans change.
     */
    private void saveCollection(String matchId) {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("activeId", matchId);
        map.put("userId", prefs.getString("id", ""));
        map.put("type", "18");
        EasyHttp.post("saveCollection.do").params(map)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String t) {
                        // An empty or null body ends the callback without any message or change.
                        if (!TextUtils.isEmpty(t)) {
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(t);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A null object here means the body could not be parsed as JSON, which
                            // shows a generic failure toast.
                            if (jsonObj != null) {
                                // status "0": collected, "33": collection removed
                                if(jsonObj.optString("status").equals("0")){
                                    // Every bean with the same match id is updated, not only the
                                    // tapped one; the count is parsed as an integer, e.g. "7"
                                    // becomes "8".
                                    for(int n = 0; n < matches.size();n++){
                                        PersonalMatchBean bean = matches.get(n);
                                        if (matchId.equals(bean.getMatchId())) {
                                            bean.setIsLike("1");
                                            bean.setLikeCount(Integer.valueOf(bean.getLikeCount()) + 1 +"");
                                        }
                                    }
                                    // Redrawing rebinds the rows so the icon and count show the
                                    // new values.
                                    notifyDataSetChanged();
                                }else if(jsonObj.optString("status").equals("33")) {
                                    for(int n = 0; n < matches.size();n++){
                                        PersonalMatchBean bean = matches.get(n);
                                        if (matchId.equals(bean.getMatchId())) {
                                            bean.setIsLike("0");
                                            bean.setLikeCount(Integer.valueOf(bean.getLikeCount()) - 1 + "");
                                        }
                                    }
                                    notifyDataSetChanged();
                                }else{
                                    // Any other status shows the server's "msg" text and leaves
                                    // the beans unchanged.
                                    Toast.makeText(context, jsonObj.optString("msg"),Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }

                        }
                    }
                });
    }
}
