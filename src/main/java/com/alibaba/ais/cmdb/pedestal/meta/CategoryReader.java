/*
 * Lists categories, all or by tag, and the tags in use.
 */
package com.alibaba.ais.cmdb.pedestal.meta;

import com.alibaba.ais.cmdb.pedestal.meta.domain.Category;

import java.util.List;

public interface CategoryReader {
  List<Category> getCategoryList();

  List<Category> getCategoryList(String tag);

  List<String> getTags();
}
