package com.alibaba.ais.cmdb.pedestal.auth;

/**
 * Handed in by the caller; sees each account once a validator is built.
 */
public interface AuthHandler {
    void handle(AccountAuth accountAuth);
}
