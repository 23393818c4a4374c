/*
 * Centres a child in a RecyclerView by smooth scrolling along whichever axis the layout manager
 * scrolls, horizontal checked first.
 */
package app.widget.recycler.snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewScrollHelper {
    /**
     * Smoothly scrolls the list so that the given child's centre meets the list's centre.
     */
    public static void scrollToCenter(RecyclerView recyclerView, View child) {
        if (recyclerView == null || child == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager.canScrollHorizontally()) {
            // Decorated edges include item decoration insets, so this is the centre of the child
            // with its decorations.
            int childCenter = (layoutManager.getDecoratedLeft(child) + layoutManager.getDecoratedRight(child)) / 2;
            // Centre of the area inside the padding, e.g. width 1000, paddings 40 and 60: 40 + 900
            // / 2 = 490.
            int center = recyclerView.getPaddingLeft() + (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 2;
            // A child centred at 700 gives 210, scrolling the content left until the child sits at
            // 490.
            recyclerView.smoothScrollBy(childCenter - center, 0);
        } else if (layoutManager.canScrollVertically()) {
            int childCenter = (layoutManager.getDecoratedTop(child) + layoutManager.getDecoratedBottom(child)) / 2;
            int center = recyclerView.getPaddingTop() + (recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()) / 2;
            recyclerView.smoothScrollBy(0, childCenter - center);
        }
    }
}
