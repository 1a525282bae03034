/*
 * Ok/cancel dialog with a title, message and close icon, built on the dialog_ok_cancel2 layout.
 * Callers configure it through the setters, which only store values. onCreate reads them once when
 * the dialog is first created, so calls made after that do not reach the views. Each button
 * dismisses unless a listener replaces that behaviour, and the close icon always dismisses.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorravia.uo.R;

public class OkCancelAltLayoutDialog extends AlertDialog {

    private Context context;

    private TextView titleText;
    private TextView messageText;

    private Button okButton;
    private Button cancelButton;

    private ImageButton closeButton;

    /**
     * Both default to empty, which hides the matching text view in onCreate.
     */
    private String title = "";
    private String message = "";

    /**
     * Empty leaves the button label from the layout.
     */
    private String okText = "";
    private String cancelText = "";

    private boolean cancelable = false;

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public OkCancelAltLayoutDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setCancelableFlag(boolean flag) {
        this.cancelable = flag;
    }

    public void setOkText(String text){
        this.okText = text;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setOkListener(android.view.View.OnClickListener listener) {
        this.okListener = listener;
    }
    public void setCancelListener(android.view.View.OnClickListener listener) {
        this.cancelListener = listener;
    }
    public void setCancelText(String txt){this.cancelText = txt; }

    /**
     * Overloads Dialog.setTitle for String arguments; the value is only stored and shown in
     * tv_title by onCreate.
     */
    public void setTitle(String title){ this.title = title; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ok_cancel2);

        okButton = (Button)findViewById(R.id.btn_ok);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        titleText = (TextView)findViewById(R.id.tv_title);
        messageText = (TextView)findViewById(R.id.tv_msg);
        closeButton = (ImageButton)findViewById(R.id.bv_remove);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        if(okListener!=null){
            // A supplied listener replaces dismissal entirely, so it must dismiss the dialog
            // itself if it should close.
            okButton.setOnClickListener(okListener);
        }else {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


        if(cancelListener!=null){
            cancelButton.setOnClickListener(cancelListener);
        }else{
            cancelButton.setOnClickListener(new android.view.View.OnClickListener(){
                public void onClick(View v){
                    dismiss();
                }
            });
        }

        // Null and empty are treated alike: the title view is set to GONE so it takes no space.
        if((title == null) || ("".equals(title))){
            titleText.setVisibility(View.GONE);
        }else{
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        if((message == null) || ("".equals(message))){
            messageText.setVisibility(View.GONE);
        }else{
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }

        // An empty okText keeps whatever label the layout gives the button.
        if(!TextUtils.isEmpty(okText)){
            okButton.setText(okText);
        }

        if(!TextUtils.isEmpty(cancelText)){
            cancelButton.setText(cancelText);
        }
    }
}
