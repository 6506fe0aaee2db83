/*
 * Holds categories in insertion order, by name and by tag, and prepares them once all are added.
 * Callers add every category first and then call postHandle, which sorts tag lists and each
 * category's properties and values by sortOrder, validates each category, and copies each incoming
 * relation into the out-relations of the category it names. Getters return the internal lists
 * directly, not copies.
 */
package com.alibaba.ais.cmdb.pedestal.basic;

import com.alibaba.ais.cmdb.pedestal.basic.utils.CategoryUtils;
import com.alibaba.ais.cmdb.pedestal.basic.utils.DataUtils;
import com.alibaba.ais.cmdb.pedestal.meta.CategoryReader;
import com.alibaba.ais.cmdb.pedestal.meta.domain.Category;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryProperty;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryPropertyValue;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCategoryReader implements CategoryReader {
  private List<Category>              categoryList = new ArrayList<>();
  private Map<String, Category>       categoryMap  = new HashMap<>();
  private Map<String, List<Category>> tagCategoryMap  = new HashMap<>();

  /**
   * Orders by ascending sortOrder; equal values compare as 0, and since Collections.sort is stable
   * they keep their insertion order.
   */
  static Comparator<CategoryProperty> CP_CMP = (left, right) -> {
    if (left.getSortOrder() == right.getSortOrder()) {
      return 0;
    }
    return left.getSortOrder() < right.getSortOrder() ?
        -1 : 1;

  };

  static Comparator<CategoryPropertyValue> CPV_CMP = (left, right) -> {
    if (left.getSortOrder() == right.getSortOrder()) {
      return 0;
    }
    return left.getSortOrder() < right.getSortOrder() ?
        -1 : 1;
  };

  static Comparator<Category> CATEGORY_CMP = (left, right) -> {
    if (left.getSortOrder() == right.getSortOrder()) {
      return 0;
    }
    return left.getSortOrder() < right.getSortOrder() ?
        -1 : 1;
  };

  public void addCategory(Category category) {
    // Names must be unique; a duplicate throws before any map or list is changed.
    if (this.categoryMap.containsKey(category.getName())) {
      throw new IllegalArgumentException(String.format("duplicate category:%s", category.getName()));
    }
    categoryMap.put(category.getName(), category);
    categoryList.add(category);
    List<String> tags = category.getTags();
    // A category with no tags is reachable only by name or through the full list.
    if (tags != null && !tags.isEmpty()) {
      for (String tag : tags) {
        this.tagCategoryMap.computeIfAbsent(tag, k -> new ArrayList<>()).add(category);
      }
    }
  }

  /**
   * Tag lists are sorted by sortOrder, while categoryList keeps insertion order.
   */
  public void postHandle() {
    sortTagCategoryList();
    for (Category category : this.categoryList) {
      CategoryUtils.validate(category);
      // 排序
      sortCpList(category);

      List<CategoryRelation> inRelations = category.getInRelationConfigs();
      if (DataUtils.isEmpty(inRelations)) {
        continue;
      }
      for (CategoryRelation link : inRelations) {
        Category inCategory = this.categoryMap.get(link.getInCategory());
        // Links whose inCategory is not registered are skipped; each call appends the links again,
        // so postHandle should run only once.
        if (inCategory == null) {
          continue;
        }
        inCategory.getOutRelationConfigs().add(link);
      }
    }
  }

  private void sortCpList(Category category) {
    Collections.sort(category.getCategoryPropertyList(), CP_CMP);
    for (CategoryProperty cp : category.getCategoryPropertyList()) {
      List<CategoryPropertyValue> cpvList = cp.getCategoryPropertyValues();
      if (cpvList == null || cpvList.isEmpty()) {
        continue;
      }
      // Lists that are null or empty are skipped, so they are left as they are.
      Collections.sort(cpvList, CPV_CMP);
    }
  }

  private void sortTagCategoryList()  {
    for (Map.Entry<String, List<Category>> entry : this.tagCategoryMap.entrySet()) {
      Collections.sort(entry.getValue(), CATEGORY_CMP);
    }
  }

  public Category getCategory(String name) {
    return this.categoryMap.get(name);
  }

  @Override
  public List<Category> getCategoryList() {
    return this.categoryList;
  }

  @Override
  public List<Category> getCategoryList(String tag) {
    // Returns null for an unknown tag, not an empty list.
    return this.tagCategoryMap.get(tag);
  }

  @Override
  public List<String> getTags() {
    // tagCategoryMap is assigned only at construction, so this always returns a fresh copy of the
    // tag names in HashMap order.
    if (this.tagCategoryMap != null) {
      return new ArrayList<>(this.tagCategoryMap.keySet());
    }
    return null;
  }
}
