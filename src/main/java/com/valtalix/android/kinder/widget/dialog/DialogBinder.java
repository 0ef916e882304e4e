/*
 * Fills a dialog's views from a DialogParams and wires their clicks. The constructor binds
 * whichever known view ids the layout contains and then runs applyParams once. That method handles
 * the title, message, extra, icon, list, content area, the three buttons and the close view in
 * that order. Each view takes literal text or a drawable first, a resource id second, or is
 * hidden. A button with a ConfirmSource runs its confirmation through wrapProgress, which shows a
 * progress view and disables the three buttons until a true result lets the click proceed, or a
 * false result or an error re-enables them.
 */
package com.valtalix.android.kinder.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.velbeno.utility.StringUtils;

import io.reactivex.internal.functions.Functions;

public class DialogBinder {
    /**
     * Every bound view is optional, since a layout may omit any id; each step below null-checks
     * its view before use.
     */
    @Nullable
    @BindView(R.id.dialog_title)
    public TextView title;
    @Nullable
    @BindView(R.id.dialog_message)
    public TextView message;
    @Nullable
    @BindView(R.id.dialog_message_layout)
    public View messageLayout;
    @Nullable
    @BindView(R.id.dialog_extra)
    public TextView extra;
    @Nullable
    @BindView(R.id.dialog_icon)
    public ImageView icon;
    @Nullable
    @BindView(R.id.dialog_close)
    public View close;
    @Nullable
    @BindView(R.id.dialog_list)
    public ListView listView;
    @Nullable
    @BindView(R.id.dialog_positive_button)
    public TextView positiveButton;
    @Nullable
    @BindView(R.id.dialog_negative_button)
    public TextView negativeButton;
    @Nullable
    @BindView(R.id.dialog_btn_divider)
    public View btnDivider;
    @Nullable
    @BindView(R.id.dialog_neutral_button)
    public TextView neutralButton;
    @Nullable
    @BindView(R.id.dialog_content)
    public ViewGroup content;
    @Nullable
    @BindView(R.id.dialog_root)
    public ViewGroup root;

    /**
     * Inflated on the first showProgress and reused on later calls.
     */
    private View progressView;

    public DialogBinder(Dialog dialog, DialogParams params) {
        // Binding must run before applyParams, because every step reads the bound fields.
        ButterKnife.bind(this, dialog);
        applyParams(params, dialog);
    }

