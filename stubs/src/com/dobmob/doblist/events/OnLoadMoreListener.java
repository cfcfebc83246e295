// Stands in for DobList's OnLoadMoreListener (com.dobmob:doblist, not served): told when the
// list has been scrolled to its end.
package com.dobmob.doblist.events;

public interface OnLoadMoreListener {
    void onLoadMore(int totalItemCount);
}
