/*
 * ButterKnife binding that fills MatchHisActivity's back, title and listview fields from a view
 * tree and clears them on unbind. The one-argument constructor searches the window's decor view,
 * so it only works after the activity's layout is set. Each lookup throws if its id is absent or
 * the view has another type.
 */
package com.lorravia.uo.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

/**
 * Provides Unbinder for {@link MatchHisActivity}
 */
public class MatchHisActivity_ViewBinding implements Unbinder {

    private MatchHisActivity target;

    @UiThread
    public MatchHisActivity_ViewBinding(MatchHisActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MatchHisActivity_ViewBinding(MatchHisActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'",
                ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'",
                TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'",
                ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchHisActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.back = null;
        target.title = null;
        target.listview = null;
    }
}
