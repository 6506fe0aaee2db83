/*
 * Serializable bean for one category as a builder supplies it; properties, values, restrictions
 * and relations are joined to it by name.
 */
package com.alibaba.ais.cmdb.pedestal.basic.flat;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 扁平的类目记录。
 */
public class FlatCategory implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Must be unique across the category list; a second "host" is refused with "duplicate
   * category:host".
   */
  private String name;
  /**
   * Drives getCategoryList(tag) and getTags.
   */
  private List<String> tags;
  /**
   * Orders categories within a tag list ascending: app (1) before host (2); getCategoryList()
   * keeps the given order.
   */
  private int sortOrder;
  private int dataScale;
  private Map<String, String> attributes;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<String> getTags() {
    return tags;
  }

  public void setTags(List<String> tags) {
    this.tags = tags;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public int getDataScale() {
    return dataScale;
  }

  public void setDataScale(int dataScale) {
    this.dataScale = dataScale;
  }

  public Map<String, String> getAttributes() {
    return attributes;
  }

  public void setAttributes(Map<String, String> attributes) {
    this.attributes = attributes;
  }

}
