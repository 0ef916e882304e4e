// Stand-in for the presenter framework's obfuscated Presenter: the Presenter under short names.
package com.smile.gifmaker.mvps.a;

import android.view.View;

import com.smile.gifmaker.mvps.presenter.Presenter;

public class a_2 extends Presenter {

  /** Creates on the root view. */
  public final void a(View root) {
    create(root);
  }

  /** Binds to the args. */
  public final void a(Object... args) {
    bind(args);
  }

  @Override
  protected void onCreate() {
    c();
  }

  @Override
  protected void onBind() {
    d();
  }

  @Override
  protected void onUnbind() {
    e();
  }

  @Override
  protected void onDestroy() {
    g();
  }

  /** Created: override to set up views. */
  protected void c() {
  }

  /** Bound: override to show the data. */
  protected void d() {
  }

  /** Unbound. */
  protected void e() {
  }

  /** Destroyed. */
  protected void g() {
  }

  public final View f() {
    return getRootView();
  }
}
