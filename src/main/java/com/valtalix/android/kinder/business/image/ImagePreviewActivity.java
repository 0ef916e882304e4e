/*
 * Shows a full-screen, swipeable pager of images with a dot indicator and an "n/total" label, one
 * ImagePreviewFragment per page. onCreate sets up the window, postpones the enter transition,
 * reads the preview data and positions from the intent, and restores the current page from saved
 * state. The adapter keeps a map from position to each live fragment, so the shared-element
 * callback can find the visible page's image on exit. On exit the callback either swaps the
 * returning shared element for the current page's image or drops it. finishAfterTransition sends
 * the starting, current and card positions back as the result.
 */
package com.valtalix.android.kinder.business.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.transition.Transition;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.edit.widget.CircleIndicator;
import com.valtalix.android.kinder.model.ThumbnailInfo;
import com.valtalix.android.kinder.utils.ActivityUtils;
import com.valtalix.android.kinder.widget.viewpager.HackyViewPager;
import com.velbeno.utility.SystemUiHelper;
import com.velbeno.utility.UiUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.parceler.Parcels;

public class ImagePreviewActivity extends BaseActivity {

    @BindView(R.id.photo_viewpager)
    HackyViewPager mViewPager;

    @BindView(R.id.dot_indicator)
    CircleIndicator mIndicator;

    @BindView(R.id.progress_text)
    TextView mPagerProgressView;

    private ImagePagerAdapter pagerAdapter;

    private PreviewImageInfo previewInfo;

    /**
     * Set from the intent and never changed afterwards; each page fragment compares its own index
     * with it to decide whether it resumes the postponed enter transition.
     */
    private int startingPosition;
    /**
     * Defaults to -1 when the extra is absent; it is kept across recreation and returned unchanged
     * in the result.
     */
    private int startingCardPosition;
    /**
     * Follows page selection and is saved in the instance state, so after recreation the user
     * stays on the page they swiped to.
     */
    private int currentPosition;

    /**
     * Set only in finishAfterTransition; the shared-element callback does nothing until it is
     * true, so the entry mapping is left alone.
     */
    private boolean isExiting;
    private SystemUiHelper systemUiHelper;
    private boolean supportLikeAnim = false;

    /**
     * Holds only fragments the pager has instantiated and not yet destroyed, so a lookup for a
     * page that was dropped returns null.
     */
    private SparseArray<ImagePreviewFragment> fragmentsByPosition = new SparseArray<>();

    /**
     * Stays 0 unless the intent supplies the extra; with 0, PagePreloadPolicy limits which pages
     * may animate back.
     */
    private int transitionType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The flags are read before setupWindow and setupStatusBar change them, so on cutout
        // devices the original visibility can be put back afterwards.
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        ActivityUtils.setupWindow(this, null);
        ActivityUtils.setupStatusBar(this);
        if (systemUiHelper == null) {
            systemUiHelper = new SystemUiHelper(getWindow());
        }
        // Immersive mode is entered only when the window is not already immersive and the device
        // has no hole; cutout devices take the second branch instead.
        if (!SystemUiHelper.isImmersive(getWindow()) && !KwaiApp.hasHole()) {
            systemUiHelper.enterImmersive();
        } else if (KwaiApp.hasHole() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // keep the original system UI flags on devices with a display cutout
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }

        // Held until the starting page's fragment has drawn its loaded image;
        // ImagePreviewFragment.startPostponedEnterTransition resumes it.
        ActivityCompat.postponeEnterTransition(this);

        setEnterSharedElementCallback(sharedElementCallback);

        // On entry the shared image morphs from CENTER_CROP to FIT_CENTER, and on return the other
        // way round.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition originTransition =
                    DraweeTransition.createTransitionSet(
                            ScalingUtils.ScaleType.CENTER_CROP,
                            ScalingUtils.ScaleType.FIT_CENTER);
            getWindow().setSharedElementEnterTransition(originTransition);

