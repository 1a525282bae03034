/*
 * Shows a bottom-anchored list of bank entries in which one row can be marked, and reports the
 * marked entry to an OnBankSelectListener when the confirm text is tapped. The selection is kept
 * in two places that move together: the isSelected flag on each BankTypeListBean and the
 * selectedBank field. onCreate seeds selectedBank from whichever bean arrives flagged. Row taps
 * rewrite every flag and the field at once, and show() repositions the window after it opens.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.BankTypeAdapter;
import com.lorravia.uo.bean.BankTypeListBean;

import java.util.List;

public class BankListDialog extends AlertDialog {

    private Context context;
    TextView closeText, okText;
    ListView listView;
    private OnBankSelectListener listener;
    private List<BankTypeListBean> bankList;
    BankTypeAdapter adapter;
    /**
     * Stays null until a flagged bean is found in onCreate or a row is tapped; confirming in that
     * state passes null to the listener.
     */
    private BankTypeListBean selectedBank;


    /**
     * Keeps the caller's list reference, so flags written by row taps remain on the caller's beans
     * afterwards. Both bankList and listener are dereferenced later without null checks, so
     * neither may be null.
     */
    public BankListDialog(Context context, List<BankTypeListBean> bankList,OnBankSelectListener listener) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.listener=listener;
        this.bankList=bankList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bank_list);
        okText=(TextView) findViewById(R.id.dialog_ok_tv);
        closeText=(TextView) findViewById(R.id.dialog_close_tv);
        listView = (ListView) findViewById(R.id.list_view);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the choice; the dialog stays open after the callback.
                listener.onBankSelected(selectedBank);
            }
        });
       // If several beans arrive flagged, the last one wins: flags at indexes 1 and 3 leave
       // selectedBank pointing at index 3.
       for(int i=0;i<bankList.size();i++){
           if(bankList.get(i).isSelected()){
               selectedBank=bankList.get(i);
           }
        }
        adapter=new BankTypeAdapter(bankList,context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other flag so that exactly one row stays selected; tapping position
                // 2 of 4 leaves only index 2 true.
                for(int i=0;i<bankList.size();i++){
                    if(position==i){
                        bankList.get(i).setSelected(true);
                        selectedBank=bankList.get(i);
                    }else{
                        bankList.get(i).setSelected(false);
                    }
                }
                // Redraws the rows so the adapter reflects the rewritten flags.
                adapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so onCreate has already built the content. The edited params
        // only take effect when setAttributes is called at the end.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom); // 添加动画
        window.setAttributes(params);
    }
    public interface OnBankSelectListener{
        public abstract void onBankSelected(BankTypeListBean bankTypeListBean);
    }
}
