/*
 * Binds a list of reply comments to rows with avatar, name, official badge, date and reply text.
 * When a reply names the user it answers, getView builds "name回复@target:text", tints the
 * "@target:" part and passes the result through the emoji parser; otherwise the plain comment text
 * goes through the emoji parser. Tapping the avatar reads the stored login id from shared
 * preferences and opens either the login screen or the commenter's personal page. Row views are
 * recycled through a tag-stored holder, so every visible field is set again on each bind.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.bean.CommentChildListBean;
import com.lorravia.uo.emoji.EmojiParser;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.io.IOException;
import java.util.List;

public class CommentChildAdapter extends BaseAdapter {
	private static final String TAG = "CommentAdapter";

	/**
	 * Taken from the application singleton when the adapter is built; only the avatar click reads
	 * it, and it does so at tap time, so a login that happens after the list is shown is still
	 * seen.
	 */
	private SharedPreferences prefs = MyApplication.getInstance().prefs;

	private List<CommentChildListBean> replies;

	private Context context;

	public CommentChildAdapter(Context context, List<CommentChildListBean> replies) {
		this.context = context;
		this.replies = replies;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		if (null != replies) {
			return replies.size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_comment_child, null);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.item_comment_iv_icon);
			holder.genderImage = (ImageView) convertView.findViewById(R.id.item_comment_iv_gender);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_comment_tv_username);
			holder.levelText = (TextView) convertView.findViewById(R.id.item_comment_tv_level);
			holder.officialText = (TextView) convertView.findViewById(R.id.item_comment_official);
			holder.replyText = (TextView) convertView.findViewById(R.id.item_comment_replycomment);
			holder.dateText = (TextView) convertView.findViewById(R.id.item_comment_tv_date);
			holder.lineView = convertView.findViewById(R.id.item_line);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentChildListBean comment = replies.get(position);
		String head = comment.getHead();
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+head, holder.iconImage, R.drawable.usericon2x);
		// Set both ways because a recycled view can come from any position.
		if (position == replies.size()-1) {//最后一条不需要分割线
			holder.lineView.setVisibility(View.GONE);
		}else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		// Only the exact string "1" shows the official badge; null or any other value hides it.
		if (null != comment.getIsOfficial() && comment.getIsOfficial().equals("1")) {
			holder.officialText.setVisibility(View.VISIBLE);
		}else {
			holder.officialText.setVisibility(View.GONE);
		}
		holder.nameText.setText(comment.getName());
		holder.dateText.setText(AppUtils.toSlashDateMinute(comment.getCreateTime()));
		if (comment.getBeReplyName()!=null && !"".equals(comment.getBeReplyName())) {//表示有回复内容 
			if (comment.getCommentStr()!=null && !"".equals(comment.getCommentStr())) {
				String strFlag = "回复@";
				String strFlag2 = ":";
				
				String comName = comment.getName();
				String beReplyName = comment.getBeReplyName();
				String commentStr = comment.getCommentStr();
				String replyStr =comName+strFlag+beReplyName + strFlag2 + commentStr;
				SpannableStringBuilder spanStr = new SpannableStringBuilder(replyStr);
				int first = comName.length()+2;//跳过"回复"两字，从"@"开始着色
				// end adds the target's length plus 2 for "@" and ":". With name "Al" and target
				// "Bo" the text is "Al回复@Bo:hi", first = 4 and end = 8, so the tint covers exactly
				// "@Bo:".
				int end = comName.length()+2+beReplyName.length()+2;
				spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_6BBEF8)), first, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				try {
					// An IOException from the emoji parser is only printed, and the row is still
					// returned.
					EmojiParser.setEmojiSpannableText(holder.replyText, spanStr, replyStr, context);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}else {
				// A target name with an empty body clears the text, so a recycled row does not
				// keep an earlier reply.
				holder.replyText.setText("");
			}
		}else {//没有回复内容--只有评论内容
			try {
				EmojiParser.setEmojiText(holder.replyText, comment.getCommentStr(), context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A new listener is set on each bind, so a recycled avatar view always refers to this
		// row's comment.
		holder.iconImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {//前往个人中心
     	    	String id = prefs.getString("id", null);
     	    	// A missing or empty id counts as logged out; the login screen is opened with the
     	    	// extra "activity" set to "Share".
     	    	if (id == null || "".equals(id)) {
     	    		Intent intent = new Intent(context,NewLoginActivity.class);
     	    		intent.putExtra("activity", "Share");
     	    		context.startActivity(intent);
				}else {
					// Tapping one's own avatar, or one whose user id is null, does nothing.
					if (comment.getUserId() != null && !comment.getUserId().equals(id)) {
						Intent intent = new Intent(context,PersonalCenterActivity.class);
						intent.putExtra("id", comment.getUserId());
						context.startActivity(intent);
					}
					
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView iconImage;//头像
		ImageView genderImage;//性别
		TextView nameText;//姓名
		TextView dateText;//日期
		TextView levelText;//LV
		TextView officialText;//官方标识
		TextView replyText;//回复内容
		View lineView;//分割线
	}
}
