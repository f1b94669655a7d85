/*
 * Looks up each of ContentActivity's five annotated views by id in a source view and stores it in
 * the matching field; unbind sets those fields back to null. The one-argument constructor searches
 * the activity's decor view, so binding works only after setContentView, which is why onCreate
 * binds after it. A missing view or wrong type fails with an exception naming the field.
 */
package com.kr.bey;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class ContentActivity_ViewBinding implements Unbinder {
  private ContentActivity target;

  @UiThread
  public ContentActivity_ViewBinding(ContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContentActivity_ViewBinding(ContentActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.content_li_data, "field 'list'", ListView.class);
    target.results = Utils.findRequiredViewAsType(source, R.id.content_tv_result, "field 'results'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'more'", Button.class);
  }

  @Override
  public void unbind() {
    ContentActivity target = this.target;
    // A second unbind throws, since the target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.list = null;
    target.results = null;
    target.adView = null;
    target.more = null;
  }
}
