// Stands in for DobList (com.dobmob:doblist, not served): "load more at the list's end" for a
// ListView. A footer view ("loading") sits at the end of the list; when the list is scrolled so
// that its last row shows, the listener is told once, until finishLoading() allows the next time.
// setMaxItemsCount stops it once the adapter holds that many rows.
package com.dobmob.doblist;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;

public class DobList {

    private ListView listView;
    private View footerLoadingView;
    private OnLoadMoreListener onLoadMoreListener;
    private AbsListView.OnScrollListener onScrollListener;
    private boolean loading;
    private int maxItemsCount = -1;

    public void register(ListView listView) throws NoListViewException {
        if (listView == null) {
            throw new NoListViewException();
        }
        this.listView = listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, first, visible, total);
                }
                if (visible > 0 && first + visible >= total) {
                    loadMore(total);
                }
            }
        });
    }

    private void loadMore(int total) {
        int rows = dataCount();
        if (loading || onLoadMoreListener == null || rows == 0) {
            return;
        }
        if (maxItemsCount >= 0 && rows >= maxItemsCount) {
            return;
        }
        loading = true;
        onLoadMoreListener.onLoadMore(total);
    }

    /** Rows of the caller's adapter, headers and footers left out. */
    private int dataCount() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    public void addDefaultLoadingFooterView() {
        LinearLayout footer = new LinearLayout(listView.getContext());
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * listView.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(listView.getContext(), null, android.R.attr.progressBarStyleSmall);
        footer.addView(progress);
        TextView text = new TextView(listView.getContext());
        text.setText("正在加载...");
        text.setPadding(pad, 0, 0, 0);
        footer.addView(text);
        setFooterLoadingView(footer);
    }

    /** Puts the view at the list's end in place of the footer shown before. */
    public void setFooterLoadingView(View view) {
        if (footerLoadingView != null) {
            listView.removeFooterView(footerLoadingView);
        }
        footerLoadingView = view;
        if (view != null) {
            listView.removeFooterView(view);
            listView.addFooterView(view, null, false);
        }
    }

    public View getFooterLoadingView() {
        return footerLoadingView;
    }

    public ListView getListView() {
        return listView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** The page asked for has arrived (or failed): the next scroll to the end asks again. */
    public void finishLoading() {
        loading = false;
    }

    public void setMaxItemsCount(int maxItemsCount) {
        this.maxItemsCount = maxItemsCount;
    }

    public void removeMaxItemsCount() {
        maxItemsCount = -1;
    }
}
