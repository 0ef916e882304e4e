/*
 * Binds SearchLayout's views and event handlers from an inflated view tree, and undoes the binding
 * on unbind. The constructor looks up each view by id, stores it in the target's field and
 * forwards clicks, editor actions and focus changes to the target's methods. It keeps its own
 * references to the views that got listeners so that unbind can detach them. Views looked up as
 * required make binding fail when absent, while the others may be left null.
 */
package com.valtalix.android.kinder.widget.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class SearchLayout_ViewBinding implements Unbinder {
  private SearchLayout target;

  private View cancelView;

  private View clearView;

  private View editorView;

  private View tipsWrapperView;

  @UiThread
  public SearchLayout_ViewBinding(final SearchLayout target, View source) {
    this.target = target;

    View view;
    // The description names the field and method in the error Butter Knife raises if this view is
    // missing.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelView' and method 'cancelSearch'");
    target.mCancelView = view;
    cancelView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap cancels only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'mClearView' and method 'clearText'");
    target.mClearView = view;
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.editor, "field 'mEditText', method 'onEditorAction', and method 'onFocusChange'");
    target.mEditText = Utils.castView(view, R.id.editor, "field 'mEditText'", EditText.class);
    editorView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.mCenterHintView = Utils.findRequiredViewAsType(source, R.id.inside_editor_hint, "field 'mCenterHintView'", TextView.class);
    target.mHistoryLayout = source.findViewById(R.id.history_container);
    target.mSearchSuggestPanel = source.findViewById(R.id.search_suggest_panel);
    target.mSearchSuggestContainer = source.findViewById(R.id.search_suggest_container);
    // The tips wrapper is optional, so its click listener and the stored reference exist only when
    // the layout contains it.
    view = source.findViewById(R.id.search_tips_wrapper);
    target.mSearchTipsWrapper = view;
    if (view != null) {
      tipsWrapperView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSearchHistoryTipsLayoutClick();
        }
      });
    }
    target.mSearchTipsView = Utils.findOptionalViewAsType(source, R.id.search_tips_text, "field 'mSearchTipsView'", TextView.class);
    target.mFocusTrickView = source.findViewById(R.id.focus_trick_view);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLayout target = this.target;
    // A second unbind fails, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelView = null;
    target.mClearView = null;
    target.mSearchView = null;
    target.mEditText = null;
    target.mCenterHintView = null;
    target.mHistoryLayout = null;
    target.mSearchSuggestPanel = null;
    target.mSearchSuggestContainer = null;
    target.mSearchTipsWrapper = null;
    target.mSearchTipsView = null;
    target.mFocusTrickView = null;

    // Removing the listeners stops these views from holding references back to the target.
    cancelView.setOnClickListener(null);
    cancelView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    ((TextView) editorView).setOnEditorActionListener(null);
    editorView.setOnFocusChangeListener(null);
    editorView = null;
    // This matches the constructor, which kept this view only when the layout had it.
    if (tipsWrapperView != null) {
      tipsWrapperView.setOnClickListener(null);
      tipsWrapperView = null;
    }
  }
}
