/*
 * Read-only wrapper over a flat property value record that exposes the field value, the owning
 * category and property names, the sort order and the attributes.
 */
package com.alibaba.ais.cmdb.pedestal.basic.model;

import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryPropertyValue;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryPropertyValue;

import java.util.Map;

public class DefaultCategoryPropertyValue implements CategoryPropertyValue {
  
  protected FlatCategoryPropertyValue value;
  
  public DefaultCategoryPropertyValue(FlatCategoryPropertyValue value) {
    this.value = value;
  }

  @Override
  public String getFieldValue() {
    return this.value.getFieldValue();
  }
  
  public String getCategoryName() {
    return value.getCategoryName();
  }
  
  public String getPropertyName() {
    return value.getPropertyName();
  }

  /**
   * Returns the record's attribute map itself, which may be null; getAttribute guards that case
   * and returns null instead.
   */
  public Map<String, String> getAttributes() {
    return value.getAttributes();
  }
  
  public String getAttribute(final String key) {
    return value.getAttributes() == null ? null : this.value.getAttributes().get(key);
  }

  @Override
  public int getSortOrder() {
    return value.getSortOrder();
  }
  
  

}
