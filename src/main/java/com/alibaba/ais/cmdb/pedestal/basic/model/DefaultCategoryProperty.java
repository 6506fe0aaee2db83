/*
 * Adapts a flat category property record to CategoryProperty, passing through its type, limits,
 * flags and attributes. It also holds two things the record lacks: the allowed values, added one
 * at a time, and an optional relation set afterwards. Values are kept both in insertion order and
 * keyed by field value for lookup.
 */
package com.alibaba.ais.cmdb.pedestal.basic.model;

import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryProperty;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryProperty;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryPropertyValue;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryRelation;
import com.alibaba.ais.cmdb.pedestal.meta.domain.DataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCategoryProperty implements CategoryProperty {
  
  protected FlatCategoryProperty cp;
  /**
   * Both value collections stay null until the first value is added, so getCategoryPropertyValues
   * returns null for a property without values.
   */
  protected List<CategoryPropertyValue> cpvList;
  protected Map<String, CategoryPropertyValue> cpvMap;
  protected CategoryRelation categoryRelation;
  
  public DefaultCategoryProperty(FlatCategoryProperty cp) {
    this.cp = cp;
  }
  
  @Override
  public String getDefaultValue() {
    return cp.getDefaultValue();
  }
  
  /**
   * DefaultCategory.addCategoryProperty reads this relation to index it, so it must be set before
   * the property is added to a category.
   */
  public void setCategoryRelation(CategoryRelation categoryRelation) {
    this.categoryRelation = categoryRelation;
  }
  
  @Override
  public String getCategoryName() {
    return cp.getCategoryName();
  }

  @Override
  public String getName() {
    return cp.getName();
  }
  
  public void addCategoryPropertyValue(CategoryPropertyValue cpv) {
    if (this.cpvList == null) {
      this.cpvList = new ArrayList<>();
    }
    if (this.cpvMap == null) {
      this.cpvMap = new HashMap<>(16);
    }
    this.cpvList.add(cpv);
    // A repeated field value keeps both entries in the list, but the map points only at the later
    // one. For example, adding A and then A again gives a list of size 2 and a map of size 1.
    this.cpvMap.put(cpv.getFieldValue(), cpv);
  }

  @Override
  public DataType getDataType() {
    return cp.getDataType();
  }
  
  public boolean isRequired() {
    return cp.isRequired();
  }

  public boolean isEnumerable() {
    return cp.isEnumerable();
  }
  
  public int getMaxLength() {
    return cp.getMaxLength();
  }

  @Override
  public int getSortOrder() {
    return this.cp.getSortOrder();
  }
  
  public String getRegularExp() {
    return cp.getRegularExp();
  }
  
  @Override
  public List<CategoryPropertyValue> getCategoryPropertyValues() {
    return cpvList;
  }

  public CategoryPropertyValue getCategoryPropertyValue(String fieldValue) {
    // Null-checked because the map is created only when the first value is added.
    return cpvMap == null ? null : this.cpvMap.get(fieldValue);
  }

  @Override
  public String getAttribute(final String key) {
    return cp.getAttributes() == null ? null : this.cp.getAttributes().get(key);
  }

  @Override
  public CategoryRelation getCategoryRelation() {
    return this.categoryRelation;
  }

  public DataType getArrayItemType() {
    return cp.getArrayItemType();
  }

  public int getArrayItemMaxLen() {
    return cp.getArrayItemMaxLen();
  }

  public boolean isUseIndex() {
    return cp.isUseIndex();
  }

  public boolean isImmutable() {
    return cp.isImmutable();
  }

}
