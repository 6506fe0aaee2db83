/*
 * Read view of one property: type, default, ordered allowed values, attributes and its relation.
 */
package com.alibaba.ais.cmdb.pedestal.meta.domain;

import java.util.List;

public interface CategoryProperty {
  String getDefaultValue();

  String getCategoryName();

  String getName();

  DataType getDataType();

  int getSortOrder();

  List<CategoryPropertyValue> getCategoryPropertyValues();

  String getAttribute(String key);

  CategoryRelation getCategoryRelation();
}
