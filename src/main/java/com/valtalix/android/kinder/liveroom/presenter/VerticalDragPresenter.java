/*
 * Turns a vertical drag on the live room page into a switch to the previous or next live item. On
 * bind it asks LiveStore for both neighbours and enables the two drag directions from the values
 * held right after those calls. Near the end of the list it posts a LiveListMoreEvent. It also
 * reports the comment list's scroll position to the drag layout and keeps the drag content as tall
 * as the root. A finished drag calls switchLive, which fetches the neighbour again, starts a new
 * LiveRoomActivity and then finishes the current page. isChecking blocks overlapping switches, and
 * isDestroyed, set on unbind, makes late results do nothing.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.liveroom.LiveRoomActivity;
import com.valtalix.android.kinder.liveroom.action.LiveListMoreEvent;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;
import com.valtalix.android.kinder.liveroom.api.LiveReporter;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.valtalix.android.kinder.widget.VerticalDragLinearLayout;
import com.velbeno.utility.HandlerHelper;

import org.greenrobot.eventbus.EventBus;

public class VerticalDragPresenter extends Presenter {
    protected String logTag = "VerticalDrag_LiveTAG";

    @BindView(R.id.main_root)
    ViewGroup mRootContainer;

    @BindView(R.id.drag)
    VerticalDragLinearLayout mDragLinearLayout;


    @BindView(R.id.comment_recycler)
    RecyclerView mCommentRv;


    /**
     * Cached neighbours of the current room; null means there is none in that direction, so
     * switchLive restores the drag and shows the end toast without a request.
     */
    private LiveItem prevLiveItem = null;
    private LiveItem nextLiveItem = null;


    private View.OnLayoutChangeListener layoutChangeListener;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Set only in onUnbind and read by the switch success callback, so a result that arrives after
     * unbind starts no activity and touches no view.
     */
    private boolean isDestroyed;
    /**
     * True from the start of a switch request until its callback runs. While it is set, drag
     * callbacks return early, and the one-second delayed loading dialog appears only if it is
     * still set.
     */
    private boolean isChecking;

    /**
     * Seat index from the host activity, or 0 if the activity is not a LiveRoomListener. It is
     * passed to startFromDrag and to LiveListMoreEvent.
     */
    private int sourceType;

    @Override
    protected void onBind() {
        super.onBind();

        // Runs before the listeners are added, so the drag layout has its enabled directions and
        // listener before the first scroll or layout callback.
        initDragLayout();
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateRvState();
            }
        };

        //监听评论区域滑动位置
        mCommentRv.addOnScrollListener(scrollListener);


        //根布局高度发生变化时，同步拖拽内容区域的高度
        layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only a change of the bottom edge is handled, and the content height is set to the
            // new bottom coordinate; for example, a root whose bottom moves from 1920 to 1200
            // gives a content height of 1200.
            if (bottom != oldBottom) {
                if (mDragLinearLayout != null && mDragLinearLayout.getContentView() != null) {
                    ViewGroup.LayoutParams layoutParams = mDragLinearLayout.getContentView().getLayoutParams();
                    layoutParams.height = bottom;
                    mDragLinearLayout.getContentView().requestLayout();
                }
            }
        };
        mRootContainer.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Derives the list state from the first and last attached children. It gives 1 when the first
     * child's top is 0, otherwise 2 when the last child's bottom equals the layout manager height,
     * otherwise 3. The top test comes first, so a short list that starts at 0 reports 1. With no
     * layout manager or no children, nothing is sent and the drag layout keeps its last state.
     */
    private void updateRvState() {
        //处理评论区域滑动状态
        RecyclerView.LayoutManager layoutManager = mCommentRv.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager.getChildCount() > 0) {
                View bottomView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                if (bottomView != null) {
                    View topView = layoutManager.getChildAt(0);
                    if (topView != null) {
                        int rvScrollState = 0;
                        if (topView.getTop() == 0) {
                            rvScrollState = 1;//滑到顶部
                        } else if (bottomView.getBottom() == layoutManager.getHeight()) {
                            rvScrollState = 2;//滑到底部
                        } else {
                            rvScrollState = 3;//中间状态
                        }
                        mDragLinearLayout.setRvState(rvScrollState);
                    }
                }
            }
        }
    }


    /**
     * 初始化相关逻辑
     */
    private void initDragLayout() {
        // -1 when the activity is not a LiveRoomListener; then no neighbour lookup runs and both
        // drag directions stay disabled.
        int livePosition = getLivePosition();
        sourceType = getSourceType();
        if (livePosition > -1) {
            //初始化 获取上一个和下一个直播间
            int size = LiveStore.getInstance().getDisplayItems().size();
            // The field takes the return value, and the callback later overwrites it with what it
            // delivers, with null clearing it. A later callback does not re-run setUpEnable, but
            // switchLive reads the updated field.
            prevLiveItem = LiveStore.getInstance().getAdjacentLive(livePosition, true, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    if (data == null) {
                        prevLiveItem = null;
                    } else {
                        prevLiveItem = (LiveItem) data;
                    }
                }

                @Override
                public void onDataError(Throwable throwable) {
                }
            });

            nextLiveItem = LiveStore.getInstance().getAdjacentLive(livePosition, false, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    if (data == null) {
                        nextLiveItem = null;
                    } else {
                        nextLiveItem = (LiveItem) data;
                    }
                }

                @Override
                public void onDataError(Throwable throwable) {
                }
            });

            //接近列表末尾时请求更多
            if (livePosition > size - 4) {
                if (LiveStore.getInstance().isRecoMode()) {
                    EventBus.getDefault().post(new LiveListMoreEvent(1));
                } else {
                    EventBus.getDefault().post(new LiveListMoreEvent(sourceType));
                }
            }
        }

        mDragLinearLayout.setUpEnable(prevLiveItem != null);
        mDragLinearLayout.setDownEnable(nextLiveItem != null);
        mDragLinearLayout.refreshDragState();
        mDragLinearLayout.setDragListener(new VerticalDragLinearLayout.DragListener() {
            @Override
            public void onShowChanged(boolean isShow) {

            }

            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragRelease() {
            }

            // After the drag snaps back, the list state is sent again so the layout's scroll
            // decisions match the current comment position.
            @Override
            public void onDragReset() {
                updateRvState();
            }

            @Override
            public void onDragBottom() {
                LogManager.logDebug(logTag, "onDragBottom mIsChecking->" + isChecking);
                if (getActivity() != null) {
                    if (isChecking) {
                        return;
                    }
                    // A drag that ends at the bottom switches to the previous item (isUp true) and
                    // reports the slide with false; onDragUp does the opposite.
                    switchLive(livePosition, true);
                    LiveReporter.reportSlideLive(false);
                }
            }

            @Override
            public void onDragUp() {
                LogManager.logDebug(logTag, "onDragUp mIsChecking->" + isChecking);
                if (getActivity() != null) {
                    if (isChecking) {
                        return;
                    }
                    switchLive(livePosition, false);

                    LiveReporter.reportSlideLive(true);
                }
            }

            // Dragging is refused while the host reports isLiveStarted; a host that is not a
            // LiveRoomListener always allows it.
            @Override
            public boolean canDrag() {
                boolean enableDragUp = true;
                if (getActivity() instanceof LiveRoomListener) {
                    enableDragUp = !((LiveRoomListener) getActivity()).isLiveStarted();
                }
                return enableDragUp;
            }
        });
        // 230 dp converted to pixels for the drag layout's isolated height.
        mDragLinearLayout.setIsolatedHeight(SystemUtils2.dpToPx(230.0F));
    }

    //切换直播间
    private void switchLive(int livePosition, boolean isUp) {
        LogManager.logDebug(logTag, "onDragChange->" + livePosition + "," + isUp + "," + prevLiveItem + "," + nextLiveItem);
        if (prevLiveItem == null && isUp) {
            mDragLinearLayout.restoreDrag();
            ToastUtil.showToast(R.string.live_slide_end);
        } else if (nextLiveItem == null && !isUp) {
            mDragLinearLayout.restoreDrag();
            ToastUtil.showToast(R.string.live_slide_end);
        } else {
            //延迟显示loading
            HandlerHelper.postDelayed(() -> {
                if (isChecking && getActivity() != null && !getActivity().isFinishing()) {
                    ((BaseActivity) getActivity()).showLoading2();
                }
            }, 1000L);

            // Set before the request so that the delayed loading task, and any drag callback that
            // arrives meanwhile, sees a switch in progress.
            isChecking = true;
            LiveStore.getInstance().getAdjacentLive(livePosition, isUp, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    LogManager.logDebug(logTag, "onDragChange->" + isDestroyed + "," + data);
                    if (isDestroyed) {
                        return;
                    }

                    ((BaseActivity) getActivity()).hideLoading2();
                    if (data == null) {
                        //数据为空表示已经到底了
                        if (isUp) {
                            prevLiveItem = null;
                        } else {
                            nextLiveItem = null;
                        }
                        mDragLinearLayout.restoreDrag();
                        ToastUtil.showToast(R.string.live_slide_end);
                    } else {
                        // Calls setMuted(false) on the host before the new room is started.
                        resetLoadingState();
                        if (isUp) {
                            prevLiveItem = (LiveItem) data;
                            LiveRoomActivity.startFromDrag(getActivity(), prevLiveItem, sourceType);
                        } else {
                            nextLiveItem = (LiveItem) data;
                            LiveRoomActivity.startFromDrag(getActivity(), nextLiveItem, sourceType);
                        }

                        // The current page is finished 800 ms after the new one is started, and
                        // only if the activity still exists and is not already finishing.
                        HandlerHelper.postDelayed(() -> {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                LogManager.logDebug(logTag, "doFinish after slide");
                                ((LiveRoomActivity) getActivity()).finishPage(false);
                            }
                        }, 800L);
                    }

                    isChecking = false;
                }

                @Override
                public void onDataError(Throwable throwable) {
                    ((BaseActivity) getActivity()).hideLoading2();
                    mDragLinearLayout.restoreDrag();
                    isChecking = false;
                }
            });
        }
    }

    /**
     * Position of this room in LiveStore's list, read from the host's getViewerCount; -1 marks it
     * as unknown.
     */
    private int getLivePosition() {
        return getActivity() instanceof LiveRoomListener ? ((LiveRoomListener) getActivity()).getViewerCount() : -1;
    }

    private int getSourceType() {
        return getActivity() instanceof LiveRoomListener ? ((LiveRoomListener) getActivity()).getSeatIndex() : 0;
    }

    private void resetLoadingState() {
        if (getActivity() instanceof LiveRoomListener) {
            ((LiveRoomListener) getActivity()).setMuted(false);
        }
    }


    /**
     * Removes the listeners added in onBind and clears the drag listener, so no callback reaches
     * this presenter after unbind.
     */
    @Override
    protected void onUnbind() {
        super.onUnbind();
        mRootContainer.removeOnLayoutChangeListener(layoutChangeListener);
        mCommentRv.removeOnScrollListener(scrollListener);
        mDragLinearLayout.setDragListener(null);
        isDestroyed = true;
    }
}
