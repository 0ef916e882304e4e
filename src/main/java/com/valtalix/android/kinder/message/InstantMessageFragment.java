/*
 * A one-to-one chat screen: it binds its layout, reads the peer id from the arguments, builds the
 * chatSession value, lists messages in a RecyclerView and takes text, emoji, gif and album input.
 * Every list update goes through scheduleRefresh, which queues one what=1 message for
 * MessageHandler. The handler either reloads and jumps to the last row or reloads while holding
 * the first visible row in place, depending on atBottom, which the scroll, layout and send
 * callbacks keep current. The header menu leads to unbind and complain dialogs backed by
 * HomeCardStore and blockResultCallback. onDestroyView passes the input text along with the
 * session and detaches what onCreateView and setupViews attached.
 */
package com.valtalix.android.kinder.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.cache.common.g;
import com.kwai.imsdk.a.f;
import com.kwai.imsdk.h;
import com.kwai.imsdk.k;
import com.kwai.imsdk.l;
import com.kwai.imsdk.m;
import com.kwai.imsdk.n;
import com.kwai.kanas.Kanas;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.business.im.util.MessageErrorHandler;
import com.valtalix.android.kinder.business.im.util.TimeFormatter;
import com.valtalix.android.kinder.business.im.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.valtalix.android.kinder.business.im.ui.InputCallback;
import com.valtalix.android.kinder.message.album.AlbumActivity;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.model.KeyValueHolder;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.ResultCallback;
import com.valtalix.android.kinder.home.widget.UnbindAlertDialog;
import com.valtalix.android.kinder.message.im.MsgOperationListener;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.message.model.GifMsgInfo;
import com.valtalix.android.kinder.message.photo.MessagePhotoPreviewFragment;
import com.valtalix.android.kinder.message.wrapper.GifEmojiWrapper;
import com.valtalix.android.kinder.message.wrapper.ItemWrapper;
import com.valtalix.android.kinder.message.ui.ComposeGifView;
import com.valtalix.android.kinder.message.ui.EmojiPanelView;
import com.valtalix.android.kinder.message.ui.InstantMsgAdapter;
import com.valtalix.android.kinder.message.ui.MessageMenu;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.DialogBuilder;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.EmojiEditText;
import com.valtalix.android.kinder.widget.dialog.MenuDialog;
import com.valtalix.android.kinder.widget.refresh.rainbow.RainbowRefreshLayout;
import com.velbeno.utility.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * The host activity should implement InstantMessageCallback. onAttach stores it, and profile and
 * photo clicks do nothing when the cast fails and messageCallback stays null.
 */
public class InstantMessageFragment extends BaseFragment {
  private static String LOG_TAG = "InstantMessageFragment";

  @BindView(R.id.panel_extend_layout)
  KPSwitchPanelFrameLayout panelExtendLayout;
  @BindView(R.id.et_input)
  EmojiEditText etInput;
  @BindView(R.id.input_emotion_btn)
  ImageView btnEmoji;
  @BindView(R.id.input_image_btn)
  ImageView btnImage;
  @BindView(R.id.send_btn)
  ImageView btnSend;
  @BindView(R.id.nav_name)
  TextView tvName;
  @BindView(R.id.nav_online_time)
  TextView tvOnlineTime;
  @BindView(R.id.message_list_container)
  View listLayout;

