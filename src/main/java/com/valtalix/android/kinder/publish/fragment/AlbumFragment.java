/*
 * Runs the media picker screen: a pager holds a photo page and, unless only images are allowed, a
 * video page, each a PublishPhotoFragment that reports back through the callback methods here.
 * Arguments are read in onAttach, then onCreateView binds the views and builds the pages from
 * maxCount and onlyImage. Tab changes keep currentPage, selectedType and the
 * PhotoMoviePublishHolder singleton's index and name in step, and these values steer the album
 * dropdown and later routing. The picked media goes to an editor or is handed back to the host
 * activity as a result, with the source argument choosing which.
 */
package com.valtalix.android.kinder.publish.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.async.AsyncExecutor;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.album.PhotoPreviewActivity;
import com.valtalix.android.kinder.business.edit.VideoClipV2Activity;
import com.valtalix.android.kinder.business.edit.model.MultiplePhotosProject;
import com.valtalix.android.kinder.business.publish.model.AtlasInfo;
import com.valtalix.android.kinder.camera.util.FileUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.message.album.AlbumDirAdapter;
import com.valtalix.android.kinder.message.album.AlbumDirItemViewHolder;
import com.valtalix.android.kinder.message.album.FullPickPhotoFragment;
import com.valtalix.android.kinder.message.album.PublishPhotoFragment;
import com.valtalix.android.kinder.message.model.AlbumInfo2;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.publish.EditActivity;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ImageUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.viewpager.FragmentListAdapter;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.callback.IntentResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumFragment extends BaseFragment implements ViewPager.OnPageChangeListener, FullPickPhotoFragment.OnPickListener,
        PublishPhotoFragment.PublishCallback {

    View rootView;
    /**
     * Set from outside through setBottomShadowView, so it may still be null; the show and hide
     * animations check for that.
     */
    View bottomShadowView;
    @BindView(R.id.tv_next)
    TextView mNextTv;
    @BindView(R.id.tv_cancel)
    TextView mCancelTv;
    @BindView(R.id.iv_title_back)
    ImageView mBackIv;
    @BindView(R.id.album_vp)
    ViewPager mAlbumPager;
    @BindView(R.id.tv_title_photo)
    TextView mTitlePhoto;
    @BindView(R.id.tv_title_video)
    TextView mTitleVideo;
    @BindView(R.id.view_title_line)
    View mTitleLine;
    @BindView(R.id.fl_title_container)
    View mTitleLayout;
    @BindView(R.id.tv_album_name)
    TextView mAlbumNameTv;
    @BindView(R.id.iv_arrow)
    ImageView mArrowIv;
    @BindView(R.id.dir_recyclerView)
    RecyclerView mDirRecyclerView;
    @BindView(R.id.layout_select_shadow)
    View mShadow;
    @BindView(R.id.tv_hint)
    TextView mHintTv;
    @BindView(R.id.rl_type_container)
    View mTypeLayout;

    @BindView(R.id.loading_pb_view)
    View mLoadingView;

    @BindView(R.id.view_split)
    View mViewSplit;

    /**
     * Page 0 is always the photo page and page 1, when present, the video page; callers cast
     * getFragment results to PublishPhotoFragment.
     */
    private FragmentListAdapter pagerAdapter;
    private AlbumDirAdapter albumDirAdapter;
    /**
     * Index of the settled pager page, updated in onPageSelected; used to find the page whose
     * album the dropdown and title show.
     */
    private int currentPage = 0;
    /**
     * 1 while the photo tab is active and 2 for video, the same values given to the pages as
     * "selected_type" and to the album adapter as media type.
     */
    private int selectedType = 1;

    /**
     * Created on the first preview and reused for later ones, which only get new data.
     */
    private FullPickPhotoFragment fullPickPhotoFragment;
    private int maxCount;
    private int minCount;
    private boolean onlyImage;
    private String textHint;
    /**
     * Replaced in onAttach when arguments exist; 2, 3 and any other value take different branches
     * in onPhotoClicked, onMediaSelected and afterImageReady.
     */
    private int source = 2;
    /**
     * Stops a second preview from being stacked while one is open; cleared by onBackPressed, or
     * when the add transaction throws.
     */
    private boolean fullPreviewShowing = false;

    /**
     * Always stores source 2, so confirmed picks go to the edit screen rather than back as a
     * result.
     */
    public static AlbumFragment newInstance(int maxCount, int minCount, boolean onlyImage, String hint) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", maxCount);
        bundle.putInt("min_count", minCount);
        bundle.putBoolean("only_image", onlyImage);
        bundle.putString("text_hint", hint);
        bundle.putInt("source", 2);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Single pick with both tabs and source 3, so a tapped item is clipped or previewed and the
     * host finishes with that result.
     */
    public static AlbumFragment newInstanceWithHint(String hint) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", 1);
        bundle.putInt("min_count", 1);
        bundle.putBoolean("only_image", false);
        bundle.putString("text_hint", hint);
        bundle.putInt("source", 3);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance but with no hint and a caller-chosen source.
     */
    public static AlbumFragment newInstanceWithSource(int maxCount, int minCount, boolean onlyImage, int source) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", maxCount);
        bundle.putInt("min_count", minCount);
        bundle.putBoolean("only_image", onlyImage);
        bundle.putString("text_hint", "");
        bundle.putInt("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before onCreateView, so the counts and flags are set before initViews builds the pages.
     * Without arguments the fields keep their defaults: maxCount and minCount 0, onlyImage false,
     * source 2.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            maxCount = bundle.getInt("max_count");
            minCount = bundle.getInt("min_count");
            onlyImage = bundle.getBoolean("only_image");
            textHint = bundle.getString("text_hint");
            source = bundle.getInt("source");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to happen before initViews, which uses the bound views right away.
        rootView = inflater.inflate(R.layout.layout_publish_album, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // State is intentionally not saved.
    }

    private void bindClickListeners() {
        ClickUtils.bindClick(mNextTv, view -> submitSelection());

        ClickUtils.bindClick(mCancelTv, view -> goBack());

        ClickUtils.bindClick(mBackIv, view -> goBack());
    }

    /**
     * Order matters: the adapter has to be set before updateTabState, which reads
     * pagerAdapter.getFragment(currentPage), and the onlyImage block has to come after it so its
     * holder values are not overwritten.
     */
    private void initViews() {
        adjustTitleMargin(mTitleLayout);

        mNextTv.getPaint().setFakeBoldText(true);
        List<Fragment> fragmentList = new ArrayList<>();

        // Photo page allows up to maxCount selections.
        PublishPhotoFragment imageFragment = new PublishPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", maxCount);
        bundle.putInt("selected_type", 1);
        imageFragment.setArguments(bundle);
        imageFragment.setCallback(this);
        fragmentList.add(imageFragment);

        if (!onlyImage) {
            mTypeLayout.setVisibility(View.VISIBLE);
            mViewSplit.setVisibility(View.GONE);
            mHintTv.setVisibility(View.GONE);
            mCancelTv.setVisibility(View.GONE);
            mBackIv.setVisibility(View.VISIBLE);

            // Video page is limited to a single selection whatever maxCount is.
            PublishPhotoFragment videoFragment = new PublishPhotoFragment();
            Bundle bundleVideo = new Bundle();
            bundleVideo.putInt("max_count", 1);
            bundleVideo.putInt("selected_type", 2);
            videoFragment.setArguments(bundleVideo);
            videoFragment.setCallback(this);
            fragmentList.add(videoFragment);
        }

        pagerAdapter = new FragmentListAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        mAlbumPager.setAdapter(pagerAdapter);

        mAlbumPager.addOnPageChangeListener(this);
        updateTabState(true);

        mDirRecyclerView.setVisibility(View.GONE);


        // Image-only mode switches to the cancel button, the split line and the hint, and sets
        // holder index 2 over the 0 that updateTabState(true) just wrote.
        // onSelectionCountChanged(0) starts the confirm button disabled with its plain label.
        if (onlyImage) {
            PhotoMoviePublishHolder.getInstance().index = 2;
            PhotoMoviePublishHolder.getInstance().name = "flash_photo";
            mCancelTv.setVisibility(View.VISIBLE);
            mBackIv.setVisibility(View.GONE);
            mTypeLayout.setVisibility(View.GONE);
            mViewSplit.setVisibility(View.VISIBLE);
            ViewUtils.setTextOrHide(mHintTv, textHint);
            onSelectionCountChanged(0);
        }
    }

    /**
     * Resets the tab indicator to 12dp, which onPageScrolled stretches during a swipe, and pins it
     * to the left or right edge with half of 68dp as margin. Only the margin for the active side
     * is set. Also records the tab in selectedType and the holder, and refreshes the album title
     * from the current page.
     */
    private void updateTabState(boolean isPhoto) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleLine.getLayoutParams();
        params.width = ScreenUtils.dpToPx(12);
        if (isPhoto) {
            mTitlePhoto.getPaint().setFakeBoldText(true);
            mTitlePhoto.setTextColor(getResources().getColor(R.color.maincolor_red));
            mTitleVideo.getPaint().setFakeBoldText(false);
            mTitleVideo.setTextColor(getResources().getColor(R.color.greycolor_01));
            params.leftMargin = ScreenUtils.dpToPx(68) / 2;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Next is only offered on the photo tab; submitSelection always reads page 0.
            mNextTv.setVisibility(View.VISIBLE);

            selectedType = 1;
            PhotoMoviePublishHolder.getInstance().index = 0;
            PhotoMoviePublishHolder.getInstance().name = "upload_multi_pic";
        } else {
            mTitlePhoto.getPaint().setFakeBoldText(false);
            mTitlePhoto.setTextColor(getResources().getColor(R.color.greycolor_01));
            mTitleVideo.getPaint().setFakeBoldText(true);
            mTitleVideo.setTextColor(getResources().getColor(R.color.maincolor_red));
            params.rightMargin = ScreenUtils.dpToPx(68) / 2;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mNextTv.setVisibility(View.GONE);

            selectedType = 2;
            PhotoMoviePublishHolder.getInstance().index = 1;
            PhotoMoviePublishHolder.getInstance().name = "upload_video";
        }

        mTitleLine.setLayoutParams(params);
        PublishPhotoFragment fragment = (PublishPhotoFragment) pagerAdapter.getFragment(currentPage);
        // The page may not have an album yet; the title then keeps its previous text.
        if (fragment.getCurrentAlbum() != null) {
            mAlbumNameTv.setText(fragment.getCurrentAlbum().getName());
        }

        // Closes an open dropdown on tab change so it does not keep listing folders for the other
        // media type.
        if (mDirRecyclerView.getVisibility() == View.VISIBLE) {
            hideAlbumDir();
        }
    }


    /**
     * When the fragment is shown again, re-applies the holder index and name for the active tab so
     * they match selectedType. Image-only mode is skipped and keeps the values set in initViews.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !onlyImage) {
            if (selectedType == 2) {
                PhotoMoviePublishHolder.getInstance().index = 1;
                PhotoMoviePublishHolder.getInstance().name = "upload_video";
            } else {
                PhotoMoviePublishHolder.getInstance().index = 0;
                PhotoMoviePublishHolder.getInstance().name = "upload_multi_pic";
            }
        }
    }

    void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Blocks clicks for 100 ms so a quick double tap submits only once; the selection always comes
     * from the photo page.
     */
    void submitSelection() {
        mNextTv.setClickable(false);
        onMediaSelected(((PublishPhotoFragment) pagerAdapter.getFragment(0)).getSelectedPhotos(), 0);
        mNextTv.postDelayed(() -> mNextTv.setClickable(true), 100);
    }

    /**
     * Toggles the album dropdown; its own item clicks and the bottom shadow also call this to
     * close it.
     */
    @OnClick({R.id.rl_album_container, R.id.iv_arrow})
    void clickAlbum() {
        if (mDirRecyclerView.getVisibility() == View.VISIBLE) {
            hideAlbumDir();
        } else {
            showAlbumDir();
        }
    }

    /**
     * Refreshes first so the list shows the current page's album as selected and the right media
     * type. The arrow flips 180 degrees and Next is hidden while the list covers the page.
     */
    private void showAlbumDir() {
        refreshAlbumDir();
        mArrowIv.setRotation(180);
        mShadow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        if (bottomShadowView != null) {
            bottomShadowView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        }
        mDirRecyclerView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top));
        ViewUtils.showAll(mDirRecyclerView, bottomShadowView, mShadow);
        ViewUtils.hide(mNextTv);
    }

    /**
     * Next is restored only on the photo tab, since updateTabState hides it for video.
     */
    private void hideAlbumDir() {
        mArrowIv.setRotation(0);
        mShadow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        if (bottomShadowView != null) {
            bottomShadowView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
        }
        mDirRecyclerView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top));
        ViewUtils.hideAll(mDirRecyclerView, bottomShadowView, mShadow);
        if (selectedType == 1) {
            ViewUtils.show(mNextTv);
        }
    }

    @OnClick(R.id.tv_title_video)
    protected void clickVideo() {
        mAlbumPager.setCurrentItem(1);
    }

    @OnClick(R.id.tv_title_photo)
    protected void clickPhoto() {
        mAlbumPager.setCurrentItem(0);
    }


    /**
     * Offsets of exactly 0 or 1 mean the pager is settled, and updateTabState then sets the width.
     * During a swipe the indicator grows by up to 80dp on top of 12dp. From page 0 at offset 0.25
     * it is 12dp + 20dp; when returning from page 1, position is 0 and the offset falls from 1 to
     * 0, so 1 - offset makes it grow as well.
     */
    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        if (positionOffset >= 1 || positionOffset == 0) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleLine.getLayoutParams();
        if (currentPage == 0) {
            params.width = ScreenUtils.dpToPx(12) + (int) (ScreenUtils.dpToPx(80) * positionOffset);
        } else {
            params.width = ScreenUtils.dpToPx(12) + (int) (ScreenUtils.dpToPx(80) * (1 - positionOffset));
        }
        mTitleLine.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updateTabState(position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds the dropdown adapter on the first callback only; later calls change nothing. The
     * activity check avoids touching views after it starts finishing.
     */
    @Override
    public void onLoadFinished() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (albumDirAdapter == null) {
                albumDirAdapter = new AlbumDirAdapter(getActivity(), (View itemView, int position, AlbumDirItemViewHolder holder) -> {
                    // The dropdown is visible when an item is tapped, so this call closes it
                    // before the chosen album goes to the current page.
                    clickAlbum();

                    AlbumInfo2 album = albumDirAdapter.getItem(position);
                    if (album != null) {
                        mAlbumNameTv.setText(album.getName());
                        PublishPhotoFragment fragment = (PublishPhotoFragment) pagerAdapter.getFragment(currentPage);
                        fragment.setCurrentAlbum(album);
                    }
                });
                mDirRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mDirRecyclerView.setAdapter(albumDirAdapter);
                refreshAlbumDir();
            }
        }
    }

    /**
     * Does nothing until onLoadFinished has made the adapter. When updateMediaType returns true
     * for the current selectedType the list is cleared and loaded again; otherwise it is only
     * redrawn to show the new selected folder.
     */
    private void refreshAlbumDir() {
        if (albumDirAdapter != null) {
            PublishPhotoFragment fragment = (PublishPhotoFragment) pagerAdapter.getFragment(currentPage);
            albumDirAdapter.setSelectedDir(fragment.getCurrentAlbum());
            if (albumDirAdapter.updateMediaType(selectedType)) {
                albumDirAdapter.clear();
                albumDirAdapter.loadData(null);
            } else {
                albumDirAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns early while a preview is open. The fragment is added over rl_container on the back
     * stack, and executePendingTransactions runs it at once so isAdded is true by the next call.
     * If it is already added, only its data and listener change and the flag stays set.
     */
    @Override
    public void onPreviewRequested(List<MessageMeta> mediaList, List<MessageMeta> selectedList, MessageMeta selectedItem, int currentPos) {
        if (fullPreviewShowing) {
            return;
        }
        fullPreviewShowing = true;
        if (fullPickPhotoFragment == null) {
            fullPickPhotoFragment = new FullPickPhotoFragment();
        }
        fullPickPhotoFragment.setData(mediaList, selectedList, selectedItem, maxCount, currentPos);
        fullPickPhotoFragment.setPickListener(this);
        if (!fullPickPhotoFragment.isAdded()) {
            try {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                        .add(R.id.rl_container, fullPickPhotoFragment, "full_photo_preview")
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                getActivity().getSupportFragmentManager().executePendingTransactions();
                Log.d(TAG, "onStartPreview");
            } catch (Exception ex) {
                // Lets a later request try again after a failed transaction.
                fullPreviewShowing = false;
                ex.printStackTrace();
            }
        }
    }

    /**
     * The button is enabled only for a positive count. In image-only mode the label adds the
     * count, for example 3 gives the ok text followed by "(3)"; Locale.US keeps the digits ASCII.
     */
    @Override
    public void onSelectionCountChanged(int count) {
        mNextTv.setEnabled(count > 0);
        if (onlyImage) {
            if (count > 0) {
                String text = String.format(Locale.US, "%s(%d)", getResources().getString(R.string.ok), count);
                mNextTv.setText(text);
            } else {
                mNextTv.setEnabled(false);
                mNextTv.setText(R.string.ok);
            }
        }
    }

    /**
     * msgType 1 is handled as video and 0 as photo. Source 3 clips or previews and returns a
     * result; source 2 opens clipping or EditActivity; any other source sends the item to
     * editPhoto whatever its type. For sources 2 and 3 other msgType values are ignored.
     */
    @Override
    public void onPhotoClicked(MessageMeta meta) {
        if (source == 3) {
            if (meta.msgType == 1) {
                openVideoClip(meta);
            } else if (meta.msgType == 0) {
                editPhoto(meta);
            }
        } else if (source == 2) {
            if (meta.msgType == 1) {
                Intent intent = new Intent(getContext(), VideoClipV2Activity.class);
                intent.putExtra("key_duration", 60000);
                LogManager.logInfo(TAG, "onSelectItem selectedItem.duration->" + meta.timestamp);
                intent.putExtra("key_adjust_radio", false);
                intent.putExtra("key_change_range", true);
                // conversationId holds the media file path here and throughout this class.
                intent.setData(Uri.parse(meta.conversationId));
                startActivity(intent);
            } else if (meta.msgType == 0) {
                EditActivity.startWithPath(getActivity(), meta.conversationId);
            }
        } else {
            editPhoto(meta);
        }
    }

    /**
     * Below minCount only a toast appears; with minCount 2 and one item nothing else happens. With
     * an empty list and minCount 0 it still goes on.
     */
    @Override
    public void onMediaSelected(List<MessageMeta> list, int current) {
        if (list.size() < minCount) {
            ToastUtil.showToast(getString(R.string.min_image, minCount));
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (MessageMeta meta : list) {
            paths.add(meta.conversationId);
        }

        if (source == 2) {

            // A single photo picked from the multi-photo tab renames the holder entry; any other
            // count or holder name keeps it.
            if (paths.size() == 1 && "upload_multi_pic".equals(PhotoMoviePublishHolder.getInstance().name)) {
                PhotoMoviePublishHolder.getInstance().name = "upload_sigle_pic";
            }

            EditActivity.startWithPaths(getActivity(), paths);
        } else {
            // Sources other than 2 hand the paths back under "images" and close the host.
            Intent data = new Intent();
            data.putStringArrayListExtra("images", paths);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    public boolean isFullPreviewShowing() {
        return fullPreviewShowing;
    }

    /**
     * The flag is cleared first whatever happens next. If the preview is attached it is removed
     * straight away and the photo page is told to refresh, so choices made in the preview show up,
     * and true reports the press as handled; otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        fullPreviewShowing = false;
        boolean ret;
        if (fullPickPhotoFragment != null && fullPickPhotoFragment.isAdded()) {
            try {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                        .remove(fullPickPhotoFragment)
                        .commitAllowingStateLoss();
                getActivity().getSupportFragmentManager().executePendingTransactions();
                Log.d(TAG, "onBackPressed");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            PublishPhotoFragment fragment = (PublishPhotoFragment) pagerAdapter.getFragment(0);
            fragment.notifySelectionChanged();
            ret = true;
        } else {
            ret = super.onBackPressed();
        }
        return ret;
    }

    /**
     * Taps on this extra overlay toggle the dropdown like the arrow does.
     */
    public void setBottomShadowView(View shadowView) {
        bottomShadowView = shadowView;
        ClickUtils.bindClick(bottomShadowView, view -> clickAlbum());
    }

    /**
     * Returns quietly when the path does not exist or no activity is attached. A RESULT_OK from
     * clipping is passed through, with its intent when present, and the host finishes; any other
     * result clears the current page's selection so the user can pick again.
     */
    private void openVideoClip(MessageMeta meta) {
        if (meta == null || !new File(meta.conversationId).exists() || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), VideoClipV2Activity.class);
        intent.putExtra("key_change_range", false);
        intent.setData(Uri.parse(meta.conversationId));
        ActivityLauncher.startActivity(getActivity(), intent, new IntentResultCallback() {
            @Override
            public void onResult(int resultCode, Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    getActivity().finish();
                } else {
                    PublishPhotoFragment fragment = (PublishPhotoFragment) pagerAdapter.getFragment(currentPage);
                    fragment.clearSelection();
                }
            }
        });
    }

    /**
     * Works on a copy of meta so changing its path and size does not touch the list item. Off the
     * UI thread the image is resized, then compressed, and the result goes to afterImageReady on
     * the UI thread. status and flags carry width and height.
     */
    private void editPhoto(MessageMeta meta) {
        LogManager.logDebug(TAG, "editPhoto");
        if (meta != null && new File(meta.conversationId).exists() && getActivity() != null) {
            final MessageMeta sel = new MessageMeta(meta);
            final String oldPath = sel.conversationId;
            LogManager.logDebug(TAG, "editPhoto sel->" + sel.conversationId + "," + FileUtils.getFileSize(oldPath));
            // Hidden again by either compression callback; if the activity goes away first, those
            // callbacks return early and do not hide it.
            ViewUtils.show(mLoadingView);
            AsyncExecutor.execute(() -> {
                final File src = new File(sel.conversationId);
                final File tar = com.valtalix.android.kinder.utils.FileUtils.createTempPhotoFile();
                BitmapFactory.Options options = new BitmapFactory.Options();
                int ret = BitmapUtil.resizeCoverImage(src, tar, options);
                // Result 1 means the image was written to the temp file, so the path and the
                // decoded size switch to it. Result 0 keeps the original and fills the size only
                // when one side is unknown. Other results leave both as they were.
                if (ret == 1) {
                    sel.conversationId = tar.getAbsolutePath();
                    sel.status = options.outWidth;
                    sel.flags = options.outHeight;
                } else if (ret == 0) {
                    if (sel.status == 0 || sel.flags == 0) {
                        sel.status = options.outWidth;
                        sel.flags = options.outHeight;
                    }
                }

                // Either the temp file or the original, depending on the branch above.
                File file = new File(sel.conversationId);

                LogManager.logDebug(TAG, "compress image before: " + file.length());
                ImageUtils.compressImage(file, new ImageUtils.CompressCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // A null file is dropped like a finishing activity, so no result is
                        // delivered.
                        if (getActivity() == null || getActivity().isFinishing() || file == null)
                            return;
                        LogManager.logDebug(TAG, "compress image success: " + file.length());
                        HandlerUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.hide(mLoadingView);
                                afterImageReady(file.getAbsolutePath(), sel.status, sel.flags, false, oldPath);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogManager.logError(TAG, "compress image exception: " + e);
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        HandlerUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.hide(mLoadingView);
                                // On failure the flow goes on with the uncompressed path.
                                afterImageReady(sel.conversationId, sel.status, sel.flags, false, oldPath);
                            }
                        });
                    }
                });
            });
        }
    }

    /**
     * Every call in this file passes false for deleteFlag. Source 3 opens the preview screen and
     * waits for its result; any other source returns the image at once as an atlas.
     */
    private void afterImageReady(String path, int width, int height, boolean deleteFlag, String oldPath) {
        LogManager.logDebug(TAG, "afterImageOk->" + path + "," + FileUtils.getFileSize(path));
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (source != 3) {
            finishWithAtlas(new File(path), width, height);
        } else {
            Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
            intent.putExtra(Intent.EXTRA_STREAM, path);
            intent.putExtra("cover_width", width);
            intent.putExtra("cover_height", height);
            intent.putExtra("cover_type", 11);
            intent.putExtra("need_delete", deleteFlag);
            intent.putExtra("origin_path", oldPath);
            ActivityLauncher.startActivity(getActivity(), intent, new IntentResultCallback() {
                @Override
                public void onResult(int resultCode, Intent intent) {
                    if (getActivity() != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (intent != null) {
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            }
                            getActivity().finish();
                        } else {
                            // A cancelled preview clears the selection on the current page.
                            PublishPhotoFragment fragment = (PublishPhotoFragment) pagerAdapter.getFragment(currentPage);
                            fragment.clearSelection();
                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps one image as an atlas: the same absolute path goes into both path lists, with piece
     * info built from the file name, 0, and the width and height twice. It returns as JSON under
     * "atlas_info" and the host finishes.
     */
    private void finishWithAtlas(File file, int w, int h) {
        AtlasInfo result = new AtlasInfo();
        result.mPictureFiles = new ArrayList<>();
        result.mDonePictures = new ArrayList<>();
        result.mPictureInfos = new ArrayList<>();
        MultiplePhotosProject.ImagePieceInfo info = new MultiplePhotosProject.ImagePieceInfo(file.getName(),
                0, w, h, w, h);
        result.mPictureFiles.add(file.getAbsolutePath());
        result.mDonePictures.add(file.getAbsolutePath());
        result.mPictureInfos.add(info);
        Intent intent = new Intent();
        intent.putExtra("atlas_info", result.toJson());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
