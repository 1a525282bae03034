/*
 * Binds top-level comment beans to rows with avatar, name, formatted date, gender icon and comment
 * text, reusing row views through a tag-stored holder. The list is read directly on each call and
 * must be non-null, since getCount calls size() without a check.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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

public class CommentListAdapter extends BaseAdapter {

	private List<CommentListBean> comments;

	private LayoutInflater inflater;

	private Context context;

	public CommentListAdapter(List<CommentListBean> comments, Context context) {
		this.comments = comments;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentListBean getItem(int position) {
		// Returns the bean itself, so a click handler can read it through the adapter.
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list, null);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.item_image);
			holder.genderImage = (ImageView) convertView.findViewById(R.id.item_sex_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.item_date);
			holder.contentText = (TextView) convertView.findViewById(R.id.item_content);
			holder.lineView = convertView.findViewById(R.id.item_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 数据获取与设置
		CommentListBean bean = comments.get(position);
		String userHead = bean.getUser_head_img();
		// The avatar URL is the API base URL followed by the stored head path, and the error3
		// drawable is passed as the default image argument.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + userHead, holder.iconImage, R.drawable.error3);// 头像
		holder.nameText.setText(bean.getUser_name());// 姓名
		holder.dateText.setText(AppUtils.formatDate(bean.getCreate_time()));// 时间
		// "男" maps to the boy icon and "女" to the girl icon; any other value, including null, sets
		// no background during this bind.
		if (null != bean.getUser_sex() && bean.getUser_sex().equals("男")) {// 性别
			holder.genderImage.setBackgroundResource(R.drawable.boy2x);
		} else if (null != bean.getUser_sex() && bean.getUser_sex().equals("女")) {
			holder.genderImage.setBackgroundResource(R.drawable.girl2x);
		}
		holder.contentText.setText(bean.getComment_str());// 评论内容
		// The last row's divider is made INVISIBLE, so it still takes its space in the layout.
		if (position == comments.size() - 1) {
			holder.lineView.setVisibility(View.INVISIBLE);
		}else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		// 头像
		ImageView iconImage;
		ImageView genderImage;// 性别
		TextView nameText;// 姓名
		TextView dateText;// 日期
		TextView contentText;// 内容
		View lineView;
	}

}
