// Stand-in for com.aspsine.irecyclerview (no registry serves it).
package com.aspsine.irecyclerview;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
