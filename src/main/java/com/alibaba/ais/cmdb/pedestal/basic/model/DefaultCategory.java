/*
 * Builds a Category view around a flat category record, with the name, tags, sort order, scale and
 * attributes read from the record. Properties and restrict properties are added one at a time
 * after construction. Each added property is indexed by name. Any relation it carries is also
 * indexed under the property name and, when one is present, under its mapping name, and is
 * collected as an incoming relation. Outgoing relations stay an empty list.
 */
package com.alibaba.ais.cmdb.pedestal.basic.model;

import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategory;
import com.alibaba.ais.cmdb.pedestal.basic.utils.DataUtils;
import com.alibaba.ais.cmdb.pedestal.meta.domain.Category;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryProperty;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryRelation;
import com.alibaba.ais.cmdb.pedestal.meta.domain.RestrictProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCategory implements Category {

  protected FlatCategory category;
  protected List<CategoryProperty> cpList;
  protected Map<String, CategoryProperty> cpMap;
  
  /**
   * This list stays null until the first addRestrictProperty call, so getRestrictPropertyList
   * returns null for a category without restrictions.
   */
  protected List<RestrictProperty> restrictPropertyList;
  
  protected List<CategoryRelation> inRelationConfigs; 
  protected List<CategoryRelation> outRelationConfigs;
  protected Map<String, CategoryRelation> categoryRelationMap;
  
  public DefaultCategory(FlatCategory category) {
    this.category = category;
    this.cpList = new ArrayList<>();
    this.cpMap = new HashMap<>(16);
    this.inRelationConfigs = new ArrayList<>();
    this.outRelationConfigs = new ArrayList<>(); // fixme: 暂时没有实现
    this.categoryRelationMap = new HashMap<>(16);
  }
  
  public int getDataScale() {
    return category.getDataScale();
  }

  @Override
  public String getName() {
    return category.getName();
  }
  
  public void addRestrictProperty(RestrictProperty restrictProperty) {
    if (restrictPropertyList == null) {
      restrictPropertyList = new ArrayList<>();
    }
    restrictPropertyList.add(restrictProperty);
  }
  
  public void addCategoryProperty(CategoryProperty cp) {
    // Property names must be unique within a category; a second add with the same name throws
    // before any list or map is changed.
    if (cpMap.containsKey(cp.getName())) {
      throw new IllegalArgumentException(String.format("duplicate category:%s,property:%s", 
          cp.getCategoryName(),
          cp.getName()));
    }
    this.cpMap.put(cp.getName(), cp);
    this.cpList.add(cp);
    
    CategoryRelation categoryRelation = cp.getCategoryRelation();
    if (categoryRelation != null) {
      // For example, a property owner whose relation has mapping name ownerId can be found under
      // both keys. A later put with the same key replaces the earlier entry.
      this.categoryRelationMap.put(cp.getName(), categoryRelation);
      if (!DataUtils.isBlank(categoryRelation.getMappingName())) {
        this.categoryRelationMap.put(categoryRelation.getMappingName(), categoryRelation);
      }
      this.inRelationConfigs.add(categoryRelation);
    }
  }
  
  @Override
  public List<String> getTags() {
    return category.getTags();
  }

  public String getAttribute(final String key) {
    // Null-safe on the attribute map: both a missing map and a missing key give null.
    return category.getAttributes() == null ? null : category.getAttributes().get(key);
  }
  
  @Override
  public List<CategoryProperty> getCategoryPropertyList() {
    // Returns the live list in insertion order, not a copy.
    return cpList;
  }

  @Override
  public List<RestrictProperty> getRestrictPropertyList() {
    return restrictPropertyList;
  }

  @Override
  public CategoryProperty getCategoryProperty(final String property) {
    return cpMap.get(property);
  }
  
  @Override
  public int getSortOrder() {
    return category.getSortOrder();
  }

  
  @Override
  public List<CategoryRelation> getOutRelationConfigs() {
    return outRelationConfigs;
  }

  public CategoryRelation getCategoryRelation(String key) {
    return this.categoryRelationMap.get(key);
  }

  @Override
  public List<CategoryRelation> getInRelationConfigs() {
    return inRelationConfigs;
  }




}
