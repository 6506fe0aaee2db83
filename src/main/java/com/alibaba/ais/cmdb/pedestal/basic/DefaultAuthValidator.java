/*
 * Answers authorization questions from an in-memory map of accounts to their grants and a map of
 * scope checks keyed by input operation. Every check first looks up the account and returns false
 * when it is unknown. Admin accounts pass the API, read, add, update and delete checks without
 * consulting category grants; other accounts are judged by their grant for the named category.
 * Write scope is the one check with no admin shortcut: only the ScopeCheck registered for the
 * input's operation decides it.
 */
package com.alibaba.ais.cmdb.pedestal.basic;

import com.alibaba.ais.cmdb.pedestal.auth.AccountAuth;
import com.alibaba.ais.cmdb.pedestal.auth.AuthValidator;
import com.alibaba.ais.cmdb.pedestal.auth.CategoryAuth;
import com.alibaba.ais.cmdb.pedestal.auth.InputScope;
import com.alibaba.ais.cmdb.pedestal.auth.ScopeCheck;
import com.alibaba.ais.cmdb.pedestal.basic.utils.AuthUtils;

import java.util.HashMap;
import java.util.Map;

public class DefaultAuthValidator implements AuthValidator {
    protected Map<String, AccountAuth> accountAuthMap;
    protected Map<String, ScopeCheck> scopeCheckMap;

    /**
     * Null maps become empty ones so lookups never need a null check; a non-null map is stored as
     * given, not copied.
     */
    public DefaultAuthValidator(Map<String, AccountAuth> accountAuthMap, Map<String, ScopeCheck> scopeCheckMap) {
        this.accountAuthMap = accountAuthMap == null ? new HashMap<>(2) : accountAuthMap;
        this.scopeCheckMap = scopeCheckMap == null ? new HashMap<>(2) : scopeCheckMap;
    }

    public DefaultAuthValidator(Map<String, AccountAuth> accountAuthMap) {
        this(accountAuthMap, null);
    }

    public AccountAuth getAccountAuth(String account) {
        return this.accountAuthMap.get(account);
    }

    @Override
    public boolean checkSignature(String account, String signature, long timestamp) {
        AccountAuth accountAuth = this.accountAuthMap.get(account);
        if (accountAuth == null) {
            return false;
        }
        // The expected signature is recomputed from the account, its stored access key and the
        // caller's timestamp, then compared with equals.
        String expect = AuthUtils.getSignature(account, accountAuth.getAccessKey(), timestamp);
        return expect.equals(signature);
    }

    public boolean checkApiAuth(String account, String api) {
        AccountAuth accountAuth = this.accountAuthMap.get(account);
        if (accountAuth == null) {
            return false;
        }
        // A non-admin account passes only if its own API access allows the named api.
        return accountAuth.isAdmin() || accountAuth.canAccessApi(api);
    }

    public boolean checkReadProperty(String account, String category, String property) {
        AccountAuth accountAuth = this.accountAuthMap.get(account);
        if (accountAuth == null) {
            return false;
        }
        if (accountAuth.isAdmin()) {
            return true;
        }
        // No grant for the category means no access; the grant is also given the category name to
        // decide with.
        CategoryAuth categoryAuth = accountAuth.getCategoryAuth(category);
        return categoryAuth != null && categoryAuth.canRead(category, property);
    }

    public boolean checkAddProperty(String account, String category) {
        AccountAuth accountAuth = this.accountAuthMap.get(account);
        if (accountAuth == null) {
            return false;
        }
        if (accountAuth.isAdmin()) {
            return true;
        }
        CategoryAuth categoryAuth = accountAuth.getCategoryAuth(category);
        return categoryAuth != null && categoryAuth.canAdd(category);
    }

    public boolean checkUpdateProperty(String account, String category, String property) {
        AccountAuth accountAuth = this.accountAuthMap.get(account);
        if (accountAuth == null) {
            return false;
        }
        if (accountAuth.isAdmin()) {
            return true;
        }
        CategoryAuth categoryAuth = accountAuth.getCategoryAuth(category);
        return categoryAuth != null && categoryAuth.canUpdate(category, property);
    }

    public boolean checkDelete(String account, String category) {
        AccountAuth accountAuth = this.accountAuthMap.get(account);
        if (accountAuth == null) {
            return false;
        }
        if (accountAuth.isAdmin()) {
            return true;
        }
        CategoryAuth categoryAuth = accountAuth.getCategoryAuth(category);
        return categoryAuth != null && categoryAuth.canDelete(category);
    }

    @Override
    public boolean checkWriteScope(String account, InputScope inputScope) {
        AccountAuth accountAuth = this.accountAuthMap.get(account);
        if (accountAuth == null) {
            return false;
        }
        // Scope checks are chosen by the input's operation; with none registered for it the write
        // is denied. inputScope must not be null.
        ScopeCheck scopeCheck = this.scopeCheckMap.get(inputScope.getInputOperation());
        if (scopeCheck == null) {
            return false;
        }
        return scopeCheck.check(accountAuth, inputScope);
    }
}
