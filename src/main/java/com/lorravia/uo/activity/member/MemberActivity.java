/*
 * Shows the user's membership cards in a swipeable pager, with the selected card's details in a
 * panel below. On create it looks up views, wires click handlers and, if the network is up, posts
 * to the card list endpoint with the stored JWT. A status "0" reply fills cardsList, and showCards
 * builds one page per card and draws the first card. Each page change sets currentCard and redraws
 * the panel through showCardDetails. A status "29" reply or an empty list shows the no-card layout
 * instead. The click handlers read currentCard to open the recharge, venue detail or transaction
 * screens.
 */
package com.lorravia.uo.activity.member;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.stadium.StadiumDetailActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CardsInfo;
import com.lorravia.uo.bean.VipClassBean;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends BaseActivity {
	/**
	 * Shared app preferences; getData reads the "jwtToken" entry from it for the Authorization
	 * header and sends an empty string when none is stored.
	 */
	private SharedPreferences preferences;

	private ImageView backButton;
	private TextView titleView;
	private TextView headerRight;
	private LinearLayout noNetworkLayout;//无网络时布局
	/**
	 * 无年卡状态的背景(如无卡，则既无次卡，又无年卡)
	 */
	private LinearLayout noMemberLayout;

	private RelativeLayout containerLayout;
	/**
	 * Card pager. initView fixes its height at 200dp with 40dp side margins, and showCards gives
	 * it a new adapter on each load.
	 */
	private ViewPager viewPager;

	/**
	 * Cards from the last status "0" reply, in server order. Pager position i shows
	 * cardsList.get(i), and onPageSelected relies on that to pick currentCard. showCards treats a
	 * null list the same as an empty one.
	 */
	private List<CardsInfo> cardsList;
	/**
	 * One inflated view per card, in the same order as cardsList. showCards clears and refills it,
	 * and the pager adapter serves views from it by position.
	 */
	private List<View> pages;
	private ScrollView bottomLayout;

	/**
	 * 次卡背景布局
	 */
	private RelativeLayout vipCardLayout;

	/**
	 * 所属场馆
	 */
	private TextView belongStadium;
	/**
	 * 场馆名称
	 */
	private TextView stadiumName;
	/**
	 * 场馆状态
	 */
	private TextView stadiumStatus;
	/**
	 * 可用次卡场馆
	 */
	private TextView useStatus;
	/**
	 * 会员卡 规则
	 */
	private TextView ruleTitle;
	/**
	 * 会员卡 规则
	 */
	private TextView ruleContent;
	/**
	 * 各等级折扣列表
	 */
	private LinearLayout cardTypeLayout;
	/**
	 * 适用范围
	 */
	private TextView useText;
	private RelativeLayout useLayout;
	/**
	 * 过期时间
	 */
	private TextView endDateLabel;
	private TextView endDate;
	/***
	 * 闲卡布局
	 */
	private LinearLayout xianLayout;
	/**
	 * 闲卡会员卡的有效期
	 */
	private TextView period;
	private TextView periodDetail;
	/**
	 * 不可用日期
	 */
	private TextView noPeriod;
	private TextView noPeriodDetail;
	/**
	 * 充值布局
	 */
	private RelativeLayout topUpLayout;
	private TextView discount;
	/**
	 * 充值详情布局
	 */
	private LinearLayout topUpDetailLayout;
	private TextView useKnow;
	private TextView useKnowDetail;
	/**
	 * 年卡布局
	 */
	private LinearLayout annualLayout;
	/**
	 * 充值介绍
	 */
	private TextView chargeDesc;
	/**
	 * 充值说明
	 */
	private TextView chargeTip;
	/***
	 * 充值价格
	 */
	private TextView chargePrice;
	/***
	 * 立即开通
	 */
	private TextView openButton;
	/**
	 * Card on the selected page. It is null until the first list is shown, which is why the click
	 * handlers test it before use.
	 */
	private CardsInfo currentCard;
	/**
	 * Discount tiers that showCardDetails lists in cardTypeLayout. For times cards it is taken
	 * from the card's store table or qualification table.
	 */
	private List<VipClassBean> classList;

	private int density;

	/**
	 * Posts to the card list endpoint and routes the reply by its status field. "0" fills
	 * cardsList and calls showCards. "29" means the user has no card, so it shows the empty layout
	 * and hides the header button. Any other status toasts the server's msg text. Network and API
	 * errors toast the exception message.
	 */
	private void getData() {
		PostRequest request = EasyHttp.post("webapi/user/card/list.do")
				.headers("Authorization", preferences.getString("jwtToken", ""));
		request.execute(new SimpleCallBack<String>() {
			@Override
			public void onError(ApiException e) {
				showToast(e.getMessage());
			}

			@Override
			public void onSuccess(String s) {
				// An empty body is ignored: there is no toast and no layout change.
				if (!TextUtils.isEmpty(s)) {
					JSONObject object = null;
					try {
						object = new JSONObject(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object != null) {
						// status 0 有会员卡状态，
						// 29 无会员卡状态
						if (object.optString("status").equals("0")) {
							// The data field is parsed as a JSON array of CardsInfo. showCards
							// then shows the no-card layout if the result is null or empty.
							cardsList = JSON.parseArray(object.optString("data"), CardsInfo.class);
							showCards();
						} else if (object.optString("status").equals("29")) {
							noMemberLayout.setVisibility(View.VISIBLE);
							headerRight.setVisibility(View.GONE);
						} else {
							AppUtils.showToast(MemberActivity.this, object.optString("msg"));
						}
					} else {
						AppUtils.showToast(MemberActivity.this, "请求失败");
					}
				}
			}
		});
	}

	/** 初始化数据 **/
	private void initData() {
		// The network is checked on every call, including retries and onNewIntent, so the
		// no-network layout matches the current state before any request is made. When offline the
		// header button is made INVISIBLE rather than GONE, so it keeps its space.
		if (AppUtils.isNetworkAvailable(this)) {
			noNetworkLayout.setVisibility(View.GONE);
			headerRight.setVisibility(View.VISIBLE);
			getData();
		} else {
			AppUtils.showToast(this, "请检查网络连接");
			noNetworkLayout.setVisibility(View.VISIBLE);
			headerRight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks up every view the activity uses and configures the pager. It must run before
	 * bindListeners and initData, because both use these fields.
	 */
	private void initView() {
		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("卡包");

		headerRight = (TextView) findViewById(R.id.header_right);

		noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
		// The retry button reruns the whole network check and the request.
		findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initData();
			}
		});

		noMemberLayout = (LinearLayout) findViewById(R.id.no_member_layout);
		containerLayout = (RelativeLayout) findViewById(R.id.container);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// The pager gets a fixed 200dp height and 40dp margins on both sides, which leaves room
		// for neighbouring cards beside the centred one. AppUtils.dpToPx converts the dp values
		// for this screen.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				AppUtils.dpToPx(this, 200.0F));
		layoutParams.setMargins(AppUtils.dpToPx(this, 40.0F), 0, AppUtils.dpToPx(this, 40.0F), 0);
		viewPager.setLayoutParams(layoutParams);
		// Keeps up to three pages on each side of the current one attached, so they are not torn
		// down and rebuilt during swipes.
		viewPager.setOffscreenPageLimit(3);

		// Touches on the container, including those in the 40dp margins outside the pager, are
		// forwarded to the pager, so swipes there also move the cards. The pager's return value
		// reports whether the touch was handled.
		containerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});

		bottomLayout = (ScrollView) findViewById(R.id.bottom_layout);
		belongStadium = (TextView) findViewById(R.id.tv_belong_stadium);
		stadiumName = (TextView) findViewById(R.id.member_stadiu_name);
		stadiumStatus = (TextView) findViewById(R.id.member_stadiu_status);
		useStatus = (TextView) findViewById(R.id.member_use_status);
		endDateLabel = (TextView) findViewById(R.id.tv_end_date);
		endDate = (TextView) findViewById(R.id.member_end_date);
		ruleTitle = (TextView) findViewById(R.id.member_rule_title);
		ruleContent = (TextView) findViewById(R.id.member_rule_content);
		openButton = (TextView) findViewById(R.id.member_tv_open);
		chargeDesc = (TextView) findViewById(R.id.member_tv_charge_des);
		chargeTip = (TextView) findViewById(R.id.member_tv_charge_tip);
		chargePrice = (TextView) findViewById(R.id.member_tv_charge_price);
		cardTypeLayout = (LinearLayout) findViewById(R.id.stadium_ll_card_type);
		discount = (TextView) findViewById(R.id.tv_discout);
		topUpLayout = (RelativeLayout) findViewById(R.id.ll_top_up);
		useLayout = (RelativeLayout) findViewById(R.id.rl_member_use);
		vipCardLayout = (RelativeLayout) findViewById(R.id.stadium_rl_vipcard);
		topUpDetailLayout = (LinearLayout) findViewById(R.id.ll_top_up_detail);
		useText = (TextView) findViewById(R.id.member_use);
		period = (TextView) findViewById(R.id.tv_period);
		periodDetail = (TextView) findViewById(R.id.tv_period_detail);
		noPeriod = (TextView) findViewById(R.id.tv_noperiod);
		noPeriodDetail = (TextView) findViewById(R.id.tv_noperiod_detail);
		useKnow = (TextView) findViewById(R.id.tv_use_know);
		useKnowDetail = (TextView) findViewById(R.id.tv_use_know_detail);
	}

	/** 展示当前选中卡的详情 */
	private void showCardDetails() {
		// Redraws the detail panel for currentCard, which must be non-null. The discount rows are
		// cleared first because each call appends one row per classList entry; without this, rows
		// from the previous card would stay.
		cardTypeLayout.removeAllViews();
		chargePrice
				.setText("开通金额:¥" + currentCard.getClassPrice() + "    可用金额:¥" + currentCard.getBalance());
		// cardType 1-次卡，2-年卡 ，3-闲卡
		if ("1".equals(currentCard.getCardType())) {
			// Card type "1" is a times card. It shows the venue, rules, discount and recharge
			// sections and hides the period fields. Its sub-type decides which tier list and which
			// recharge messages apply.
			stadiumName.setText(currentCard.getPgName());
			useLayout.setVisibility(View.VISIBLE);
			useText.setVisibility(View.VISIBLE);
			ruleTitle.setVisibility(View.VISIBLE);
			ruleContent.setVisibility(View.VISIBLE);
			ruleTitle.setText(currentCard.getNoticeTitle());
			ruleContent.setText(currentCard.getNotice());
			discount.setVisibility(View.VISIBLE);
			topUpLayout.setVisibility(View.VISIBLE);
			endDateLabel.setVisibility(View.VISIBLE);
			endDate.setVisibility(View.VISIBLE);

			vipCardLayout.setVisibility(View.VISIBLE);
			topUpDetailLayout.setVisibility(View.VISIBLE);
			period.setVisibility(View.GONE);
			periodDetail.setVisibility(View.GONE);
			noPeriod.setVisibility(View.GONE);
			noPeriodDetail.setVisibility(View.GONE);
			useKnow.setVisibility(View.GONE);
			useKnowDetail.setVisibility(View.GONE);
			// Stored-value sub-type, with tiers from getStoreTab. Active and unexpired says the
			// card cannot be recharged and hides the tip and the open button. Active but expired
			// shows 已过期 with re-open guidance. Status 1 shows 已禁用 and status 3 shows 已失效, and both
			// hide the venue button.
			if ("1".equals(currentCard.getVipCardType())) {// 次卡----储值卡
				useText.setText("场馆预订\n教练预订\n商品\n课程(请查看具体课程是否可以使用会员卡)");
				classList = currentCard.getStoreTab();
				chargeDesc.setVisibility(View.VISIBLE);
				// Status is compared as a string. A null status matches none of the branches
				// below, so none of these views are changed for it.
				if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("0")) {// 储值卡状态 (0-启用，1-停用,2-未生效,3-失效)
					useStatus.setVisibility(View.VISIBLE);// 增加可用场馆按钮
					stadiumStatus.setVisibility(View.INVISIBLE);
					// A null expired value falls to the else branch and is shown as expired.
					if (currentCard.getExpired() != null && currentCard.getExpired().equals("0")) {// 是否过期(0-未过期,1-已过期))
						stadiumStatus.setVisibility(View.GONE);
						chargeDesc.setText("储值卡不可充值");
						chargeTip.setVisibility(View.GONE);
						openButton.setVisibility(View.GONE);
					} else {
						openButton.setVisibility(View.GONE);
						stadiumStatus.setVisibility(View.VISIBLE);
						stadiumStatus.setText("已过期");
						chargeDesc.setText("储值卡过期余额可继续使用，但不享受折扣。");
						chargeTip.setVisibility(View.VISIBLE);
						chargeTip.setText("余额用完才可以重新开通。\r\n若想放弃余额，重新开通，请联系场馆。");
					}
				} else if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("1")) {
					chargeDesc.setText("储值卡不可充值");
					chargeTip.setVisibility(View.GONE);
					stadiumStatus.setVisibility(View.VISIBLE);
					stadiumStatus.setText("已禁用");
					useStatus.setVisibility(View.GONE);
					openButton.setVisibility(View.GONE);
				} else if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("2")) {
					// 未生效
				} else if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("3")) {// 失效状态
					chargeDesc.setText("储值卡不可充值");
					stadiumStatus.setVisibility(View.VISIBLE);
					stadiumStatus.setText("已失效");
					chargeTip.setVisibility(View.VISIBLE);
					chargeTip.setText("余额为零，请重新开通会员卡");
					useStatus.setVisibility(View.GONE);
					openButton.setVisibility(View.GONE);
				}

			} else if ("2".equals(currentCard.getVipCardType())) {// 次卡----资格卡
				// Qualification sub-type, with tiers from getQualTab. The open button, which
				// starts RechargeActivity, is made visible only when the card is active and
				// unexpired.
				classList = currentCard.getQualTab();
				chargeDesc.setVisibility(View.GONE);
				chargeTip.setVisibility(View.GONE);
				if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("0")) {// 资格卡状态 (0-启用，1-停用,2-未生效,3-失效)
					if (currentCard.getExpired() != null && currentCard.getExpired().equals("0")) {// 是否过期(0-未过期,1-已过期))
						stadiumStatus.setVisibility(View.INVISIBLE);
						openButton.setVisibility(View.VISIBLE);
					} else {
						openButton.setVisibility(View.GONE);
						stadiumStatus.setVisibility(View.VISIBLE);
						stadiumStatus.setText("已过期");
						chargeDesc.setVisibility(View.VISIBLE);
						chargeDesc.setText("资格卡过期余额可继续使用，但不享受折扣。");
						chargeTip.setVisibility(View.VISIBLE);
						chargeTip.setText("余额用完才可以重新开通。\r\n若想放弃余额，重新开通，请联系场馆。");
					}
				} else if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("1")) {
					stadiumStatus.setVisibility(View.VISIBLE);
					stadiumStatus.setText("已禁用");
					useStatus.setVisibility(View.GONE);
					openButton.setVisibility(View.GONE);
				} else if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("2")) {
					// 未生效
				} else if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("3")) {// 失效状态
					stadiumStatus.setVisibility(View.VISIBLE);
					stadiumStatus.setText("已失效");
					chargeTip.setVisibility(View.VISIBLE);
					chargeTip.setText("若想继续使用，请重新开通");
					useStatus.setVisibility(View.GONE);
					openButton.setVisibility(View.GONE);
				}
			}

		} else if ("2".equals(currentCard.getCardType())) {// 显示年卡布局

			// Annual card. It hides the rules body, discount, recharge, expiry date and period
			// fields, and shows the usage notes. The use text combines the ranges for principal
			// and for bonus money.
			useLayout.setVisibility(View.VISIBLE);
			useText.setVisibility(View.VISIBLE);
			ruleTitle.setVisibility(View.VISIBLE);
			ruleTitle.setText("最终解释权归场馆名称所有");
			ruleContent.setVisibility(View.GONE);
			discount.setVisibility(View.GONE);
			topUpLayout.setVisibility(View.GONE);
			topUpDetailLayout.setVisibility(View.GONE);
			vipCardLayout.setVisibility(View.GONE);
			endDateLabel.setVisibility(View.GONE);
			endDate.setVisibility(View.GONE);
			period.setVisibility(View.GONE);
			periodDetail.setVisibility(View.GONE);
			noPeriod.setVisibility(View.GONE);
			noPeriodDetail.setVisibility(View.GONE);
			useKnow.setVisibility(View.VISIBLE);
			useKnowDetail.setVisibility(View.VISIBLE);

			periodDetail.setText(currentCard.getValidDate());
			noPeriodDetail.setText(currentCard.getInvalidDate());
			useKnowDetail.setText(currentCard.getNotice());

			openButton.setVisibility(View.GONE);
			useStatus.setVisibility(View.GONE);
			useText.setText("本金可用于：" + currentCard.getAmountUsingRange() + "\n尊享金可用于：" + currentCard.getGiftAmountUsingRange());
			// Joins the venue names with a newline between each pair and none after the last, so
			// names A, B, C give "A\nB\nC". Without a venue list, the single pgName is shown.
			if (currentCard.getPgList() != null && currentCard.getPgList().size() > 0) {
				String name = "";
				for (int i = 0; i < currentCard.getPgList().size(); i++) {
					if (i == currentCard.getPgList().size() - 1) {
						name += currentCard.getPgList().get(i).getName();
					} else {
						name += currentCard.getPgList().get(i).getName() + "\n";
					}
				}
				stadiumName.setText(name);
			} else {
				stadiumName.setText(currentCard.getPgName());
			}
			// Only statuses 0 and 1 are handled here. With 0, the status label is hidden unless
			// the card is expired.
			if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("0")) {// 年卡状态 (0-启用，1-停用,2-未生效,3-失效)
				stadiumStatus.setVisibility(View.INVISIBLE);
				if (currentCard.getExpired() != null && currentCard.getExpired().equals("0")) {// 是否过期(0-未过期,1-已过期))
					stadiumStatus.setVisibility(View.GONE);
				} else {
					openButton.setVisibility(View.GONE);
					stadiumStatus.setVisibility(View.VISIBLE);
					stadiumStatus.setText("已过期");
				}
			} else if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("1")) {
				stadiumStatus.setVisibility(View.VISIBLE);
				stadiumStatus.setText("已失效");
			}
		} else if ("3".equals(currentCard.getCardType())) {// 显示闲卡布局

			// Free card. It shows the validity period, unavailable dates, notice and use range,
			// and hides the recharge and discount sections and the venue button.
			stadiumName.setText(currentCard.getPgName());
			useLayout.setVisibility(View.VISIBLE);
			useText.setVisibility(View.VISIBLE);
			useStatus.setVisibility(View.GONE);
			endDateLabel.setVisibility(View.VISIBLE);
			endDate.setVisibility(View.VISIBLE);
			ruleTitle.setVisibility(View.VISIBLE);
			ruleTitle.setText("最终解释权归场馆名称所有");
			ruleContent.setVisibility(View.GONE);
			discount.setVisibility(View.GONE);
			topUpLayout.setVisibility(View.GONE);
			vipCardLayout.setVisibility(View.GONE);

			topUpDetailLayout.setVisibility(View.GONE);

			period.setVisibility(View.VISIBLE);
			periodDetail.setVisibility(View.VISIBLE);
			noPeriod.setVisibility(View.VISIBLE);
			noPeriodDetail.setVisibility(View.VISIBLE);
			useKnow.setVisibility(View.VISIBLE);
			useKnowDetail.setVisibility(View.VISIBLE);

			periodDetail.setText(currentCard.getValidDate());
			noPeriodDetail.setText(currentCard.getInvalidDate());
			useKnowDetail.setText(currentCard.getNotice());

			openButton.setVisibility(View.GONE);
			useText.setText(currentCard.getUseRange());

			if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("0")) {// 闲卡状态 (0-启用，1-停用,2-未生效,3-失效)
				stadiumStatus.setVisibility(View.INVISIBLE);
				if (currentCard.getExpired() != null && currentCard.getExpired().equals("0")) {// 是否过期(0-未过期,1-已过期))
					stadiumStatus.setVisibility(View.GONE);
				} else {
					openButton.setVisibility(View.GONE);
					stadiumStatus.setVisibility(View.VISIBLE);
					stadiumStatus.setText("已过期");
				}
			} else if (currentCard.getDisabled() != null && currentCard.getDisabled().equals("1")) {
				stadiumStatus.setVisibility(View.VISIBLE);
				stadiumStatus.setText("已失效");
			}
		}
		// Adds one row per tier in classList, showing the tier name and its venue, coach, shop and
		// course discounts.
		for (int i = 0; i < classList.size(); i++) {
			VipClassBean cardsBean = classList.get(i);
			View view = View.inflate(this, R.layout.item_gird_textview1, null);
			view.findViewById(R.id.item_tv_line1).setVisibility(View.GONE);
			TextView tvCard = (TextView) view.findViewById(R.id.item_tv_card);
			TextView tvStadiumDiscount = (TextView) view.findViewById(R.id.item_tv_stadium_dis);
			TextView tvCoachDiscount = (TextView) view.findViewById(R.id.item_tv_coach_dis);
			TextView tvShopDiscount = (TextView) view.findViewById(R.id.item_tv_shop_dis);
			TextView tvCourseDiscount = (TextView) view.findViewById(R.id.item_tv_course_dis);
			tvCard.setText(cardsBean.getClassName());

			/*
			 * 折扣以小数返回，*100 后取整显示为折数
			 */
			if (!TextUtils.isEmpty(cardsBean.getFieldDis())) {
				// A non-numeric discount string makes the BigDecimal constructor throw
				// NumberFormatException. Example: "0.855" times 100 is 85.5, ROUND_DOWN truncates
				// it to 85, and the row shows 85折. A missing value shows 0折.
				BigDecimal valueBD = new BigDecimal(cardsBean.getFieldDis());
				int gdValue = valueBD.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN).intValue();
				tvStadiumDiscount.setText(gdValue + "折");
			} else {
				tvStadiumDiscount.setText("0折");
			}

			if (!TextUtils.isEmpty(cardsBean.getCoachDis())) {
				BigDecimal valueBD = new BigDecimal(cardsBean.getCoachDis());
				int gdValue = valueBD.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN).intValue();
				tvCoachDiscount.setText(gdValue + "折");
			} else {
				tvCoachDiscount.setText("0折");
			}
			if (!TextUtils.isEmpty(cardsBean.getGoodDis())) {
				BigDecimal valueBD = new BigDecimal(cardsBean.getGoodDis());
				int gdValue = valueBD.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN).intValue();
				tvShopDiscount.setText(gdValue + "折");
			} else {
				tvShopDiscount.setText("0折");
			}
			if (!TextUtils.isEmpty(cardsBean.getCourseDis())) {
				BigDecimal valueBD = new BigDecimal(cardsBean.getCourseDis());
				int gdValue = valueBD.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN).intValue();
				tvCourseDiscount.setText(gdValue + "折");
			} else {
				tvCourseDiscount.setText("0折");
			}

			cardTypeLayout.addView(view);
		}
		// The expiry date is set for every card type, even when its label and value are hidden.
		endDate.setText(currentCard.getExpiredDate());
	}

	/**
	 * Builds one pager page per card and draws the first card's details. With a null or empty list
	 * it shows the no-card layout and hides the header button instead.
	 */
	private void showCards() {
		if (null != cardsList && cardsList.size() > 0) {
			noMemberLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			containerLayout.setVisibility(View.VISIBLE);
			// pages is cleared so that a reload does not append to the earlier pages; a new
			// adapter is created below.
			pages.clear();
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < cardsList.size(); i++) {
				final CardsInfo cardInfo = cardsList.get(i);
				// The page layout holds three card faces. For types 1 to 3, exactly the matching
				// face is made visible; any other type leaves the layout's default visibility.
				View view = inflater.inflate(R.layout.item_member_view, null);
				RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.item_layout_member);
				xianLayout = (LinearLayout) view.findViewById(R.id.item_layout_xian);
				annualLayout = (LinearLayout) view.findViewById(R.id.item_layout_annual);
				TextView memberName = (TextView) view.findViewById(R.id.item_tv_member_name);
				TextView memberMoney = (TextView) view.findViewById(R.id.item_tv_member_money);
				TextView memberNumber = (TextView) view.findViewById(R.id.item_tv_member_number);
				TextView xianName = (TextView) view.findViewById(R.id.tv_xian_name);
				TextView xianTimes = (TextView) view.findViewById(R.id.tv_xian_times);
				TextView xianNo = (TextView) view.findViewById(R.id.tv_xian_no);
				TextView annualName = (TextView) view.findViewById(R.id.tv_annual_name);
				TextView annualPrice = (TextView) view.findViewById(R.id.tv_annual_prive);
				TextView annualPrincipal = (TextView) view.findViewById(R.id.tv_annual_principal);
				TextView annualBalance = (TextView) view.findViewById(R.id.tv_annual_balance);
				TextView annualZunxiang = (TextView) view.findViewById(R.id.tv_annual_zunxiang);
				TextView annualZunxiangBalance = (TextView) view.findViewById(R.id.tv_annual_zunxiang_balance);
				TextView annualNo = (TextView) view.findViewById(R.id.tv_annual_no);
				// cardType 1-次卡，2-年卡 ，3-闲卡
				if ("1".equals(cardInfo.getCardType())) {// 次卡
					belongStadium.setText("所属场馆");
					relativeLayout.setVisibility(View.VISIBLE);
					xianLayout.setVisibility(View.GONE);
					annualLayout.setVisibility(View.GONE);
					// Stored-value and qualification cards differ only in the name prefix and the
					// background drawable.
					if ("1".equals(cardInfo.getVipCardType())) {
						memberName.setText("储值卡" + cardInfo.getCardName());
						relativeLayout.setBackground(getResources().getDrawable(R.drawable.card_cuzhika_bg));
					} else if ("2".equals(cardInfo.getVipCardType())) {
						memberName.setText("资格卡" + cardInfo.getCardName());
						relativeLayout.setBackground(getResources().getDrawable(R.drawable.card_zigeka_bg));
					}
					memberNumber.setText("编号：" + cardInfo.getCardNo());
					// A balance of exactly "0" is shown as "0.00". Any other value, such as "0.0",
					// is shown as sent.
					if ("0".equals(cardInfo.getBalance())) {
						memberMoney.setText("0.00");
					} else {
						memberMoney.setText(cardInfo.getBalance() + "");
					}

				} else if ("2".equals(cardInfo.getCardType())) {// 年卡
					belongStadium.setText("可用场馆");
					relativeLayout.setVisibility(View.GONE);
					xianLayout.setVisibility(View.GONE);
					annualLayout.setVisibility(View.VISIBLE);
					annualName.setText(cardInfo.getCardName());
					annualPrice.setText("￥" + cardInfo.getBalance());
					annualBalance.setText("￥" + cardInfo.getAmount());
					annualZunxiangBalance.setText("￥" + cardInfo.getGiftAmount());
					annualNo.setText("编号" + cardInfo.getCardNo());
					// A missing disabled or expired value counts as not "0" here. The grey
					// background is used whenever the card is not both enabled ("0") and
					// unexpired ("0"). The cardInfo null test can never be false at this point,
					// because getCardType was already called on it.
					if (cardInfo != null && (!"0".equals(cardInfo.getDisabled()) || !"0".equals(cardInfo.getExpired()))) {
						annualLayout.setBackgroundResource(R.drawable.annual_card_bg_no);
					} else {
						annualLayout.setBackgroundResource(R.drawable.annual_card_bg);
					}

				} else if ("3".equals(cardInfo.getCardType())) {// 闲卡
					belongStadium.setText("可用场馆");
					relativeLayout.setVisibility(View.GONE);
					xianLayout.setVisibility(View.VISIBLE);
					annualLayout.setVisibility(View.GONE);
					xianName.setText(cardInfo.getCardName());
					xianTimes.setText("已刷卡：" + cardInfo.getUsageCount());
					xianNo.setText("编号" + cardInfo.getCardNo());
					// Same rule as the annual card: the greyed background is used unless disabled
					// and expired are both "0", and a null in either counts as not "0".
					if (cardInfo != null && (!"0".equals(cardInfo.getDisabled()) || !"0".equals(cardInfo.getExpired()))) {
						xianLayout.setBackgroundResource(R.drawable.free_card_bg_no);
					} else {
						xianLayout.setBackgroundResource(R.drawable.free_card_bg);
					}

				}
				pages.add(view);
			}
			// Serves the prebuilt views. instantiateItem adds the stored view to the pager and
			// returns it as the page key, so isViewFromObject compares by identity. destroyItem
			// only detaches the view, which stays in pages for reuse.
			PagerAdapter pagerAdapter = new PagerAdapter() {

				@Override
				public boolean isViewFromObject(View view, Object o) {
					return view == o;
				}

				@Override
				public int getCount() {
					return pages.size();
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView(pages.get(position));
					return pages.get(position);
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}

				@Override
				public int getItemPosition(Object object) {
					// The default reports every position as unchanged. A refresh therefore works
					// by setting a new adapter in showCards, not by notifying this one.
					return super.getItemPosition(object);
				}

				@Override
				public CharSequence getPageTitle(int position) {
					return null;
				}
			};

			viewPager.setAdapter(pagerAdapter);
			// Each page selection sets currentCard from the same index in cardsList and redraws
			// the detail panel.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					currentCard = cardsList.get(position);
					showCardDetails();
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// The listener is not called for the initial page, so the first card is selected and
			// drawn here.
			currentCard = cardsList.get(0);
			showCardDetails();
		} else {
			noMemberLayout.setVisibility(View.VISIBLE);
			headerRight.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		// Opens the transaction list; it needs no card.
		headerRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MemberActivity.this, TransactionActivity.class);
				startActivity(intent);
			}
		});

		// Opens the detail screen for the current card's venue id, with type "1".
		useStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentCard != null) {
					Intent intent = new Intent(MemberActivity.this, StadiumDetailActivity.class);
					intent.putExtra("id", currentCard.getPgId());
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			}
		});
		// Starts RechargeActivity with the current card's venue name, vip id, card name, opening
		// price and balance.
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentCard != null) {
					Intent intent = new Intent(MemberActivity.this, RechargeActivity.class);
					intent.putExtra("pgName", currentCard.getPgName());
					intent.putExtra("vipId", currentCard.getVipId());
					intent.putExtra("className", currentCard.getCardName());
					intent.putExtra("pgName", currentCard.getPgName());
					intent.putExtra("classPrice", currentCard.getClassPrice());
					intent.putExtra("balance", currentCard.getBalance());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Closes the activity; its View parameter lets it act as a click handler.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.clearStatusBarTint(this);

		setContentView(R.layout.activity_member);

		// preferences must be set before initData, because the request reads the token from it.
		// The three lists are created before any callback can use them.
		preferences = MyApplication.getInstance().prefs;
		cardsList = new ArrayList<>();
		pages = new ArrayList<>();
		classList = new ArrayList<>();

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// The cast truncates, so a density of 2.75 is stored as 2.
		density = (int) metrics.density;

		// The order matters: views first, then the listeners attached to them, then the load,
		// which touches both.
		initView();
		bindListeners();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent to the running activity reruns the network check and reloads the card list.
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng analytics session for this screen; it pairs with the onResume call.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the Umeng analytics session for this screen.
		MobclickAgent.onResume(this);
	}
}
