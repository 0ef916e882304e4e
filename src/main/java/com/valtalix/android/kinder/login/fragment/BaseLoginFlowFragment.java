/*
 * Runs a multi-page login flow in a no-scroll ViewPager, where subclasses supply the pages and the
 * shared model. onViewCreated builds the pages once and gives each to a Stepper. A success
 * callback on each page moves the pager forward one page. A page-change listener keeps the back
 * icon in sync and turns each forward or backward move into stepper.next() or stepper.previous().
 * The first next() comes from a PageRunnable posted 100 ms after the view is created.
 */
package com.valtalix.android.kinder.login.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.flow.FlowContext;
import com.valtalix.android.kinder.account.login.flow.Stepper;
import com.valtalix.android.kinder.account.login.view.BaseLoginView;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.viewpager.NoScrollViewPager;

import java.util.List;

public abstract class BaseLoginFlowFragment<T extends FlowContext> extends LoginContainerFragment {

    protected static final String TAG = "LoginFlowFragment";

    NoScrollViewPager pager;

    /**
     * Hands the back icon's click to the host activity's onBackPressed.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (isBackButtonEnabled()) {
            ViewUtils.show(backIv);
            backIv.setOnClickListener(backClickListener);
        } else {
            ViewUtils.makeInvisible(backIv);
            backIv.setOnClickListener(null);
        }

        pager = view.findViewById(R.id.view_pager);
        // With no-scroll set, page changes in this class come from the setCurrentItem calls in the
        // submit callback and in onBackPressed.
        pager.setNoScroll(true);

        Stepper stepper = new Stepper();
        stepper.setContext(getModel());

        // getPages() runs once per view creation; the adapter, the stepper and the callbacks all
        // hold this same list and its page objects.
        List<BaseLoginView<T>> pages = this.getPages();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View pageView = pages.get(position).getView();

                // 视图尚未加入容器时才添加
                if (pageView.getParent() == null) {
                    container.addView(pageView);
                }

                return pageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only the view is detached; the page object stays in the list, so instantiateItem
                // can add the same view back later.
                container.removeView(pages.get(position).getView());
            }
        });

        for (BaseLoginView<T> page : pages) {

            stepper.addStep(page);

            // 页面提交成功后切换到下一页
            page.setCallbacks(result -> {
                // Advances only when a page other than the last succeeds. With two pages, count -
                // 1 is 1, so success on page 0 moves to page 1, and success on page 1 leaves the
                // pager where it is.
                if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            }, ExceptionHandler::handle);
        }


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Last selected position, compared with the new one to tell forward from backward
            // moves; starting at 0 means position 0 never triggers next().
            int lastPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                LogManager.logInfo(TAG, "onPageSelected->" + position);

                // Page 0 follows isBackButtonEnabled(), checked again each time it is reselected;
                // every later page shows the back icon.
                if (position == 0) {
                    if (isBackButtonEnabled()) {
                        ViewUtils.show(backIv);
                        backIv.setOnClickListener(backClickListener);
                    } else {
                        ViewUtils.makeInvisible(backIv);
                        backIv.setOnClickListener(null);
                    }
                } else {
                    ViewUtils.show(backIv);
                    backIv.setOnClickListener(backClickListener);
                }

                // A jump of more than one page still calls next() or previous() only once.
                if (position > lastPage) {
                    stepper.next();
                } else if (position < lastPage) {
                    stepper.previous();
                }
                lastPage = position;

                onPageSelectedInner(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 延迟激活第一步
        view.postDelayed(PageRunnable.create(stepper), 100);


    }

    protected void onPageSelectedInner(int position) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_view_pager;
    }

    @Override
    public boolean onBackPressed() {
        LogManager.logInfo(TAG, "onBackPressed");
        // On any page after the first, back is consumed by moving back one page, which fires
        // onPageSelected and so stepper.previous(); on page 0 the parent fragment decides.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        } else {
            return super.onBackPressed();
        }
        return true;
    }

    /**
     * Subclasses return false to hide the back icon and clear its listener while page 0 is shown.
     */
    protected boolean isBackButtonEnabled() {
        return true;
    }

    protected abstract List<BaseLoginView<T>> getPages();

    protected abstract T getModel();

}
