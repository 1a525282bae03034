/*
 * On construction, shows a modal alert that fills a player's name, phone, sex and level into the
 * levelmatchplayerdetail_dialog layout. The caller attaches the confirm action and closes the
 * alert with dismiss().
 */
package com.lorravia.uo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorravia.uo.R;

/**
 * //选手信息
 */

public class PlayerDetailDialog {
    AlertDialog dialog;//对话框对象
    TextView nameView,phoneView,sexView,levelView;
    TextView confirmButton;//确认按钮
    Context context;




    public PlayerDetailDialog(Context context, String name,String phone,String sex,String level) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // Shown first so the custom layout replaces AlertDialog's own content; the window then
        // wraps its content in both directions.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);//其他地方不能点击
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.levelmatchplayerdetail_dialog);//设置layout
        nameView = (TextView) window.findViewById(R.id.item_tv_name);
        phoneView = (TextView) window.findViewById(R.id.item_tv_phone);
        sexView = (TextView) window.findViewById(R.id.item_tv_sex);
        levelView = (TextView) window.findViewById(R.id.item_tv_level);
        confirmButton = (TextView) window.findViewById(R.id.sure);

        nameView.setText(name);
        phoneView.setText(phone);
        sexView.setText(sex);
        levelView.setText(level);
    }



    //关闭对话框
    public void dismiss() {
        dialog.dismiss();
    }

    //确认按钮的点击事件
    public void setConfirmListener(View.OnClickListener listener) {
        // Does not close the dialog itself; the listener must call dismiss().
        confirmButton.setOnClickListener(listener);
    }

}
