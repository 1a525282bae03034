/*
 * A bottom-anchored dialog collects a withdrawal amount, an account holder name, a bank name, a
 * card number and an SMS code, then posts them to saveBalancesExtractRecord.do. Text watchers copy
 * the trimmed field values into shared string fields, and the click handlers check those fields
 * before the request methods read them. Requesting a code goes through sendSmsCode; a status 6666
 * reply opens an image captcha, and its answer re-enters sendSmsCode with the captcha key. A
 * main-thread Handler drives the resend button through messages 4 to 8, while a Timer task posts
 * message 5 once a second. After a successful withdrawal the caller's handler receives message 2.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.CaptchaBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.activity.RsaSigner;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceExtractDialog extends AlertDialog {
	
	private EditText amountEdit, nameEdit, bankEdit, cardNumEdit, codeEdit;
	private TextView amountAllText, saveInfoText, sendCodeText, okText;
	
	/**
	 * Trimmed copies of the inputs, refreshed by the text watchers (code is read only at submit).
	 * They are null until the first edit, so every check tests both null and empty.
	 */
	private String amount, realName, bankName, bankNum, code;
	
	/**
	 * Seconds left before the resend button is enabled again. Message 5 decrements it and message
	 * 6 resets it to 120.
	 */
	private int countdown = 120;
	
	/**
	 * A new daemon timer is made each time the countdown starts. It is cancelled when the
	 * countdown reaches zero, when a new countdown begins, and after a successful withdrawal.
	 */
	private Timer countdownTimer;
	
	private Context context;
	private SharedPreferences preferences;
	/**
	 * Supplied by the caller. It receives an empty message 2 after the server accepts a
	 * withdrawal.
	 */
	private Handler resultHandler;
	
	/**
	 * Caller-supplied values. balance feeds the amount hint and the fill-all button; the other
	 * three prefill the form in initViews.
	 */
	private String balance, initialBankName, initialCardNum, initialRealName;
	
	private ValidationDialog captchaDialog;
	
	/**
	 * Key returned with the last captcha image. It is sent back with the typed captcha answer so
	 * the server can match the two.
	 */
	private String captchaKey;
	
	/**
	 * Bound to the Looper of the constructing thread, so UI changes requested from the timer
	 * thread run on that thread. Message 4 shows the wait text, 5 ticks, 6 ends the countdown, 7
	 * starts it, and 8 re-enables the button after a failed send.
	 */
	private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    sendCodeText.setText("请在3分钟内验证");
                    break;
                case 5:
                    // Example: starting at 120, one tick per second brings countdown to 0. The
                    // next tick finds 0, so it posts message 6 and stops the timer. The label
                    // shows (0) briefly until message 6 replaces it.
                    if (countdown > 0) {
                        countdown--;
                    } else {
                        timerHandler.sendEmptyMessage(6);
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                    }
                    sendCodeText.setText("重新获取(" + countdown + ")");
                    break;
                case 6:
                    countdown = 120;
                    sendCodeText.setClickable(true);
                    sendCodeText.setText("重新获取");
                    sendCodeText.setTextColor(context.getResources().getColor(R.color.text_3aaff4));
                    break;
                case 7:
                    // The button is disabled before the timer starts, so taps during the countdown
                    // cannot request more codes.
                    sendCodeText.setClickable(false);
                    sendCodeText.setTextColor(context.getResources().getColor(R.color.color_999));
                    timerHandler.sendEmptyMessage(4);
                    // A TimerTask cannot be scheduled again once it has run or been cancelled. For
                    // that reason a fresh task replaces the old one before every schedule.
                    if (countdownTask != null) {
                        countdownTask.cancel();
                        countdownTask = new TimerTask() {
                            @Override
                            public void run() {
                                timerHandler.sendEmptyMessage(5);
                            }
                        };
                    }
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    // The first tick arrives one second after scheduling, then one each second.
                    countdownTimer = new Timer(true);
                    countdownTimer.schedule(countdownTask, 1000, 1000);
                    break;
                case 8:
                    sendCodeText.setClickable(true);
                    sendCodeText.setTextColor(context.getResources().getColor(R.color.text_3aaff4));
                    break;
                default:
                    break;
            }
        }
    };
	
	//计时线程
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            timerHandler.sendEmptyMessage(5);
        }
    };
    
    //编辑框输入监听
    private TextWatcher inputWatcher = new TextWatcher() {
    	
    	@Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	
        }
    	
    	@Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	
        }
    	
        @Override
        public void afterTextChanged(Editable s) {
        	realName = nameEdit.getText().toString().trim();
        	bankName = bankEdit.getText().toString().trim();
        	bankNum = cardNumEdit.getText().toString().trim();
        	updateSubmitState();
        }
    	
    };
	
	private View.OnClickListener cancelListener;
	
	private View.OnClickListener confirmListener;

	@SuppressWarnings("ResourceType")
	public BalanceExtractDialog(Context context, Handler resultHandler, String balance, String initialBankName, String initialCardNum, String initialRealName) {
		super(context, R.style.DialogStyle);
		this.context = context;
		preferences = MyApplication.getInstance().prefs;
		this.resultHandler = resultHandler;
		this.balance = balance;
		this.initialBankName = initialBankName;
		this.initialCardNum = initialCardNum;
		this.initialRealName = initialRealName;
	}
	
	/**
	 * Shown after the withdrawal succeeds and this dialog is dismissed. It is not cancellable, so
	 * only its confirm button closes it.
	 */
	private void showSuccessDialog() {
		final UpdateDialog2 dialog = new UpdateDialog2(context);
        dialog.setTitle("提示");
        dialog.setMessage("已经收到您的余额提取申请，我们会在7个工作日处理完毕");
        dialog.setConfirmText("确定");
        dialog.setConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
			
		});
        dialog.setCancelable(false);
        dialog.show();
	}
	
	//判断发送验证码按钮状态
	private void updateSubmitState() {
		if (amount != null && !"".equals(amount) &&
				realName != null && !"".equals(realName) &&
				bankName != null && !"".equals(bankName) &&
				bankNum != null && !"".equals(bankNum)) {
			sendCodeText.setTextColor(context.getResources().getColor(R.color.text_3aaff4));
		} else {
			sendCodeText.setTextColor(context.getResources().getColor(R.color.color_999));
		}
	}
	
	/**
	 * Called from onCreate after setContentView, so every findViewById here resolves against the
	 * withdrawal layout.
	 */
	private void initViews() {
		ImageView closeImage = (ImageView) this.findViewById(R.id.pop_cancle);
		amountEdit = (EditText) this.findViewById(R.id.amount_edit);
		amountAllText = (TextView) this.findViewById(R.id.amount_all_text);
		saveInfoText = (TextView) this.findViewById(R.id.save_info_text);
		nameEdit = (EditText) this.findViewById(R.id.pop_name_edit);
		bankEdit = (EditText) this.findViewById(R.id.pop_bank_edit);
		cardNumEdit = (EditText) this.findViewById(R.id.pop_card_num_edit);
		codeEdit = (EditText) this.findViewById(R.id.pop_code_edit);
		sendCodeText = (TextView) this.findViewById(R.id.pop_code_send_text);
		okText = (TextView) this.findViewById(R.id.pop_ok_text);
		
		closeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		});
		
		// The watchers are attached before the prefill below. The setText calls therefore also
		// fill realName, bankName and bankNum.
		nameEdit.addTextChangedListener(inputWatcher);
		bankEdit.addTextChangedListener(inputWatcher);
		cardNumEdit.addTextChangedListener(inputWatcher);
		
		if (!TextUtils.isEmpty(initialBankName)) {
			bankEdit.setText(initialBankName);
		}
		if (!TextUtils.isEmpty(initialCardNum)) {
			cardNumEdit.setText(initialCardNum);
		}
		if (!TextUtils.isEmpty(initialRealName)) {
			nameEdit.setText(initialRealName);
		}
		
		if (!TextUtils.isEmpty(balance)) {
			amountEdit.setHint("可转出" + balance + "元");
		}
		
		// Normalises the amount as it is typed: at most two decimals, a lone leading dot becomes
		// 0., and a leading 0 may only be followed by a dot. Each setText fires this watcher again
		// with the corrected text, which then passes through unchanged.
		amountEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            if (s.toString().contains(".")) {
	                // Example: in 12.345 the dot is at index 2, so 6 - 1 - 2 = 3 decimals, and the
	                // text is cut to 12.34.
	                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
	                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
	                    amountEdit.setText(s);
	                    amountEdit.setSelection(s.length());
	                }
	            }
	            // substring(0) returns the whole trimmed string, so this matches only when the
	            // text is exactly a dot. It becomes 0. with the cursor after the dot.
	            if (s.toString().trim().substring(0).equals(".")) {
	                s = "0" + s;
	                amountEdit.setText(s);
	                amountEdit.setSelection(2);
	            }

	            // Example: 05 keeps only its first character and becomes 0, while 0.5 passes
	            // unchanged.
	            if (s.toString().startsWith("0")) {
	                if (s.toString().trim().length() > 1) {
	                    if (!s.toString().substring(1, 2).equals(".")) {
	                    	amountEdit.setText(s.subSequence(0, 1));
	                    	amountEdit.setSelection(1);
	                    }
	                }
	            }
            }
			
			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	
            }
			
            @Override
            public void afterTextChanged(Editable s) {
            	// Read from the view rather than from s, because the corrections in onTextChanged
            	// may have replaced the text.
            	amount = amountEdit.getText().toString().trim();
            	updateSubmitState();
            }
			
		});
		
		amountAllText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// null, empty and the three zero spellings count as no balance. Any other string
				// is copied into the amount field exactly as it is.
				if (balance == null || balance.equals("") || balance.equals("0") || balance.equals("0.0") || balance.equals("0.00")) {
					AppUtils.showShortToastWithContext("没有可提取金额", context);
				} else {
					amountEdit.setText(balance);
				}
			}
			
		});
		
		saveInfoText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.debounceClick(saveInfoText);
				if (realName == null || realName.equals("")) {
					AppUtils.showShortToastWithContext("请输入姓名", context);
					return;
				}
				if (bankName == null || bankName.equals("")) {
					AppUtils.showShortToastWithContext("请输入开户行", context);
					return;
				}
				if (bankNum == null || bankNum.equals("")) {
					AppUtils.showShortToastWithContext("请输入银行账户", context);
					return;
				}
				
				// Saving needs only the name, bank and card number; no amount or code is required.
				saveBankInfo();
			}
			
		});
		
		okText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.debounceClick(okText);
				
				// Checks run in field order and stop at the first problem, so each tap shows at
				// most one toast.
				if (amount == null || amount.equals("") || amount.equals("0") || amount.equals("0.0") || amount.equals("0.00")) {
					AppUtils.showShortToastWithContext("请输入提取金额", context);
					return;
				}
				if (realName == null || realName.equals("")) {
					AppUtils.showShortToastWithContext("请输入姓名", context);
					return;
				}
				if (bankName == null || bankName.equals("")) {
					AppUtils.showShortToastWithContext("请输入开户行", context);
					return;
				}
				if (bankNum == null || bankNum.equals("")) {
					AppUtils.showShortToastWithContext("请输入银行账户", context);
					return;
				}
				// The code is read here rather than through a watcher. trim never returns null, so
				// only the empty test can fire.
				code = codeEdit.getText().toString().trim();
				if (code == null || code.equals("")) {
					AppUtils.showShortToastWithContext("请输入验证码", context);
					return;
				}
				
				submitExtract();
			}
			
		});
		
		sendCodeText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AppUtils.debounceClick(sendCodeText);
				if (amount == null || amount.equals("") || amount.equals("0") || amount.equals("0.0") || amount.equals("0.00")) {
					AppUtils.showShortToastWithContext("请输入提取金额", context);
					return;
				}
				if (realName == null || realName.equals("")) {
					AppUtils.showShortToastWithContext("请输入姓名", context);
					return;
				}
				if (bankName == null || bankName.equals("")) {
					AppUtils.showShortToastWithContext("请输入开户行", context);
					return;
				}
				if (bankNum == null || bankNum.equals("")) {
					AppUtils.showShortToastWithContext("请输入银行账户", context);
					return;
				}
				
				// The first request carries only the phone. If the server asks for a captcha, it
				// answers with status 6666 and the flow continues in showCaptchaDialog.
				HashMap<String, String> param = new HashMap<>();
				param.put("phone", preferences.getString("phone", ""));
				sendSmsCode(param, true);
			}
			
		});
	}
	
	//提交提现信息
	private void submitExtract() {
		HashMap<String, String> param = new HashMap<>();
		param.put("userId", preferences.getString("id", ""));
		param.put("realName", realName);
		param.put("bankNum", bankNum);
		param.put("bankName", bankName);
		param.put("amount", amount);
		param.put("code", code);
		param.put("phone", preferences.getString("phone", ""));
		
		EasyHttp.post("saveBalancesExtractRecord.do").params(param)
				.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
					
					@Override
                    public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (jobj != null) {
								if (jobj.optString("status").equals("0")) {
									// On success the form is cleared and the timer is stopped, so
									// reopening this same instance shows blank fields and a
									// clickable send button.
									dismiss();
									
									AppUtils.hideKeyboard(context, okText);
									
									if (countdownTimer != null) {
										countdownTimer.cancel();
									}
									amountEdit.setText("");
									nameEdit.setText("");
									bankEdit.setText("");
									cardNumEdit.setText("");
									codeEdit.setText("");
									sendCodeText.setTextColor(context.getResources().getColor(R.color.color_999));
									sendCodeText.setText("发送验证码");
									sendCodeText.setClickable(true);
									
									showSuccessDialog();
									
									resultHandler.sendEmptyMessage(2);
								} else {
									AppUtils.showToast(context, jobj.optString("msg"));
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
                    }
					
					@Override
                    public void onError(ApiException e) {
						super.onError(e);
						AppUtils.showToast(context, e.getMessage());
                    }
					
				});
	}
	
	//保存开户信息
	private void saveBankInfo() {
		HashMap<String, String> param = new HashMap<>();
		param.put("userId", preferences.getString("id", ""));
		param.put("realName", realName);
		param.put("bankNum", bankNum);
		param.put("bankName", bankName);
		
		EasyHttp.post("saveUserbankInfo.do").params(param)
				.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
					
					@Override
                    public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (jobj != null) {
								if (jobj.optString("status").equals("0")) {
									AppUtils.showToast(context, "保存成功");
								} else {
									AppUtils.showToast(context, jobj.optString("msg"));
								}
							} else {
								AppUtils.showToast(context, "请求失败");
							}
						}
                    }
					
					@Override
                    public void onError(ApiException e) {
						super.onError(e);
						AppUtils.showToast(context, e.getMessage());
                    }
					
				});
	}
	
	//显示验证码对话框
	private void showCaptchaDialog(String base64Image) {
		if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.showCaptcha(base64Image);
            return;
        }
        captchaDialog = new ValidationDialog(context, base64Image, new ValidationDialog.ValidationListener() {
            @Override
            public void onCodeSubmit(String code) {
                // An empty answer skips the request but still closes the captcha dialog.
                if (!TextUtils.isEmpty(code)) {
                    HashMap<String, String> exParam = new HashMap<>();
                    exParam.put("phone", preferences.getString("phone", ""));
                    exParam.put("captchaKey", captchaKey);
                    exParam.put("captchaCode", code);
                    sendSmsCode(exParam, false);
                }
                captchaDialog.dismiss();
            }

            @Override
            public void onRefresh() {
                HashMap<String, String> param = new HashMap<>();
				param.put("phone", preferences.getString("phone", ""));
				sendSmsCode(param, false);
            }

            @Override
            public void onCancel() {

            }
        });
        captchaDialog.setView(new EditText(context));
        captchaDialog.show();
	}
	
	//发送短信获取验证码
	private void sendSmsCode(HashMap<String, String> param, boolean showLoading) {
		EasyHttp.post("smsCodeAuth.do").params(param)
				.headers("sign", RsaSigner.sign(preferences.getString("phone", ""), ""))
				.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), showLoading, true) {
					
					@Override
                    public void onSuccess(String response) {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (jobj != null) {
								if (jobj.optString("status").equals("0")) {
									if (captchaDialog != null) {
                                        captchaDialog.dismiss();
                                    }
                                    timerHandler.sendEmptyMessage(7);
									AppUtils.showToast(context, jobj.optString("msg"));
								} else if (jobj.optString("status").equals("6666")) {
                                    // data holds a JSON CaptchaBean. The key is saved before the
                                    // image is shown, so the next answer is sent with the matching
                                    // key.
                                    if (!TextUtils.isEmpty(jobj.optString("data"))) {
                                        CaptchaBean captchaBean = new Gson().fromJson(jobj.optString("data"), CaptchaBean.class);
                                        captchaKey = captchaBean.getCaptchaKey();
                                        showCaptchaDialog(captchaBean.getCaptchaData());
                                    }
                                    if (!TextUtils.isEmpty(jobj.optString("msg"))) {
                                        Toast.makeText(context, jobj.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (captchaDialog != null) {
                                        captchaDialog.dismiss();
                                    }
                                    timerHandler.sendEmptyMessage(8);
                                	AppUtils.showToast(context, jobj.optString("msg"));
                                }
							} else {
                                timerHandler.sendEmptyMessage(8);
								AppUtils.showToast(context, "请求失败");
							}
						}
                    }
					
					@Override
                    public void onError(ApiException e) {
						super.onError(e);
						AppUtils.showToast(context, e.getMessage());
                    }
					
				});
	}
	
	public void setCancelListener(View.OnClickListener listener){
		this.cancelListener = listener;
	}
	
	public void setConfirmListener(View.OnClickListener listener){
		this.confirmListener = listener;
	}
	
	@SuppressWarnings("ResourceType")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_balance_extract);
		
		initViews();
	}

	@SuppressWarnings("ResourceType")
	@Override
	public void show() {
		// Attributes are applied after super.show(), which runs onCreate on the first call. The
		// window is then stretched to full width at the bottom of the screen, with no decor
		// padding.
		super.show();
		final Window window = getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(R.style.popwin_anim_style);
		window.setAttributes(params);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts raise the soft keyboard. ADJUST_RESIZE
		// shrinks the window so the fields stay above the keyboard.
		window.clearFlags(LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
}
