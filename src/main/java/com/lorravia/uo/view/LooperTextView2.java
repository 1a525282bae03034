/*
 * Cycles through a list of text tips by alternating two stacked, full-size TextViews. setTipList
 * stores the list, resets the cursor and starts the first flip. Each flip writes the next tip into
 * one view and starts two delayed translate animations. The end of slideOutAnimation calls
 * advanceTipIfDue, which flips again, so the cycle repeats without a timer. tipIndex is shared
 * state: it is the list cursor, and its parity picks which view gets the next tip. A tap on either
 * view passes that view's current text to the registered OnChildClickListener.
 */
package com.lorravia.uo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorravia.uo.R;

import java.util.List;
import java.util.Random;

public class LooperTextView2 extends FrameLayout{
    private static final int defaultTextSize = 10;
    private static final String defaultColor = "#8e8e8e";
    private static final String emptyText = "";
    private TextView firstTipView;
    private TextView secondTipView;
    private int textColor;
    private int textSize;
    /**
     * Only grows when a tip is actually read, so with a null or empty list it stays put and every
     * flip takes the same branch.
     */
    private int tipIndex = 0;

    private List<String> tipList;

    private Drawable drawableFirst;
    private Drawable drawableSecond;

    /**
     * Together with slideDuration, one flip lasts about 4000 ms: 3000 ms of still display, then a
     * 1000 ms slide.
     */
    private static final int startDelay = 3000;
    private static final int slideDuration = 1000;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * Wall-clock time of the last flip made through advanceTipIfDue; it starts at 0, so the first
     * check always passes.
     */
    private long lastFlipTime;

    private OnChildClickListener childClickListener;

    public void setOnChildClicklistener(OnChildClickListener listener){
        this.childClickListener = listener;
    }

    public interface OnChildClickListener {
        /**
         * Receives the trimmed plain text of the tapped tip view.
         */
        public void onclick(String jsonStr);
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    private String getNextTip() {
        if (isListEmpty(tipList)) {
            return null;
        }
        // Round-robin read: with three tips and tipIndex 4, it returns element 4 % 3 = 1 and
        // leaves tipIndex at 5.
        return tipList.get(tipIndex++%tipList.size());
    }

    private Drawable loadBoundedDrawable(int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        // setCompoundDrawables uses the bounds as given, so the bounds are fixed here to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 0, drawable.getMinimumHeight() - 0);
        return drawable;
    }

    private Animation createSlideAnimation(float from, float to) {
        // Moves only along Y, in multiples of the view's own height: 0 to -1 slides it up out of
        // its place, and 1 to 0 brings it up from one height below.
        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF,
                from, TranslateAnimation.RELATIVE_TO_SELF, to);
        animation.setDuration(slideDuration);
        animation.setStartOffset(startDelay);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    private TextView createTipView() {
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);
        textView.setCompoundDrawablePadding(5);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLines(1);
        textView.setEllipsize(TruncateAt.END);
        // Reads textColor and textSize, so every constructor must set both before calling
        // initViews.
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return textView;
    }

    private void setTipText(TextView view) {
        // The left icon is chosen at random for each new tip, apart from the tip itself.
        if(new Random().nextBoolean()) {
            view.setCompoundDrawables(drawableFirst, null, null, null);
        }else {
            view.setCompoundDrawables(drawableSecond, null, null, null);
        }

        String tip = getNextTip();//获取列表数据
        // With no tip (null or empty list), the view keeps its previous text but still gets a new
        // icon.
        if (!TextUtils.isEmpty(tip)){
            view.setText(Html.fromHtml(emptyText+tip));
        }
    }

    /**
     * 切换两个tip View
     */
    private void flipTipViews() {
        // Parity is read after tipIndex has already moved. For example, after setTipList on a
        // non-empty list tipIndex is 1, so the odd branch fills secondTipView and leaves it at 2,
        // and the next flip fills firstTipView.
        if(tipIndex%2==0) {
            setTipText(firstTipView);
            // The view that just got text runs slideOutAnimation, whose end drives the next flip;
            // the other view runs slideInAnimation and is brought to the front.
            secondTipView.startAnimation(slideInAnimation);
            firstTipView.startAnimation(slideOutAnimation);
            bringChildToFront(secondTipView);
        } else {
            setTipText(secondTipView);
            firstTipView.startAnimation(slideInAnimation);
            secondTipView.startAnimation(slideOutAnimation);
            bringChildToFront(firstTipView);
        }
    }

    /**
     * 切换两个tip view
     */
    private void advanceTipIfDue() {
        // An end arriving less than slideDuration after the last flip is ignored, and this call
        // then starts no new animation.
        if (System.currentTimeMillis() - lastFlipTime < slideDuration) {
            return;
        }
        lastFlipTime = System.currentTimeMillis();
        flipTipViews();
    }

    /**
     * 初始化两个view
     */
    private void initViews() {
        firstTipView = createTipView();
        secondTipView = createTipView();
        // secondTipView is added first, so firstTipView starts on top of it.
        this.addView(secondTipView);
        this.addView(firstTipView);

    }

    public LooperTextView2(Context context) {
        super(context);
        textColor = getResources().getColor(R.color.text_8e);
        textSize = defaultTextSize;
        initViews();
        initAnimations();
    }

    public LooperTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle );
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LooperTextView, defStyle, 0);
        textColor = ta.getColor(R.styleable.LooperTextView_textColor, getResources().getColor(R.color.text_8e));
        textSize = ta.getInt(R.styleable.LooperTextView_textSize, defaultTextSize);
        initViews();
        initAnimations();
    }

    public LooperTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // textColor and textSize are read from XML here, falling back to the declared defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LooperTextView);
        textColor = ta.getColor(R.styleable.LooperTextView_textColor, getResources().getColor(R.color.text_8e));
        textSize = ta.getInt(R.styleable.LooperTextView_textSize, defaultTextSize);
        initViews();
        initAnimations();
    }

    /**
     * 初始化时注册动画监听器
     */
    private void initAnimations() {
        slideInAnimation = createSlideAnimation(0.0F, -1.0F);
        // Only this animation gets a listener, and each flip starts it on exactly one view, so
        // each flip leads to one advanceTipIfDue call.
        slideOutAnimation = createSlideAnimation(1.0F, 0.0F);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                advanceTipIfDue();
            }

        });
    }

    /**
     * 获取到广告列表填充数据动画
     * @param tipList
     */
    public void setTipList(List<String> tipList) {
        this.tipList = tipList;
        // Resetting tipIndex restarts from the first tip; the direct flipTipViews call starts the
        // loop without the lastFlipTime check.
        tipIndex = 0;
        setTipText(firstTipView);
        flipTipViews();

        // The listeners read getText() at tap time, so they pass along whatever tip the view shows
        // then, as plain text after Html.fromHtml. They are attached again on each call.
        if(secondTipView!=null&&secondTipView.getVisibility()==VISIBLE){//设置点击事件
            secondTipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childClickListener!=null){
                        childClickListener.onclick(secondTipView.getText().toString().trim());
                    }
                }
            });
        }

        if(firstTipView!=null&&firstTipView.getVisibility()==VISIBLE){//设置点击事件
            firstTipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childClickListener!=null){
                        childClickListener.onclick(firstTipView.getText().toString().trim());
                    }
                }
            });
        }
    }

}
