/*
 * Tests CacheCategoryReader built from a small host and app metadata repo: ordering and tag
 * lookup, join tables and default in property on relations, reading back from a cache file without
 * the builder, refusal of invalid metadata with exact messages, and the CategoryUtils helpers.
 * repo() returns a new mutable repo per call so a test can alter one copy. reader() wraps it in a
 * builder that counts calls in builds. assertLoaded holds the checks shared by a built reader and
 * one read from cache.
 */
package com.alibaba.ais.cmdb.pedestal.basic;

import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategory;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryProperty;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryPropertyValue;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatMetaRepo;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatRestrictProperty;
import com.alibaba.ais.cmdb.pedestal.basic.utils.CategoryUtils;
import com.alibaba.ais.cmdb.pedestal.meta.domain.Category;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryProperty;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryPropertyValue;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryRelation;
import com.alibaba.ais.cmdb.pedestal.meta.domain.DataType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CacheCategoryReaderTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Counts builder calls, so a test can tell a cache read from a build.
   */
  private int builds;

  /**
   * host(ip 2, hostname 1, app_name 3 related to app) and app(name, status with two values).
   */
  private FlatMetaRepo repo() {
    FlatMetaRepo repo = new FlatMetaRepo();
    // Lists are copied into ArrayLists so assertRefused changes can add entries; the value list
    // stays fixed-size since no case adds to it.
    repo.setCategoryList(new ArrayList<>(Arrays.asList(category("host", 2, "infra"), category("app", 1, "infra", "biz"))));
    FlatCategoryProperty ip = property("host", "ip", 2);
    // Only ip carries "_seq_name", which categoryUtilsHelpers relies on.
    ip.setAttributes(Collections.singletonMap("_seq_name", "ip_seq"));
    repo.setCategoryPropertyList(new ArrayList<>(Arrays.asList(ip, property("host", "hostname", 1),
        property("host", "app_name", 3), property("app", "name", 1), property("app", "status", 2))));
    // offline is listed first with sort 2, so the reader must reorder the values to online,
    // offline.
    repo.setCategoryPropertyValueList(Arrays.asList(value("offline", 2), value("online", 1)));
    repo.setRestrictPropertyList(new ArrayList<>(Collections.singletonList(restrict("unique_ip", "ip"))));
    // inProperty is left unset here so assertLoaded can check that it reads back as "id".
    CategoryRelation relation = new CategoryRelation();
    relation.setOutCategory("host");
    relation.setOutProperty("app_name");
    relation.setInCategory("app");
    relation.setMappingName("app");
    // Only app differs from the out category host, so the join tables come out as [app].
    relation.setSelectFields("host.ip,app.name,app.status");
    repo.setRelationList(new ArrayList<>(Collections.singletonList(relation)));
    return repo;
  }

  /**
   * The builder is a lambda over the given repo; a null repo is passed where the test expects the
   * builder not to be called.
   */
  private CacheCategoryReader reader(File cache, FlatMetaRepo repo) {
    return new CacheCategoryReader(cache.getPath(), () -> {
      builds++;
      return repo;
    });
  }

  @Test
  public void loadsAndLooksUp() throws Exception {
    CacheCategoryReader reader = reader(folder.newFile(), repo()).build(true);

    // getCategoryList() keeps the repo order host, app; the infra tag list is sorted by sortOrder
    // into app (1), host (2).
    assertEquals(Arrays.asList("host", "app"), names(reader.getCategoryList()));
    assertEquals(Arrays.asList("app", "host"), names(reader.getCategoryList("infra")));
    assertEquals(new HashSet<>(Arrays.asList("infra", "biz")), new HashSet<>(reader.getTags()));
    // An unknown tag gives null, not an empty list.
    assertNull(reader.getCategoryList("none"));
    assertLoaded(reader);
  }

  private void assertLoaded(CacheCategoryReader reader) {
    Category host = reader.getCategory("host");
    // Sorted by sortOrder: hostname (1), ip (2), app_name (3).
    assertEquals(Arrays.asList("hostname", "ip", "app_name"),
        host.getCategoryPropertyList().stream().map(CategoryProperty::getName).collect(Collectors.toList()));
    assertEquals("unique_ip", host.getRestrictPropertyList().get(0).getName());
    // Sorted by sortOrder: online (1), offline (2).
    assertEquals(Arrays.asList("online", "offline"), reader.getCategory("app").getCategoryProperty("status")
        .getCategoryPropertyValues().stream().map(CategoryPropertyValue::getFieldValue).collect(Collectors.toList()));

    // The relation hangs on the property named by its out side, host.app_name.
    CategoryRelation relation = host.getCategoryProperty("app_name").getCategoryRelation();
    assertEquals(Collections.singletonList("app"), relation.getJoinTables());
    assertEquals("id", relation.getInProperty());
    // The same relation object is listed under app's getOutRelationConfigs.
    assertEquals(Collections.singletonList(relation), reader.getCategory("app").getOutRelationConfigs());
  }

  @Test
  public void readsTheCacheWithoutTheBuilder() throws Exception {
    File cache = new File(folder.getRoot(), "meta.json");
    // The file does not exist, so build(false) calls the builder once and writes a non-empty
    // cache.
    reader(cache, repo()).build(false);
    assertEquals(1, builds);
    assertTrue(cache.length() > 0);

    // The builder here would return null; builds staying at 1 shows the file was read instead.
    CacheCategoryReader cached = reader(cache, null).build(false);
    assertEquals(1, builds);
    assertLoaded(cached);

    // An empty file counts like a missing one, so the builder runs again.
    reader(folder.newFile(), repo()).build(false);
    assertEquals("an empty file calls the builder", 2, builds);
  }

  @Test
  public void refusesInvalidMetadata() throws Exception {
    assertRefused("duplicate category:host", repo -> repo.getCategoryList().add(category("host", 3)));
    assertRefused("duplicate category:host,property:ip", repo -> repo.getCategoryPropertyList().add(property("host", "ip", 4)));
    // " " counts as empty, as with a trimmed blank check.
    assertRefused("host.app_name relation config illegal empty related category",
        repo -> repo.getRelationList().get(0).setInCategory(" "));
    // ip is already a host property, so it cannot be a mapping name.
    assertRefused("host.app_name relation config mapping_name:ip already in cp",
        repo -> repo.getRelationList().get(0).setMappingName("ip"));
    // An empty name, then a restriction with no affect fields.
    assertRefused("category:host blank restrict property", repo -> repo.getRestrictPropertyList().add(restrict("")));
    assertRefused("category:host affect fields is empty", repo -> repo.getRestrictPropertyList().add(restrict("no_fields")));
  }

  /**
   * Each case takes a fresh repo, applies one change, and requires build(true) to throw
   * IllegalArgumentException with exactly that message. fail() throws an AssertionError, which the
   * catch does not take, so an accepted repo fails the test.
   */
  private void assertRefused(String message, Consumer<FlatMetaRepo> change) throws Exception {
    FlatMetaRepo repo = repo();
    change.accept(repo);
    try {
      reader(folder.newFile(), repo).build(true);
      fail("accepted: " + message);
    } catch (IllegalArgumentException e) {
      assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void categoryUtilsHelpers() throws Exception {
    // Only app and rack remain: host.id is the out category itself, ip has no table part,
    // idc.room.no is not counted, and app.name and app.owner give app once.
    List<String> joinTables = CategoryUtils.parseJoinTables("host", "host.id,app.name,app.owner,ip,idc.room.no,rack.id");
    assertEquals(new HashSet<>(Arrays.asList("app", "rack")), new HashSet<>(joinTables));
    assertEquals(2, joinTables.size());
    // Blank select fields give null, not an empty list.
    assertNull(CategoryUtils.parseJoinTables("host", " "));

    // Names match the enum constants by exact case.
    assertTrue(CategoryUtils.isValidDataType("ARRAY"));
    assertTrue(!CategoryUtils.isValidDataType("string"));

    Category host = reader(folder.newFile(), repo()).build(true).getCategory("host");
    // ip is the one property with a "_seq_name" attribute.
    assertEquals(Collections.singletonList(host.getCategoryProperty("ip")), CategoryUtils.getSeqCategoryPropertyList(host));
  }

  private static List<String> names(List<Category> categories) {
    return categories.stream().map(Category::getName).collect(Collectors.toList());
  }

  private static FlatCategory category(String name, int sortOrder, String... tags) {
    FlatCategory category = new FlatCategory();
    category.setName(name);
    category.setSortOrder(sortOrder);
    category.setTags(Arrays.asList(tags));
    return category;
  }

  private static FlatCategoryProperty property(String category, String name, int sortOrder) {
    FlatCategoryProperty property = new FlatCategoryProperty();
    property.setCategoryName(category);
    property.setName(name);
    property.setDataType(DataType.STRING);
    property.setSortOrder(sortOrder);
    return property;
  }

  private static FlatCategoryPropertyValue value(String fieldValue, int sortOrder) {
    FlatCategoryPropertyValue value = new FlatCategoryPropertyValue();
    value.setCategoryName("app");
    value.setPropertyName("status");
    value.setFieldValue(fieldValue);
    value.setSortOrder(sortOrder);
    return value;
  }

  /**
   * Every restriction is on host; with no affect fields given the list is empty, which the reader
   * refuses.
   */
  private static FlatRestrictProperty restrict(String name, String... affectFields) {
    FlatRestrictProperty restrict = new FlatRestrictProperty();
    restrict.setCategoryName("host");
    restrict.setName(name);
    restrict.setAffectFields(Arrays.asList(affectFields));
    return restrict;
  }
}
