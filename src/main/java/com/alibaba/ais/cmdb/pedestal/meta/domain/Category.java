/*
 * Read view of a category: tags, ordered properties, restrictions, sort order and relations on
 * either side.
 */
package com.alibaba.ais.cmdb.pedestal.meta.domain;

import java.util.List;

public interface Category {
  String getName();

  List<String> getTags();

  List<CategoryProperty> getCategoryPropertyList();

  List<RestrictProperty> getRestrictPropertyList();

  CategoryProperty getCategoryProperty(String property);

  int getSortOrder();

  List<CategoryRelation> getInRelationConfigs();

  List<CategoryRelation> getOutRelationConfigs();
}
