/*
 * onCreate reads the type and id extras, fills the reason list from the fixed REASONS array and
 * wires the list and the submit button. A list click stores the tapped position in selected and
 * tells the adapter to mark it. submit reads that position and the trimmed description, checks
 * them and posts the report, closing the screen only when the server answers with status "0". The
 * reasons list and the selected index are the state the click handler and submit share.
 */
package com.lorravia.uo.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravia.uo.R;
import com.lorravia.uo.adapter.ReportAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.SelectItem;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reporting something to the service: the user picks one reason (the first is picked at the
 * start), may describe it, and sends it ("report.do") with what is reported: its type, as the
 * callers pass it ("2" a user, "3" a post, "4" a comment, "5" an activity, "6" a match), and its
 * id. The reason "其他" needs a description.
 */
public class ReportActivity extends BaseActivity {

	private static final String EXTRA_TYPE = "type";
	private static final String EXTRA_ID = "id";
	/**
	 * Order matters: index 0 is the reason used when the user taps nothing, and submit checks the
	 * chosen name against the last entry's text to require a description.
	 */
	private static final String[] REASONS = { "垃圾广告", "色情低俗", "违法违规", "人身攻击", "虚假信息", "其他" };

	private String type;
	private String reportedId;
	private List<SelectItem> reasons;
	private ReportAdapter adapter;
	/**
	 * Index into reasons; it starts at 0, so a report sent without tapping a row carries the first
	 * reason.
	 */
	private int selected;
	private EditText contentEdit;

	/** Reports the thing of this type and id. */
	public static void start(Context context, String type, String id) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra(EXTRA_ID, id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_report);
		type = getIntent().getStringExtra(EXTRA_TYPE);
		reportedId = getIntent().getStringExtra(EXTRA_ID);

		((TextView) findViewById(R.id.title)).setText("举报");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// One SelectItem per reason, in array order, so list positions equal indexes into REASONS.
		reasons = new ArrayList<SelectItem>();
		for (String reason : REASONS) {
			reasons.add(new SelectItem(reason));
		}
		ListView reasonList = (ListView) findViewById(R.id.report_lv);
		adapter = new ReportAdapter(this, reasons);
		reasonList.setAdapter(adapter);
		reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The field and the adapter are updated together; submit reads only the field,
				// while the adapter only draws the mark.
				selected = position;
				adapter.setSelected(position);
			}
		});
		contentEdit = (EditText) findViewById(R.id.report_content_et);
		findViewById(R.id.report_submit_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String reason = reasons.get(selected).getName();
		String content = contentEdit.getText().toString().trim();
		// Only that reason needs text; for the others an empty description is sent as an empty
		// string.
		if ("其他".equals(reason) && TextUtils.isEmpty(content)) {
			AppUtils.showToast(this, "请填写举报内容");
			return;
		}
		// Missing extras are caught here, at submit time; onCreate does not check them.
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(reportedId)) {
			AppUtils.showToast(this, "参数错误");
			return;
		}
		// The reported thing's id goes as "reportId" and the reporter's stored id as "userId", an
		// empty string when none is stored.
		EasyHttp.post("report.do")
				.params("type", type)
				.params("reportId", reportedId)
				.params("userId", mSp.getString("id", ""))
				.params("reason", reason)
				.params("content", content)
				.execute(new ProgressDialogCallBack<String>(
						AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
					@Override
					public void onError(ApiException e) {
						super.onError(e);
						showToast(e.getMessage());
					}

					@Override
					public void onSuccess(String s) {
						// With the card screen's parser, a blank or malformed body falls to the
						// generic failure toast.
						JSONObject json = CardPurchaseOrderActivity.parse(s);
						if (json == null) {
							AppUtils.showToast(ReportActivity.this, "请求失败");
						} else if ("0".equals(json.optString("status"))) {
							AppUtils.showToast(ReportActivity.this, "举报成功，我们会尽快处理");
							// The screen closes only on success; on a server error it stays open
							// with the user's input kept.
							finish();
						} else {
							AppUtils.showToast(ReportActivity.this, json.optString("msg"));
						}
					}
				});
	}
}
