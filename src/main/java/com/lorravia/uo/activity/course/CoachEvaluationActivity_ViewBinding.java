/*
 * Wires the views of a coach evaluation screen into the activity's fields and sends clicks on the
 * back button and the submit label to its onViewClicked method. The constructor looks up each
 * required view by id and throws if one is missing or has the wrong type. unbind later nulls those
 * fields and detaches both listeners; backView and submitView are kept only so unbind can reach
 * them.
 */
package com.lorravia.uo.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class CoachEvaluationActivity_ViewBinding implements Unbinder {
	private CoachEvaluationActivity target;

	private View backView;
	private View submitView;

	@UiThread
	public CoachEvaluationActivity_ViewBinding(CoachEvaluationActivity target) {
		// Searches from the window's decor view, so the activity's content view must already be
		// set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CoachEvaluationActivity_ViewBinding(final CoachEvaluationActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
		target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
		backView = view;
		// The debouncing listener ignores further clicks until its re-enable runnable has run on
		// the main thread, so a quick double tap calls onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onViewClicked'");
		target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
		submitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.myEnthusiasmTipTv = Utils.findRequiredViewAsType(source, R.id.my_enthusiasm_tip_tv, "field 'myEnthusiasmTipTv'", TextView.class);
		target.quickInputTipTv = Utils.findRequiredViewAsType(source, R.id.quick_input_tip_tv, "field 'quickInputTipTv'", TextView.class);
		target.quickInputLayout = Utils.findRequiredViewAsType(source, R.id.quick_input_layout, "field 'quickInputLayout'", LinearLayout.class);
		target.evaluationEt = Utils.findRequiredViewAsType(source, R.id.evaluation_et, "field 'evaluationEt'", EditText.class);
		target.ratingbarLayout = Utils.findRequiredViewAsType(source, R.id.ratingbar_layout, "field 'ratingbarLayout'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// target is cleared on the first call, so a second call throws; unbind must run exactly
		// once per binding.
		CoachEvaluationActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.title = null;
		target.submitTv = null;
		target.myEnthusiasmTipTv = null;
		target.quickInputTipTv = null;
		target.quickInputLayout = null;
		target.evaluationEt = null;
		target.ratingbarLayout = null;

		// Listeners are detached so the views no longer hold the anonymous classes that capture
		// the activity.
		backView.setOnClickListener(null);
		backView = null;
		submitView.setOnClickListener(null);
		submitView = null;
	}
}
