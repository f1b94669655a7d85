/*
 * Connects a SearchByLetterAdapter.ViewHolder's title field to the TextView with id title inside
 * the given row view, and clears it again on unbind.
 */
package com.kr.bey.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kr.bey.R;

public class SearchByLetterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchByLetterAdapter.ViewHolder target;

  public SearchByLetterAdapter$ViewHolder_ViewBinding(SearchByLetterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchByLetterAdapter.ViewHolder target = this.target;
    // unbind works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
