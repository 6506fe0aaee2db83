/*
 * Read view of one account: access key, API rights, admin flag and per-category rights.
 */
package com.alibaba.ais.cmdb.pedestal.auth;

public interface AccountAuth {
    String getAccessKey();

    boolean canAccessApi(String api);

    boolean isAdmin();

    CategoryAuth getCategoryAuth(String category);
}
