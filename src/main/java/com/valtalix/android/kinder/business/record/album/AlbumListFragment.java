/*
 * Lists the device's media albums in a recycler and reports the tapped album to the host activity.
 * Items come from MediaListLoader through a paged list that loads only after storage write
 * permission is granted. Each row is drawn by an AlbumListPresenter, which reads the fragment's
 * showCount and selectedIndex fields. On a tap the presenter writes selectedIndex and then calls
 * the Callback obtained in onAttach.
 */
package com.valtalix.android.kinder.business.record.album;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.im.model.AlbumItem;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.media.playlist.MediaListLoader;
import com.valtalix.android.kinder.model.response.MediaListResponse;
import com.valtalix.android.kinder.retrofit.b.BasePageList;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerFragment;
import com.valtalix.android.kinder.widget.recycler.PresenterRecyclerAdapter;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.allarex.pagelist.PageList;
import com.velbeno.utility.UiUtils;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.io.File;

public class AlbumListFragment extends BaseRecyclerFragment<AlbumItem> {
    /**
     * Set to the host activity in onAttach; selectAlbum calls it, so it must be set before any row
     * is tapped.
     */
    Callback callback;
    boolean showCount;
    private boolean includeVideos;

    /**
     * Position of the chosen album. It starts at 0, so the first row is shown disabled until
     * another row is tapped.
     */
    int selectedIndex;

    /**
     * 选择相册回调
     */
    public interface Callback {
        void onAlbumSelected(AlbumItem album);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must implement Callback; otherwise the cast fails and a ClassCastException
        // naming the activity is thrown at attach time rather than at the first tap.
        try {
            callback = (Callback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AlbumListFragment.Callback");
        }
    }

    @Override
    protected PresenterRecyclerAdapter<AlbumItem> createAdapter() {
        return new AlbumListAdapter();
    }

    @Override
    protected PageList<?, AlbumItem> createPagedList() {
        return new BasePageList<MediaListResponse, AlbumItem>() {
            @Override
            protected Observable<MediaListResponse> createRequest() {
                // Passes includeVideos, which this class never assigns, so it stays at its default
                // of false.
                return MediaListLoader.loadMediaList(includeVideos);
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is switched off, so the only load is the refresh triggered after
        // permission is granted.
        getRefreshLayout().setEnabled(false);

        // refresh runs only when permission is granted; a denial leaves the list empty, and any
        // error is dropped by the empty consumer.
        PermissionUtil.requestPermission(((BaseActivity) getActivity()), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        refresh();
                    }
                }, Functions.emptyConsumer());
    }

    class AlbumListAdapter extends PresenterRecyclerAdapter<AlbumItem> {
        @Override
        protected View createItemView(ViewGroup parent, int viewType) {
            return UiUtils.inflate(parent, R.layout.camera_album_list_item);
        }

        @Override
        protected RecyclerPresenter createBinder(int viewType) {
            return new AlbumListPresenter();
        }
    }


    public class AlbumListPresenter extends RecyclerPresenter {
        int position;
        AlbumItem album;

        @BindView(R.id.icon)
        KwaiImageView mImageView;
        @BindView(R.id.label)
        TextView mLabelView;
        @BindView(R.id.photo_count)
        TextView mPhotoCountView;

        @Override
        protected void onCreate() {
            super.onCreate();
            ButterKnife.bind(this, getView());
        }

        @Override
        protected void onBind() {
            mLabelView.setText(album.getName());
            mPhotoCountView.setText(String.valueOf(album.getCount()));
            // INVISIBLE rather than GONE keeps the count's space in the row layout when counts are
            // hidden.
            mPhotoCountView.setVisibility(showCount ?
                    View.VISIBLE : View.INVISIBLE);
            String path = album.getCover();
            // The cover is loaded only when the path is non-empty and the file exists, decoded at
            // 30 dp in each direction; otherwise the image view is left untouched.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    mImageView.setPlaceHolderImage(R.drawable.placeholder);
                    mImageView.bindUri(Uri.fromFile(file), UiUtils.dip2px(KwaiApp.getAppContext(), 30.0f), UiUtils.dip2px(KwaiApp.getAppContext(), 30.0f));
                }
            }

            // Both branches are needed because rows are recycled: a view that was disabled as the
            // selected row must be enabled again when bound to another position.
            if (selectedIndex == position) {
                getView().setEnabled(false);
            } else {
                getView().setEnabled(true);
            }

        }

        @OnClick(R.id.item_root)
        void selectAlbum() {
            // selectedIndex is updated before the callback, so by the time the host handles the
            // album the field already points to it. Other rows keep their enabled state until they
            // are bound again.
            selectedIndex = position;
            callback.onAlbumSelected(album);
        }
    }

}
