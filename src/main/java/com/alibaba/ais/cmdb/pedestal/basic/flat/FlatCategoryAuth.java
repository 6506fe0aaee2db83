/*
 * Serializable bean for one account's rights on one category, handed over in a FlatAuthRepo's
 * category list. A non-admin account with no row for a category is refused every check on it.
 */
package com.alibaba.ais.cmdb.pedestal.basic.flat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 账号在单个类目上的权限记录。
 * The field sets and attribute map start empty, because DefaultCategoryAuth uses them without a
 * null check.
 */
public class FlatCategoryAuth implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * The account and category pair picks the row for a check.
   */
  private String account;
  private String category;
  /**
   * When a flag is true, that action passes on every property of the category, as the test's app
   * row shows for the property owner, which is listed nowhere.
   */
  private boolean readAdmin;
  private boolean addAdmin;
  private boolean updateAdmin;
  private boolean deleteAdmin;
  /**
   * With readAdmin false, only listed properties can be read: ip passes and owner fails.
   */
  private Set<String> readFields = new HashSet<>();
  /**
   * With updateAdmin false, this set decides updates; add and delete have no field list and depend
   * on their flags alone.
   */
  private Set<String> writeFields = new HashSet<>();
  private Map<String, Object> attributes = new HashMap<>();

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public boolean isReadAdmin() {
    return readAdmin;
  }

  public void setReadAdmin(boolean readAdmin) {
    this.readAdmin = readAdmin;
  }

  public boolean isAddAdmin() {
    return addAdmin;
  }

  public void setAddAdmin(boolean addAdmin) {
    this.addAdmin = addAdmin;
  }

  public boolean isUpdateAdmin() {
    return updateAdmin;
  }

  public void setUpdateAdmin(boolean updateAdmin) {
    this.updateAdmin = updateAdmin;
  }

  public boolean isDeleteAdmin() {
    return deleteAdmin;
  }

  public void setDeleteAdmin(boolean deleteAdmin) {
    this.deleteAdmin = deleteAdmin;
  }

  public Set<String> getReadFields() {
    return readFields;
  }

  public void setReadFields(Set<String> readFields) {
    this.readFields = readFields;
  }

  public Set<String> getWriteFields() {
    return writeFields;
  }

  public void setWriteFields(Set<String> writeFields) {
    this.writeFields = writeFields;
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

  public void setAttributes(Map<String, Object> attributes) {
    this.attributes = attributes;
  }

}
