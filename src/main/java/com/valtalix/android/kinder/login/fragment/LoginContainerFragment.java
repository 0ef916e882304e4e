/*
 * Base for login fragments that wraps a subclass layout inside a shared container with a back
 * icon. onCreateView inflates the container first and then inflates getContentLayoutId() into its
 * RelativeLayout. Subclasses use backIv and call showDefaultBackground once the view exists. Back
 * presses are not consumed unless a subclass overrides onBackPressed.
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

public abstract class LoginContainerFragment extends BaseFragment implements BackPressHandler {

    protected ImageView backIv;
    private View containerView;

    @LayoutRes
    protected abstract int getContentLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is inflated with attachToRoot false, because the fragment returns it and
        // the framework attaches it.
        containerView = inflater.inflate(R.layout.k_login_fragment_container, container, false);
        backIv = containerView.findViewById(R.id.iv_back);

        RelativeLayout contentContainer = containerView.findViewById(R.id.container);
        // With attachToRoot true, the subclass content is added straight into the container, so
        // the returned view holds both.
        inflater.inflate(getContentLayoutId(), contentContainer, true);

        return containerView;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host's default handling.
        return false;
    }

    /**
     * Inside LoginPhoneActivity the activity sets the background. Elsewhere the container is
     * tinted directly, and the null check makes a call before onCreateView do nothing.
     */
    protected void showDefaultBackground() {
        if (getActivity() instanceof LoginPhoneActivity) {
            ((LoginPhoneActivity) getActivity()).updateBackgroundColor();
        } else {
            if (containerView != null) {
                containerView.setBackgroundColor(getResources().getColor(R.color.greycolor_06));
            }
        }
    }
}
