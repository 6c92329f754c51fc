// Stand-in for Confluence's API. Sign-in is not rebuilt: no one is ever logged in.
package com.atlassian.confluence.user;

import com.atlassian.user.User;

import lombok.experimental.UtilityClass;

@UtilityClass
public class AuthenticatedUserThreadLocal {
    public User get() {
        return null;
    }
}