    /**
     * dialog may be null; click handlers then still call listeners, passing null, and skip
     * dismissing.
     */
    protected void applyParams(final DialogParams params, @Nullable final DialogInterface dialog) {
        //title
        if (title != null) {
            // A CharSequence wins over a resource id; when neither is set (empty text, id 0) the
            // view is hidden.
            if (!StringUtils.isEmpty(params.title)) {
                title.setText(params.title);
            } else if (params.titleRes != 0) {
                title.setText(params.titleRes);
            } else {
                title.setVisibility(View.GONE);
            }
        }

        //message
        if (message != null) {
            // The message is always drawn with fake bold, whatever text it ends up with.
            message.getPaint().setFakeBoldText(true);
            if (!StringUtils.isEmpty(params.message)) {
                message.setText(params.message);
            } else if (params.messageRes != 0) {
                message.setText(params.messageRes);
            } else {
                message.setVisibility(View.GONE);
            }
        }

        //extra
        if (extra != null) {
            if (!StringUtils.isEmpty(params.extra)) {
                extra.setText(params.extra);
            } else if (params.extraRes != 0) {
                extra.setText(params.extraRes);
            } else {
                extra.setVisibility(View.GONE);
            }
        }

        // The wrapper is hidden only when both message and extra are hidden. This check runs
        // before the content step, so a message hidden there leaves the wrapper as it is.
        if (extra != null && extra.getVisibility() == View.GONE
                && message != null && message.getVisibility() == View.GONE
                && messageLayout != null) {
            messageLayout.setVisibility(View.GONE);
        }

        //icon
        if (icon != null) {
            if (params.icon != null) {
                icon.setImageDrawable(params.icon);
            } else if (params.iconRes != 0) {
                icon.setImageResource(params.iconRes);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        //itemListView
        final int itemLayoutRes = R.layout.bottom_sheet_dialog_item;
        if (listView != null) {
            // Sources are tried in order: a ready adapter, the DialogItem list, literal strings,
            // an array of string ids, then a string-array resource. Empty collections fall through
            // to the next source, and with none at all the list is hidden.
            if (params.adapter != null) {
                listView.setAdapter(params.adapter);
            } else if (params.itemList != null && params.itemList.size() > 0) {
                DialogItemAdapter itemAdapter = new DialogItemAdapter(listView.getContext(), params.itemList);
                listView.setAdapter(itemAdapter);
            } else if (params.items != null && params.items.length > 0) {
                // A caller's itemLayout replaces the default row layout; either one is handed to
                // ArrayAdapter as the row for each string.
                listView.setAdapter(new ArrayAdapter<>(
                        listView.getContext(),
                        params.itemLayout != 0 ? params.itemLayout : itemLayoutRes,
                        params.items));
            } else if (params.itemsResArray != null && params.itemsResArray.length > 0) {
                // Each string id is resolved up front, so an id array {a, b} becomes two
                // CharSequences in the same order.
                CharSequence[] items = new CharSequence[params.itemsResArray.length];
                for (int i = 0; i < items.length; i++) {
                    items[i] = listView.getContext().getResources().getString(params.itemsResArray[i]);
                }
                listView.setAdapter(new ArrayAdapter<>(
                        listView.getContext(),
                        params.itemLayout != 0 ? params.itemLayout : itemLayoutRes,
                        items));
            } else if (params.itemsRes != 0) {
                CharSequence[] items = listView.getContext().getResources().getStringArray(params.itemsRes);
                listView.setAdapter(new ArrayAdapter<>(
                        listView.getContext(),
                        params.itemLayout != 0 ? params.itemLayout : itemLayoutRes,
                        items));
            } else {
                listView.setVisibility(View.GONE);
            }
            // The click handler is installed even when the list is hidden. A tap reports its
            // position to itemListener and then dismisses the dialog.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (params.itemListener != null) {
                        params.itemListener.onClick(dialog, position);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        //content view
        if (content != null) {
            // The content view is added at full width and wrapped height. Either content source
            // hides the message and the list, overriding what the earlier steps chose.
            if (params.contentView != null) {
                content.addView(params.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (message != null) {
                    message.setVisibility(View.GONE);
                }
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }
                if (params.contentCallback != null) {
                    params.contentCallback.accept(dialog, params.contentView);
                }
            } else if (params.contentRes != 0) {
                // With a layout resource, the inflated views are attached into content, and the
                // callback receives the container itself rather than the inflated root.
                View.inflate(content.getContext(), params.contentRes, content);
                if (message != null) {
                    message.setVisibility(View.GONE);
                }
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }
                if (params.contentCallback != null) {
                    params.contentCallback.accept(dialog, content);
                }
            }
        }

        //positive_button
        if (positiveButton != null) {
            positiveButton.getPaint().setFakeBoldText(true);
            if (!StringUtils.isEmpty(params.positiveText)) {
                positiveButton.setText(params.positiveText);
            } else if (params.positiveRes != 0) {
                positiveButton.setText(params.positiveRes);
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            // A color of 0 means unset and keeps the layout's own text color.
            if (params.positiveColor != 0) {
                positiveButton.setTextColor(params.positiveColor);
            }
            positiveButton.setOnClickListener(v -> {
                // With a confirm source, the listener and the dismissal wait for the source to
                // emit true. A false result or an error leaves the dialog open with the buttons
                // enabled again, and the error is dropped by the empty consumer.
                if (params.positiveAction != null) {
                    io.reactivex.Observable<Boolean> source = params.positiveAction.confirm();
                    source.compose(this::wrapProgress)
                            .subscribe(result -> {
                                // On true, the progress view is not hidden and the buttons stay
                                // disabled, since the dialog is dismissed right after.
                                if (result) {
                                    if (params.positiveListener != null) {
                                        params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }, Functions.emptyConsumer());
                } else {
                    // Without a confirm source, the click goes straight to the listener and then
                    // dismisses.
                    if (params.positiveListener != null) {
                        params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        //negative_button
        if (negativeButton != null) {
            if (!StringUtils.isEmpty(params.negativeText)) {
                negativeButton.setText(params.negativeText);
            } else if (params.negativeRes != 0) {
                negativeButton.setText(params.negativeRes);
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            if (params.negativeColor != 0) {
                negativeButton.setTextColor(params.negativeColor);
            }
            negativeButton.setOnClickListener(v -> {
                if (params.negativeAction != null) {
                    io.reactivex.Observable<Boolean> source = params.negativeAction.confirm();
                    source.compose(this::wrapProgress)
                            .subscribe(result -> {
                                if (result) {
                                    if (params.negativeListener != null) {
                                        params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }, Functions.emptyConsumer());
                } else {
                    if (params.negativeListener != null) {
                        params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        // The divider shows only when both the positive and negative buttons are visible; for
        // example, a dialog with only positive text gets no divider. This step must follow both
        // button steps because it reads their final visibility.
        if (positiveButton != null && positiveButton.getVisibility() == View.VISIBLE &&
                negativeButton != null && negativeButton.getVisibility() == View.VISIBLE) {
            if (btnDivider != null) {
                btnDivider.setVisibility(View.VISIBLE);
            }
        } else {
            if (btnDivider != null) {
                btnDivider.setVisibility(View.GONE);
            }
        }

        //neutral
        if (neutralButton != null) {
            neutralButton.getPaint().setFakeBoldText(true);
            if (!StringUtils.isEmpty(params.neutralText)) {
                neutralButton.setText(params.neutralText);
            } else if (params.neutralRes != 0) {
                neutralButton.setText(params.neutralRes);
            } else {
                neutralButton.setVisibility(View.GONE);
            }
            neutralButton.setOnClickListener(v -> {
                if (params.neutralAction != null) {
                    io.reactivex.Observable<Boolean> source = params.neutralAction.confirm();
                    source.compose(this::wrapProgress)
                            .subscribe(result -> {
                                if (result) {
                                    if (params.neutralListener != null) {
                                        params.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                                    }
                                    // Unlike the other two buttons, neutral dismisses only when
                                    // dismissOnNeutral is set, so it can act without closing the
                                    // dialog.
                                    if (params.dismissOnNeutral && dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }, Functions.emptyConsumer());
                } else {
                    if (params.neutralListener != null) {
                        params.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                    if (params.dismissOnNeutral && dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }

        //close
        if (close != null) {
            close.setOnClickListener(v -> {
                // When the dialog is not cancelable, the close view does nothing. Otherwise the
                // dialog is cancelled, and then cancelListener is called directly with the same
                // dialog.
                if (params.cancelable) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    if (params.cancelListener != null) {
                        params.cancelListener.onCancel(dialog);
                    }
                }
            });
        }
    }

    private void showProgress() {
        // The progress view goes into root when present, otherwise into content; with neither,
        // only the buttons are disabled.
        ViewGroup container = null;
        if (this.root != null) {
            container = this.root;
        } else if (this.content != null) {
            container = this.content;
        }
        if (container != null) {
            if (progressView == null) {
                progressView = LayoutInflater.from(container.getContext()).inflate(R.layout.alert_dialog_progress, container, false);
            }
            // A view can have only one parent, so it is detached from wherever an earlier call
            // left it before being added again.
            if (progressView.getParent() instanceof ViewGroup) {
                ((ViewGroup) progressView.getParent()).removeView(progressView);
            }
            container.addView(progressView);
        }
        // Disabling the buttons keeps a second click from starting another confirmation while one
        // is running.
        if (positiveButton != null) {
            positiveButton.setEnabled(false);
        }
        if (negativeButton != null) {
            negativeButton.setEnabled(false);
        }
        if (neutralButton != null) {
            neutralButton.setEnabled(false);
        }
    }

    private void hideProgress() {
        // Works even when progress was never shown: a null or detached view is skipped and the
        // buttons are simply enabled.
        if (progressView != null && progressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) progressView.getParent()).removeView(progressView);
        }
        if (positiveButton != null) {
            positiveButton.setEnabled(true);
        }
        if (negativeButton != null) {
            negativeButton.setEnabled(true);
        }
        if (neutralButton != null) {
            neutralButton.setEnabled(true);
        }
    }

    // Shows the progress view while the confirm source runs; hides it on a false result or an error.
    private io.reactivex.Observable<Boolean> wrapProgress(io.reactivex.Observable<Boolean> source) {
        // The source runs on the io scheduler and its result is delivered on the main thread, so
        // doOnNext, doOnError and the subscriber touch views on the UI thread. showProgress runs
        // when the click subscribes.
        return source.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgress())
                .doOnNext(aBoolean -> {
                    if (!aBoolean) {
                        hideProgress();
                    }
                })
                .doOnError(throwable -> hideProgress());
    }


}
