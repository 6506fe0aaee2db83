/*
 * Answers per-property read and update questions and per-category add and delete questions from a
 * single flat category permission record. The category argument is never consulted, so each answer
 * depends only on the wrapped record.
 */
package com.alibaba.ais.cmdb.pedestal.basic.model;

import com.alibaba.ais.cmdb.pedestal.auth.CategoryAuth;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryAuth;

public class DefaultCategoryAuth implements CategoryAuth {
  
  private FlatCategoryAuth categoryAuth;
  
  public DefaultCategoryAuth(FlatCategoryAuth categoryAuth) {
    this.categoryAuth = categoryAuth;
  }

  @Override
  public boolean canRead(String category, String property) {
    // The read-admin flag grants every property; otherwise a property passes only if it is listed
    // in the read fields.
    return categoryAuth.isReadAdmin() || categoryAuth.getReadFields().contains(property);
  }

  @Override
  public boolean canAdd(String category) {
    return categoryAuth.isAddAdmin();
  }

  @Override
  public boolean canDelete(String category) {
    return categoryAuth.isDeleteAdmin();
  }

  @Override
  public boolean canUpdate(String category, String property) {
    // The update-admin flag grants every property; otherwise a property needs to be listed in the
    // write fields.
    return categoryAuth.isUpdateAdmin() || categoryAuth.getWriteFields().contains(property);
  }

  public <T> T getAttribute(String key) {
    return (T)categoryAuth.getAttributes().get(key);
  }

  public void addAttribute(String key, Object value) {
    categoryAuth.getAttributes().put(key, value);
  }

}
