/*
 * Fills the three view fields of a CompanyReportList from its layout and clears them again. bind
 * finds each id in the source, requires the view to exist and casts it to the field's type. unbind
 * sets all three fields to null.
 */
package com.renverel.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.jaydenxiao.common.commonwidget.LoadingTip;

public class CompanyReportList$$ViewBinder<T extends CompanyReportList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail and name the quoted field.
    view = finder.findRequiredView(source, R.id.company_back, "field 'company_back'");
    target.company_back = finder.castView(view, R.id.company_back, "field 'company_back'");
    view = finder.findRequiredView(source, R.id.irc, "field 'irc'");
    target.irc = finder.castView(view, R.id.irc, "field 'irc'");
    view = finder.findRequiredView(source, R.id.loadTip, "field 'loadTip'");
    target.loadTip = finder.castView(view, R.id.loadTip, "field 'loadTip'");
  }

  @Override public void unbind(T target) {
    target.company_back = null;
    target.irc = null;
    target.loadTip = null;
  }
}
