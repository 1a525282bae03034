/*
 * Shows the battles of one live event as rows with both players' avatars, names and support
 * counts. A battle whose status is "0" is shown as in progress, with the live view, the current
 * scores and rounds, and tap-to-support on each side's count. Any other status shows the final
 * scores and buttons that open the data and highlight screens by battle id. Support taps go
 * through VoteClickListener to submitSupport, which posts the live id and side and writes the
 * returned value into the tapped view.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.activity.live.LiveDataActivity;
import com.lorravia.uo.activity.live.LiveReviewActivity;
import com.lorravia.uo.bean.LiveDetailBean.Battle;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBattleAdapter extends BaseAdapter {
    private List<Battle> battles;
    private Context context;
    /**
     * liveId is sent with every support request. A viewMode of "2" hides the highlights button on
     * finished battles.
     */
    private String liveId, viewMode;
    /**
     * Reassigned to the surface of each newly inflated row, so it only ever refers to the latest
     * one. getView toggles visibility by looking the view up in the row it is binding.
     */
    private SurfaceView liveSurface;

    public LiveBattleAdapter(List<Battle> battles, String liveId, String viewMode, Context context) {
        this.battles = battles;
        this.liveId = liveId;
        this.viewMode = viewMode;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        if (battles != null) {
            return battles.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BattleViewHolder viewHolder = null;

        // Child views are looked up once per inflated row and kept in its tag, so a recycled row
        // skips the lookups.
        if (view == null) {
            viewHolder = new BattleViewHolder();
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.item_live_detail, null);
            viewHolder.sideAIcon = view.findViewById(R.id.item_player_1_icon);
            viewHolder.sideBIcon = view.findViewById(R.id.item_player_2_icon);
            viewHolder.sideAName = view.findViewById(R.id.item_player_1_name);
            viewHolder.sideAZan = view.findViewById(R.id.item_player_1_zan);
            viewHolder.sideBName = view.findViewById(R.id.item_player_2_name);
            viewHolder.sideBZan = view.findViewById(R.id.item_player_2_zan);
            viewHolder.scoreLayout = view.findViewById(R.id.item_score);
            viewHolder.minScoreA = view.findViewById(R.id.item_min_scoreA);
            viewHolder.minScoreB = view.findViewById(R.id.item_min_scoreB);
            viewHolder.score1 = view.findViewById(R.id.item_score_1);
            viewHolder.roundText = view.findViewById(R.id.item_round);
            viewHolder.score2 = view.findViewById(R.id.item_score_2);
            viewHolder.overScoreLayout = view.findViewById(R.id.item_over_score_layout);
            viewHolder.overScoreA = view.findViewById(R.id.item_over_scoreA);
            viewHolder.overScoreB = view.findViewById(R.id.item_over_scoreB);
            viewHolder.overDataButton = view.findViewById(R.id.item_over_data);
            viewHolder.overHighlightsButton = view.findViewById(R.id.item_over_highlights);
            liveSurface = view.findViewById(R.id.item_live);

            view.setTag(viewHolder);
        } else {
            viewHolder = (BattleViewHolder) view.getTag();
        }

        final Battle battle = battles.get(position);
        // Both avatars use the API base URL plus each side's header path, with morentouxiang as
        // the placeholder. getSideA and getSideB have to return non-null sides here.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+battle.getSideA().getHeader(),viewHolder.sideAIcon,R.drawable.morentouxiang);
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl+battle.getSideB().getHeader(),viewHolder.sideBIcon,R.drawable.morentouxiang);
        viewHolder.sideAName.setText(battle.getSideA().getNickName());
        viewHolder.sideBName.setText(battle.getSideB().getNickName());
        viewHolder.sideAZan.setText(battle.getSideA().getSupport());
        viewHolder.sideBZan.setText(battle.getSideB().getSupport());

        // A null status counts as finished, so only an explicit "0" shows the live layout.
        if (battle.getStatus() != null && battle.getStatus().equals("0")) {
            //比赛中
            view.findViewById(R.id.item_live).setVisibility(View.VISIBLE);
            viewHolder.scoreLayout.setVisibility(View.VISIBLE);
            viewHolder.overScoreLayout.setVisibility(View.GONE);

            viewHolder.minScoreA .setText(battle.getMinA());
            viewHolder.minScoreB .setText(battle.getMinB());
            // For example, roundA "3" and roundB "1" show as "3 : 1", and a side score of "2"
            // shows as "(2)".
            viewHolder.score1.setText("(" + battle.getSideA().getScore() + ")");
            viewHolder.roundText.setText(battle.getRoundA() + " : " + battle.getRoundB());
            viewHolder.score2.setText("(" + battle.getSideB().getScore() + ")");

            // New listeners on each bind tie side "1" to player A's count and side "2" to player
            // B's. Each listener updates the view it was built with.
            viewHolder.sideAZan.setOnClickListener(new VoteClickListener("1", viewHolder.sideAZan));
            viewHolder.sideBZan.setOnClickListener(new VoteClickListener("2", viewHolder.sideBZan));

        } else {
            //比赛已经结束
            view.findViewById(R.id.item_live).setVisibility(View.GONE);
            viewHolder.scoreLayout.setVisibility(View.GONE);
            viewHolder.overScoreLayout.setVisibility(View.VISIBLE);
            viewHolder.overScoreA.setText(battle.getSideA().getScore());
            viewHolder.overScoreB.setText(battle.getSideB().getScore());

            viewHolder.overDataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LiveDataActivity.class);
                    intent.putExtra("battleId", battle.getBattleId());
                    context.startActivity(intent);
                }
            });

            // INVISIBLE hides the highlights button but keeps its space in the layout.
            if (viewMode != null && viewMode.equals("2")) {
                viewHolder.overHighlightsButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.overHighlightsButton.setVisibility(View.VISIBLE);
                viewHolder.overHighlightsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, LiveReviewActivity.class);
                        intent.putExtra("battleId", battle.getBattleId());
                        context.startActivity(intent);
                    }
                });
            }
        }

        return view;
    }

    /**
     * side is "1" or "2" as set by VoteClickListener. The request names the live event by liveId,
     * not the battle.
     */
    private void submitSupport(String side, final TextView countView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        params.put("side", side);

        EasyHttp.post("addSupport.do")
                .params(params)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (jsonObject != null) {
                                // Status "0" puts the server's data field into the tapped count
                                // view. Status "29" is ignored silently, and any other status
                                // shows the server's msg.
                                if (jsonObject.optString("status").equals("0")) {
                                    countView.setText(jsonObject.optString("data"));
                                } else if (!jsonObject.optString("status").equals("29")) {
                                    AppUtils.showToast(context, jsonObject.optString("msg"));
                                }
                            } else {
                                // A body that is not JSON shows "请求失败", and an empty body shows
                                // nothing.
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Binds one side and its count view, so a tap can submit support without looking the row up
     * again.
     */
    private class VoteClickListener implements View.OnClickListener {
        private String side;
        private TextView countView;

        public VoteClickListener(String side, TextView countView) {
            this.countView = countView;
            this.side = side;
        }

        @Override
        public void onClick(View view) {
            submitSupport(side, countView);
        }
    }

    /**
     * Holds both players' views plus the live and finished score groups, looked up once per
     * inflated row.
     */
    private class BattleViewHolder {
        CircleImageView sideAIcon, sideBIcon;
        TextView sideAName, sideAZan, sideBName, sideBZan, minScoreA, minScoreB, score1, score2,
                roundText, overScoreA, overScoreB, overDataButton, overHighlightsButton;
        LinearLayout scoreLayout, overScoreLayout;
    }
}
