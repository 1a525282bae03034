/*
 * Lists team names and underlines each team whose bean reports isSelected. Selection state lives
 * in the TeamInfoBean objects, so a caller changes it there and then refreshes the adapter to move
 * the underline.
 */
package com.lorravia.uo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.bean.TeamInfoBean;

import java.util.List;

public class TeamAdapter extends BaseAdapter {
    private List<TeamInfoBean> teams;
    private Context context;

    public TeamAdapter(Context context, List<TeamInfoBean> teams) {
        this.teams = teams;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list shows no teams.
        if (teams != null) {
            return teams.size();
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
        TeamViewHolder viewHolder;
        View resultView = null;
        if (view == null) {
            viewHolder = new TeamViewHolder();
            resultView = LayoutInflater.from(context).inflate(R.layout.item_team_result_grid, null);
            viewHolder.name = (TextView) resultView.findViewById(R.id.item_team_name);
            viewHolder.line = resultView.findViewById(R.id.item_team_line);
            resultView.setTag(viewHolder);
        } else {
            resultView = view;
            viewHolder = (TeamViewHolder) view.getTag();
        }
        TeamInfoBean teamInfoBean = teams.get(i);
        viewHolder.name.setText(teamInfoBean.getTeamName());
        if (teamInfoBean.isSelected()) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so selected and unselected
            // rows stay the same height.
            viewHolder.line.setVisibility(View.INVISIBLE);
        }
        return resultView;
    }

    private class TeamViewHolder {
        TextView name;
        View line;
    }
}
