/*
 * Serializable bean for one allowed value of a property, listed by the reader under that
 * property's getCategoryPropertyValues.
 */
package com.alibaba.ais.cmdb.pedestal.basic.flat;

import java.io.Serializable;
import java.util.Map;

/**
 * 扁平的属性值记录，以categoryName和propertyName归属于属性。
 */
public class FlatCategoryPropertyValue implements Serializable {

  private static final long serialVersionUID = 1L;

  private String categoryName;
  private String propertyName;
  /**
   * Returned as getFieldValue, which Example prints for app.status.
   */
  private String fieldValue;
  /**
   * Orders values ascending regardless of input order: online (1) comes before offline (2) though
   * listed second; an unset value keeps the int default 0.
   */
  private int sortOrder;
  private Map<String, String> attributes;

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  public String getFieldValue() {
    return fieldValue;
  }

  public void setFieldValue(String fieldValue) {
    this.fieldValue = fieldValue;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public Map<String, String> getAttributes() {
    return attributes;
  }

  public void setAttributes(Map<String, String> attributes) {
    this.attributes = attributes;
  }

}
