package com.lorravia.uo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorravia.uo.R;

/**
 * Dialog to edit a team name. It opens with the current name; sure hands the trimmed new name to
 * the listener and closes, an empty name is refused with a toast, cancel just closes.
 */
public class GroupNameDialog extends Dialog {

    /** Receives the new team name. */
    public interface OnSubmitListener {
        void submit(String groupName);
    }

    private final EditText nameEdit;

    public GroupNameDialog(final Context context, String currentName, final OnSubmitListener listener) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_group_name);
        nameEdit = (EditText) findViewById(R.id.group_name_edit);
        if (currentName != null) {
            nameEdit.setText(currentName);
            // Puts the cursor after the current name, so typing appends to it instead of inserting
            // at the start.
            nameEdit.setSelection(nameEdit.getText().length());
        }
        findViewById(R.id.group_name_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.group_name_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty and the listener never gets
                // surrounding spaces.
                String name = nameEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(context, "请输入队名", Toast.LENGTH_SHORT).show();
                    // The dialog stays open so the user can correct the name.
                    return;
                }
                // A null listener is allowed; a valid name still closes the dialog.
                if (listener != null) {
                    listener.submit(name);
                }
                dismiss();
            }
        });
    }
}
