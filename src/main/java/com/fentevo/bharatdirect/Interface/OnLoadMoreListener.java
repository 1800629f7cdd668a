/*
 * Single no-argument callback an implementer receives when more items are requested.
 */
package com.fentevo.bharatdirect.Interface;

public interface OnLoadMoreListener {
    void onLoadMore();
}
