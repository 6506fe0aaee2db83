/*
 * Serializable bean for one property definition as a builder supplies it; the reader attaches it
 * to its category, orders it and exposes it as a CategoryProperty.
 */
package com.alibaba.ais.cmdb.pedestal.basic.flat;

import com.alibaba.ais.cmdb.pedestal.meta.domain.DataType;

import java.io.Serializable;
import java.util.Map;

/**
 * 扁平的类目属性记录，以categoryName归属于类目。
 */
public class FlatCategoryProperty implements Serializable {

  private static final long serialVersionUID = 1L;

  private String categoryName;
  /**
   * Must be unique within its category: a second host.ip is refused with "duplicate
   * category:host,property:ip". A relation's mapping name may not reuse it either.
   */
  private String name;
  /**
   * One of the DataType constants; CategoryUtils.isValidDataType matches constant names by exact
   * case, so "ARRAY" passes and "string" fails.
   */
  private DataType dataType;
  private String defaultValue;
  private boolean required;
  private boolean enumerable;
  private int maxLength;
  /**
   * Orders getCategoryPropertyList ascending, whatever the input order: hostname (1), ip (2),
   * app_name (3).
   */
  private int sortOrder;
  private String regularExp;
  private DataType arrayItemType;
  private int arrayItemMaxLen;
  private boolean useIndex;
  private boolean immutable;
  /**
   * A "_seq_name" key here puts the property in CategoryUtils.getSeqCategoryPropertyList, as ip
   * shows in the reader test.
   */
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

  public DataType getDataType() {
    return dataType;
  }

  public void setDataType(DataType dataType) {
    this.dataType = dataType;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public boolean isRequired() {
    return required;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public boolean isEnumerable() {
    return enumerable;
  }

  public void setEnumerable(boolean enumerable) {
    this.enumerable = enumerable;
  }

  public int getMaxLength() {
    return maxLength;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public String getRegularExp() {
    return regularExp;
  }

  public void setRegularExp(String regularExp) {
    this.regularExp = regularExp;
  }

  public DataType getArrayItemType() {
    return arrayItemType;
  }

  public void setArrayItemType(DataType arrayItemType) {
    this.arrayItemType = arrayItemType;
  }

  public int getArrayItemMaxLen() {
    return arrayItemMaxLen;
  }

  public void setArrayItemMaxLen(int arrayItemMaxLen) {
    this.arrayItemMaxLen = arrayItemMaxLen;
  }

  public boolean isUseIndex() {
    return useIndex;
  }

  public void setUseIndex(boolean useIndex) {
    this.useIndex = useIndex;
  }

  public boolean isImmutable() {
    return immutable;
  }

  public void setImmutable(boolean immutable) {
    this.immutable = immutable;
  }

  public Map<String, String> getAttributes() {
    return attributes;
  }

  public void setAttributes(Map<String, String> attributes) {
    this.attributes = attributes;
  }

}
