// Stand-in for the presenter framework's PresenterManager: presenters created on one root view and driven together.
package com.smile.gifmaker.mvps.presenter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PresenterManager {
  private final List<Presenter> presenters = new ArrayList<>();

  public void addPresenter(Presenter presenter) {
    presenters.add(presenter);
  }

  public void bindRootView(View root) {
    for (Presenter presenter : presenters) {
      presenter.create(root);
    }
  }

  public void bind(Object... args) {
    for (Presenter presenter : presenters) {
      presenter.bind(args);
    }
  }

  public void pause() {
    for (Presenter presenter : presenters) {
      presenter.onPause();
    }
  }

  public void resume() {
    for (Presenter presenter : presenters) {
      presenter.onResume();
    }
  }

  public void destroy() {
    for (Presenter presenter : presenters) {
      presenter.destroy();
    }
  }
}
