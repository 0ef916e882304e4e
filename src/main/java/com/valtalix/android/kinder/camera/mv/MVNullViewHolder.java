/*
 * List cell for the no-MV choice: it always shows the empty icon and empty title, and a tap when
 * not already selected sends the clicked entity to MVManager and an empty MV entity to the
 * operator.
 */
package com.valtalix.android.kinder.camera.mv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.util.ViewUtils;

public class MVNullViewHolder extends BaseViewHolder<MVEntity> {

    /**
     * Created once per holder; this empty entity, not the clicked one, is what applyMv receives.
     */
    private MVEntity mMVEntity = MVEntity.createEmptyMVEntity();

    @BindView(R.id.item_root)
    View mRoot;

    @BindView(R.id.tv_mv_title)
    TextView mMvTitleTV;

    @BindView(R.id.iv_mv_empty)
    View mEmptyView;

    private boolean mIsEdit;

    public MVNullViewHolder(Activity activity, ViewGroup parent, int layoutId, boolean isEdit) {
        super(activity, parent, layoutId);
        mIsEdit = isEdit;
    }

    @Override
    public void onBindViewHolder(MVEntity mvEntity, int position) {
        ViewUtils.show(mEmptyView);
        mMvTitleTV.setText(mMvTitleTV.getContext().getString(R.string.empty_mv_title));
        // The highlight follows only isSelected, unlike MVViewHolder, which also requires isUsed.
        mRoot.setSelected(mvEntity.isSelected());
    }

    @Override
    public void onItemClick(MVEntity mvEntity, boolean isClickSelected) {
        if (!isClickSelected) {
            MVManager.getInstance(mIsEdit).loadMVEffect(mBindActivity, mvEntity);
            OperatorManager.getInstance().getOperator(mBindActivity).applyMv(mMVEntity);
        }
    }
}
