/*
 * Serializable bean for one account's login and rights, filled by setters and handed over in a
 * FlatAuthRepo's account list.
 */
package com.alibaba.ais.cmdb.pedestal.basic.flat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 账号级权限记录。
 * The token set and attribute map start empty, because DefaultAccountAuth uses them without a
 * null check.
 */
public class FlatAccountAuth implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Key for account lookups such as getAccountAuth("alice"); an unknown name gives null and fails
   * every check.
   */
  private String account;
  /**
   * Hashed into the signature; the validator recomputes with this key, so a signature made with
   * another account's key fails.
   */
  private String accessKey;
  /**
   * checkApiAuth passes only for names in this set, unless the account is an admin.
   */
  private Set<String> apiTokens = new HashSet<>();
  /**
   * The tests show an admin passing every API and category check, though not a write scope check.
   */
  private boolean admin;
  private Map<String, Object> attributes = new HashMap<>();

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getAccessKey() {
    return accessKey;
  }

  public void setAccessKey(String accessKey) {
    this.accessKey = accessKey;
  }

  public Set<String> getApiTokens() {
    return apiTokens;
  }

  public void setApiTokens(Set<String> apiTokens) {
    this.apiTokens = apiTokens;
  }

  public boolean isAdmin() {
    return admin;
  }

  public void setAdmin(boolean admin) {
    this.admin = admin;
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

  public void setAttributes(Map<String, Object> attributes) {
    this.attributes = attributes;
  }

}
