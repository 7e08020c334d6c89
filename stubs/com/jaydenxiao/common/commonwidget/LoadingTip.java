// Stand-in for com.jaydenxiao.common (no registry serves it): the loading hint view; nothing calls its members.
package com.jaydenxiao.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoadingTip extends LinearLayout {

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
