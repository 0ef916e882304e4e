/*
 * Connects GuideActivity's annotated view fields to views in its layout and clears them again. The
 * constructor looks up each id in the source view and assigns the typed result to the matching
 * field. unbind nulls the same four fields and can run only once.
 */
package com.valtalix.android.kinder.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // quoted field name goes into the error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mGuideImg = Utils.findRequiredViewAsType(source, R.id.iv_guide_img, "field 'mGuideImg'", KwaiImageView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_guide, "field 'mListView'", ListView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mGuideImg = null;
        target.mListView = null;
        target.mLoadingView = null;
    }
}
