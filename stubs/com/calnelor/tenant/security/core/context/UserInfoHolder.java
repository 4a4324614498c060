// Stand-in for the maker's sign-in library: no user is signed in here.
package com.calnelor.tenant.security.core.context;

import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

public class UserInfoHolder {

    public static IAuthorizedUser get() {
        return null;
    }
}
