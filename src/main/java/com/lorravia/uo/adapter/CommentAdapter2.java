/*
 * Binds a list of CommentListBean rows into item_comment views and reuses each inflated row
 * through a CommentViewHolder stored as the view's tag. getCount treats a null list as empty.
 * getView reads the comment at the given position and fills in the avatar, gender icon, level,
 * user name, comment text and date.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.CommentListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class CommentAdapter2 extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "CommentAdapter";
	private Context context;
	private List<CommentListBean> comments;

	public CommentAdapter2(Context context,List<CommentListBean> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		if(comments!=null){
			return comments.size();
		}
		return 0;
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
		CommentViewHolder holder;
		// Only a new row is inflated and searched with findViewById; a recycled convertView
		// already carries its holder in the tag, so the lookups run once per row view.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = View.inflate(context, R.layout.item_comment, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.item_comment_iv_icon);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.item_comment_iv_gender);
			holder.username= (TextView) convertView.findViewById(R.id.item_comment_tv_username);
			holder.level = (TextView) convertView.findViewById(R.id.item_comment_tv_level);
			holder.content= (TextView) convertView.findViewById(R.id.item_comment_tv_content);
			holder.date= (TextView) convertView.findViewById(R.id.item_comment_tv_date);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		CommentListBean comment = comments.get(position);

		// 头像
		String imgUrl = comment.getUser_head_img();
		// The avatar URL is AppUtils.apiBaseUrl followed by the bean's relative path, and
		// usericon2x is passed as the fallback drawable.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+imgUrl, holder.avatar, R.drawable.usericon2x);
		
		// 性别
		String gender = comment.user_sex;
		// Only the exact strings "男" (male) and "女" (female) pick a gender icon; any other value,
		// including null, calls neither setImageResource.
		if ("男".equals(gender)) {
			holder.genderIcon.setImageResource(R.drawable.boy2x);
		} else if ("女".equals(gender)) {
			holder.genderIcon.setImageResource(R.drawable.girl2x);
		}

		// 水平
		if (!TextUtils.isEmpty(comment.level)) {
			// Two leading spaces pad the level text, and a null or empty level skips setText
			// entirely.
			holder.level.setText("  " + comment.level);
		}

		// 昵称
		holder.username.setText(comment.user_name);

		// 评论内容
		holder.content.setText(comment.comment_str);

		// 评论日期
		holder.date.setText(comment.create_time.substring(0, 10));

		return convertView;
	}
	
	/**
	 * Caches the six child views of one row so getView can rebind a recycled row without searching
	 * the layout again.
	 */
	private class CommentViewHolder {
		ImageView avatar;
		ImageView genderIcon;
		TextView username;
		TextView level;
		TextView content;
		TextView date;
	}
}
