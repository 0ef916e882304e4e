/*
 * Wires the chat fragment to its layout, the ButterKnife way. The constructor finds each required
 * view and stores it on the fragment's fields, casting where a type is needed. It attaches click
 * listeners that call showMore, pickImage, back and showProfile, and a text watcher on the input
 * that calls onTextChanged and afterInput. It keeps the views that carry listeners, and the
 * watcher itself, so unbind can detach exactly those and null every field it set. Each binding
 * supports one unbind.
 */
package com.valtalix.android.kinder.message.chat;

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
import com.valtalix.android.kinder.message.gif.ComposeGifView;
import com.valtalix.android.kinder.message.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.valtalix.android.kinder.message.ui.EmojiPanelView;
import com.valtalix.android.kinder.message.widget.IMRecordButton;
import com.valtalix.android.kinder.widget.EmojiEditText;
import com.valtalix.android.kinder.widget.refresh.rainbow.RainbowRefreshLayout;

/**
 * Binds the chat fragment's views and its click and text callbacks; unbind undoes both.
 */
public class InstantMessageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private InstantMessageFragment target;

  /**
   * The views below are kept only so unbind can remove the listeners set on them.
   */
  private View viewNavMore;

  private View viewInput;

  /**
   * Kept as the same instance, since removeTextChangedListener needs the watcher that was added.
   */
  private TextWatcher inputTextWatcher;

  private View viewImage;

  private View viewBack;

  private View viewHeader;

  @UiThread
  public InstantMessageFragment_ViewBinding(final InstantMessageFragment target, View source) {
    this.target = target;

    View view;
    // A missing view throws an IllegalStateException that names the field, and a view of the wrong
    // type fails its cast, so layout and fragment fields must match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RainbowRefreshLayout.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'recordView'", IMRecordButton.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'btnSend'", ImageView.class);
    target.btnInputMode = Utils.findRequiredViewAsType(source, R.id.input_mode, "field 'btnInputMode'", ImageView.class);
    target.btnEmoji = Utils.findRequiredViewAsType(source, R.id.input_emotion_btn, "field 'btnEmoji'", ImageView.class);
    target.tvChatTime = Utils.findRequiredViewAsType(source, R.id.tv_chat_time_tip, "field 'tvChatTime'", TextView.class);
    target.panelExtendLayout = Utils.findRequiredViewAsType(source, R.id.panel_extend_layout, "field 'panelExtendLayout'", KPSwitchPanelFrameLayout.class);
    target.emojiView = Utils.findRequiredViewAsType(source, R.id.emoji_view, "field 'emojiView'", EmojiPanelView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", ComposeGifView.class);
    // These fields get plain Views, so no cast is done.
    target.listLayout = Utils.findRequiredView(source, R.id.message_list_container, "field 'listLayout'");
    target.listLoading = Utils.findRequiredView(source, R.id.list_loading_view, "field 'listLoading'");
    target.tvOfficialLabel = Utils.findRequiredView(source, R.id.official_label, "field 'tvOfficialLabel'");
    target.tvOnlineTime = Utils.findRequiredViewAsType(source, R.id.nav_online_time, "field 'tvOnlineTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.nav_name, "field 'tvName'", TextView.class);
    target.tvSayHi = Utils.findRequiredViewAsType(source, R.id.tv_say_hi, "field 'tvSayHi'", TextView.class);
    target.titleLine = Utils.findRequiredView(source, R.id.view_title_line, "field 'titleLine'");
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.tv_notify_content, "field 'noticeView'", TextView.class);
    target.vipIcon = Utils.findRequiredView(source, R.id.vip_label, "field 'vipIcon'");
    // The same view serves as a field and as a click target, so it is looked up once, then cast
    // and wired.
    view = Utils.findRequiredView(source, R.id.nav_more_btn, "field 'ivNavMore' and method 'showMore'");
    target.ivNavMore = Utils.castView(view, R.id.nav_more_btn, "field 'ivNavMore'", ImageView.class);
    viewNavMore = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not open the menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_image_btn, "field 'btnImage' and method 'pickImage'");
    target.btnImage = Utils.castView(view, R.id.input_image_btn, "field 'btnImage'", ImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickImage();
      }
    });
    // The back button and the header are only wired to methods, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.nav_back_btn, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_header, "method 'showProfile'");
    viewHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showProfile();
      }
    });
    // The input is both a field and a text source; the description string names all three bindings
    // for the error message.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput', method 'onTextChanged', and method 'afterInput'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", EmojiEditText.class);
    viewInput = view;
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged is forwarded on every edit, with the same arguments.
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // afterInput receives the final text after each change.
        target.afterInput(editable);
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantMessageFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a failure part-way still counts as unbound.
    this.target = null;

    // Clearing the fields drops the fragment's holds on views of a layout that is going away.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.recordView = null;
    target.btnSend = null;
    target.btnInputMode = null;
    target.btnEmoji = null;
    target.tvChatTime = null;
    target.panelExtendLayout = null;
    target.emojiView = null;
    target.gifView = null;
    target.listLayout = null;
    target.listLoading = null;
    target.tvOfficialLabel = null;
    target.tvOnlineTime = null;
    target.tvName = null;
    target.tvSayHi = null;
    target.titleLine = null;
    target.noticeView = null;
    target.vipIcon = null;
    target.ivNavMore = null;
    target.btnImage = null;
    target.etInput = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the fragment.
    viewNavMore.setOnClickListener(null);
    viewNavMore = null;
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHeader.setOnClickListener(null);
    viewHeader = null;
    ((TextView) viewInput).removeTextChangedListener(inputTextWatcher);
    inputTextWatcher = null;
    viewInput = null;
  }
}
