/*
 * Shows a vertical menu built from a list of strings. It inflates one row per item into the menu
 * layout and reports each tap to the caller's listener with the item text and its index. The list
 * and the listener are taken in the constructor and read when the dialog is first created.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;

import java.util.List;

public class ChatMenuDialog extends AlertDialog{
    private Context mContext;
    private List<String> items;
    private LinearLayout menuLayout;
    private OnMenuItemClickListener listener;
    public interface OnMenuItemClickListener{
        public void onItemClick(String itemName, int position);
    }

    public ChatMenuDialog(Context context, List<String> items, OnMenuItemClickListener listener){
        super(context, R.style.DialogStyle);
        mContext = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chatmenu);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);

        // The first row hides its divider, so dividers appear only between rows: three items give
        // two visible lines.
        for(int i = 0; i < items.size(); i ++ ){
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_chatmenu_item, null);
            View line = view.findViewById(R.id.menu_item_line);
            TextView tvTitle = (TextView) view.findViewById(R.id.menu_item_tv);
            if(i == 0){
                line.setVisibility(View.GONE);
            }else {
                line.setVisibility(View.VISIBLE);
            }
            tvTitle.setText(items.get(i));
            // A final copy of the loop index is captured so that each row's click handler reports
            // its own position.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is not dismissed here; the listener decides whether to close it.
                    listener.onItemClick(items.get(position), position);
                }
            });
            menuLayout.addView(view);
        }
    }
}
