/*
 * Renders a list of comments with avatar, official badge, name, emoji-parsed text, date, up to two
 * reply previews, a more-replies link, like state and top flag. Clicks on the reply area open
 * ReplyListActivity with mark, eventsId and the comment id as parentId. Clicks on the avatar open
 * the poster's personal center. Clicks on the like icon call addLike. Avatar and like clicks first
 * check the stored "id" preference and open the login screen when it is missing or empty. addLike
 * posts to the server, and on success it changes the matching beans in the shared list and calls
 * notifyDataSetChanged, so the redrawn rows show the new like state.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.course.ReplyListActivity;
import com.lorravia.uo.activity.personal.PersonalCenterActivity;
import com.lorravia.uo.bean.CommentChildListBean;
import com.lorravia.uo.bean.CommentList2Bean;
import com.lorravia.uo.emoji.EmojiParser;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {

	private static final String TAG = "CommentAdapter";
	private Context context; // 上下文结果
	private List<CommentList2Bean> comments;
	private String eventsId;
	/**
	 * Sent as dataType in the like request and as the "mark" extra to the reply list.
	 */
	private String mark; // 标识
	/**
	 * The "id" key holds the logged-in user's id; it is both the login check and the userId sent
	 * when liking.
	 */
	private SharedPreferences preferences = MyApplication.getInstance().prefs;

	public CommentAdapter(Context context, List<CommentList2Bean> comments, String eventsId, String mark) {
		this.context = context;
		this.eventsId = eventsId;
		this.mark = mark;
		// 初始化bean
		this.comments = comments;
	}


