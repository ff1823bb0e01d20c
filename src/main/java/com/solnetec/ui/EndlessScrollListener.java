/*
 * Asks a subclass for more items as a list nears its end, through loadMore, and counts pages. The
 * loading flag starts true and is cleared only when totalItemCount grows. A new loadMore call
 * waits until that happens.
 */
package com.solnetec.ui;

import android.widget.AbsListView;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 5;

    private int currentPage = 0;

    private int previousTotal = 0;

    private boolean loading = true;

    private int previousPage = 0;

    public EndlessScrollListener() {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // A shrinking list resets the count baseline to the new total. When it is empty, loading
        // is set so that the next growth counts as a finished load.
        if (totalItemCount < previousTotal) {
            this.currentPage = previousPage;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;

            }
        }
        if (loading && (totalItemCount > previousTotal)) {
            // New items arrived, so the previous load has finished
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }

        // The margin is visibleThreshold plus 6, so 11. With 50 items and 10 visible, loadMore
        // fires once firstVisibleItem reaches 29, since 50 - 10 = 40 <= 29 + 11.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold + 6)) {

            loadMore();
            loading = true;

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void loadMore();
}
