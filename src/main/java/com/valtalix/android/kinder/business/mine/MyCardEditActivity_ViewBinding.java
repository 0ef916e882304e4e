/*
 * Connects a MyCardEditActivity to the views of its inflated layout. The constructor looks up each
 * view by id and stores it in the matching activity field. It also attaches debounced click
 * listeners that forward taps to the activity's video and edit methods. Eight of the clicked views
 * are kept in this object's own fields so that unbind can later detach their listeners. unbind may
 * run only once, and afterwards the activity's view fields are null again.
 */
package com.valtalix.android.kinder.business.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.UploadShowView;
import com.velbeno.plugin.media.player.CardVideoPlayerView;

public class MyCardEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private MyCardEditActivity target;

  /**
   * Views with a click listener are held here rather than read back from the activity, because the
   * edit rows have no activity field at all and unbind must still reach them to clear the
   * listener.
   */
  private View videoPlayerView;

  private View addVideoView;

  private View editNameView;

  private View editAgeView;

  private View editDescView;

  private View editHomeView;

  private View editOccuView;

  private View editGenderView;

  @UiThread
  public MyCardEditActivity_ViewBinding(final MyCardEditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the given description, when the id is absent from
    // source, so a layout missing any of these ids fails at bind time rather than leaving a null
    // field.
    target.mTopBar = Utils.findRequiredView(source, R.id.view_top_bar, "field 'mTopBar'");
    target.mSongContainer = Utils.findRequiredView(source, R.id.fl_song_container, "field 'mSongContainer'");
    target.mDegreePb = Utils.findRequiredView(source, R.id.view_degree, "field 'mDegreePb'");
    // The AsType variants also cast the found view, failing if the layout declares a different
    // widget class for the id.
    target.mDegreeTv = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'mDegreeTv'", TextView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mRightBtn'", TextView.class);
    target.mAddVideo = Utils.findRequiredViewAsType(source, R.id.iv_add_video, "field 'mAddVideo'", FrameLayout.class);
    target.mVideoUpload = Utils.findRequiredViewAsType(source, R.id.video_upload_show, "field 'mVideoUpload'", UploadShowView.class);
    // The player view is looked up once and used both as the mVideoPlayer field (after a checked
    // cast) and as the clickVideo source; the description names both uses so a lookup failure
    // reports each.
    view = Utils.findRequiredView(source, R.id.edit_video_player, "field 'mVideoPlayer' and method 'clickVideo'");
    target.mVideoPlayer = Utils.castView(view, R.id.edit_video_player, "field 'mVideoPlayer'", CardVideoPlayerView.class);
    videoPlayerView = view;
    // Debounced listener: after one click is delivered, further debounced clicks are dropped until
    // the main thread re-enables them, so a quick double tap calls clickVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideo();
      }
    });
    target.mImgsRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'mImgsRecycler'", RecyclerView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_name, "field 'mNameTv'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_gender, "field 'mGenderTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_age, "field 'mAgeTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_desc, "field 'mDescTv'", TextView.class);
    target.mHomeTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_home, "field 'mHomeTv'", TextView.class);
    target.mOccuTv = Utils.findRequiredViewAsType(source, R.id.tv_edit_occu, "field 'mOccuTv'", TextView.class);
    target.mSongLayout = Utils.findRequiredView(source, R.id.rl_song_layout, "field 'mSongLayout'");
    target.mSongCover = Utils.findRequiredViewAsType(source, R.id.iv_song_cover, "field 'mSongCover'", KwaiImageView.class);
    target.mSongPlay = Utils.findRequiredViewAsType(source, R.id.iv_song_play, "field 'mSongPlay'", ImageView.class);
    target.mSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mSongName'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_fl_view, "field 'mLoadingView'");
    // The add-video tile (mAddVideo) also takes the addVideo click.
    view = Utils.findRequiredView(source, R.id.iv_add_video, "method 'addVideo'");
    addVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addVideo();
      }
    });
    // The edit rows exist only as click targets; each row forwards to one edit method of the
    // activity and is remembered solely for unbind.
    view = Utils.findRequiredView(source, R.id.layout_edit_name, "method 'editName'");
    editNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editName();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_age, "method 'editAge'");
    editAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editAge();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_desc, "method 'editDesc'");
    editDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_home, "method 'editHome'");
    editHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_occu, "method 'editOccu'");
    editOccuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editOccu();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_edit_gender, "method 'editGender'");
    editGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editGender();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCardEditActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the held target first means any later unbind call hits the guard above.
    this.target = null;

    // Nulling the activity's fields lets its views be collected even if the activity object lives
    // on; code that reads them after unbind sees null.
    target.mTopBar = null;
    target.mSongContainer = null;
    target.mDegreePb = null;
    target.mDegreeTv = null;
    target.mRightBtn = null;
    target.mAddVideo = null;
    target.mVideoUpload = null;
    target.mVideoPlayer = null;
    target.mImgsRecycler = null;
    target.mNameTv = null;
    target.mGenderTv = null;
    target.mAgeTv = null;
    target.mDescTv = null;
    target.mHomeTv = null;
    target.mOccuTv = null;
    target.mSongLayout = null;
    target.mSongCover = null;
    target.mSongPlay = null;
    target.mSongName = null;
    target.mLoadingView = null;

    // Listeners are removed because each anonymous listener holds the final target, so a view that
    // outlived the binding would otherwise keep the activity reachable and keep calling into it.
    videoPlayerView.setOnClickListener(null);
    videoPlayerView = null;
    addVideoView.setOnClickListener(null);
    addVideoView = null;
    editNameView.setOnClickListener(null);
    editNameView = null;
    editAgeView.setOnClickListener(null);
    editAgeView = null;
    editDescView.setOnClickListener(null);
    editDescView = null;
    editHomeView.setOnClickListener(null);
    editHomeView = null;
    editOccuView.setOnClickListener(null);
    editOccuView = null;
    editGenderView.setOnClickListener(null);
    editGenderView = null;
  }
}
