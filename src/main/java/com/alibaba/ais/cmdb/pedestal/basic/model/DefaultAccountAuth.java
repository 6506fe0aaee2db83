/*
 * Wraps a flat account permission record as an AccountAuth, reading the account, access key, admin
 * flag, API tokens and attributes straight from it. Per-category permissions come from a map
 * supplied separately, and that map is null until setCategoryAuthMap is called.
 */
package com.alibaba.ais.cmdb.pedestal.basic.model;

import com.alibaba.ais.cmdb.pedestal.auth.AccountAuth;
import com.alibaba.ais.cmdb.pedestal.auth.CategoryAuth;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatAccountAuth;
import com.alibaba.ais.cmdb.pedestal.basic.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class DefaultAccountAuth implements AccountAuth {
  
  private FlatAccountAuth auth;
  private Map<String, CategoryAuth> categoryAuthMap;
  
  public DefaultAccountAuth(FlatAccountAuth auth) {
    // Checks the record and its account at construction, so getAccount returns the non-null
    // account the record held then.
    Preconditions.checkArgument(auth != null && auth.getAccount() != null, "account not allow null");
    this.auth = auth;
  }
  
  public void setCategoryAuthMap(Map<String, CategoryAuth> categoryAuthMap) {
    // A null map becomes an empty one, so category lookups then return null.
    this.categoryAuthMap = categoryAuthMap == null ? new HashMap<>(2) : categoryAuthMap;
  }

  public String getAccount() {
    return auth.getAccount();
  }

  @Override
  public String getAccessKey() {
    return auth.getAccessKey();
  }

  @Override
  public boolean canAccessApi(String api) {
    // This is an exact membership test on the record's token collection.
    return auth.getApiTokens().contains(api);
  }

  @Override
  public boolean isAdmin() {
    return auth.isAdmin();
  }

  @Override
  public CategoryAuth getCategoryAuth(String category) {
    return categoryAuthMap.get(category);
  }

  /**
   * Unchecked cast: a value of the wrong type fails with ClassCastException where the caller
   * assigns it.
   */
  public <T> T getAttribute(String key) {
    return (T)auth.getAttributes().get(key);
  }

  public void addAttribute(String key, Object value) {
    auth.getAttributes().put(key, value);
  }


}
