/*
 * Shows a fixed prompt screen. The fragment only inflates its layout and has no state or handlers
 * of its own.
 */
package com.valtalix.android.kinder.camera.video.edit.prompt;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;

public class PromptFragment extends BaseFragment {

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the caller's container attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_prompt, container, false);
        return view;
    }

}
