// Stand-in for the presenter framework's BasePresenter: the Presenter under this name.
package com.smile.gifmaker.mvps.presenter;

public class BasePresenter extends Presenter {
}
