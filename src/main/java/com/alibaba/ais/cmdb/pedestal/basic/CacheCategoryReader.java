/*
 * Builds category metadata from a flat repository taken from the cache file at cachePath or from
 * the MetaRepoBuilder, writing freshly built data back to that file. innerBuild first indexes the
 * flat properties, property values, restrict properties and relation configs by category name,
 * with values keyed by category and property, then walks the category list and assembles each
 * DefaultCategory with its properties, values, relations and restrict properties. Each category
 * goes into a DefaultCategoryReader, whose postHandle validates and sorts them and links relations
 * across categories. build must run before the getters, which delegate to that reader.
 */
package com.alibaba.ais.cmdb.pedestal.basic;

import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategory;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryProperty;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryPropertyValue;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatMetaRepo;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatRestrictProperty;
import com.alibaba.ais.cmdb.pedestal.basic.model.DefaultCategory;
import com.alibaba.ais.cmdb.pedestal.basic.model.DefaultCategoryProperty;
import com.alibaba.ais.cmdb.pedestal.basic.model.DefaultCategoryPropertyValue;
import com.alibaba.ais.cmdb.pedestal.basic.model.DefaultRestrictProperty;
import com.alibaba.ais.cmdb.pedestal.basic.utils.CategoryUtils;
import com.alibaba.ais.cmdb.pedestal.basic.utils.FileUtils;
import com.alibaba.ais.cmdb.pedestal.meta.CategoryReader;
import com.alibaba.ais.cmdb.pedestal.meta.domain.Category;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryRelation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheCategoryReader implements CategoryReader {
  private String          cachePath;
  private MetaRepoBuilder metaRepoBuilder;

  private DefaultCategoryReader defaultCategoryReader;

  public CacheCategoryReader(String cachePath, MetaRepoBuilder builder) {
    this.cachePath = cachePath;
    this.metaRepoBuilder = builder;
  }

  /**
   * 构建cmdb meta
   */
  public CacheCategoryReader build(boolean forceBuild) {
    File file = new File(this.cachePath);
    FlatMetaRepo flatMetaRepo;
    // The builder runs when forced or when the cache file is missing or empty; otherwise the
    // cached copy is deserialized and the builder is not called.
    if (forceBuild || !file.exists() || file.length() <= 0) {
      flatMetaRepo = this.metaRepoBuilder.build();
      FileUtils.writeToFile(this.cachePath, flatMetaRepo);
    } else {
      flatMetaRepo = FileUtils.readObject(cachePath, FlatMetaRepo.class);
    }
    this.defaultCategoryReader = innerBuild(flatMetaRepo);
    return this;
  }

  private DefaultCategoryReader innerBuild(FlatMetaRepo flatMetaRepo) {
    DefaultCategoryReader categoryReader = new DefaultCategoryReader();
    // The category, property and relation lists are iterated without null checks, so the
    // repository must supply them; only the restrict property and property value lists may be
    // null.
    List<FlatCategory> categoryList = flatMetaRepo.getCategoryList();

    // 预处理category property
    Map<String, List<FlatCategoryProperty>> cpMap = buildCpMap(flatMetaRepo.getCategoryPropertyList());

    // 预处理category property value
    Map<String, List<FlatCategoryPropertyValue>> cpvMap = buildCpvMap(flatMetaRepo.getCategoryPropertyValueList());

    // restrict property
    Map<String, List<FlatRestrictProperty>> restrictMap = buildRestrictMap(flatMetaRepo.getRestrictPropertyList());

    // relation
    Map<String, Map<String, CategoryRelation>> inConfigMap = buildRelationConfig(flatMetaRepo.getRelationList());

    // 遍历所有category
    for (FlatCategory flatCategory : categoryList) {
      // category
      DefaultCategory category = new DefaultCategory(flatCategory);
      // category property
      List<FlatCategoryProperty> cpList = cpMap.get(category.getName());
      // A category with no properties is still built and added, just with nothing to attach here.
      if (cpList == null || cpList.size() == 0) {
        cpList = new ArrayList<>();
      }

      cpList.forEach(flatCp -> {
        // category property value
        List<FlatCategoryPropertyValue> cpvList = cpvMap.get(getKey(category.getName(), flatCp.getName()));

        DefaultCategoryProperty cp = new DefaultCategoryProperty(flatCp);

        // category 关联配置
        Map<String, CategoryRelation> propConfigMap = inConfigMap.getOrDefault(flatCategory.getName(),
            Collections.EMPTY_MAP);
        // Relations are indexed by outCategory then outProperty, so a relation attaches to the
        // property it starts from; its join tables are parsed from its selectFields for this
        // category before the property receives it.
        CategoryRelation categoryRelation = propConfigMap.get(cp.getName());
        if (categoryRelation != null) {
          categoryRelation.setJoinTables(CategoryUtils.parseJoinTables(category.getName(), categoryRelation.getSelectFields()));
        }

        // Same lookup as above, so the property gets the relation just updated, or null when there
        // is none.
        cp.setCategoryRelation(propConfigMap.get(cp.getName()));

        // Values are attached in repository order; sorting by sortOrder happens later in
        // postHandle.
        if (cpvList != null) {
          cpvList.forEach(flatCpv -> {
            DefaultCategoryPropertyValue cpv = new DefaultCategoryPropertyValue(flatCpv);
            cp.addCategoryPropertyValue(cpv);
          });
        }

        // 将cp添加到category中
        category.addCategoryProperty(cp);
      });

      // Restrict properties are keyed by flatCategory's name, while properties use the built
      // category's name.
      List<FlatRestrictProperty> restrictPropList = restrictMap.get(flatCategory.getName());
      if (restrictPropList != null) {
        restrictPropList.forEach(restrictProp -> {
          category.addRestrictProperty(new DefaultRestrictProperty(restrictProp));
        });
      }

      // addCategory throws IllegalArgumentException on a repeated category name, which aborts the
      // whole build.
      categoryReader.addCategory(category);
    }
    // postHandle must follow the last addCategory because it sorts every category and links
    // relations between categories that must all be present.
    categoryReader.postHandle();
    return categoryReader;
  }

  /**
   * A later relation with the same outCategory and outProperty replaces the earlier one; the list
   * must not be null.
   */
  private Map<String, Map<String, CategoryRelation>> buildRelationConfig(List<CategoryRelation> relationList) {
    Map<String, Map<String, CategoryRelation>> configMap = new HashMap<>(32);
    for (CategoryRelation config : relationList) {
      configMap.computeIfAbsent(config.getOutCategory(), k -> new HashMap<>(8))
          .put(config.getOutProperty(), config);
    }
    return configMap;
  }

  /**
   * Groups restrict properties by category name, keeping input order; a null list yields an empty
   * map.
   */
  private Map<String, List<FlatRestrictProperty>> buildRestrictMap(List<FlatRestrictProperty> list) {
    Map<String, List<FlatRestrictProperty>> restrictMap = new HashMap<>(16);
    if (list == null) {
      return restrictMap;
    }
    list.forEach(property -> {
      restrictMap.computeIfAbsent(property.getCategoryName(), k -> new ArrayList<>())
          .add(property);
    });
    return restrictMap;
  }

  /**
   * Unlike the restrict and value builders, this one does not accept a null list.
   */
  private Map<String, List<FlatCategoryProperty>> buildCpMap(List<FlatCategoryProperty> cpList) {
    Map<String, List<FlatCategoryProperty>> cpListMap = new HashMap<>(16);
    cpList.forEach(cp -> {
      List<FlatCategoryProperty> list = cpListMap.computeIfAbsent(cp.getCategoryName(), k -> new ArrayList<>());
      list.add(cp);
    });
    return cpListMap;
  }

  /**
   * Groups values under the key from getKey, e.g. category host and property os give "host.os"; a
   * null list yields an immutable empty map, which innerBuild only reads.
   */
  private Map<String, List<FlatCategoryPropertyValue>> buildCpvMap(List<FlatCategoryPropertyValue> cpvList) {
    if (cpvList == null) {
      return Collections.emptyMap();
    }
    Map<String, List<FlatCategoryPropertyValue>> cpvListMap = new HashMap<>(16);
    cpvList.forEach(cpv -> {
      String key = getKey(cpv.getCategoryName(), cpv.getPropertyName());
      List<FlatCategoryPropertyValue> list = cpvListMap.computeIfAbsent(key, k -> new ArrayList<>());
      list.add(cpv);
    });
    return cpvListMap;
  }

  /**
   * The same joiner builds keys in buildCpvMap and looks them up in innerBuild, so both must use
   * this method.
   */
  private String getKey(String category, String property) {
    return category + "." + property;
  }

  public Category getCategory(String name) {
    return this.defaultCategoryReader.getCategory(name);
  }

  @Override
  public List<Category> getCategoryList() {
    return this.defaultCategoryReader.getCategoryList();
  }

  @Override
  public List<Category> getCategoryList(String tag) {
    return this.defaultCategoryReader.getCategoryList(tag);
  }

  @Override
  public List<String> getTags() {
    return this.defaultCategoryReader.getTags();
  }
}