  @BindView(R.id.nav_more_btn)
  ImageView ivNavMore;
  @BindView(R.id.official_label)
  TextView tvOfficialLabel;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.list_loading_view)
  View listLoading;
  @BindView(R.id.emoji_view)
  EmojiPanelView emojiView;
  @BindView(R.id.gif_view)
  ComposeGifView gifView;
  @BindView(R.id.refresh_layout)
  RainbowRefreshLayout refreshLayout;

  /**
   * True when the last laid-out row is the adapter's last item. It decides whether a refresh jumps
   * to the end or keeps the current row. It starts true so the first refresh shows the newest
   * messages.
   */
  private boolean atBottom = true;
  /**
   * Set only inside the success handler of goMatch, so each successful send calls goMatch again
   * until one call succeeds.
   */
  private boolean matchRequested;

  private InstantMessageCallback messageCallback;

  private InputDetector inputDetector;

  private int chatType;
  private String targetUserId;
  private User targetUser;
  private h chatSession;
  private InstantMsgAdapter messageAdapter;
  private LinearLayoutManager layoutManager;
  private int lastVisiblePosition = 0;

  /**
   * The no-argument Handler constructor binds to the Looper of the thread that creates the
   * fragment, and handleMessage runs on that thread.
   */
  private Handler refreshHandler = new MessageHandler();
  /**
   * Every notification ends in a scheduleRefresh call. Because scheduleRefresh skips queuing while
   * one what=1 message is pending, a burst of callbacks leads to a single reload.
   */
  com.kwai.imsdk.r imMessageListener = (state, list) -> {
    if (list != null && list.size() > 0 && messageAdapter != null && !messageAdapter.isEmpty()) {
      f newest = list.get(0);
      f oldest = messageAdapter.getMessage(0);
      if (newest != null && oldest != null && newest.l() < oldest.l()) {
        scheduleRefresh();
        return;
      }
    }
    scheduleRefresh();
  };
  /**
   * Becomes true in reloadMessages once a message from targetUserId that is not an invite shows
   * up. pickImage checks it, and nothing in this class sets it back to false.
   */
  private boolean peerReplied = false;
  /**
   * Reacts only when the recycler's height differs from the last recorded one, for example when
   * onStartSwitch or onEndSwitch resize listLayout. It then forces atBottom so the refresh scrolls
   * to the newest row. Example: a change from 1600px to 900px triggers one refresh, and later
   * layouts at 900px are ignored.
   */
  private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      if (recyclerView != null && recyclerView.getHeight() != lastRecyclerHeight) {
        atBottom = true;
        scheduleRefresh();
        lastRecyclerHeight = recyclerView.getHeight();
      }
    }
  };
  /**
   * Starts at 0, so the first layout with a non-zero height always triggers a refresh.
   */
  private int lastRecyclerHeight;
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener () {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // Closes the gif and emoji panels as soon as the user starts dragging the list.
      if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
        hideInputPanel();
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // With 30 items, a last visible position of 29 sets atBottom and 28 clears it. When the
      // adapter is empty, both sides are -1: findLastVisibleItemPosition returns NO_POSITION and
      // the item count minus one is -1, so atBottom becomes true.
      lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
      if (messageAdapter != null && lastVisiblePosition == (messageAdapter.getItemCount() - 1)) {
        atBottom = true;
      } else {
        atBottom = false;
      }
    }
  };
  private RainbowRefreshLayout.OnRefreshListener refreshListener = new RainbowRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
      if (!com.velbeno.utility.utils.NetworkUtils.isNetworkConnected(KwaiApp.getAppContext())) {
        ToastUtil.showToast(R.string.network_unavailable);
        refreshLayout.setRefreshing(false);
      }

      // The request is anchored on the adapter's first message, or on null when the adapter is
      // empty. setupViews calls onRefresh directly once, so this also runs at startup with a null
      // anchor.
      k.a().a(chatSession, messageAdapter.isEmpty() ? null : messageAdapter.getMessage(0), 20, true, -1,
          new l() {
            @Override
            public void a(int errorCode, String message) {
              if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
              }
            }

            @Override
            public void a(boolean hasMore, List<f> list) {
              Log.d(LOG_TAG, "onSuccess hasMore=" + hasMore);
              if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
                if (!hasMore) {
                  refreshLayout.setEnabled(false);
                }
              }
              scheduleRefresh();
            }
          });
    }

    @Override
    public void onPull(int pointDistance) {
      ViewUtils.show(listLoading);
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listLoading.getLayoutParams();
      final int topMargin = pointDistance - ScreenUtils.dip2px(getContext(), 16.0f);
      if (params.topMargin != topMargin) {
        params.topMargin = topMargin;
        listLoading.setLayoutParams(params);
      }
    }
  };

  private m sendListener = new m() {
    @Override
    public void a(f msg) {
      Log.d(LOG_TAG, "success");
      if (msg instanceof com.kwai.imsdk.a.e) {
        List<String> urls = ( (com.kwai.imsdk.a.e) msg ).f();
        if (urls != null && urls.size() > 0 && !TextUtils.isEmpty(urls.get(0))) {
          String imgPath = ((com.kwai.imsdk.a.e) msg).b();
          com.kwai.a.a_2.b(() -> {
            cacheLocalImage(urls.get(0), imgPath);
          });
        }
        MessageCache.getInstance().cacheMessage(msg);
      }
      scheduleRefresh();
      // Errors are ignored and leave matchRequested false, so the next successful send tries
      // goMatch again. Sends that finish before the first response arrives can each start a call.
      if (!matchRequested) {
        KwaiApp.getKinderService().goMatch(targetUserId)
            .map(new com.allarex.retrofit.function.ResponseMapper<>())
            .subscribe(response -> {
              matchRequested = true;
            }, throwable -> {
            });
      }
    }

    @Override
    public void a(f msg, int errorCode, String errorMessage) {
      Log.d(LOG_TAG, "error code" + errorCode + errorMessage);
      // The refresh runs before the error handler, so the list shows the message's new state
      // whatever the handler does. The handler gets msg.n() together with the code and the text.
      scheduleRefresh();
      if (msg != null) {
        MessageErrorHandler.handleSendError(getActivity(), msg.n(), errorCode, errorMessage);
      }
    }

    @Override
    public void a(f msg, float progress) {
      // A progress of exactly 0 forces atBottom, so the outgoing message is scrolled into view.
      // Each progress update schedules a refresh, and scheduleRefresh merges those that arrive
      // before the handler runs.
      if (progress == 0) {
        atBottom = true;
      }
      scheduleRefresh();
    }
  };

  private MsgOperationListener messageActionListener = new MsgOperationListener() {
    @Override
    public void onMessageLongClick(View view, f msg) {
      showMessageMenu(view, msg);
    }

    @Override
    public void onResend(f msg) {
      // getContext() is cast to BaseActivity, so the host must be one. Confirming passes the same
      // msg object and sendListener back to k.a().
      DialogBuilder.create((BaseActivity) getContext())
          .setTitle(R.string.resend_message)
          .setPositiveButton(R.string.send)
          .setOnClickListener(new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                 k.a().a(msg, sendListener);
                               }
                             }
          )
          .setNegativeButton(R.string.cancel)
          .setOnClickListener(null)
          .show();
    }

    @Override
    public void onPhotoClick(f msg, Rect rect) {
      if (messageCallback != null) {
        messageCallback.onPhotoClick(msg, rect);
      }
    }

    @Override
    public void onUserClick(String userId) {
      if (messageCallback != null) {
        messageCallback.onProfileRequested(userId);
      }
    }
  };
  private InputCallback inputSwitchListener = new InputCallback() {
    @Override
    public void onSend(List<f> list) {
      // The refresh is scheduled right after handing the list over, so the list does not wait for
      // sendListener before reloading.
      k.a().a(list, sendListener);
      scheduleRefresh();
    }

    @Override
    public void onStartSwitch() {
      // Pins listLayout at its current pixel height with weight 0, so the list keeps its size
      // while panels swap. Example: a 1200px list stays 1200px until onEndSwitch runs 200ms later,
      // unless the activity is finishing by then.
      int height = listLayout.getHeight() ;
      Log.d("InputDetector", "onStartSwitch height->" + height);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
      params.height = height;
      params.weight = 0;
      listLayout.setLayoutParams(params);

      com.velbeno.utility.HandlerUtils.postDelayed(() -> {
        if (getActivity() != null && !getActivity().isFinishing()) {
          onEndSwitch();
        }
      }, 200);

    }

    @Override
    public void onEndSwitch() {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
      // The weight check makes repeat calls, from the delayed post or from elsewhere, do nothing
      // once weight 1 and height 0 are back.
      if (params.weight != 1) {
        params.height = 0;
        params.weight = 1;
        listLayout.setLayoutParams(params);
      }
    }
  };

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_instant_message, container, false);
    // Views must be bound before anything below touches them. readArguments must run before
    // setupViews, because the InputDetector, the adapter and the startup refresh use targetUserId,
    // chatType and chatSession. The guard keeps EventBus from registering the same subscriber
    // twice when the view is created again, since a second register throws.
    ButterKnife.bind(this, view);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    addMessageListener();
    readArguments();
    setupViews();
    restoreDraft();
    updateHeader();
    return view;
  }

  private void restoreDraft() {
    // Errors are ignored. On success, setting the text fires onTextChanged and afterInput, so the
    // send and image buttons switch and a gif search starts for the restored text. The cursor is
    // placed after the last character.
    k.a().a(chatSession, new n<String>() {
      @Override
      public void a(int errorCode, String message) {

      }

      @Override
      public void a(String draft) {
        if (etInput != null) {
          etInput.setText(draft);
          etInput.setSelection(draft.length());
        }
      }
    });
  }

  /**
   * chatType is always 0. Whatever the "user" parcel held, the value from
   * UserInfoManager.getUser(targetUserId, true) is what stays in targetUser. Without arguments,
   * the session is built with a null id.
   */
  private void readArguments() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      targetUserId = arguments.getString("userId");
      targetUser = (User) Parcels.unwrap(arguments.getParcelable("user"));
      targetUser = UserInfoManager.getInstance().getUser(targetUserId, true);
      this.chatType = 0;
    }
    chatSession = new h(chatType, targetUserId);
  }

  /**
   * The name falls back to the user id when it is empty. Official users get the label instead of
   * the online time and the more button, with no compound drawables or padding. A null targetUser
   * shows the raw id and hides the rest.
   */
  private void updateHeader() {
    if (targetUser != null) {
      if (!TextUtils.isEmpty(targetUser.name)) {
        tvName.setText(targetUser.name);
      } else {
        tvName.setText(targetUser.userId);
      }
      if (targetUser.isOfficial()) {
        tvOnlineTime.setVisibility(View.GONE);
        ivNavMore.setVisibility(View.INVISIBLE);
        tvOfficialLabel.setVisibility(View.VISIBLE);
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvName.setPadding(0, 0, 0, 0);
      } else {
        tvOnlineTime.setText(TimeFormatter.formatOnlineStatus(targetUser.lastLoginTs));
        tvOnlineTime.setVisibility(View.VISIBLE);
        ivNavMore.setVisibility(View.VISIBLE);
        tvOfficialLabel.setVisibility(View.GONE);
      }
    } else {
      tvName.setText(targetUserId);
      tvOnlineTime.setVisibility(View.GONE);
      tvOfficialLabel.setVisibility(View.GONE);
      ivNavMore.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Does nothing unless the fragment is added and both msg and view are non-null. The menu closes
   * as soon as the confirm dialog opens. Deleting calls reloadMessages directly instead of
   * scheduleRefresh, so the scroll position is not adjusted, and failures are ignored.
   */
  private void showMessageMenu(View view, final f msg) {
    if (isAdded()) {
      if (msg != null) {
        if (view != null) {
          MessageMenu mMenu = new MessageMenu(getContext());
          mMenu.setItems(new int[]{R.string.remove}, new MessageMenu.MenuItemListener() {

            @Override
            public void onItemClick(int position) {
              if (!com.velbeno.utility.utils.NetworkUtils.isNetworkConnected(getContext())) {
                ToastUtil.showToast(R.string.network_unavailable);
                return;
              }
              DialogBuilder.create((BaseActivity) getContext())
                  .setTitle(R.string.delete_message)
                  .setPositiveButton(R.string.remove)
                  .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      k.a().a(msg, new com.kwai.imsdk.f() {
                        @Override
                        public void a(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void a() {
                          reloadMessages();
                        }
                      });
                    }
                  })
                  .setNegativeButton(R.string.cancel)
                  .setOnClickListener(null)
                  .show();

              mMenu.dismiss();
            }
          });
          mMenu.show(view);
        }
      }
    }
  }

  private void setupViews() {
    etInput.getKSTextDisplayHandler().setDisplayType(1);
    inputDetector = InputDetector.create((BaseActivity) getActivity())
        .bindPanel(panelExtendLayout)
        .bindEditText(etInput)
        .bindSendButton(btnSend)
        .setGifView(gifView)
        .bindEmotionButton(btnEmoji, emojiView)
        .setCallback(inputSwitchListener)
        .setTarget(targetUserId, chatType)
        .build();
    messageAdapter = new InstantMsgAdapter();
    messageAdapter.setFragment(this);
    messageAdapter.setTargetId(targetUserId);
    messageAdapter.setListener(messageActionListener);
    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(messageAdapter);
    // With no item animator, the full notifyDataSetChanged reloads below swap rows without change
    // animations.
    recyclerView.setItemAnimator(null);
    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    recyclerView.addOnScrollListener(scrollListener);
    // ACTION_DOWN closes the panels before the event is forwarded. An exception during forwarding
    // is swallowed and the event counts as consumed.
    recyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        try {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideInputPanel();
          }
          return v.onTouchEvent(event);
        } catch (Exception e) {
        }
        return true;
      }
    });

    refreshLayout.setNestedScrollingEnabled(true);
    refreshLayout.setOnRefreshListener(refreshListener);
    // Calls the pull handler directly to load the first page with a null anchor, without the user
    // pulling.
    refreshListener.onRefresh();
  }

  private void hideInputPanel() {
    // Before setupViews has built inputDetector, this does nothing.
    if (inputDetector != null) {
      inputDetector.hideGifView();
      inputDetector.hideEmotionLayout(false);
    }
  }


  class MessageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      // Only what=1 is handled. Reading atBottom here, not at scheduling time, means the last
      // scroll or layout before the handler runs decides between jumping to the end and keeping
      // the current row.
      switch (msg.what) {
        case 1:
          if (atBottom) {
            reloadMessages();
            scrollToBottom();
          } else {
            restoreScrollPosition();
          }
          break;
        default:
          break;
      }
    }
  }

  private void scheduleRefresh() {
    // Merges requests. For example, ten progress callbacks that arrive before the looper reaches
    // the queued message produce one reload. onPause removes any pending message.
    if (!refreshHandler.hasMessages(1)) {
      refreshHandler.obtainMessage(1).sendToTarget();
    }
  }

  @OnClick(R.id.nav_back_btn)
  void back() {
    // Hides the soft input before finishing. blockResultCallback also calls this after a
    // successful unbind.
    if (inputDetector != null && inputDetector.isSoftInputShown()) {
      inputDetector.hideSoftInput();
    }
    getActivity().finish();
  }

  @OnClick(R.id.nav_user_btn)
  void showProfile() {
    if (messageCallback != null) {
      messageCallback.onProfileRequested(targetUserId);
    }
  }

  @OnClick(R.id.nav_more_btn)
  void showMore() {
    String title;
    if (tvName.getText() != null) {
      title = tvName.getText().toString();
    } else {
      title = "";
    }

    List<String> items = new ArrayList<>(5);
    items.add(getString(R.string.menu_unbind));
    items.add(getString(R.string.menu_complain));

    MenuDialog menuDialog = new MenuDialog(getActivity(), title, items, new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order the items were added: 0 is unbind and 1 is complain.
        if (position == 0) {
          showUnbindDialog();
        } else if (position == 1) {
          showComplainDialog();
        }
      }
    });
    menuDialog.show();
  }

  private void showUnbindDialog() {
    KeyValueHolder holder = new KeyValueHolder();
    holder.key = getResources().getString(R.string.alert_unbind_title);
    holder.value = getString(R.string.alert_unbind_info);
    holder.values = getResources().getStringArray(R.array.alert_unbind_item);
    // flag is false here and true in showComplainDialog. The reason the user chose goes to
    // unbindUser, and blockResultCallback clears the loading state.
    holder.flag = false;
    UnbindAlertDialog dialog = new UnbindAlertDialog(getContext(), R.style.dialog, holder);
    dialog.setAlertListener(new UnbindAlertDialog.AlertItemListener() {
      @Override
      public void onItemChosen(int position, String reason, boolean unbindFlag) {
        showLoading();
        HomeCardStore.getInstance().unbindUser(targetUserId, reason, blockResultCallback);
      }
    });
    dialog.show();
  }

  private void showComplainDialog() {
    KeyValueHolder holder = new KeyValueHolder();
    holder.key = getString(R.string.alert_complain_title);
    holder.value = getString(R.string.alert_complain_info);
    holder.values = getResources().getStringArray(R.array.alert_complain_item);
    holder.flag = true;
    UnbindAlertDialog dialog = new UnbindAlertDialog(getContext(), R.style.dialog, holder);
    dialog.setAlertListener(new UnbindAlertDialog.AlertItemListener() {
      @Override
      public void onItemChosen(int position, String reason, boolean blockFlag) {
        showLoading();
        // After a successful report, blockFlag chooses between also unbinding through
        // blockResultCallback and just clearing the loading state.
        HomeCardStore.getInstance().reportUser(targetUserId, reason, new ResultCallback() {
          @Override
          public void onSuccess(Object response) {
            ToastUtil.showToast(R.string.alert_complain_success);
            if (blockFlag) {
              HomeCardStore.getInstance().unbindUser(targetUserId, reason, blockResultCallback);
            } else {
              hideLoading();
            }
          }

          @Override
          public void onError(Throwable throwable) {
            hideLoading();
          }
        });

        // The REPORT event is logged as soon as an item is chosen, before the report request has
        // finished.
        Bundle params = new Bundle();
        params.putString("REASON", reason);
        params.putString("target", targetUserId);
        Kanas.get().addTaskEvent("REPORT", params);
      }
    });
    dialog.show();
  }

  private ResultCallback blockResultCallback = new ResultCallback() {
    @Override
    public void onSuccess(Object response) {
      // This second step runs only after the store call succeeds. Its success clears loading,
      // hands a TextFlagHolder carrying chatSession.a() to EventBus and leaves the screen. Its
      // failure shows the unbind-failed toast and keeps the screen open.
      k.a().a(chatSession, new com.kwai.imsdk.f() {
        @Override
        public void a(int errorCode, String errorMsg) {
          hideLoading();
          ToastUtil.showToast(R.string.alert_unbind_failed);
        }

        @Override
        public void a() {
          hideLoading();
          EventBus.getDefault().d(new StringHolders.TextFlagHolder(chatSession.a()));
          back();
        }
      });
    }

    @Override
    public void onError(Throwable throwable) {
      hideLoading();
    }
  };

  @OnClick(R.id.input_image_btn)
  void pickImage() {
    // Until peerReplied is true, only a toast is shown. Request code 100 is matched in
    // onActivityResult.
    if (!peerReplied) {
      ToastUtil.showToast("对方回复前无法发送图片");
    } else {
      hideInputPanel();
      Intent intent = new Intent(getContext(), AlbumActivity.class);
      intent.putExtra("max_count", 9);
      intent.putExtra("selected_type", 1);
      startActivityForResult(intent, 100);
    }
  }

  @OnTextChanged(value = R.id.et_input, callback = OnTextChanged.Callback.TEXT_CHANGED)
  void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    // TextUtils.isEmpty checks only length, so a single space already shows the send button.
    if (!TextUtils.isEmpty(text)) {
      btnImage.setVisibility(View.GONE);
      btnSend.setVisibility(View.VISIBLE);
    } else {
      btnImage.setVisibility(View.VISIBLE);
      btnSend.setVisibility(View.GONE);
    }
  }

  @OnTextChanged(value = R.id.et_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void afterInput(Editable editable) {
    String text = editable.toString();
    // Each edit searches gifs with the whole current text, and clearing the text hides them.
    // onGifPick clears the text, so this path also runs then.
    if (!TextUtils.isEmpty(text)) {
      gifView.search(text);
    } else {
      gifView.hideGifs();
    }
  }

  private void addMessageListener() {
    // Added in onCreateView and removed in onDestroyView, so each created view registers exactly
    // once.
    k.a().a(imMessageListener);
  }

  private void removeMessageListener() {
    k.a().b(imMessageListener);
  }

  @Override
  protected void onVisible(boolean visible) {
    super.onVisible(visible);
    if (visible) {
      Bundle params = new Bundle();
      params.putString("user_id", KwaiApp.ME.getId());
      Kanas.get().setCurrentPage("C2C_CHAT", params);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each selected path becomes one message built with chatType, targetUserId, the path and the
    // bytes of an empty JSONObject's string "{}". All of them go out in one call. The sendListener
    // callbacks then schedule the refreshes.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      List<String> images = data.getStringArrayListExtra("images");
      if (images != null && !images.isEmpty()) {
        JSONObject info = new JSONObject();

        List<f> messages = new ArrayList<>();
        for (String path : images) {
          messages.add(new com.kwai.imsdk.a.e(chatType, targetUserId, path, info.toString().getBytes()));
        }
        k.a().a(messages, sendListener);
      }
    }
  }

  /**
   * Does nothing when the path is empty or the file is missing or unreadable. Otherwise it reads
   * the whole file into memory and writes those bytes under a key built from the url. Any
   * exception is only printed.
   */
  private void cacheLocalImage(String url, String localPath) {
    try {
      if (!TextUtils.isEmpty(localPath)) {
        File file = new File(localPath);
        if (file.exists() && file.canRead()) {
          FileInputStream fin = new FileInputStream(file);
          g key = new g(url);
          byte[] data = com.velbeno.utility.io.IoUtils.toByteArray(fin);
          com.facebook.drawee.a.a.b.b().g().a(key, os -> os.write(data));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // A host that does not implement the interface throws ClassCastException here. That
      // exception is caught and leaves messageCallback null.
      messageCallback = (InstantMessageCallback) getActivity();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }


  @Override
  public void onPause() {
    super.onPause();
    // Drops queued refreshes, so no reload or scroll runs while paused.
    refreshHandler.removeCallbacksAndMessages(null);
    notifyChatClosed();
  }

  private void notifyChatClosed() {
    // Errors are ignored. On success, a TextFlagHolder carrying the session's a() value, or null,
    // goes to EventBus.
    k.a().b(chatSession, new com.kwai.imsdk.f() {
      @Override
      public void a(int errorCode, String errorMsg) {

      }

      @Override
      public void a() {
        EventBus.getDefault().d(new StringHolders.TextFlagHolder(chatSession == null? null: chatSession.a()));
      }
    });
  }

  @Override
  public boolean onBackPressed() {
    // inputDetector is set in onCreateView, so this relies on the view having been created.
    return inputDetector.onBackPressed();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The current input text is passed with the session and a null callback. restoreDraft reads
    // text back through a matching call when the view is next created.
    k.a().a(chatSession, etInput.getText().toString(), null);
    removeMessageListener();
    recyclerView.removeOnScrollListener(scrollListener);
    // removeOnGlobalLayoutListener exists from API 16. Older devices need the deprecated
    // removeGlobalOnLayoutListener name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    } else{
      recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (messageAdapter != null) {
      messageAdapter.release();
    }
    EventBus.getDefault().d(new StringHolders.TextFlagHolder(chatSession != null? chatSession.a() : null));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UserBatch event) {
    // Only a batch of exactly one user is taken and stored in targetUser. The header and the rows
    // are redrawn only when its id equals targetUserId.
    if (event != null && event.users != null && event.users.size() == 1) {
      targetUser = event.users.get(0);
      if (targetUser.getId().equals(targetUserId)) {
        updateHeader();
        if (messageAdapter != null) {
          messageAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEmojiPick(ItemWrapper wrapper) {
    if (wrapper != null && wrapper.item != null && etInput.getText() != null) {
      etInput.insertEmoji(wrapper.item.text);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGifPick(GifEmojiWrapper wrapper) {
    if (wrapper != null && wrapper.gifEmoji != null) {
      // The gif's url, width and height go into a type 10000 model, which GsonHolder.modelGson
      // turns into the string carried by the message. Sending through inputSwitchListener also
      // schedules a refresh, and clearing the input hides the gif results again.
      CustomMsgModel msg = new CustomMsgModel<>();
      msg.type = 10000;
      msg.data = new GifMsgInfo(wrapper.gifEmoji.getOriginUrlGif(), wrapper.gifEmoji.getOriginWidth(), wrapper.gifEmoji.getOriginHeight());
      if (inputSwitchListener != null) {
        List<f> list = new ArrayList<>();
        String msgJson = GsonHolder.modelGson.a(msg);
        Log.d(LOG_TAG, "gif msg=" + msgJson);
        list.add(new com.kwai.imsdk.a.b(chatType, targetUserId, msgJson));
        inputSwitchListener.onSend(list);
      }
      etInput.setText("");
      gifView.hideGifs();
    }
  }

  private void restoreScrollPosition() {
    if (messageAdapter != null && !messageAdapter.isEmpty()) {
      // Example: the first visible row is index 12, its top is at -40px and its message id is X.
      // If a page of 20 older messages is prepended, X is found at 32, and scrolling to 32 with
      // offset -40 keeps the same pixels on screen. If X is not found, no scroll is made.
      int index = layoutManager.findFirstVisibleItemPosition();
      View firstView = layoutManager.findViewByPosition(index);
      int offset = 0;
      if (firstView != null) {
        offset = firstView.getTop();
      }
      long messageId = -1l;
      if (messageAdapter != null && messageAdapter.getMessage(index) != null) {
        messageId = messageAdapter.getMessage(index).m();
      }

      reloadMessages();

      int newIndex = -1;
      for (int i = 0; i < messageAdapter.getItemCount(); i++) {
        f message = messageAdapter.getMessage(i);
        if (message != null && message.m() == messageId) {
          newIndex = i;
          break;
        }
      }
      if (newIndex >= 0) {
        layoutManager.scrollToPositionWithOffset(newIndex, offset);
      }
    } else {
      // An empty adapter has no row to hold, so it falls back to the bottom-jump path.
      reloadMessages();
      scrollToBottom();
    }

  }

  private void scrollToBottom() {
    // atBottom is set even when the list is empty, so the next refresh also jumps to the end.
    if (recyclerView != null && !messageAdapter.isEmpty()) {
      recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
      lastVisiblePosition = messageAdapter.getItemCount() - 1;
    }
    atBottom = true;
  }

  private void reloadMessages() {
    if (messageAdapter != null) {
      // The session's messages are copied into a fresh list, so the adapter gets its own list. The
      // list is sorted with MESSAGE_COMPARATOR only if updateFromCache changed at least one
      // message.
      ArrayList<f> list = new ArrayList<>();
      List<f> arrayList = k.a().a(chatSession);
      list.addAll(arrayList);

      if (MessageCache.getInstance().hasCachedMessages()) {//self-cached message refresh
        boolean sorted = false;
        for (f msg : list) {
          if (MessageCache.getInstance().updateFromCache(msg)) {
            sorted = true;
          }
        }
        if (sorted) {
          Collections.sort(list, MessagePhotoPreviewFragment.MESSAGE_COMPARATOR);
        }
      }

      // Scans only until the first message whose k() equals targetUserId and that is not an
      // invite. Once found, later reloads skip the scan.
      if (!peerReplied) {
        for (f msg : list) {
          if (msg.k() != null && msg.k().equals(targetUserId)) {
            if (!isInviteMessage(msg)) {
              peerReplied = true;
              break;
            }
          }
        }
      }

      // RecyclerView throws if notified while it computes a layout, so in that case the update is
      // posted to run after the layout finishes.
      if (recyclerView.isComputingLayout()) {
        recyclerView.post(() -> {
          messageAdapter.setMessages(list);
          messageAdapter.notifyDataSetChanged();
        });
      } else {
        messageAdapter.setMessages(list);
        messageAdapter.notifyDataSetChanged();
      }
    }
  }

  private boolean isInviteMessage(f message) {
    // True only when j() is 2, the message is a com.kwai.imsdk.a.b and its c() is 1001. Anything
    // else counts as a normal message.
    if (message.j() == 2 && message instanceof com.kwai.imsdk.a.b) {
      int type = ((com.kwai.imsdk.a.b) message).c();
      if (type == 1001) {
        return true;
      }
    }
    return false;
  }

  public Rect getMessageRect(f message) {
    Rect itemRect = null;
    View imageView = findMessageView(message);
    // The rect is in screen coordinates. A view at (40, 600) with size 300x400 gives left 40, top
    // 600, right 340 and bottom 1000. A missing or hidden view gives null.
    if (isViewVisible(imageView)) {
      int[] imgLocation = new int[2];
      imageView.getLocationOnScreen(imgLocation);
      itemRect = new Rect();
      itemRect.left = imgLocation[0];
      itemRect.top = imgLocation[1];
      itemRect.right = itemRect.left + imageView.getWidth();
      itemRect.bottom = itemRect.top + imageView.getHeight();
      return itemRect;
    }
    return null;
  }

  public boolean isViewVisible(View imageView) {
    if (imageView == null) {
      return false;
    }
    int[] imgLocation = new int[2];
    imageView.getLocationOnScreen(imgLocation);
    // A view counts as visible when its top lies between the lower bound below, which is the
    // status bar height plus 50dp, and statusBar, or when its bottom lies between 0 and statusBar.
    int statusBar = com.velbeno.utility.ScreenUtils.getScreenHeight(getActivity()) - com.velbeno.utility.ScreenUtils.getSystemBarsSize(getContext()).y;
    int top = imgLocation[1];
    int bottom = imgLocation[1] + imageView.getHeight();
    // Example: a 72px status bar plus 50dp at density 3 (150px) sets the lower bound at 222. With
    // statusBar at 1800, a view from 100 to 500 fails the top test but passes the bottom test, so
    // it counts as visible.
    if ((top > com.velbeno.utility.ScreenUtils.getStatusBarHeight(getContext()) + com.velbeno.utility.ScreenUtils.dpToPx(KwaiApp.getAppContext(), 50.0f) && top < statusBar) || (bottom > 0 && bottom < statusBar)) {
      return true;
    } else {
      return false;
    }
  }

  public View findMessageView(f message) {
    if (message != null) {
      // Example: with 30 items and toMessageIndex 4, the position is 30 - 4 - 1 = 25. A null is
      // returned when that row is not laid out.
      int index = messageAdapter.getItemCount() - messageAdapter.toMessageIndex(message) - 1;
      View view = layoutManager.findViewByPosition(index);
      if (view != null) {
        return view.findViewById(R.id.image);
      }
    }
    return null;
  }

  /**
   * Lets the host activity handle profile requests and photo taps. Photo taps come with the
   * on-screen rect of the tapped message.
   */
  public interface InstantMessageCallback {
    void onProfileRequested(String userId);

    void onPhotoClick(f message, Rect rect);
  }
}
