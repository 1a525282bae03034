/*
 * Shows a dialog with a close icon, labels for date, company and applicant, and a WebView that
 * renders the HTML passed to the constructor. The constructor only stores the strings. onCreate,
 * run on the first show(), binds the views and writes the strings into them. show() then anchors
 * the window to the bottom of the screen and sets its animation.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorravia.uo.R;

public class CourseAgreementDialog extends AlertDialog
{
  private Context context;
  private String applicant;
  private String content;
  private String company;
  private String date;
  @BindView(R.id.iv_close)
  ImageView ivClose;
  @BindView(R.id.tv_date)
  TextView tvDate;
  @BindView(R.id.tv_apply)
  TextView tvApply;
  @BindView(R.id.tv_company)
  TextView tvCompany;
  @BindView(R.id.webview)
  WebView webview;

  /**
   * The argument order is content, date, company, applicant, all Strings, so swapping two of them
   * still compiles.
   */
  public CourseAgreementDialog(Context context, String content, String date, String company, String applicant)
  {
    super(context, R.style.DialogStyle);
    this.context = context;
    this.content = content;
    this.date = date;
    this.applicant = applicant;
    this.company = company;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_course_agreement);
    ButterKnife.bind(this);
    // The close icon gets its listener here because no @OnClick is declared for it.
    this.ivClose.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        CourseAgreementDialog.this.dismiss();
      }
    });
    // A null date and an empty date both show empty text. A null company shows empty text.
    this.tvDate.setText(this.date != null && !this.date.equals("") ? this.date : "");
    this.tvCompany.setText(this.company == null ? "" : this.company);
    // The prefix is added only for a non-empty applicant. For example, "X" yields "申请人：X", while
    // null or "" yields empty text.
    this.tvApply.setText(this.applicant != null && !this.applicant.equals("") ? "申请人：" + this.applicant : "");
    // A null content leaves the web view showing no agreement text.
    this.webview.loadDataWithBaseURL(null, this.content, "text/html", "UTF-8", null);
  }

  @Override
  public void show()
  {
    super.show();
    Window window = getWindow();
    // Window settings are applied after super.show() so the window already
    // exists.
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.slide_in_from_bottom);
  }
}
