/*
 * Serializable bundle of flat metadata lists: categories, their properties, the allowed property
 * values, restrict properties and category relations. Each list has its own getter and setter and
 * is stored and returned by reference with no validation, so whoever fills the bundle and whoever
 * reads it share the same list objects.
 */
package com.alibaba.ais.cmdb.pedestal.basic.flat;

import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryRelation;

import java.io.Serializable;
import java.util.List;

/**
 * 扁平的元数据的仓库。
 * 这将聚拢所有元数据相关的信息。包括类目、类目属性等。
 */
public class FlatMetaRepo implements Serializable {
  
  private static final long serialVersionUID = 3677222073813271666L;
  /**
   * Any list stays null until its setter is called; the getters do not substitute an empty list.
   */
  private List<FlatCategory> categoryList;
  private List<FlatCategoryProperty> categoryPropertyList;
  private List<FlatCategoryPropertyValue> categoryPropertyValueList;
  private List<FlatRestrictProperty> restrictPropertyList;
  /**
   * Relations are held as the domain CategoryRelation type rather than as a flat record like the
   * other four lists.
   */
  private List<CategoryRelation> relationList;

  public List<CategoryRelation> getRelationList() {
    return relationList;
  }

  public void setRelationList(List<CategoryRelation> relationList) {
    this.relationList = relationList;
  }

  public List<FlatRestrictProperty> getRestrictPropertyList() {
    return restrictPropertyList;
  }

  public void setRestrictPropertyList(List<FlatRestrictProperty> restrictPropertyList) {
    this.restrictPropertyList = restrictPropertyList;
  }

  public List<FlatCategory> getCategoryList() {
    return categoryList;
  }
  

  public void setCategoryList(List<FlatCategory> categoryList) {
    this.categoryList = categoryList;
  }

  public List<FlatCategoryProperty> getCategoryPropertyList() {
    return categoryPropertyList;
  }

  public void setCategoryPropertyList(List<FlatCategoryProperty> categoryPropertyList) {
    this.categoryPropertyList = categoryPropertyList;
  }

  public List<FlatCategoryPropertyValue> getCategoryPropertyValueList() {
    return categoryPropertyValueList;
  }

  public void setCategoryPropertyValueList(List<FlatCategoryPropertyValue> categoryPropertyValueList) {
    this.categoryPropertyValueList = categoryPropertyValueList;
  }

  

}
