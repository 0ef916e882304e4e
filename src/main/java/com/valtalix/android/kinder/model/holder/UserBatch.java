/*
 * Carries either a list of users or a guide flag with its info. Each constructor fills only its
 * own fields and leaves the rest null or false.
 */
package com.valtalix.android.kinder.model.holder;

import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserBatch {
    public List<User> users;
    public boolean guideShown;
    public BlockGuideInfo guideInfo;

    public UserBatch(List<User> users) {
        this.users = users;
    }

    public UserBatch(User user) {
        // Wraps one user in a one-element list; a null user still becomes that single entry.
        users = new ArrayList<>(1);
        users.add(user);
    }

    public UserBatch(boolean guideShown, BlockGuideInfo guideInfo) {
        this.guideShown = guideShown;
        this.guideInfo = guideInfo;
    }
}
