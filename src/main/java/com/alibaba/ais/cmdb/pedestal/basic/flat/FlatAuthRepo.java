/*
 * Serializable holder for two flat permission lists, one with records per account and one with
 * records per category. Each list is set and read through plain accessors with no copying or null
 * checks.
 */
package com.alibaba.ais.cmdb.pedestal.basic.flat;

import java.io.Serializable;
import java.util.List;

/**
 * 权限集中容器。
 * 聚拢所有权限相关的信息所有特征。
 */
public class FlatAuthRepo implements Serializable {
  
  private static final long serialVersionUID = 7679610826554594498L;
  /**
   * Lists are stored by reference, so a caller's later changes to a list show through the getter.
   */
  private List<FlatAccountAuth> accountAuthList;
  private List<FlatCategoryAuth> categoryAuthList;

  public List<FlatAccountAuth> getAccountAuthList() {
    return accountAuthList;
  }

  public void setAccountAuthList(List<FlatAccountAuth> accountAuthList) {
    this.accountAuthList = accountAuthList;
  }

  public List<FlatCategoryAuth> getCategoryAuthList() {
    return categoryAuthList;
  }

  public void setCategoryAuthList(List<FlatCategoryAuth> categoryAuthList) {
    this.categoryAuthList = categoryAuthList;
  }
  
}
