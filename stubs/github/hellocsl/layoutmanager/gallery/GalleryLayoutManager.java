// Stand-in for the gallery LayoutManager library (not served by a registry): a horizontal row that snaps its items to the centre.
package github.hellocsl.layoutmanager.gallery;

import android.graphics.PointF;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items of one width in a row with the selected one in the middle. While scrolling it hands
 * every shown item and its offset from the centre (in item widths, negative to the left) to the
 * transformer; when scrolling stops the item nearest the centre is snapped there and, if it is a
 * new one, reported as selected. Only the horizontal orientation (0) is laid out.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    /** Position to centre on the next layout, or -1. */
    private int pendingPosition = -1;
    private int selectedPosition = -1;
    private int itemWidth;
    /** How far the row has moved left: item i is centred when it equals i * itemWidth. */
    private int scrollX;

    public GalleryLayoutManager(int orientation) {
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /** Takes over the RecyclerView's layout with the given item in the middle. */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        pendingPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchSelected();
                }
            }
        });
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            recycler.recycleView(first);
        }
        if (pendingPosition >= 0) {
            scrollX = pendingPosition * itemWidth;
            pendingPosition = -1;
        }
        scrollX = Math.min(scrollX, (getItemCount() - 1) * itemWidth);
        fill(recycler);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        if (selectedPosition < 0 && getChildCount() > 0 && recyclerView != null) {
            // Listeners may change the adapter, which must wait until this layout is over.
            recyclerView.post(this::dispatchSelected);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemWidth == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollX + dx, (getItemCount() - 1) * itemWidth));
        int consumed = target - scrollX;
        scrollX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Integer.signum(targetPosition * itemWidth - scrollX), 0);
    }

    /** Recycles the items that left the row, adds the ones that came in, and places them all. */
    private void fill(RecyclerView.Recycler recycler) {
        int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!isShown(getPosition(child), centre)) {
                removeAndRecycleView(child, recycler);
            }
        }
        int first = getChildCount() > 0 ? getPosition(getChildAt(0)) : -1;
        int last = getChildCount() > 0 ? getPosition(getChildAt(getChildCount() - 1)) : -1;
        int index = 0;
        for (int position = 0; position < getItemCount(); position++) {
            if (position >= first && position <= last) {
                index++;
            } else if (isShown(position, centre)) {
                View child = recycler.getViewForPosition(position);
                addView(child, index++);
                measureChildWithMargins(child, 0, 0);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = itemLeft(getPosition(child), centre);
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()
                    - getDecoratedMeasuredHeight(child)) / 2;
            layoutDecoratedWithMargins(child, left, top, left + getDecoratedMeasuredWidth(child),
                    top + getDecoratedMeasuredHeight(child));
            if (itemTransformer != null) {
                float fraction = (left + itemWidth / 2f - centre) / itemWidth;
                itemTransformer.transformItem(this, child, fraction);
            }
        }
    }

    private int itemLeft(int position, int centre) {
        return centre - itemWidth / 2 + position * itemWidth - scrollX;
    }

    private boolean isShown(int position, int centre) {
        int left = itemLeft(position, centre);
        return left + itemWidth > 0 && left < getWidth();
    }

    private void dispatchSelected() {
        if (getChildCount() == 0 || itemWidth == 0) {
            return;
        }
        int position = Math.round((float) scrollX / itemWidth);
        View item = findViewByPosition(position);
        if (position == selectedPosition || item == null) {
            return;
        }
        selectedPosition = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(recyclerView, item, position);
        }
    }
}
