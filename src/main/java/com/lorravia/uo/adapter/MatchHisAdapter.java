/*
 * Lists past matches, each row showing both players' avatars and names, the match time and a score
 * split into two halves. Rows are recycled through a holder in the view tag, and every bind resets
 * all of these fields. Each row has three buttons, and each opens a different screen keyed by the
 * match id: a web page with a speed chart, a highlights screen, and a data screen. The highlights
 * button opens its screen only when the match reports clips; otherwise it shows a toast.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.my.HighLightActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.activity.training.TraningMoreActivity;
import com.lorravia.uo.bean.MatchHisBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;

import java.util.List;

public class MatchHisAdapter extends BaseAdapter {
    private Context context;
    /**
     * A null list is allowed and shows no rows.
     */
    private List<MatchHisBean> matches;
    private SharedPreferences prefs;

    public MatchHisAdapter(List<MatchHisBean> matches, Context context) {
        this.matches = matches;
        this.context = context;
        this.prefs = MyApplication.getInstance().prefs;
    }


    @Override
    public int getCount() {
        if (matches != null) {
            return matches.size();
        } else {
            return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchHisViewHolder holder = null;
        // A new row is inflated only when none is offered for reuse; otherwise the holder stored
        // in the tag supplies the child views.
        if (convertView == null) {
            holder = new MatchHisViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_match_his, null);
            holder.player1Icon = (CircleImageView) convertView.findViewById(R.id.item_player_1_icon);
            holder.player1Name = (TextView) convertView.findViewById(R.id.item_player_1_name);
            holder.score1 = (TextView) convertView.findViewById(R.id.item_tv_score_1);
            holder.time = (TextView) convertView.findViewById(R.id.review_tv_time);
            holder.highlightButton = (TextView) convertView.findViewById(R.id.item_tv_highlight);
            holder.dataButton = (TextView) convertView.findViewById(R.id.item_tv_data);
            holder.speedButton = (TextView) convertView.findViewById(R.id.item_player_speed);
            holder.player2Icon = (CircleImageView) convertView.findViewById(R.id.item_player_2_icon);
            holder.player2Name = (TextView) convertView.findViewById(R.id.item_player_2_name);
            holder.score2 = (TextView) convertView.findViewById(R.id.item_tv_score_2);
            convertView.setTag(holder);
        } else {
            holder = (MatchHisViewHolder) convertView.getTag();
        }
        // The final copy lets the click listeners created below read the bean for this position.
        final MatchHisBean item = matches.get(position);
        holder.time.setText(item.getTime());

        // Both avatars are loaded from the API base URL plus the bean's relative path, with the
        // default avatar drawable passed as the fallback image.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getAhead(), holder.player1Icon, R.drawable.morentouxiang);
        holder.player1Name.setText(item.getAname());
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + item.getBhead(), holder.player2Icon, R.drawable.morentouxiang);
        holder.player2Name.setText(item.getBname());

        // The score is split at the last colon. "6:4" gives "6" and "4", while "7:6:3" gives "7:6"
        // and "3". A score that is null or has no colon leaves both fields empty.
        if (null != item.getScore() && item.getScore().contains(":")) {
            String splitScore = item.getScore();

            int index = splitScore.lastIndexOf(":");
            String a = splitScore.substring(0, index);
            holder.score1.setText(a);
            // The second half runs from just after the last colon to the end, so "6:" gives "6"
            // and an empty second score.
            String b = splitScore.substring(index + 1, splitScore.length());
            holder.score2.setText(b);
        } else {
            // Both score fields are cleared so that a recycled row does not show the previous
            // match's score.
            holder.score1.setText("");
            holder.score2.setText("");
        }

        // All three listeners are replaced on every bind, so a recycled row acts on the match it
        // now shows.
        holder.speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyWebviewActivity.class);
                intent.putExtra("title", "球速直方图");
                // The page address is the H5 base URL plus a query carrying the match id, for
                // example "speed?id=42" for id 42.
                intent.putExtra("html", AppUtils.h5BaseUrl + "speed?id=" + item.getId());
                context.startActivity(intent);
            }
        });
        holder.highlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null, empty or "0" clip marker means there is nothing to show; any other value
                // opens the highlights screen.
                if (!TextUtils.isEmpty(item.getHasClips()) && !item.getHasClips().equals("0")) {
                    Intent intent = new Intent(context, HighLightActivity.class);
                    intent.putExtra("battleId", item.getId());
                    context.startActivity(intent);
                } else {
                    AppUtils.showToast(context, "暂无图片或者视频");
                }

            }
        });
        holder.dataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data screen gets the same match id under the "battleId" key that the
                // highlights screen uses.
                Intent intent = new Intent(context, TraningMoreActivity.class);
                intent.putExtra("battleId", item.getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class MatchHisViewHolder {
        CircleImageView player1Icon;
        CircleImageView player2Icon;
        TextView player1Name, score1, time, player2Name, score2, highlightButton, dataButton, speedButton;
    }
}
