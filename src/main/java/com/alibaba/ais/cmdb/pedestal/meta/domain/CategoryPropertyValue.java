/*
 * One allowed value of a property and its position in the value order.
 */
package com.alibaba.ais.cmdb.pedestal.meta.domain;

public interface CategoryPropertyValue {
  String getFieldValue();

  int getSortOrder();
}
