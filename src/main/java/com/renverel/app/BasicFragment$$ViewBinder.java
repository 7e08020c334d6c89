/*
 * ButterKnife binder for BasicFragment: bind looks up the required teet view in the source and
 * assigns it to the fragment's field, and unbind sets that field back to null.
 */
package com.renverel.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BasicFragment$$ViewBinder<T extends BasicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.teet, "field 'teet'");
    target.teet = finder.castView(view, R.id.teet, "field 'teet'");
  }

  @Override
  public void unbind(T target) {
    target.teet = null;
  }
}
