/*
 * A centred dialog shows balance types in a grid, lets the user select or clear one, and reports
 * the choice to a TypeSelectListener when the confirm button is tapped. The choice is held in
 * selectedPosition and selectedId and mirrored in the adapter's highlighted position.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.BalanceTypeAdapter;
import com.lorravia.uo.bean.BalanceType;

import java.util.List;

public class BalanceTypeDialog extends AlertDialog {
	
	public interface TypeSelectListener {
		/**
		 * id is the chosen type's id, or empty with position -1 after the user clears the
		 * selection. If the preset position is out of range and nothing is tapped, id is null and
		 * position is the preset value.
		 */
		void onTypeSelected(String id, int position);
	}
	
	private Context context;
	private List<BalanceType> types;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPosition = -1;
	private int initialPosition = -1;
	private GridView gridView;
	private String selectedId;
	private BalanceTypeAdapter typeAdapter;
	private TypeSelectListener listener;
	
	@SuppressWarnings("ResourceType")
	public BalanceTypeDialog(Context context, List<BalanceType> types, int initialPosition, TypeSelectListener listener) {
		super(context, R.style.DialogStyle);
		this.context = context;
		this.types = types;
		this.initialPosition = initialPosition;
		this.listener = listener;
	}

	@SuppressWarnings("ResourceType")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_balance_type);
		gridView = (GridView) this.findViewById(R.id.balance_gridview);
		ImageView imageView = (ImageView) this.findViewById(R.id.balance_type_cancle);
		typeAdapter = new BalanceTypeAdapter(types, context);
		typeAdapter.setSelectedPosition(initialPosition);
		// selectedId is seeded from initialPosition so that confirming without a tap reports the
		// preset type.
		selectedPosition = initialPosition;
		if (initialPosition >= 0 && initialPosition < types.size()) {
			selectedId = types.get(initialPosition).getId();
		}
		gridView.setAdapter(typeAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the selected cell again clears the selection; tapping any other cell
				// moves the selection there.
				if (selectedPosition == position) {
					//已选中
					selectedId = "";
					typeAdapter.setSelectedPosition(-1);
					typeAdapter.notifyDataSetChanged();
					selectedPosition = -1;
				} else {
					//未选中
					selectedId = types.get(position).getId();
					typeAdapter.setSelectedPosition(position);
					typeAdapter.notifyDataSetChanged();
					selectedPosition = position;
				}
			}
			
		});
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing with the cancel image dismisses the dialog without notifying the
				// listener.
				dismiss();
			}
			
		});
		
		TextView okText = (TextView) this.findViewById(R.id.balance_type_but);
		okText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called even when nothing is selected, so the listener can receive an empty or
				// null id together with position -1.
				listener.onTypeSelected(selectedId, selectedPosition);
				dismiss();
			}
			
		});
	}

    @SuppressWarnings("ResourceType")
    @Override
	public void show() {
		// Applied after super.show(), so the window is centred and full width once the content
		// exists.
		super.show();
		final Window window = getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.popwin_anim_style);
		window.setAttributes(params);
	}

}
