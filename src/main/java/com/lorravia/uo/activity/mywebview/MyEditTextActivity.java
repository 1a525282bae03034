package com.lorravia.uo.activity.mywebview;

/**
 * A text page opened from a match's detail ("比赛介绍及章程"): shows the "title" extra in the title
 * bar and the "content" extra (the rules as text or HTML) in the page, as MyWebviewActivity does
 * for its "title" and "content" extras; the "eventsId" extra names the match.
 */
public class MyEditTextActivity extends MyWebviewActivity {
}
