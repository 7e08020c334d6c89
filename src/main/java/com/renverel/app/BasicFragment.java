/*
 * Fragment that displays its arguments bundle as text. getLayoutResource names the layout, and
 * teet is bound through ButterKnife's generated binder. initView writes the bundle's toString form
 * into teet and also shows it in a long toast. With no arguments, both are skipped.
 */
package com.renverel.app;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseFragment;

public class BasicFragment extends BaseFragment {

    @Bind(R.id.teet)
    TextView teet;

    @Override
    protected int getLayoutResource() {
        return R.layout.basic_fragment;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            Toast.makeText(getContext(),arguments.toString(),Toast.LENGTH_LONG).show();
            teet.setText(arguments.toString());
        }
    }
}
