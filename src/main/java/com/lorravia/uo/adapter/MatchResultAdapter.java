/*
 * Renders match result rows where each MatchResultListBean carries a group whose first two entries
 * fill the left and right player columns with photo, name, score and total score. The row's rank
 * comes from the first group entry only: a medal icon for the top three places and plain text for
 * any other rank.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.MatchResultGroupBean;
import com.lorravia.uo.bean.MatchResultListBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;

import java.util.List;

public class MatchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Result rows; a null list yields zero rows.
     */
    private List<MatchResultListBean> results;

    public MatchResultAdapter(Context context, List<MatchResultListBean> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        if (results != null) {
            return results.size();
        } else {

            return 0;
        }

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
    public View getView(int i, View view, ViewGroup viewGroup) {
        MatchResultViewHolder viewHolder;
        View resultView = null;
        // Inflation happens only when convertView is null, so any reused view is expected to carry
        // a MatchResultViewHolder tag.
        if (view == null) {
            viewHolder = new MatchResultViewHolder();
            resultView = View.inflate(context, R.layout.item_match_result_double, null);
            viewHolder.rankIcon = (ImageView) resultView.findViewById(R.id.item_ranking_icon);
            viewHolder.rankText = (TextView) resultView.findViewById(R.id.item_ranking_text);
            viewHolder.image1 = (ImageView) resultView.findViewById(R.id.item_img_1);
            viewHolder.name1 = (TextView) resultView.findViewById(R.id.item_name_1);
            viewHolder.score1 = (TextView) resultView.findViewById(R.id.item_score_1);
            viewHolder.image2 = (ImageView) resultView.findViewById(R.id.item_img_2);
            viewHolder.name2 = (TextView) resultView.findViewById(R.id.item_name_2);
            viewHolder.score2 = (TextView) resultView.findViewById(R.id.item_score_2);
            viewHolder.sumScore1 = (TextView) resultView.findViewById(R.id.item_score_1_sum);
            viewHolder.sumScore2 = (TextView) resultView.findViewById(R.id.item_score_2_sum);
            resultView.setTag(viewHolder);
        } else {
            resultView = view;
            viewHolder = (MatchResultViewHolder) view.getTag();
        }
        MatchResultListBean resultBean = results.get(i);
        List<MatchResultGroupBean> group = resultBean.getGroup();

        // When the group is null or empty, all binding is skipped and the view keeps whatever it
        // last displayed.
        if (resultBean.getGroup() != null && resultBean.getGroup().size() > 0) {
            // 冠军, 亚军 and 季军 map to ranking icons 1, 2 and 3 with the text hidden; any other rank,
            // including null, hides the icon and shows the rank as text.
            if (group.get(0).getRank() != null && group.get(0).getRank().equals("冠军")) {
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankText.setVisibility(View.GONE);
                viewHolder.rankIcon.setBackgroundResource(R.drawable.integral_ranking_1);
            } else if (group.get(0).getRank() != null && group.get(0).getRank().equals("亚军")) {
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankText.setVisibility(View.GONE);
                viewHolder.rankIcon.setBackgroundResource(R.drawable.integral_ranking_2);
            } else if (group.get(0).getRank() != null && group.get(0).getRank().equals("季军")) {
                viewHolder.rankIcon.setVisibility(View.VISIBLE);
                viewHolder.rankText.setVisibility(View.GONE);
                viewHolder.rankIcon.setBackgroundResource(R.drawable.integral_ranking_3);

            } else {
                viewHolder.rankIcon.setVisibility(View.GONE);
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.rankText.setText(group.get(0).getRank());
            }


            // Photos load from AppUtils.apiBaseUrl plus the photo path, with usericon2x as the
            // fallback image.
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + group.get(0).getPhoto(), viewHolder.image1, R.drawable.usericon2x);
            viewHolder.name1.setText(group.get(0).getName());
            viewHolder.score1.setText(group.get(0).getScore());
            viewHolder.sumScore1.setText(group.get(0).getSumScore());
            // The right column reads group index 1, so each non-empty group is expected to hold at
            // least two entries.
            ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + group.get(1).getPhoto(), viewHolder.image2, R.drawable.usericon2x);
            viewHolder.name2.setText(group.get(1).getName());
            viewHolder.score2.setText(group.get(1).getScore());
            viewHolder.sumScore2.setText(group.get(1).getSumScore());
        }




        return resultView;
    }

    /**
     * Holds the rank badge and the two player columns; suffix 1 belongs to the first group entry
     * and suffix 2 to the second.
     */
    private class MatchResultViewHolder {
        ImageView rankIcon;
        TextView rankText;
        ImageView image1;
        TextView name1;
        TextView score1;
        TextView sumScore1;
        ImageView image2;
        TextView name2;
        TextView score2;
        TextView sumScore2;

    }
}
