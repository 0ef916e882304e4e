/*
 * Looks up the row's views inside the given source view and assigns them to the ContentPresenter
 * fields; unbind later clears them. The constructor must run before onBind uses any of these
 * fields.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class ContentPresenter_ViewBinding implements Unbinder {
  private ContentPresenter presenter;

  @UiThread
  public ContentPresenter_ViewBinding(ContentPresenter target, View source) {
    this.presenter = target;

    // topSpace, rootView and lineDivider use plain findViewById, so they may be null, matching
    // their @Nullable fields. Every other view goes through findRequiredView, which throws when
    // the id is missing from the layout.
    target.topSpace = source.findViewById(R.id.view_m_top_space);
    target.rootView = source.findViewById(R.id.rl_m_root);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.iv_m_avatar, "field 'avatarView'", KwaiImageView.class);
    target.avatarCover = Utils.findRequiredView(source, R.id.view_avatar_cover, "field 'avatarCover'");
    target.moreBtn = Utils.findRequiredView(source, R.id.iv_m_more, "field 'moreBtn'");
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_m_name, "field 'nameTv'", TextView.class);
    target.vipIcon = Utils.findRequiredView(source, R.id.vip_m_label, "field 'vipIcon'");
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_m_content, "field 'contentTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.tv_m_location, "field 'locationTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_m_time, "field 'timeTv'", TextView.class);
    target.likeLayout = Utils.findRequiredView(source, R.id.fl_m_like, "field 'likeLayout'");
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.iv_m_like, "field 'likeBtn'", ImageView.class);
    target.unlikeBtn = Utils.findRequiredViewAsType(source, R.id.iv_m_unlike, "field 'unlikeBtn'", ImageView.class);
    target.cmtBtn = Utils.findRequiredView(source, R.id.iv_m_cmt, "field 'cmtBtn'");
    target.lineDivider = source.findViewById(R.id.view_top_line);
    target.noMoreView = Utils.findRequiredViewAsType(source, R.id.tv_no_more, "field 'noMoreView'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.view_loading_more, "field 'loadingView'");
    target.failedView = Utils.findRequiredView(source, R.id.tv_m_failed, "field 'failedView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentPresenter target = this.presenter;
    // Unbinding can happen once; a second call throws because the presenter reference was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.presenter = null;

    // Nulling every field drops the presenter's references to the row's views.
    target.topSpace = null;
    target.rootView = null;
    target.avatarView = null;
    target.avatarCover = null;
    target.moreBtn = null;
    target.nameTv = null;
    target.vipIcon = null;
    target.contentTv = null;
    target.locationTv = null;
    target.timeTv = null;
    target.likeLayout = null;
    target.likeBtn = null;
    target.unlikeBtn = null;
    target.cmtBtn = null;
    target.lineDivider = null;
    target.noMoreView = null;
    target.loadingView = null;
    target.failedView = null;
  }
}
