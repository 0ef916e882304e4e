// Stand-in for the presenter framework's base.Presenter: the Presenter of its presenter package.
package com.smile.gifmaker.mvps.base;

public class Presenter extends com.smile.gifmaker.mvps.presenter.Presenter {
}
