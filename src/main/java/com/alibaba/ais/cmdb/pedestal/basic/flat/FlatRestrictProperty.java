/*
 * Serializable bean for one restriction on a category, listed by the reader under that category's
 * getRestrictPropertyList.
 */
package com.alibaba.ais.cmdb.pedestal.basic.flat;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 扁平的限制属性记录，以categoryName归属于类目。
 */
public class FlatRestrictProperty implements Serializable {

  private static final long serialVersionUID = 1L;

  private String categoryName;
  /**
   * Must not be blank; an empty name is refused with "category:host blank restrict property".
   */
  private String name;
  /**
   * Must name at least one field; an empty list is refused with "category:host affect fields is
   * empty". unique_ip covers ip alone.
   */
  private List<String> affectFields;
  private boolean underCondition;
  private Map<String, Object> condition;
  private boolean identity;
  private Map<String, String> attributes;

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<String> getAffectFields() {
    return affectFields;
  }

  public void setAffectFields(List<String> affectFields) {
    this.affectFields = affectFields;
  }

  public boolean isUnderCondition() {
    return underCondition;
  }

  public void setUnderCondition(boolean underCondition) {
    this.underCondition = underCondition;
  }

  public Map<String, Object> getCondition() {
    return condition;
  }

  public void setCondition(Map<String, Object> condition) {
    this.condition = condition;
  }

  public boolean isIdentity() {
    return identity;
  }

  public void setIdentity(boolean identity) {
    this.identity = identity;
  }

  public Map<String, String> getAttributes() {
    return attributes;
  }

  public void setAttributes(Map<String, String> attributes) {
    this.attributes = attributes;
  }

}
