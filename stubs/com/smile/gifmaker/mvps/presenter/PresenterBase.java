// Stand-in for the presenter framework's PresenterBase: the Presenter under this name.
package com.smile.gifmaker.mvps.presenter;

public class PresenterBase extends Presenter {
}
