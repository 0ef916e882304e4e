/*
 * Shows one page of the image preview. It reads its own index, the pager's starting index and the
 * thumbnail from its arguments, then loads the first URL into a zoomable view. The view's
 * transition name is built with the launcher's per-position scheme. When loading succeeds or
 * fails, the starting page's fragment resumes the activity's postponed enter transition on the
 * next pre-draw. If the activity allows the like animation and has a feed, a single tap exits, a
 * double tap shows a like animation and posts a like event, and a long press saves the bitmap.
 * Otherwise a photo tap exits.
 */
package com.valtalix.android.kinder.business.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.image.KwaiZoomImageView;
import com.valtalix.android.kinder.image.fresco.ImageRequestHelper;
import com.valtalix.android.kinder.image.zoom.OnPhotoTapListener;
import com.valtalix.android.kinder.model.CDNUrl;
import com.valtalix.android.kinder.model.FeedInfo;
import com.valtalix.android.kinder.model.ThumbnailInfo;
import com.valtalix.android.kinder.model.event.feed.DoubleClickLikeEvent;
import com.valtalix.android.kinder.utils.FileUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.LikeAnimationUtils;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class ImagePreviewFragment extends BaseFragment {

    private KwaiZoomImageView imageView;
    private RelativeLayout doubleClickRoot;

    /**
     * The thumbnail is stored as a Parcels wrapper under the URL key, not as a URL string.
     */
    private static final String ARG_IMAGE_URL = "arg_image_item_url";
    private static final String ARG_ALBUM_POSITION = "arg_album_image_position";
    private static final String ARG_STARTING_ALBUM_POSITION = "arg_starting_album_image_position";

    /**
     * Compared with albumPosition to decide whether this page drives the enter transition.
     */
    private int startingAlbumPosition;
    private int albumPosition;
    private ThumbnailInfo thumbnail;


    public static ImagePreviewFragment newInstance(int position,
                                                   int startingPosition,
                                                   ThumbnailInfo imageUrl) {
        final Bundle args = new Bundle();
        args.putInt(ARG_ALBUM_POSITION, position);
        args.putInt(ARG_STARTING_ALBUM_POSITION, startingPosition);
        args.putParcelable(ARG_IMAGE_URL, Parcels.wrap(imageUrl));

        final ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    private FeedInfo feedInfo;

    /**
     * Set only when the final image loads, so a long press before that reports failure.
     */
    private ImageInfo loadedImage;

    private final BaseControllerListener<ImageInfo> imageLoadListener =
        new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable animatable) {
                // Both success and failure resume the transition, so the activity's postponed
                // entry does not wait forever on a failed load.
                startPostponedEnterTransition();
                loadedImage = imageInfo;
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                startPostponedEnterTransition();
            }
        };

    /**
     * The rect is first filled with the root's hit rect, but getLocalVisibleRect overwrites it
     * with the view's visible area. The result is whether any part of the view is on screen.
     */
    private static boolean isViewVisibleIn(@NonNull View rootView, @NonNull View view) {
        Rect parentBounds = new Rect();
        rootView.getHitRect(parentBounds);
        return view.getLocalVisibleRect(parentBounds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is expected to be non-null, which holds when the fragment is built through
        // newInstance.
        startingAlbumPosition = getArguments().getInt(ARG_STARTING_ALBUM_POSITION);
        albumPosition = getArguments().getInt(ARG_ALBUM_POSITION);

        thumbnail = Parcels.unwrap(getArguments().getParcelable(ARG_IMAGE_URL));

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_image_preview, container, false);

        imageView = (KwaiZoomImageView) rootView.findViewById(R.id.image);

        // The name must equal the one the caller gives its view for the same position, or the
        // shared element will not pair.
        ViewCompat.setTransitionName(imageView,
                ImagePreviewLauncher.getHelperTransitionName(albumPosition));

        // toArray fills this one-slot array only when the list has exactly one URL; with three
        // URLs it returns a new array of three.
        CDNUrl[] urls = new CDNUrl[1];

        ImageRequest[] requests = ImageRequestHelper.toImageRequests(thumbnail.mUrls.toArray(urls));

        if (imageView instanceof KwaiZoomImageView) {
            // This path uses only the first URL; the request array above is used only by the
            // controller branch.
            imageView.setPhotoUri(Uri.parse(thumbnail.mUrls.get(0).mUrl), rootView.getMeasuredWidth(), rootView.getMeasuredHeight(), imageLoadListener);

            imageView.getAttacher().setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageView.setAutoSetMinScale(true);
        } else {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setFirstAvailableImageRequests(requests)
                .setControllerListener(imageLoadListener)
                .setAutoPlayAnimations(true)
                .build();
            imageView.setController(controller);
        }

        // Stays false unless the host is ImagePreviewActivity.
        boolean supportLikeAnim = false;

        Activity activity = getActivity();
        if (activity instanceof ImagePreviewActivity) {
            PreviewImageInfo previewImageInfo = ((ImagePreviewActivity) activity).getPreviewInfo();
            if (previewImageInfo != null) {
                feedInfo = previewImageInfo.feedInfo;
            }
            supportLikeAnim = ((ImagePreviewActivity) activity).isSupportLikeAnim();
        }

        if (supportLikeAnim && feedInfo != null) {

            doubleClickRoot = (RelativeLayout) rootView.findViewById(R.id.double_click_root);

            imageView.setOnDoubleTapListener(
                new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        exitPreview();
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Draws the like icon at the tap point inside the double-click container.
                        LikeAnimationUtils.show(getContext(), R.drawable.detail_icon_like_doublepressed, e.getX(), e.getY(), doubleClickRoot);
                        DoubleClickLikeEvent doubleClickLikeEvent = new DoubleClickLikeEvent(feedInfo);
                        // Handling the like is left to whoever subscribes to DoubleClickLikeEvent.
                        EventBus.getDefault().post(doubleClickLikeEvent);
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                }
            );

            imageView.setOnLongClickListener(
                new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        boolean result = false;
                        // Only a decoded still bitmap can be saved; any other image type, or no
                        // image yet, gives the failure toast.
                        if (loadedImage instanceof CloseableBitmap) {
                            Bitmap bitmap = ((CloseableBitmap) loadedImage).getUnderlyingBitmap();
                            try {
                                FileUtils.saveBitmap(bitmap);
                                result = true;
                            } catch (Exception e) {
                            }
                        }

                        if (result) {
                            ToastUtil.showToast("保存成功");
                        } else {
                            ToastUtil.showToast("保存失败");
                        }
                        // Returns false even after a save, so the long click is not reported as
                        // consumed.
                        return false;
                    }
                }
            );

        } else {
            imageView.setOnPhotoTapListener(
                new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        exitPreview();
                    }
                }
            );
        }

        return rootView;
    }

    private void exitPreview() {
        Activity activity = getActivity();
        if (activity != null) {
            // Example: at scale 2.0 the activity just finishes with its scale animations; at 1.0
            // or less it runs the shared-element return.
            float scale = imageView.getAttacher().getScale();
            if (scale > 1.0f) {
                activity.finish();
            } else {
                ActivityCompat.finishAfterTransition(activity);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        exitPreview();
        // Back is always consumed here and routed through the same exit logic as a tap.
        return true;
    }

    @Override
    public void startPostponedEnterTransition() {
        // Only the starting page resumes the transition. The pre-draw listener waits until the
        // image view is about to draw and removes itself, so it fires once.
        if (albumPosition == startingAlbumPosition) {
            imageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The fragment may have been detached before the pre-draw arrives.
                        Activity activity = getActivity();
                        if (activity != null) {
                            ActivityCompat.startPostponedEnterTransition(activity);
                        }
                        return true;
                    }
                }
            );
        }
    }

    /**
     * Returns null when the fragment is detached or the image is off-screen; the activity then
     * drops the shared element.
     */
    @Nullable
    ImageView getTransitionImageView() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }

        View decor = activity.getWindow().getDecorView();
        if (!isViewVisibleIn(decor, imageView)) {
            return null;
        }
        return imageView;
    }

}
