// Stand-in for the maker's sign-in library: the signed-in user.
package com.calnelor.tenant.security.core.domain;

public interface IAuthorizedUser {

    String getUsername();
}
