/*
 * Gives a ListView a fixed height equal to the measured height of all its rows plus the dividers
 * between them. Each row is built fresh from the adapter and measured once per call.
 */
package com.lorrozo.wisecash.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

    /**
     * Sets the list's height to the sum of its rows, so a list inside a scroll view shows every row.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        // The mode is UNSPECIFIED, so the width is only a hint and each row measures at its own
        // desired width.
        int largura = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int alturaTotal = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a new view for each row on every
            // call.
            View item = adapter.getView(i, null, listView);
            item.measure(largura, View.MeasureSpec.UNSPECIFIED);
            alturaTotal += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The dividers number one fewer than the rows. For example, 3 rows of 50 px with 2 px
        // dividers give 150 + 2 × 2 = 154.
        params.height = alturaTotal + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();
    }
}
