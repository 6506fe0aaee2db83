/*
 * Tests CacheAuthValidator with one in-memory builder: loading from the builder or from a cache
 * file, the handler callback, permission rules for admin, row-holding and unknown accounts,
 * signature matching, and write scope checks keyed by operation. The builder counts its calls in
 * builds, so a test can tell a cache read from a fresh build. It returns whatever scopeChecks
 * holds when called. validator() gives each test a fresh empty temporary file and builds with
 * true.
 */
package com.alibaba.ais.cmdb.pedestal.basic;

import com.alibaba.ais.cmdb.pedestal.auth.AccountAuth;
import com.alibaba.ais.cmdb.pedestal.auth.InputScope;
import com.alibaba.ais.cmdb.pedestal.auth.ScopeCheck;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatAccountAuth;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatAuthRepo;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryAuth;
import com.alibaba.ais.cmdb.pedestal.basic.utils.AuthUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CacheAuthValidatorTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * JUnit makes a new test instance per test method, so each test starts from zero builds.
   */
  private int builds;
  /**
   * Stays null unless checksWriteScope sets it, so buildScopeCheck returns null in the other
   * tests.
   */
  private Map<String, ScopeCheck> scopeChecks;

  /**
   * root is an admin; alice has an API token, a host row by fields and an app row by admin flags.
   */
  private AuthRepoBuilder builder = new AuthRepoBuilder() {
    @Override
    public FlatAuthRepo buildFlatAuthRepo() {
      builds++;
      FlatAccountAuth root = new FlatAccountAuth();
      root.setAccount("root");
      root.setAccessKey("root-key");
      root.setAdmin(true);
      FlatAccountAuth alice = new FlatAccountAuth();
      alice.setAccount("alice");
      alice.setAccessKey("alice-key");
      alice.setApiTokens(new HashSet<>(Collections.singletonList("query")));

      FlatCategoryAuth host = new FlatCategoryAuth();
      host.setAccount("alice");
      host.setCategory("host");
      // The host row has no admin flags, so its field sets alone decide reading and updating, and
      // add and delete fail.
      host.setReadFields(new HashSet<>(Arrays.asList("ip", "hostname")));
      host.setWriteFields(new HashSet<>(Collections.singletonList("hostname")));
      FlatCategoryAuth app = new FlatCategoryAuth();
      app.setAccount("alice");
      app.setCategory("app");
      // All four flags are set, so every property of app and adding and deleting pass without
      // field lists.
      app.setReadAdmin(true);
      app.setAddAdmin(true);
      app.setUpdateAdmin(true);
      app.setDeleteAdmin(true);

      FlatAuthRepo repo = new FlatAuthRepo();
      repo.setAccountAuthList(Arrays.asList(root, alice));
      repo.setCategoryAuthList(Arrays.asList(host, app));
      return repo;
    }

    @Override
    public Map<String, ScopeCheck> buildScopeCheck() {
      return scopeChecks;
    }
  };

  /**
   * Building with true on an empty temporary file makes the validator call the builder, so it sees
   * the current scopeChecks.
   */
  private CacheAuthValidator validator() throws Exception {
    return new CacheAuthValidator(folder.newFile().getPath(), builder).build(true);
  }

  @Test
  public void loadsHandlesAndCaches() throws Exception {
    File cache = new File(folder.getRoot(), "auth.json");
    List<AccountAuth> handled = new ArrayList<>();
    // The file does not exist yet, so build(false) calls the builder once and the handler receives
    // both accounts as returned by getAccountAuth.
    CacheAuthValidator built = new CacheAuthValidator(cache.getPath(), builder, handled::add).build(false);
    assertEquals(1, builds);
    assertEquals(2, handled.size());
    assertTrue(handled.contains(built.getAccountAuth("alice")));
    assertTrue(handled.contains(built.getAccountAuth("root")));
    // An account absent from the repo is looked up as null.
    assertNull(built.getAccountAuth("bob"));

    // Same path, no handler: builds stays 1, so the data came from the file, with key and rights
    // intact.
    CacheAuthValidator cached = new CacheAuthValidator(cache.getPath(), builder).build(false);
    assertEquals(1, builds);
    assertEquals("alice-key", cached.getAccountAuth("alice").getAccessKey());
    assertTrue(cached.checkApiAuth("alice", "query"));
    assertTrue(cached.checkReadProperty("alice", "host", "ip"));
    assertTrue(cached.checkAddProperty("alice", "app"));
  }

  @Test
  public void permissionRules() throws Exception {
    CacheAuthValidator validator = validator();
    // root is an admin, so an unknown API name and a category with no rows, idc, still pass.
    assertTrue(validator.checkApiAuth("root", "any"));
    assertTrue(validator.checkReadProperty("root", "idc", "room"));
    assertTrue(validator.checkAddProperty("root", "idc"));
    assertTrue(validator.checkUpdateProperty("root", "idc", "room"));
    assertTrue(validator.checkDelete("root", "idc"));

    assertTrue(validator.checkApiAuth("alice", "query"));
    assertFalse(validator.checkApiAuth("alice", "delete"));
    assertTrue(validator.checkReadProperty("alice", "host", "ip"));
    // owner is not in readFields and readAdmin is off.
    assertFalse(validator.checkReadProperty("alice", "host", "owner"));
    assertTrue(validator.checkUpdateProperty("alice", "host", "hostname"));
    assertFalse(validator.checkUpdateProperty("alice", "host", "ip"));
    assertFalse(validator.checkAddProperty("alice", "host"));
    assertFalse(validator.checkDelete("alice", "host"));
    // owner is in no field set, but the app row's admin flags grant it.
    assertTrue(validator.checkReadProperty("alice", "app", "owner"));
    assertTrue(validator.checkUpdateProperty("alice", "app", "owner"));
    assertTrue(validator.checkAddProperty("alice", "app"));
    assertTrue(validator.checkDelete("alice", "app"));

    // alice has no idc row, so even reading is refused.
    assertFalse("no row for idc", validator.checkReadProperty("alice", "idc", "room"));
    assertFalse(validator.checkAddProperty("alice", "idc"));
    assertFalse(validator.checkUpdateProperty("alice", "idc", "room"));
    assertFalse(validator.checkDelete("alice", "idc"));

    // An unknown account is refused by each check rather than raising an error.
    assertFalse(validator.checkApiAuth("bob", "query"));
    assertFalse(validator.checkReadProperty("bob", "app", "owner"));
    assertFalse(validator.checkAddProperty("bob", "app"));
    assertFalse(validator.checkUpdateProperty("bob", "app", "owner"));
    assertFalse(validator.checkDelete("bob", "app"));
  }

  @Test
  public void checksSignature() throws Exception {
    CacheAuthValidator validator = validator();
    long now = System.currentTimeMillis();
    // The signature matches only with the same account, key and timestamp: a timestamp off by 1,
    // another account's key, another account name or an unknown account each fail.
    assertTrue(validator.checkSignature("alice", AuthUtils.getSignature("alice", "alice-key", now), now));
    assertFalse(validator.checkSignature("alice", AuthUtils.getSignature("alice", "alice-key", now), now + 1));
    assertFalse(validator.checkSignature("alice", AuthUtils.getSignature("alice", "root-key", now), now));
    assertFalse(validator.checkSignature("root", AuthUtils.getSignature("alice", "alice-key", now), now));
    assertFalse(validator.checkSignature("bob", AuthUtils.getSignature("bob", "alice-key", now), now));
  }

  @Test
  public void checksWriteScope() throws Exception {
    InputScope add = () -> "add";
    InputScope remove = () -> "remove";
    // With no scope check map every write scope is refused, even for admin root.
    assertFalse("no map", validator().checkWriteScope("root", add));

    scopeChecks = new HashMap<>();
    // The add check passes only for an account holding the query token.
    scopeChecks.put("add", (accountAuth, scope) -> accountAuth.canAccessApi("query"));
    CacheAuthValidator validator = validator();
    assertTrue(validator.checkWriteScope("alice", add));
    // root lacks that token and is refused, so the admin flag does not bypass a scope check.
    assertFalse(validator.checkWriteScope("root", add));
    // remove has no entry in the map and is refused.
    assertFalse(validator.checkWriteScope("alice", remove));
    // An unknown account is refused.
    assertFalse(validator.checkWriteScope("bob", add));
  }
}
