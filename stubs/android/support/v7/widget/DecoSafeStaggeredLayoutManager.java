// Stand-in for the staggered grid manager the square lists use: re-applies item decorations once a scroll settles.
package android.support.v7.widget;

public class DecoSafeStaggeredLayoutManager extends StaggeredGridLayoutManager {

    private RecyclerView recyclerView;

    public DecoSafeStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * The list whose item decorations are recomputed after items moved between spans.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null && !recyclerView.isComputingLayout()) {
            recyclerView.invalidateItemDecorations();
        }
    }
}