//增加点赞
private void addLike(final String activeId) {
	// Sends one like for activeId with commentFlag "0". The result comes back later in the
	// callback. A status of "0" marks the comment as liked and raises its count. Any other status
	// shows the server's msg. An unparseable body shows a generic failure toast, and an empty body
	// does nothing.
	final HashMap<String, String> params = new HashMap<>();
	params.put("userId", preferences.getString("id", ""));
	params.put("activeId", activeId);
	params.put("dataType", mark);
	params.put("commentFlag", "0");
	com.zhouyou.http.EasyHttp.post("addUserLike.do")
			.params(params)
			.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {


            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                AppUtils.showToast(context, "请求失败");
            }

            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)) {
					JSONObject object = null;
					try {
						object = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object != null) {
						if (object.optString("status").equals("0")) {
							// Every comment whose id equals activeId is updated, not only the
							// first match.
							for (int i = 0; i < comments.size(); i++) {
								CommentList2Bean comment = comments.get(i);
								LogUtils.logDebug("TAG", activeId + "===" + comment.getId());
								if (activeId.equals(comment.getId())) {
									comment.setIsLiked("1");
									// The count is stored as a string, so it is parsed and
									// rebuilt, e.g. "12" becomes "13". Integer.parseInt throws if
									// the stored count is not a decimal integer.
									comment.setLikeCount(
											"" + (Integer.parseInt(comment.getLikeCount()) + 1));
								}
							}
							// Rebinding applies isLiked "1", which disables the icon and turns the
							// count orange.
							notifyDataSetChanged();
						} else {
							AppUtils.showToast(context, object.optString("msg"));
						}
					} else {
						AppUtils.showToast(context, "请求失败");
					}
                }
            }
        });
}


	@Override
	public int getCount() {
		// A null list shows no rows.
		if (comments != null) {
			return comments.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null, so the bean for a row can't be fetched through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = View.inflate(context, R.layout.item_comment2, null);
			holder.icon = convertView.findViewById(R.id.item_comment_iv_icon);
			holder.gender = convertView.findViewById(R.id.item_comment_iv_gender);
			holder.username = convertView.findViewById(R.id.item_comment_tv_username);
			holder.level = convertView.findViewById(R.id.item_comment_tv_level);
			holder.official = convertView.findViewById(R.id.item_comment_official);
			holder.topIcon = convertView.findViewById(R.id.item_comment_iv_top);
			holder.content = convertView.findViewById(R.id.item_comment_tv_content);
			holder.date = convertView.findViewById(R.id.item_comment_tv_date);
			holder.likeIcon = convertView.findViewById(R.id.item_comment_iv_like);
			holder.likeCount = convertView.findViewById(R.id.item_comment_tv_like_num);
			holder.line = convertView.findViewById(R.id.item_line);
			holder.replyLayout = convertView.findViewById(R.id.item_reply_layout);
			holder.reply1 = convertView.findViewById(R.id.item_reply1_content);
			holder.reply2 = convertView.findViewById(R.id.item_reply2_content);
			holder.totalReply = convertView.findViewById(R.id.item_total_reply);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// Only the last row hides its divider; a recycled row must set it visible again.
		if (position == comments.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}


		final CommentList2Bean comment = comments.get(position);

		// 显示用户头像
		String head = comment.getHead();
		// The avatar path is relative and is appended to the API base URL; usericon2x is the
		// placeholder.
		ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + head, holder.icon, R.drawable.usericon2x);

		// 显示官方标识
		if (comment.getIsOfficial() != null && comment.getIsOfficial().equals("1")) {
			holder.official.setVisibility(View.VISIBLE);
	    } else {
			holder.official.setVisibility(View.GONE);
	    }
		
		
		// 设置用户名
		String name = comment.getName();
		holder.username.setText(name);
		
		// 设置评论内容
		if (comment.getCommentStr() != null && !"".equals(comment.getCommentStr())) {
			try {
				EmojiParser.setEmojiText(holder.content, comment.getCommentStr(), context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Clearing the text keeps a recycled row from showing another comment's content.
			holder.content.setText("");
		}
		// 设置评论时间
		String date = AppUtils.toSlashDateMinute(comment.getCreateTime());
		holder.date.setText(date);

		if (comment.getReplys() != null && comment.getReplys().size() > 0) {
			holder.replyLayout.setVisibility(View.VISIBLE);

			// 回复1
			if (comment.getReplys().size() > 0) {
				holder.reply1.setVisibility(View.VISIBLE);
				CommentChildListBean child1 = comment.getReplys().get(0);
				// 显示内容
				if (child1.getCommentStr() != null && !"".equals(child1.getCommentStr())) {
					// The span covers "@", the replied-to name and the colon. For name "Ann" and
					// beReplyName "Bob" the text starts "Ann回复@Bob:". The start is 3+2=5 (the "@")
					// and the end is 3+2+3+2=10 (exclusive), so "@Bob:" is coloured.
					String replyText = child1.getName() + "回复@" + child1.getBeReplyName() + ":"
							+ child1.getCommentStr();
					SpannableStringBuilder style = new SpannableStringBuilder(replyText);

					style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_6BBEF8)),
							child1.getName().length() + 2, child1.getName().length() + 2 + child1.getBeReplyName().length() + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					try {
						EmojiParser.setEmojiSpannableText(holder.reply1, style, replyText, context);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					holder.reply1.setText("");
				}
			} else {
				holder.reply1.setVisibility(View.GONE);
			}

			// 回复2
			if (comment.getReplys().size() > 1) {
				// A second reply is shown only when the list holds at least two; otherwise the
				// view is hidden so a recycled row drops its old second reply.
				holder.reply2.setVisibility(View.VISIBLE);
				CommentChildListBean child2 = comment.getReplys().get(1);
				// 显示内容
				if (child2.getCommentStr() != null && !"".equals(child2.getCommentStr())) {
					String replyText = child2.getName() + "回复@" + child2.getBeReplyName() + ":"
							+ child2.getCommentStr();
					SpannableStringBuilder style = new SpannableStringBuilder(replyText);

					style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_6BBEF8)),
							child2.getName().length() + 2,
							child2.getName().length() + 2 + child2.getBeReplyName().length() + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					try {
						EmojiParser.setEmojiSpannableText(holder.reply2, style, replyText, context);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					holder.reply2.setText("");
				}
			} else {
				holder.reply2.setVisibility(View.GONE);
			}

			// Only two replies are previewed, so the link appears when the total count parsed from
			// replyCount is above 2.
			if (Integer.valueOf(comment.getReplyCount()) > 2) {
				holder.totalReply.setVisibility(View.VISIBLE);
				holder.totalReply.setText("查看更多回复>");
			} else {
				holder.totalReply.setVisibility(View.GONE);
			}
		} else {
			holder.replyLayout.setVisibility(View.GONE);
		}

		// 点击跳转评论回复列表
		holder.replyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReplyListActivity.class);
				intent.putExtra("mark", mark);
				intent.putExtra("eventsId", eventsId);
				intent.putExtra("parentId", comment.getId());
				context.startActivity(intent);
			}
		});
		
		// 点击跳转个人信息
		holder.icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing or empty stored id counts as logged out and leads to the login screen,
				// tagged with "Comment2Adapter".
				String userId = preferences.getString("id", null);
				if (userId != null && !"".equals(userId)) {
					Intent intent = new Intent(context, PersonalCenterActivity.class);
					intent.putExtra("id", comment.getUserId());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, NewLoginActivity.class);
					intent.putExtra("activity", "Comment2Adapter");
					context.startActivity(intent);
				}
			}
		});
		
		// 点赞情况
		holder.likeCount.setText(comment.getLikeCount());

		// Values other than "0" and "1" change neither the icon, its enabled state nor the count
		// colour.
		if ("0".equals(comment.getIsLiked())) {
			// 未点赞
			holder.likeIcon.setEnabled(true);
			holder.likeIcon.setImageResource(R.drawable.share_like);
			holder.likeCount.setTextColor(Color.parseColor("#8e8e8e"));
		} else if ("1".equals(comment.getIsLiked())) {
			// 已点赞
			holder.likeIcon.setEnabled(false);
			holder.likeIcon.setImageResource(R.drawable.share_like_true);
			holder.likeCount.setTextColor(Color.parseColor("#ff9220"));
		}

		// 设置是否置顶
		String topFlag = comment.getTopFlag();

		// As with likes, a topFlag other than "0" or "1" leaves the icon's visibility unchanged.
		if ("0".equals(topFlag)) {
		    holder.topIcon.setVisibility(View.GONE);
		} else if ("1".equals(topFlag)) {
			holder.topIcon.setVisibility(View.VISIBLE);
		}
		
		// 增加点赞
		holder.likeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String userId = preferences.getString("id", null);
				if (userId != null && !"".equals(userId)) {
					addLike(comment.getId());
				} else {
					Intent intent = new Intent(context, NewLoginActivity.class);
					intent.putExtra("activity", "Comment2Adapter");
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * 评论信息
	 *
	 */
	private class CommentViewHolder{
		ImageView icon;
		ImageView gender;
		TextView username;
		TextView level;
		TextView official;
		ImageView topIcon;
		TextView content;
		TextView date;
		ImageView likeIcon;
		TextView likeCount;
		View line;
		// 回复
		LinearLayout replyLayout;
		TextView reply1;
		TextView reply2;
		TextView totalReply;
	}
}
