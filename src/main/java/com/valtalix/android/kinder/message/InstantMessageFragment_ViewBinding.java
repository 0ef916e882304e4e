/*
 * Connects an InstantMessageFragment to its layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields. It also wires the navigation buttons, the image
 * button and the text input to fragment methods. Views that received listeners are also kept here
 * so unbind can detach them. unbind clears every fragment field and must be called once, because a
 * second call throws.
 */
package com.valtalix.android.kinder.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.valtalix.android.kinder.message.ui.ComposeGifView;
import com.valtalix.android.kinder.message.ui.EmojiPanelView;
import com.valtalix.android.kinder.widget.EmojiEditText;
import com.valtalix.android.kinder.widget.refresh.rainbow.RainbowRefreshLayout;

public class InstantMessageFragment_ViewBinding implements Unbinder {
  private InstantMessageFragment target;

  /**
   * Each view field below holds a view that received a listener, so unbind can remove that
   * listener without another lookup.
   */
  private View viewNavMore;

  private View viewInput;

  private TextWatcher inputTextWatcher;

  private View viewImage;

  private View viewBack;

  private View viewNavContainer;

  /**
   * Each findRequiredView call fails with an exception naming the quoted field or method when the
   * id is missing from source. A layout change therefore surfaces here at bind time.
   */
  @UiThread
  public InstantMessageFragment_ViewBinding(final InstantMessageFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.nav_name, "field 'tvName'", TextView.class);
    target.tvOnlineTime = Utils.findRequiredViewAsType(source, R.id.nav_online_time, "field 'tvOnlineTime'", TextView.class);
    target.tvOfficialLabel = Utils.findRequiredViewAsType(source, R.id.official_label, "field 'tvOfficialLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nav_more_btn, "field 'ivNavMore' and method 'showMore'");
    target.ivNavMore = Utils.castView(view, R.id.nav_more_btn, "field 'ivNavMore'", ImageView.class);
    viewNavMore = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap on
    // More calls showMore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput', method 'onTextChanged', and method 'afterInput'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", EmojiEditText.class);
    viewInput = view;
    // Only onTextChanged and afterTextChanged are forwarded. beforeTextChanged stays empty because
    // the fragment binds no method to it.
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterInput(editable);
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
    // btnEmoji and btnSend are only stored here, and no clicks on them are wired.
    target.btnEmoji = Utils.findRequiredViewAsType(source, R.id.input_emotion_btn, "field 'btnEmoji'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.input_image_btn, "field 'btnImage' and method 'pickImage'");
    target.btnImage = Utils.castView(view, R.id.input_image_btn, "field 'btnImage'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickImage();
      }
    });
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'btnSend'", ImageView.class);
    target.panelExtendLayout = Utils.findRequiredViewAsType(source, R.id.panel_extend_layout, "field 'panelExtendLayout'", KPSwitchPanelFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RainbowRefreshLayout.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", ComposeGifView.class);
    target.emojiView = Utils.findRequiredViewAsType(source, R.id.emoji_view, "field 'emojiView'", EmojiPanelView.class);
    // listLayout and listLoading are kept as plain View with no cast.
    target.listLayout = Utils.findRequiredView(source, R.id.message_list_container, "field 'listLayout'");
    target.listLoading = Utils.findRequiredView(source, R.id.list_loading_view, "field 'listLoading'");
    // The back button and nav container exist here only for their click handlers and are not
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.nav_back_btn, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_container, "method 'showProfile'");
    viewNavContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantMessageFragment target = this.target;
    // target is checked and then nulled, so any second unbind throws instead of acting on stale
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no views after unbinding.
    target.tvName = null;
    target.tvOnlineTime = null;
    target.tvOfficialLabel = null;
    target.ivNavMore = null;
    target.etInput = null;
    target.btnEmoji = null;
    target.btnImage = null;
    target.btnSend = null;
    target.panelExtendLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.gifView = null;
    target.emojiView = null;
    target.listLayout = null;
    target.listLoading = null;

    // Listeners are removed from the kept views. The watcher is detached using the same instance
    // it was added with, and then every reference is dropped.
    viewNavMore.setOnClickListener(null);
    viewNavMore = null;
    ((TextView) viewInput).removeTextChangedListener(inputTextWatcher);
    inputTextWatcher = null;
    viewInput = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNavContainer.setOnClickListener(null);
    viewNavContainer = null;
  }
}