            Transition transition =
                    DraweeTransition.createTransitionSet(
                            ScalingUtils.ScaleType.FIT_CENTER,
                            ScalingUtils.ScaleType.CENTER_CROP);
            getWindow().setSharedElementReturnTransition(transition);
        }
        startingPosition = getIntent().getIntExtra("extra_starting_item_position", 0);
        startingCardPosition = getIntent().getIntExtra("extra_starting_card_position", -1);
        // getCount treats a null value or a null image list as zero pages.
        previewInfo = Parcels.unwrap(getIntent().getParcelableExtra("extra_preview_items"));
        supportLikeAnim = getIntent().getBooleanExtra("extra_support_like_anim", false);

        transitionType = getIntent().getIntExtra("extra_transition_type", transitionType);

        // On recreation startingPosition is still re-read from the intent, while the current page
        // and card position come from the saved state.
        if (savedInstanceState == null) {
            currentPosition = startingPosition;
        } else {
            currentPosition = savedInstanceState.getInt("state_current_page_position");
            startingCardPosition = savedInstanceState.getInt("state_start_card_position");
        }

        // Binding must happen before setupViews, because setupViews uses the bound views.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // The cast requires the indicator's parent to be a FrameLayout; the dot row is lifted 20dp
        // from the bottom.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, UiUtils.dip2px(this, 20.0F));
        mIndicator.setLayoutParams(layoutParams);

        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Runs while the pager is still on item 0, so it first shows "1/N". The listener below is
        // added before setCurrentItem, so moving to a non-zero start page fires onPageSelected and
        // rewrites the label.
        updateProgressText();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: moving to the third of five pages gives position 2, and the label
                // becomes "3/5".
                currentPosition = position;
                mIndicator.selectPage(currentPosition);
                updateProgressText();
            }
        });

        mIndicator.setViewPager(mViewPager);
        mIndicator.selectPage(currentPosition);
        mViewPager.setCurrentItem(currentPosition);

        // Lets the indicator redraw its dots when the adapter's data set changes.
        pagerAdapter.registerDataSetObserver(mIndicator.getDataSetObserver());


        FrameLayout.LayoutParams progressLp = (FrameLayout.LayoutParams) mPagerProgressView.getLayoutParams();
        progressLp.setMargins(0, 0, 0, UiUtils.dip2px(this, 45.0F));
        mPagerProgressView.setLayoutParams(progressLp);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets startingPosition, so only the fragment whose index matches it
            // resumes the enter transition.
            ThumbnailInfo thumbnail = previewInfo.images.get(position);
            return ImagePreviewFragment.newInstance(position, startingPosition, thumbnail);
        }

        @Override
        @android.support.annotation.NonNull
        public Object instantiateItem(ViewGroup container, int position) {
            // super may hand back a fragment restored from saved state without calling getItem, so
            // the position map is filled here rather than in getItem.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ImagePreviewFragment) {
                fragmentsByPosition.put(position, (ImagePreviewFragment) item);
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentsByPosition.remove(position);
        }


        @Override
        public int getCount() {
            return previewInfo != null && previewInfo.images != null ? previewInfo.images.size() : 0;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putInt("state_current_page_position", currentPosition);
        outState.putInt("state_start_card_position", startingCardPosition);
    }

    @Override
    public void finishAfterTransition() {
        // Set before super runs, because the shared-element callback is consulted during the
        // return transition and checks this flag.
        isExiting = true;
        Intent data = new Intent();
        // Example: opened at page 0 and left at page 3, the result holds starting 0, current 3 and
        // the card position as received.
        data.putExtra("extra_starting_item_position", startingPosition);
        data.putExtra("extra_current_item_position", currentPosition);
        data.putExtra("extra_starting_card_position", startingCardPosition);
        setResult(Activity.RESULT_OK, data);
        super.finishAfterTransition();
    }

    @Override
    public void finish() {
        super.finish();

        // Replaces the default window animation with scale_in/scale_out.
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    /**
     * Uses the pager's current item, which is 0-based, plus one; Locale.US keeps the digits ASCII.
     */
    private void updateProgressText() {
        mPagerProgressView.setText(String.format(Locale.US, "%d/%d",
                (mViewPager.getCurrentItem() + 1), pagerAdapter.getCount()));
    }

    /**
     * Installed as the enter callback, but it only changes anything while exiting; the map is then
     * cleared or rebuilt so the return animates the right view, or none.
     */
    private final SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            if (isExiting && pagerAdapter != null) {
                ImagePreviewFragment currentFragment = fragmentsByPosition.get(currentPosition);
                ImageView selectedView = currentFragment.getTransitionImageView();
                // If the current page has no on-screen image, both collections are cleared and the
                // return runs without a shared element.
                if (selectedView == null) {
                    names.clear();
                    sharedElements.clear();
                    return;
                }

                final int pageCount = pagerAdapter.getCount();
                // Example with transition type 0 and 10 pages: at position 5 the shared element is
                // dropped, while positions 0–2 and 9 keep one.
                if (!PagePreloadPolicy.shouldLoadPage(pageCount, currentPosition, transitionType)) {
                    names.clear();
                    sharedElements.clear();
                } else {
                    // Still on the starting page, the original mapping is kept. Otherwise it is
                    // replaced by the current page's image under its own name, e.g.
                    // "helper_transition_name_3".
                    if (startingPosition != currentPosition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        names.clear();
                        names.add(selectedView.getTransitionName());
                        sharedElements.clear();
                        sharedElements.put(selectedView.getTransitionName(), selectedView);
                    }
                }
            }
        }
    };

    /**
     * These package-private accessors are read by the page fragments through getActivity().
     */
    PreviewImageInfo getPreviewInfo() {
        return previewInfo;
    }

    boolean isSupportLikeAnim() {
        return supportLikeAnim;
    }
}
