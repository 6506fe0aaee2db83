/*
 * Builds an authorization validator from a flat repository that is either read from the file at
 * cachePath or produced by the AuthRepoBuilder and written to that file. build must be called
 * before any check method, because every check delegates to the DefaultAuthValidator that build
 * creates. innerBuild groups the flat category grants by account and then by category, wraps each
 * account together with its own grants, and hands the result plus the builder's scope checks to
 * DefaultAuthValidator. An optional AuthHandler is then given each converted account.
 */
package com.alibaba.ais.cmdb.pedestal.basic;

import com.alibaba.ais.cmdb.pedestal.auth.AccountAuth;
import com.alibaba.ais.cmdb.pedestal.auth.AuthHandler;
import com.alibaba.ais.cmdb.pedestal.auth.AuthValidator;
import com.alibaba.ais.cmdb.pedestal.auth.CategoryAuth;
import com.alibaba.ais.cmdb.pedestal.auth.InputScope;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatAccountAuth;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatAuthRepo;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryAuth;
import com.alibaba.ais.cmdb.pedestal.basic.model.DefaultAccountAuth;
import com.alibaba.ais.cmdb.pedestal.basic.model.DefaultCategoryAuth;
import com.alibaba.ais.cmdb.pedestal.basic.utils.DataUtils;
import com.alibaba.ais.cmdb.pedestal.basic.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheAuthValidator implements AuthValidator {
    private String            cachePath;
    private AuthRepoBuilder   authRepoBuilder;
    private DefaultAuthValidator defaultAuthValidator;
    private AuthHandler authHandler;

    public CacheAuthValidator(String cachePath, AuthRepoBuilder authRepoBuilder) {
        this.cachePath = cachePath;
        this.authRepoBuilder = authRepoBuilder;
    }

    public CacheAuthValidator(String cachePath, AuthRepoBuilder authRepoBuilder, AuthHandler authHandler) {
        this(cachePath, authRepoBuilder);
        this.authHandler = authHandler;
    }

    /**
     * Calling build again replaces the inner validator, so checks made afterwards see the newly
     * loaded data.
     */
    public CacheAuthValidator build(boolean forceBuild) {
        File file = new File(cachePath);
        FlatAuthRepo flatAuthRepo;
        // The builder is consulted when forced or when the cache file is missing or empty;
        // otherwise the cached file is deserialized and buildFlatAuthRepo is not called, although
        // buildScopeCheck still runs inside innerBuild either way.
        if (forceBuild || !file.exists() || file.length() <= 0) {
            flatAuthRepo = this.authRepoBuilder.buildFlatAuthRepo();
            // Writing the fresh repository refreshes the cache, so a later build(false) can skip
            // the builder.
            FileUtils.writeToFile(this.cachePath, flatAuthRepo);
        } else {
            flatAuthRepo = FileUtils.readObject(cachePath, FlatAuthRepo.class);
        }

        this.defaultAuthValidator = innerBuild(flatAuthRepo);
        // Each converted account is passed to the handler once per build; without a handler this
        // step is skipped.
        if (this.authHandler != null && defaultAuthValidator.accountAuthMap != null) {
            defaultAuthValidator.accountAuthMap.forEach((key, accountAuth) -> this.authHandler.handle(accountAuth));
        }
        return this;
    }

    private DefaultAuthValidator innerBuild(FlatAuthRepo flatAuthRepo) {
        List<FlatAccountAuth> accountAuthList = flatAuthRepo.getAccountAuthList();
        List<FlatCategoryAuth> categoryAuthList = flatAuthRepo.getCategoryAuthList();
        Map<String, AccountAuth> accountAuthMap;
        // Capacity is twice the list size, e.g. 50 accounts give a requested capacity of 100,
        // which keeps 50 entries below the resize threshold at the default load factor; a null or
        // empty list gets a small map.
        if (DataUtils.isEmpty(accountAuthList)) {
            accountAuthMap = new HashMap<>(4);
        } else {
            accountAuthMap = new HashMap<>(accountAuthList.size() * 2);
        }
        Map<String, Map<String, FlatCategoryAuth>> categoryAuthMap = buildCategoryAuthMap(categoryAuthList);

        if (accountAuthList != null) {
            for (FlatAccountAuth flatAccountAuth : accountAuthList) {
                String account = flatAccountAuth.getAccount();
                // An account with no category grants gets null here, which convert passes through
                // as a null category map.
                Map<String, FlatCategoryAuth> accountCatAuthMap = categoryAuthMap.get(account);
                AccountAuth accountAuth = convert(flatAccountAuth, accountCatAuthMap);
                // If the list holds the same account twice, the later entry replaces the earlier
                // one.
                accountAuthMap.put(account, accountAuth);
            }
        }

        // buildScopeCheck may return null, as its default does; DefaultAuthValidator then uses an
        // empty map, so every checkWriteScope returns false.
        return new DefaultAuthValidator(accountAuthMap, this.authRepoBuilder.buildScopeCheck());
    }

    /**
     * Wraps the flat record in a DefaultAccountAuth and attaches one DefaultCategoryAuth per
     * category key; the category map stays null, not empty, when the account has no grants.
     */
    private AccountAuth convert(FlatAccountAuth flatAuth, Map<String, FlatCategoryAuth> accountCatAuthMap) {
        Map<String, CategoryAuth> categoryAuthMap = null;
        if (accountCatAuthMap != null) {
            categoryAuthMap = new HashMap<>(accountCatAuthMap.size() * 2);
            // 2、构建CategoryAuth map
            for (Map.Entry<String, FlatCategoryAuth> entry : accountCatAuthMap.entrySet()) {
                DefaultCategoryAuth categoryAuth = new DefaultCategoryAuth(entry.getValue());
                categoryAuthMap.put(entry.getKey(), categoryAuth);
            }
        }

        // 3、设置AccountAuth的CategoryAuth map
        DefaultAccountAuth accountAuth = new DefaultAccountAuth(flatAuth);
        accountAuth.setCategoryAuthMap(categoryAuthMap);
        return accountAuth;
    }

    /**
     * Groups grants as account, then category, then grant; e.g. grants (a, host), (a, app), (b,
     * host) give {a: {host, app}, b: {host}}. A null or empty list yields an empty map, so lookups
     * in innerBuild need no null check on the outer map.
     */
    private Map<String, Map<String, FlatCategoryAuth>> buildCategoryAuthMap(List<FlatCategoryAuth> categoryAuthList) {
        if (categoryAuthList == null || categoryAuthList.isEmpty()) {
            return new HashMap<>(2);
        }

        Map<String, Map<String, FlatCategoryAuth>> categoryAuthMap = new HashMap<>(categoryAuthList.size() * 2);
        for (FlatCategoryAuth categoryAuth : categoryAuthList) {
            Map<String, FlatCategoryAuth> accountCatAuthMap = categoryAuthMap.computeIfAbsent(categoryAuth.getAccount(), k -> new HashMap<>(16));
            // A second grant for the same account and category overwrites the first.
            accountCatAuthMap.put(categoryAuth.getCategory(), categoryAuth);
        }
        return categoryAuthMap;
    }


    /**
     * Each delegating method below throws NullPointerException if build has not yet run, since
     * defaultAuthValidator is still null.
     */
    public AccountAuth getAccountAuth(String account) {
        return this.defaultAuthValidator.getAccountAuth(account);
    }

    public boolean checkSignature(String account, String signature, long timestamp) {
        return defaultAuthValidator.checkSignature(account, signature, timestamp);
    }

    public boolean checkApiAuth(String account, String api) {
        return defaultAuthValidator.checkApiAuth(account, api);
    }

    public boolean checkReadProperty(String account, String category, String property) {
        return defaultAuthValidator.checkReadProperty(account, category, property);
    }

    public boolean checkAddProperty(String account, String category) {
        return defaultAuthValidator.checkAddProperty(account, category);
    }

    public boolean checkUpdateProperty(String account, String category, String property) {
        return defaultAuthValidator.checkUpdateProperty(account, category, property);
    }

    public boolean checkDelete(String account, String category) {
        return defaultAuthValidator.checkDelete(account, category);
    }

    @Override
    public boolean checkWriteScope(String account, InputScope inputScope) {
        return defaultAuthValidator.checkWriteScope(account, inputScope);
    }

}
