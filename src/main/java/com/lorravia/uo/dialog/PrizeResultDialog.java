/*
 * Shows a centered prize result card whose look is chosen by the winning flag given at
 * construction. A win shows the winning background, a win-specific title and the prize name text;
 * a loss shows the losing background, another title and the no-prize text. The prize name is read
 * once in onCreate, so setPrizeName must be called before the first show(). Both the close icon
 * and the confirm button only dismiss the card.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravia.uo.R;

public class PrizeResultDialog extends AlertDialog {

    private Context context;
    private LinearLayout layout;
    private ImageView closeButton;
    private TextView titleText,prizeText,noPrizeText;
    private Button okButton;
    private boolean winning;
    private String prizeName,hint,message;
    private View.OnClickListener buttonListener;


    /**
     * winning has no setter and is read only in onCreate, so showing the other outcome needs a new
     * instance.
     */
    public PrizeResultDialog(Context context, boolean winning) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.winning = winning;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getHint() {
        return hint;
    }

    public String getMessage() {
        return message;
    }

    public void setButtonClickListener(View.OnClickListener clickListener){
        buttonListener=clickListener;
    }

    /**
     * Only has an effect if called before onCreate, which copies the name into prizeText once.
     */
    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_big_wheel);
        layout=(LinearLayout) findViewById(R.id.dialog_layout);
        closeButton=(ImageView) findViewById(R.id.dialog_close_bt);
        titleText=(TextView) findViewById(R.id.dialog_tip_tv);
        prizeText=(TextView) findViewById(R.id.dialog_prize_tv);
        noPrizeText=(TextView) findViewById(R.id.dialog_prize_no_tv);
        okButton=(Button) findViewById(R.id.dialog_ok_bt);
       // The two prize views are always switched as a pair, so for each outcome exactly one of
       // them is visible.
       if(winning){
           layout.setBackgroundResource(R.drawable.winning_true);
           titleText.setText("恭喜本次抽中");
           prizeText.setVisibility(View.VISIBLE);
           noPrizeText.setVisibility(View.GONE);
           // A null or empty name clears the prize text instead of leaving the layout's own text
           // in place.
           if(!TextUtils.isEmpty(prizeName)) {
               prizeText.setText(prizeName);
           }else{
               prizeText.setText("");
           }
        }else{
            layout.setBackgroundResource(R.drawable.winning_false);
           titleText.setText("本次未抽到奖品");
           prizeText.setVisibility(View.GONE);
           noPrizeText.setVisibility(View.VISIBLE);
        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Performs the same action as the close icon: the card only closes.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
