/*
 * Types a property may take: string or array.
 */
package com.alibaba.ais.cmdb.pedestal.meta.domain;

public enum DataType {
  STRING,
  ARRAY
}
