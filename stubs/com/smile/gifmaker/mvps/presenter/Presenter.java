// Stand-in for the presenter framework's Presenter: a view part that is created on a root view, then bound to data, with children.
package com.smile.gifmaker.mvps.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import com.smile.binder.core.BindHandler;
import com.smile.binder.core.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * create(root) binds the views (ButterKnife) and calls onCreate; bind(args) fills the injected
 * fields from the args through the injector registered for the class, then calls onBind; unbind
 * and destroy end it. Children follow their parent through each step.
 */
public class Presenter {

  /** Log tag of the concrete presenter. */
  protected final String TAG = getClass().getSimpleName();

  private final List<Presenter> children = new ArrayList<>();
  private View rootView;
  private Object[] callerContext;
  private Unbinder unbinder;
  private boolean created;
  private boolean bound;
  private boolean destroyed;

  private final List<Integer> childViewIds = new ArrayList<>();

  public Presenter add(Presenter child) {
    return add(0, child);
  }

  /** Adds a child that works on the view with this id inside the root; 0 for the root itself. */
  public Presenter add(int viewId, Presenter child) {
    children.add(child);
    childViewIds.add(viewId);
    if (created) {
      child.create(childRoot(viewId));
    }
    return this;
  }

  public Presenter addPresenter(Presenter child) {
    return add(child);
  }

  public Presenter a(Presenter child) {
    return add(child);
  }

  public Presenter a(int viewId, Presenter child) {
    return add(viewId, child);
  }

  private View childRoot(int viewId) {
    return viewId == 0 || rootView == null ? rootView : rootView.findViewById(viewId);
  }

  public List<Presenter> getChildren() {
    return children;
  }

  public final void create(View root) {
    rootView = root;
    if (root != null) {
      unbinder = ButterKnife.bind(this, root);
    }
    created = true;
    onCreate();
    for (int i = 0; i < children.size(); i++) {
      children.get(i).create(childRoot(childViewIds.get(i)));
    }
  }

  public final void bind(Object... args) {
    if (bound) {
      unbind();
    }
    callerContext = args;
    BindHandler handler = HandlerRegistry.find(getClass());
    handler.bind(this, args);
    bound = true;
    onBind();
    for (Presenter child : children) {
      child.bind(args);
    }
  }

  public final void unbind() {
    for (Presenter child : children) {
      child.unbind();
    }
    if (bound) {
      bound = false;
      onUnbind();
    }
  }

  public final void destroy() {
    unbind();
    for (Presenter child : children) {
      child.destroy();
    }
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
    destroyed = true;
    onDestroy();
  }

  protected void onCreate() {
  }

  protected void onBind() {
  }

  protected void onUnbind() {
  }

  protected void onDestroy() {
  }

  protected void onResume() {
  }

  protected void onPause() {
  }

  public View getRootView() {
    return rootView;
  }

  public View getView() {
    return rootView;
  }

  public Object[] getCallerContext() {
    return callerContext;
  }

  public Context getContext() {
    return rootView == null ? null : rootView.getContext();
  }

  public Context j() {
    return getContext();
  }

  public Activity getActivity() {
    Context context = getContext();
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  public Resources getResources() {
    return getContext().getResources();
  }

  public String getString(int resId) {
    return getContext().getString(resId);
  }

  @SuppressWarnings("unchecked")
  public <V extends View> V findViewById(int id) {
    return (V) rootView.findViewById(id);
  }

  public boolean isCreated() {
    return created;
  }

  public boolean isBound() {
    return bound;
  }

  // The same steps under the names of com.smile.gifmaker.mvps.Presenter.

  public void bindView(View root) {
    create(root);
  }

  public void dispatch(Object... args) {
    bind(args);
  }

  public boolean isAlive() {
    return created && !destroyed;
  }
}
