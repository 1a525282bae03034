/*
 * Shows the event registration review form for one event and returns the filled form to the
 * caller. onCreate reads the event id from the intent, builds the views and the ID-help popup,
 * then posts getMRInfo.do; on success fillForm pre-fills the fields and decides whether the
 * ID-photo row is shown. The photo row opens MatchIdentificationActivity, and onActivityResult
 * stores the image URLs it returns. Confirm runs validateForm, which also copies the field text
 * into member fields, then packs those values into a new EventsAuditInfoBean passed back through
 * setResult. idNum changes only through the ID field's text watcher, which can also fill in the
 * age.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.tenniscircle.MatchIdentificationActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.EventsAuditInfoBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.view.GenderDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事报名审核表单
 */

public class EventsAuditActivity extends BaseActivity{
	/**
	 * Request code for MatchIdentificationActivity, checked in onActivityResult.
	 */
	private static final int REQUEST_CODE_IDENTITY=4;
	/**
	 * hasIdCard becomes "1" only when the server record already had an ID number. idCardImg and
	 * studentCardImg start empty and are replaced by fillForm or by the identification screen's
	 * result.
	 */
	private String phone,name,sex,age,idNum,eventId,hasIdCard="0",idCardImg="",studentCardImg="";
	/**
	 * Stays null until getMRInfo.do succeeds and parses; validateForm refuses to submit while it
	 * is null.
	 */
	private EventsAuditInfoBean auditInfo;
	private SharedPreferences prefs;
	private EditText phoneEdit,nameEdit,idCardEdit,ageEdit;
	private TextView sexText;
	private LinearLayout idPicLayout;
	private TextView idPicText;
	private View idPicLine;
	private ImageView idDesButton;
	private PopupWindow idDesPopup;// 弹出窗口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);
		setContentView(R.layout.activity_event_audit);
		eventId = getIntent().getStringExtra("id");
		initViews();
		initPopup();
		// initPopup must create idDesPopup before the help button can be tapped, because that
		// click handler uses it without a null check. initData is asynchronous, so the form may be
		// shown empty until the response arrives.
		initData();
	}

	/**
	 * 校验表单
	 */
	private boolean validateForm(){
		// These member fields are what the confirm handler packs into the result bean, so
		// validateForm must run before they are read there.
		phone=phoneEdit.getText().toString().trim();
		name=nameEdit.getText().toString().trim();
		age=ageEdit.getText().toString().trim();
		sex=sexText.getText().toString().trim();

		// Accepts 11 to 15 characters; for example, a 10-character entry is rejected here.
		if(phone.length()>15||phone.length()<11){
			phoneEdit.requestFocus();
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Only 11-character numbers are pattern-checked by Validator.isMobile; lengths 12 to 15
		// pass without a pattern check.
		if(phone.length()==11){//校验手机号码
			if(!Validator.isMobile(phone)){
				phoneEdit.requestFocus();
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if(TextUtils.isEmpty(name)){
			nameEdit.requestFocus();
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			return false;
		}
		// An ID number is required only if the pre-filled record had one. idNum is still null if
		// the watcher never fired, and TextUtils.isEmpty treats null as empty.
		if ("1".equals(hasIdCard)&&TextUtils.isEmpty(idNum)) {
			idCardEdit.requestFocus();
			Toast.makeText(this, "请填写的证件号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Only 18-character IDs are checked: characters at index 6 through 11 must all be digits.
		// IDs of other lengths pass unchecked.
		if(!TextUtils.isEmpty(idNum)&&idNum.length()==18&&!Validator.isAllDigits(idNum.substring(6,12))){
			idCardEdit.requestFocus();
			Toast.makeText(this, "请输入正确的证件号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(TextUtils.isEmpty(age)){
			ageEdit.requestFocus();
			Toast.makeText(this, "请输入年龄", Toast.LENGTH_SHORT).show();
			return false;
		}
		// A null auditInfo means the pre-fill request failed or has not returned, so the photo
		// rule below cannot be evaluated.
		if(auditInfo==null){
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Any identityImg other than "0", including null, requires the photo label to read 已上传.
		// Only fillForm or onActivityResult set that label.
		if(!"0".equals(auditInfo.getIdentityImg())){
			if(!"已上传".equals(idPicText.getText().toString())){
				Toast.makeText(this, "请上传证件照片", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if(TextUtils.isEmpty(sex)){
			sexText.requestFocus();
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void initData(){
		PostRequest request= EasyHttp.post("getMRInfo.do")
				.params("id",eventId);
		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				JSONObject json=null;
				String data="";
				// An empty response body gives no feedback at all; a body that fails to parse
				// leaves json null and shows 请求失败.
				if(!TextUtils.isEmpty(s)){
					try {
						json = new JSONObject(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(json!=null){
						if(json.optString("status").equals("0")){
							data=json.optString("data");
							// fillForm runs only when fastjson produced a bean; otherwise the form
							// stays blank and auditInfo stays null.
							auditInfo= JSON.parseObject(data, EventsAuditInfoBean.class);
							if(auditInfo!=null){
								fillForm();
							}
						}else{
							AppUtils.showToast(EventsAuditActivity.this,json.optString("msg"));
						}
					}else{
						AppUtils.showToast(EventsAuditActivity.this,"请求失败");
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.level_tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validateForm()){
					EventsAuditInfoBean eventsAudit=new EventsAuditInfoBean();
					eventsAudit.setAge(age);
					eventsAudit.setPhone(phone);
					// Maps the dialog's label to the server code: 男 becomes "1" and 女 becomes "2".
					// Any other text leaves sex unset on the bean.
					if(sex.equals("男")){
						eventsAudit.setSex("1");
					}else if(sex.equals("女")){
						eventsAudit.setSex("2");
					}
					eventsAudit.setName(name);
					eventsAudit.setId(eventId);
					// These URLs come from the server pre-fill, or from the identification screen
					// if the user uploaded new images.
					eventsAudit.setIdCard(idCardImg);
					eventsAudit.setStudentCard(studentCardImg);
					eventsAudit.setIdNum(idNum);
					Intent freturn=new Intent();
					// Passing the bean as an intent extra requires EventsAuditInfoBean to be
					// Serializable or Parcelable.
					freturn.putExtra("eventsAudit",eventsAudit);
					setResult(RESULT_OK, freturn);
					finish();
				}
			}
		});
		idPicLayout=(LinearLayout) findViewById(R.id.tenni_layout_id_pic);
		idPicText=(TextView) findViewById(R.id.tenni_regi_id_pic);
		idPicLine=findViewById(R.id.tenni_regi_id_pic_line);
		phoneEdit=(EditText) findViewById(R.id.tenni_regi_phone);
		nameEdit=(EditText) findViewById(R.id.tenni_regi_name);
		sexText=(TextView) findViewById(R.id.tenni_regi_sex);
		idCardEdit=(EditText) findViewById(R.id.tenni_regi_id);
		ageEdit=(EditText) findViewById(R.id.tenni_regi_age);

		idCardEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This also fires when fillForm calls setText on the ID field, because the watcher
				// is registered in initViews before the data arrives. That is how a pre-filled ID
				// reaches idNum.
				idNum=idCardEdit.getText().toString().trim();
				if(idNum.length()==18&&Validator.isAllDigits(idNum.substring(6,12))){
					// Overwrites any typed or pre-filled age with the age
					// AppUtils.getAgeFromIdCard computes from the ID. It runs on the same digit
					// condition that validateForm checks.
					ageEdit.setText(""+AppUtils.getAgeFromIdCard(idNum));
				}
			}
		});

		sexText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GenderDialog dialog=new GenderDialog(EventsAuditActivity.this);
				Window window = dialog.getWindow();
				// Shows the gender picker anchored to the bottom of the screen with a slide-up
				// animation.
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.popwin_anim_up_style);//添加动画
				dialog.show();
				dialog.setOnConfirmListener(new GenderDialog.GenderSelectListener() {
					@Override
					public void onClick(String gender) {
						sexText.setText(gender);
					}
				});
			}
		});

		idDesButton=(ImageView) findViewById(R.id.contact_iv_id_des);
		idDesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The help icon toggles the popup: a second tap closes it.
				if(idDesPopup.isShowing()){
                    idDesPopup.dismiss();
                }else{
                    idDesPopup.showAtLocation(v, Gravity.FILL, 0, 0);
                }
			}
		});
	}

	/**
	 * 初始化证件说明PopupWindow
	 */
	private void initPopup() {
		final LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View idDesView = inflater.inflate(R.layout.popupwindow_id_des, null);
		// 创建PopupWindow实例
		idDesPopup = new PopupWindow(idDesView);
		// 关闭按钮
		ImageView closeButton=(ImageView) idDesView.findViewById(R.id.popwin_close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				idDesPopup.dismiss();
			}
		});
        idDesPopup.setFocusable(true);// 获取焦点
        idDesPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置popWindow的width
        idDesPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置popWindow的height
        // Outside-touch dismissal relies on a background drawable being set together with
        // setOutsideTouchable.
        idDesPopup.setBackgroundDrawable(new BitmapDrawable());//  设置背景
        idDesPopup.setOutsideTouchable(true);//  点击空余处popwindow消失
		idDesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Each time the popup closes, the window is reset to fully opaque.
				backgroundAlpha(1f);
			}
		});
		idDesPopup.setAnimationStyle(R.style.popwin_anim_style2);
	}
	private void fillForm() {
		if(auditInfo.getIdNum()!=null&&!"".equals(auditInfo.getIdNum())){
			idCardEdit.setText(auditInfo.getIdNum());
			hasIdCard="1";
		}else{
			hasIdCard="0";
		}
		phoneEdit.setText(auditInfo.getPhone());
		nameEdit.setText(auditInfo.getName());
		if(auditInfo.getSex()!=null&&!"".equals(auditInfo.getSex())){
			if(auditInfo.getSex().equals("1")){
				sexText.setText("男");
			}else if(auditInfo.getSex().equals("2")){
				sexText.setText("女");
			}
		}
		ageEdit.setText(auditInfo.getAge());
		idCardImg=auditInfo.getIdCard();
		studentCardImg=auditInfo.getStudentCard();
		// An identityImg of "0" hides the photo row, and validateForm then skips the photo check.
		if(!"0".equals(auditInfo.getIdentityImg())){
			idPicLayout.setVisibility(View.VISIBLE);
			idPicLine.setVisibility(View.VISIBLE);
			// The label turns to 已上传 when either an ID-card image or a student-card image already
			// exists.
			if((auditInfo.getIdCard()!=null&&!"".equals(auditInfo.getIdCard()))||
                    (auditInfo.getStudentCard()!=null&&!"".equals(auditInfo.getStudentCard()))){
				idPicText.setText("已上传");
				idPicText.setTextColor(Color.parseColor("#3cb0f5"));
			}
			idPicText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent matchIdentityIntent=new Intent(EventsAuditActivity.this,MatchIdentificationActivity.class);
					// Passes the current image URLs so the identification screen starts from the
					// latest uploads, not only the server copy.
					matchIdentityIntent.putExtra("identityImg",auditInfo.getIdentityImg());
					matchIdentityIntent.putExtra("idCard",idCardImg);
					matchIdentityIntent.putExtra("studentCard",studentCardImg);
					startActivityForResult(matchIdentityIntent, REQUEST_CODE_IDENTITY);
				}
			});
		}else{
			idPicLayout.setVisibility(View.GONE);
			idPicLine.setVisibility(View.GONE);
		}
	}

	/**
	 *  设置窗口透明度
	 * @param bgAlpha 屏幕透明度0.0-1.0 1代表完全不透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * RESULT_CANCELED leaves the existing images and label unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns early, before data would be read.
		if(resultCode==RESULT_CANCELED){
			return;
		}
		if(requestCode==REQUEST_CODE_IDENTITY){
			Bundle bundle = data.getExtras();
			// Both image URLs are replaced from the returned extras, and the label is set to 已上传
			// so validateForm accepts the form.
			idCardImg=""+bundle.getString("mIdCardImgPosUrl");
			studentCardImg=""+bundle.getString("mStudentCardImgUrl");
			idPicText.setText("已上传");
			idPicText.setTextColor(Color.parseColor("#3cb0f5"));
		}
	}
	
}
