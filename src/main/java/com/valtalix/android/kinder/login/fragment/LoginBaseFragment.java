/*
 * Gives login fragments a shared frame: onCreateView inflates a common container layout holding a
 * back image, then inflates the subclass's own layout from getLayoutResId into the inner
 * RelativeLayout. refreshBackground lets a hosting LoginPhoneActivity set the background, and
 * otherwise colours this fragment's root view directly.
 */
package com.valtalix.android.kinder.login.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BackPressHandler;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.login.LoginPhoneActivity;

public abstract class LoginBaseFragment extends BaseFragment implements BackPressHandler {

    protected ImageView backIv;
    /**
     * Kept so refreshBackground can recolour the frame; it stays null until onCreateView has run.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k_login_fragment_container, container, false);
        backIv = rootView.findViewById(R.id.iv_back);
        RelativeLayout containerLayout = rootView.findViewById(R.id.container);
        // With attachToRoot set to true, the subclass layout is added straight into the container,
        // so the returned root holds both the frame and the content.
        inflater.inflate(getLayoutResId(), containerLayout,true);
        return rootView;
    }


    protected void refreshBackground(){
        if (getActivity() instanceof LoginPhoneActivity){
            LoginPhoneActivity activity = (LoginPhoneActivity) getActivity();
            activity.updateBackgroundColor();
        }else {
            // Skips the colour change when the view has not been created yet.
            if (rootView != null){
                rootView.setBackgroundColor(getResources().getColor(R.color.greycolor_06));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Inflated into R.id.container on each onCreateView call, so it must name a layout resource.
     */
    @LayoutRes
    protected abstract int getLayoutResId();



}
