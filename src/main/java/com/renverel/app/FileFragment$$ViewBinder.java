/*
 * Fills the irc and loadTip fields of a FileFragment from its root view and nulls them on unbind.
 * bind requires both ids to exist and casts each view to its field's type.
 */
package com.renverel.app;

import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;

public class FileFragment$$ViewBinder<T extends FileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails and names the quoted field when the id is absent.
    view = finder.findRequiredView(source, R.id.irc, "field 'irc'");
    target.irc = finder.castView(view, R.id.irc, "field 'irc'");
    view = finder.findRequiredView(source, R.id.loadTip, "field 'loadTip'");
    target.loadTip = finder.castView(view, R.id.loadTip, "field 'loadTip'");
  }

  @Override public void unbind(T target) {
    target.irc = null;
    target.loadTip = null;
  }
}
