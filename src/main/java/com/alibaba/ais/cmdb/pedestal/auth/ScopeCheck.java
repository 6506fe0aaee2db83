package com.alibaba.ais.cmdb.pedestal.auth;

/**
 * Handed in by the caller, keyed by input operation, to decide a write scope.
 */
public interface ScopeCheck {
    boolean check(AccountAuth accountAuth, InputScope inputScope);
}
