/*
 * Acts as a JavaScript bridge for a web page and starts payments through the WeChat and Alipay
 * SDKs. Navigation calls become Handler messages with what codes 4, 6 and 7. For WeChat, weixin or
 * weixin2 set the shared req, msgApi and order fields and start PrepayTask, which posts XML to the
 * unified-order endpoint off the UI thread, parses the reply and then sends req. weixin3 instead
 * builds and signs req from a prepay id it is given. The Alipay methods run the blocking SDK call
 * on a new thread and post its result with what 3.
 */
package com.lorravia.uo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wxapi.Digests;
import com.lorravia.uo.wxapi.HttpClientUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class Pay {
	/**
	 * req and msgApi are overwritten by each weixin, weixin2 or weixin3 call and read later by
	 * sendPayReq, so the request sent is the one set most recently.
	 */
	PayReq req;    private IWXAPI api;    StringBuffer sb;    private Context context;
	private IWXAPI msgApi;    Map<String,String> resultunifiedorder;     private String orderno;    private String notify_url;    private String body;    private String price;    private Handler handler;
	private Activity activity;
	private SharedPreferences mSp;

	public String url;

	public Pay(Context context, Activity activity, Handler handler) {
		this.context=context;
		this.handler=handler;
		this.activity=activity;
		mSp = MyApplication.getInstance().prefs;
	}
	/**
	 * zhifubao posts a String and zhifubao2 posts a Map<String, String> under this same what code,
	 * so the handler has to check the obj type.
	 */
	private static final int SDK_PAY_FLAG = 3;
	private static final int SDK_CHECK_FLAG = 2;

	@JavascriptInterface
	public void goTOMy(){
		// All bridge messages go to the handler given to the constructor: 4 here, 6 for goToLogin,
		// and 7 for goTOMap, with screenType in arg1 and the id in obj.
		handler.sendEmptyMessage(4);
	}

	@JavascriptInterface
	public void goTOHome(){
	}

	@JavascriptInterface
	public void goToLogin(){

		handler.sendEmptyMessage(6);
	}
	@JavascriptInterface
	public void goTOMap(int screenType,String id){
		Message message=new Message();
		message.arg1=screenType;
		message.obj=id;
		message.what=7;
		handler.sendMessage(message);
	}
	@JavascriptInterface   public void weixin(String subject, String body, String price, String orderno, String notify_url){
		// commit() writes synchronously, so the three keys are stored before the prepay task
		// starts; zhifubao stores the same keys.
		mSp.edit()
				.putString("dd_out_trade_no", orderno)
				.putString("dd_price",price)
				.putString("dd_notifyurl", notify_url)
				.commit();
		msgApi = WXAPIFactory.createWXAPI(context, null);        msgApi.registerApp(WxConfig.APP_ID);
		sb = new StringBuffer();        this.orderno=orderno;        this.notify_url=notify_url;        this.body=body;        this.price=price;
		req = new PayReq();          new PrepayTask().execute();
	}

	/**
	 * Same as weixin, except that nothing is saved to preferences.
	 */
	@JavascriptInterface   public void weixin2(String subject, String body, String price, String orderno, String notify_url){
		msgApi = WXAPIFactory.createWXAPI(context, null);        msgApi.registerApp(WxConfig.APP_ID);
		sb = new StringBuffer();        this.orderno=orderno;        this.notify_url=notify_url;        this.body=body;        this.price=price;
		req = new PayReq();          new PrepayTask().execute();
	}

	public void weixin3(String prepayId){
		msgApi = WXAPIFactory.createWXAPI(context, null);        msgApi.registerApp(WxConfig.APP_ID);
		// Requires an installed WeChat client whose API level is at least the pay threshold;
		// otherwise it shows a toast and sends nothing.
		if (!(msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT)) {
			AppUtils.showShortToastWithContext("没有安装微信客户端",context);
			return;
		}
		req = new PayReq();
		req.appId = WxConfig.APP_ID;
		req.partnerId = WxConfig.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// genAppSign joins the pairs in list order, so they are added sorted by name; the
		// timestamp is in seconds (milliseconds / 1000).
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		sendPayReq();
	}


	/**
	 * onPreExecute shows a progress dialog on the UI thread, and doInBackground does the network
	 * call and parsing on a worker thread. onPostExecute then dismisses the dialog, stores the
	 * parsed map in resultunifiedorder and sends req through genPayReq.
	 */
	private class PrepayTask extends AsyncTask<Void,Void,Map<String,String>> {
		private ProgressDialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {            dialog = ProgressDialog.show(context, context.getString(R.string.app_tip), context.getString(R.string.getting_prepayid));
		}

		@Override
		protected void onPostExecute(Map<String,String> result) {            if(dialog != null){
			dialog.dismiss();
		}
			resultunifiedorder = result;            genPayReq();
		}                @Override
		protected Map<String,String> doInBackground(Void... params) {
			// The POST body is the XML from genProductArgs. The reply bytes become a String in the
			// platform default charset, which is logged and then parsed.
			String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");            String entity = genProductArgs();
			byte[] buf = HttpClientUtil.post(url,entity);
			String content = new String(buf);
			Log.e("orion", content);            Map<String,String> xml = decodeXml(content);
			return xml;
		}
	}



	/**
	 * Flattens XML into a map from tag name to text: every start tag except the root <xml> is read
	 * with nextText(), and a repeated tag keeps its last value. "<xml><a>1</a><b>2</b></xml>"
	 * gives {a=1, b=2}. Any exception is logged and returns null.
	 */
	public Map<String,String> decodeXml(String content) {
		try {            Map<String, String> xml = new HashMap<String, String>();            XmlPullParser parser = Xml.newPullParser();            parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {                String nodeName=parser.getName();                switch (event) {                    case XmlPullParser.START_DOCUMENT:                        break;                    case XmlPullParser.START_TAG:                        if ("xml".equals(nodeName)==false) {
							xml.put(nodeName,parser.nextText());                        }                        break;                    case XmlPullParser.END_TAG:                        break;                }
				event = parser.next();            }
			return xml;        } catch (Exception e) {            Log.e("orion",e.toString());        }        return null;
	}
	/**
	 * The XML is encoded in the platform default charset and those bytes are read back as
	 * ISO-8859-1, one char per byte; that string is what PrepayTask posts. Any exception gives
	 * null.
	 */
	private String genProductArgs() {
		try {
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();

			String xmlstring =toXml(packageParams);

			return new String(xmlstring.toString().getBytes(), "ISO8859-1");
		} catch (Exception e) {            Log.e("TAG", "genProductArgs fail, ex = " + e.getMessage());            return null;        }
	}

	private String genPackageSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		return Digests.hexDigest(sb.toString().getBytes()).toUpperCase();
	}

	/**
	 * Joins name=value& for each pair in list order, appends key= and the API key, and upper-cases
	 * the hex digest. For pairs a=1 and b=2 the digested text is "a=1&b=2&key=" followed by
	 * WxConfig.API_KEY.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(WxConfig.API_KEY);
		return Digests.hexDigest(sb.toString().getBytes()).toUpperCase();
	}

	private void genPayReq() {
		sendPayReq();
	}

	private String genNonceStr() {
		// The nonce is the hex digest of a random decimal number from 0 to 9999.
		Random random = new Random();        return Digests.hexDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}        private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
	private String genOutTradNo() {
		Random random = new Random();        return Digests.hexDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}


	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();        sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {            sb.append("<"+params.get(i).getName()+">");            sb.append(params.get(i).getValue());            sb.append("</"+params.get(i).getName()+">");        }
		sb.append("</xml>");
		Log.e("orion",sb.toString());        return sb.toString();    }
	
	/**
	 * Removes '$', the full-width '￥' and commas, then moves the decimal point two places right
	 * and truncates extra digits. "12" gives "1200", "12.5" gives "1250", "12." gives "1200", and
	 * "￥1,234.567" gives "123456". Null gives "", and text that is not numeric after stripping
	 * throws NumberFormatException.
	 */
	public static String getMoney(String amount) {
		if(amount==null){            return "";        }
		String currency = amount.replaceAll("\\$|\\￥|\\,", "");  //处理包含, ￥ 或者$的金额
		int index = currency.indexOf(".");            int length = currency.length();            Long amLong = 0l;            if(index == -1){                amLong = Long.valueOf(currency+"00");            }else if(length - index >= 3){                amLong = Long.valueOf((currency.substring(0, index+3)).replace(".", ""));            }else if(length - index == 2){                amLong = Long.valueOf((currency.substring(0, index+2)).replace(".", "")+"0");            }else{                amLong = Long.valueOf((currency.substring(0, index+1)).replace(".", "")+"00");            }            return amLong.toString();    }
	

	/**
	 * Registers the app id again before each send; sendReq passes req to the WeChat client.
	 */
	private void sendPayReq() {
		msgApi.registerApp(WxConfig.APP_ID);        msgApi.sendReq(req);
	}
	
	public void zhifubao2(final String orderInfo) {

		if (!checkAliPayInstalled(context)) {
			AppUtils.showShortToastWithContext("没有安装支付宝客户端",context);
			return;
		}

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，需要在一个非UI线程中调用
				Map<String, String> result2 = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result2;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Saves the same preference keys as weixin and sets the public url field to apiBaseUrl plus
	 * spaceOrder.do with payOrderNo and price as query parameters. It then pays through pay(),
	 * whose String result is posted under SDK_PAY_FLAG.
	 */
	@JavascriptInterface   public void zhifubao(final String subject, final String body, final String price, final String orderno, final String notify_url) {
		mSp.edit()
				.putString("dd_out_trade_no", orderno)
				.putString("dd_price",price)
				.putString("dd_notifyurl", notify_url)
				.commit();

		url = AppUtils.apiBaseUrl+ "spaceOrder.do?payOrderNo="+ orderno
				+ "&price=" + price;
		String orderInfo = getOrderInfo(subject,body,price,orderno,notify_url);        String sign = sign(orderInfo);        
		try {            sign = URLEncoder.encode(sign, "UTF-8");        } catch (UnsupportedEncodingException e) {            e.printStackTrace();        }
		// payInfo has the form orderInfo&sign="<URL-encoded sign>"&sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"                + getSignType();
		Runnable payRunnable = new Runnable() {
			@Override            public void run() {
				String result = null;
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，需要在一个非UI线程中调用
				result = alipay.pay(payInfo,true);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		//必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	public String getOrderInfo(String subject, String body, String price ,String orderno , String notify_url) {
		return null;
	}
	
	public String sign(String content) {
		return "";
	}
	
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 支付宝唤醒
	 */
	public static boolean checkAliPayInstalled(Context context) {

		// Asks the PackageManager whether any activity resolves a VIEW intent for the alipays:
		// scheme; a null component means none does. Nothing is launched.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}
}
