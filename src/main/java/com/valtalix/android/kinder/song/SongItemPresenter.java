/*
 * Fills in one song row: cover, title, singer, favorite toggle, use button and play/pause icon.
 * The song, listener and position fields are set by SongItemPresenterBinder, and the views by
 * SongItemPresenter_ViewBinding. Playing state is not stored here; each bind and each row tap asks
 * listener.isPlaying. Row taps also go to OnItemClickListener, which SongListAdapter uses to track
 * the one playing presenter and to call resetItem on the previous one. The use button is shown at
 * a fixed 40dp for a playing row, grows from 0 when a tap starts playback, and is hidden
 * otherwise.
 */
package com.valtalix.android.kinder.song;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.NetworkUtils;

public class SongItemPresenter extends com.smile.gifmaker.mvps.a.a_2 {

    /**
     * Holds the latest expand animation. A bind of a playing row cancels it, and a tap while it is
     * still running does not start a second one.
     */
    private ValueAnimator animator;
    private OnItemClickListener itemListener;
    /**
     * Passed together with the song to every listener call made from this row.
     */
    private String source;
    SongModel song ;
    @BindView(R.id.iv_song_cover)
    public KwaiImageView coverImg;
    @BindView(R.id.iv_song_play)
    public View playIcon;
    @BindView(R.id.tv_song_name)
    public TextView songTv;
    @BindView(R.id.tv_song_singer)
    public TextView singerTv;
    @BindView(R.id.fl_song_use)
    public View useBtn;
    @BindView(R.id.iv_song_save)
    public View favorBtn;
    @BindView(R.id.fl_item_root)
    public View itemRoot;
    SongListAdapter.SongActionListener listener;
    /**
     * Adapter position supplied through the ADAPTER_POSITION key and forwarded unchanged to
     * onItemClick.
     */
    int position;

    public SongItemPresenter(OnItemClickListener listener, String source) {
        this.itemListener = listener;
        this.source = source;
    }

    @Override
    protected void d() {

        // With no song the method logs and returns, so views and click handlers keep their state
        // from any earlier bind.
        if (song == null) {
            Logger.warn("SongItemPresenter", "item == null");
            return;
        }

        favorBtn.setSelected(song.favor);
        ClickUtils.bindClick(favorBtn, v -> {
            if (NetworkUtils.isNetworkConnected(KwaiApp.getAppContext())) {
                if (listener != null) {
                    // The view is flipped first and the new state is reported after it: a selected
                    // favorite button that is tapped becomes unselected and onFavorClick receives
                    // false. Offline taps change nothing and show a toast, and with a null
                    // listener the tap does nothing.
                    favorBtn.setSelected(!favorBtn.isSelected());
                    listener.onFavorClick(song, source,favorBtn.isSelected());
                }
            } else {
                ToastUtil.showToast(R.string.network_unavailable);
            }
        });

        ClickUtils.bindClick(useBtn, v -> {
            // The song is recorded as used in SongStore even when no listener is set.
            SongStore.getInstance().addUsedSong(song);
            if (listener != null) {
                listener.onSongUse(song,source);
            }
        });

        ClickUtils.bindClick(itemRoot, v -> {
            // The choice uses the state from before the tap. A playing song gets the play icon.
            // Otherwise the row gets the pause icon and the use button expands. itemListener is
            // informed in both cases.
            if(listener.isPlaying(song,source)){
                playIcon.setBackgroundResource(R.drawable.song_list_play);
            }else{
                playIcon.setBackgroundResource(R.drawable.song_list_pause);
                expandUseButton();
            }
            if (itemListener != null) {
                itemListener.onItemClick(position, song,this);
            }
        });


        // An empty avatar URL falls back to the default cover drawable. Both paths size the cover
        // at 60dp.
        if (StringUtils.isEmpty(song.avatarUrl)) {
            coverImg.bindResId(R.drawable.music_list_default, ScreenUtils.dpToPx(60.0F), ScreenUtils.dpToPx(60.0F));
        } else {
            AvatarLoader.setSquareImageUrl(song.avatarUrl, coverImg, ScreenUtils.dpToPx(60.0F));
        }

        songTv.setText(song.musicName == null ? "" : song.musicName);

        singerTv.setText(song.singer == null ? "" : song.singer);

        if(listener.isPlaying(song, source)){
            playIcon.setBackgroundResource(R.drawable.song_list_pause);
            // A running expand is cancelled first so that its update listener cannot overwrite the
            // fixed 40dp height set next.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            ViewGroup.LayoutParams layoutParams = useBtn.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(40.0F);
            useBtn.setLayoutParams(layoutParams);
            ViewUtils.show(useBtn);
        }else{
            playIcon.setBackgroundResource(R.drawable.song_list_play);
            ViewUtils.hide(useBtn);
        }
    }

    /**
     * Only restores the idle look (play icon, use button hidden). It does not touch the animator,
     * but hiding the button makes any running animation stop resizing it.
     */
    public void resetItem() {
        playIcon.setBackgroundResource(R.drawable.song_list_play);
        ViewUtils.hide(useBtn);
    }
    /**
     * 展开use按钮
     */
    private void expandUseButton() {
        // Starts only when no expand is running, so repeated taps within the 300 ms do not restart
        // it. The height is set to 0 and the button shown, and the animation then grows it. For
        // example, where dpToPx(40) is 120 px, the height climbs from 0 to 120 over 300 ms.
        if (animator == null || !animator.isRunning()) {
            animator = ValueAnimator.ofInt(0, ScreenUtils.dpToPx(40.0F));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Frames are skipped while the button is hidden, for example after resetItem
                    // runs partway through.
                    if (useBtn.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = useBtn.getLayoutParams();
                    layoutParams.height = value;
                    useBtn.setLayoutParams(layoutParams);
                }
            });
            animator.setDuration(300);
            animator.start();
            ViewGroup.LayoutParams layoutParams = useBtn.getLayoutParams();
            layoutParams.height = 0;
            useBtn.setLayoutParams(layoutParams);
            ViewUtils.show(useBtn);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position, SongModel item,SongItemPresenter presenter);
    }

}
