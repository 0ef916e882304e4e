/*
 * Single-page profile form: a ProfileForm, optionally seeded from arguments made by
 * buildArguments, backs one ProfileInputPage, and the back icon stays hidden.
 */
package com.valtalix.android.kinder.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valtalix.android.kinder.account.login.flow.FlowContext;
import com.valtalix.android.kinder.account.login.flow.ProfileForm;
import com.valtalix.android.kinder.account.login.view.BaseLoginView;
import com.valtalix.android.kinder.login.page.ProfileInputPage;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfileInputFragment extends BaseLoginFlowFragment {

    private ProfileForm profileModel;

    @Override
    protected FlowContext getModel() {
        return getProfileModel();
    }

    /**
     * Only non-empty values are stored, so a missing key later reads as null, or as UNKNOWN for
     * gender.
     */
    public static Bundle buildArguments(String gender, String userName, String birthday) {
        Bundle result = new Bundle();
        if (!TextUtils.isEmpty(gender)) {
            result.putString("gender", gender);
        }
        if (!TextUtils.isEmpty(userName)) {
            result.putString("userName", userName);
        }
        if (!TextUtils.isEmpty(birthday)) {
            result.putString("birthday", birthday);
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested in onCreate, before onViewCreated builds the page.
        RequestHelper.fetchCommonConfig(false);
    }


    @Override
    protected List<BaseLoginView<ProfileForm>> getPages() {
        List<BaseLoginView<ProfileForm>> pages = new ArrayList<>(1);
        // Unlike the phone flows, the page is given the activity rather than this fragment.
        pages.add(new ProfileInputPage(getActivity()));

        return pages;
    }

    /**
     * Arguments are read only on the first call; later calls return the same form.
     */
    protected ProfileForm getProfileModel() {
        if (profileModel == null) {
            profileModel = new ProfileForm();

            if (getArguments() != null) {
                Bundle arg = getArguments();

                profileModel.nickname = arg.getString("userName");

                String gender = arg.getString("gender");
                // A missing gender becomes UNKNOWN instead of being passed to parse.
                profileModel.gender = gender == null ? User.Gender.UNKNOWN : User.Gender.parse(gender);

                profileModel.birthday = arg.getString("birthday");

            }
        }
        return profileModel;
    }

    /**
     * With a single page, position 0 is the only position, so the back icon stays invisible and
     * has no click listener for the whole flow.
     */
    @Override
    protected boolean isBackButtonEnabled() {
        return false;
    }
}
