// Stand-in for com.aspsine.irecyclerview (no registry serves it).
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
