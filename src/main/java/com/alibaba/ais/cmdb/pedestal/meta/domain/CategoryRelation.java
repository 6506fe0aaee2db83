/*
 * Serializable bean for one relation, supplied in a repo's relation list and returned by the out
 * property's getCategoryRelation and among the in category's getOutRelationConfigs.
 */
package com.alibaba.ais.cmdb.pedestal.meta.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A relation from a property of the out-category to a property of the in-category. selectFields is
 * comma-separated; joinTables is parsed from it when the reader is built.
 */
public class CategoryRelation implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * With outProperty, names the property whose getCategoryRelation returns this relation, such as
   * host.app_name.
   */
  private String outCategory;
  private String outProperty;
  /**
   * Must not be blank; " " is refused with "host.app_name relation config illegal empty related
   * category".
   */
  private String inCategory;
  /**
   * When left unset, the reader tests read it back as "id".
   */
  private String inProperty;
  /**
   * Must differ from every property name of the out category; "ip" is refused with
   * "mapping_name:ip already in cp".
   */
  private String mappingName;
  private String selectFields;
  /**
   * For out category host and select fields "host.ip,app.name,app.status" the reader sets [app]:
   * the fields of host itself add no table.
   */
  private List<String> joinTables;

  public String getOutCategory() {
    return outCategory;
  }

  public void setOutCategory(String outCategory) {
    this.outCategory = outCategory;
  }

  public String getOutProperty() {
    return outProperty;
  }

  public void setOutProperty(String outProperty) {
    this.outProperty = outProperty;
  }

  public String getInCategory() {
    return inCategory;
  }

  public void setInCategory(String inCategory) {
    this.inCategory = inCategory;
  }

  public String getInProperty() {
    return inProperty;
  }

  public void setInProperty(String inProperty) {
    this.inProperty = inProperty;
  }

  public String getMappingName() {
    return mappingName;
  }

  public void setMappingName(String mappingName) {
    this.mappingName = mappingName;
  }

  public String getSelectFields() {
    return selectFields;
  }

  public void setSelectFields(String selectFields) {
    this.selectFields = selectFields;
  }

  public List<String> getJoinTables() {
    return joinTables;
  }

  public void setJoinTables(List<String> joinTables) {
    this.joinTables = joinTables;
  }
}
