/*
 * Runs a small end-to-end example in which Example is both the metadata builder and the auth
 * builder. main hands it to a CacheCategoryReader and a CacheAuthValidator twice, and print walks
 * the resulting categories and checks one account's rights. The first pass calls build(true), so
 * the builders run. The second calls build(false), which per the reader tests reads a non-empty
 * cache file instead of calling the builder. build() supplies two categories, their properties,
 * one allowed value, one restriction and one relation, buildFlatAuthRepo() supplies an admin and a
 * limited account, and buildScopeCheck() supplies the single write scope check.
 */
import com.alibaba.ais.cmdb.pedestal.auth.InputScope;
import com.alibaba.ais.cmdb.pedestal.auth.ScopeCheck;
import com.alibaba.ais.cmdb.pedestal.basic.AuthRepoBuilder;
import com.alibaba.ais.cmdb.pedestal.basic.CacheAuthValidator;
import com.alibaba.ais.cmdb.pedestal.basic.CacheCategoryReader;
import com.alibaba.ais.cmdb.pedestal.basic.MetaRepoBuilder;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatAccountAuth;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatAuthRepo;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategory;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryAuth;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryProperty;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatCategoryPropertyValue;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatMetaRepo;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatRestrictProperty;
import com.alibaba.ais.cmdb.pedestal.basic.utils.AuthUtils;
import com.alibaba.ais.cmdb.pedestal.meta.domain.Category;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryProperty;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryRelation;
import com.alibaba.ais.cmdb.pedestal.meta.domain.DataType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The caller's part: builders for a small CMDB, a reader and a validator cached under target/,
 * each built once from the builders and once more from its cache.
 */
public class Example implements MetaRepoBuilder, AuthRepoBuilder {
    /**
     * Paths are relative to the working directory and shared by both passes, so the second pass
     * reads the files the first pass left.
     */
    private static final String META_CACHE = "target/example-meta.json";
    private static final String AUTH_CACHE = "target/example-auth.json";

    public static void main(String[] args) {
        Example builder = new Example();
        // Passing true makes each object call this builder rather than reuse a cache file.
        print("built", new CacheCategoryReader(META_CACHE, builder).build(true),
                new CacheAuthValidator(AUTH_CACHE, builder).build(true));
        // With false, the reader tests show that an existing non-empty file is read and a missing
        // or empty one makes the builder run again.
        print("from cache", new CacheCategoryReader(META_CACHE, builder).build(false),
                new CacheAuthValidator(AUTH_CACHE, builder).build(false));
    }

    private static void print(String title, CacheCategoryReader reader, CacheAuthValidator validator) {
        System.out.println("== " + title);
        // getCategoryList() keeps the builder's order, so host prints before app.
        for (Category category : reader.getCategoryList()) {
            List<String> names = category.getCategoryPropertyList().stream()
                    .map(CategoryProperty::getName).collect(Collectors.toList());
            System.out.println("category " + category.getName() + " properties " + names);
            // The reader tests show the host.app_name relation listed under app here, with join
            // tables [app] parsed from its select fields.
            for (CategoryRelation relation : category.getOutRelationConfigs()) {
                System.out.println("  related from " + relation.getOutCategory() + "." + relation.getOutProperty()
                        + " join tables " + relation.getJoinTables() + " in property " + relation.getInProperty());
            }
        }
        // The tag list is ordered by sortOrder, so app (1) prints before host (2).
        System.out.println("tag infra " + reader.getCategoryList("infra").stream()
                .map(Category::getName).collect(Collectors.toList()));
        // Only one value, online, is defined for app.status.
        System.out.println("app.status values " + reader.getCategory("app").getCategoryProperty("status")
                .getCategoryPropertyValues().stream().map(v -> v.getFieldValue()).collect(Collectors.toList()));

        // The same instant is used to sign and to check; the timestamp is part of the hashed text,
        // so any other value fails the check.
        long now = System.currentTimeMillis();
        // InputScope has one method, so a lambda returning the operation name is enough.
        InputScope add = () -> "add";
        InputScope remove = () -> "remove";
        // Signed with the key stored for alice, so the check passes.
        System.out.println("signature alice " + validator.checkSignature("alice", AuthUtils.getSignature("alice", "ak-alice", now), now));
        // alice holds only the queryInstance token, so deleteInstance is refused.
        System.out.println("api alice queryInstance " + validator.checkApiAuth("alice", "queryInstance")
                + ", deleteInstance " + validator.checkApiAuth("alice", "deleteInstance"));
        // By the rules the validator test asserts, read host.ip passes (in readFields), update
        // host.ip fails (only hostname is writable), add host passes (addAdmin), delete host fails
        // (no deleteAdmin), delete app fails (alice has no app row) and root passes as an admin.
        System.out.println("read host.ip " + validator.checkReadProperty("alice", "host", "ip")
                + ", update host.ip " + validator.checkUpdateProperty("alice", "host", "ip")
                + ", add host " + validator.checkAddProperty("alice", "host")
                + ", delete host " + validator.checkDelete("alice", "host")
                + ", delete app " + validator.checkDelete("alice", "app")
                + ", admin delete app " + validator.checkDelete("root", "app"));
        // add passes because alice has a host row; remove has no entry in the scope check map and
        // is refused.
        System.out.println("write scope add " + validator.checkWriteScope("alice", add)
                + ", remove " + validator.checkWriteScope("alice", remove));
    }

    @Override
    public FlatMetaRepo build() {
        FlatMetaRepo repo = new FlatMetaRepo();
        // host gets tag infra and app gets infra and biz, so getTags yields those two names.
        repo.setCategoryList(Arrays.asList(category("host", 2, "infra"), category("app", 1, "infra", "biz")));
        // Listed out of order on purpose: the reader sorts host's properties by sortOrder into
        // hostname, ip, app_name.
        repo.setCategoryPropertyList(Arrays.asList(property("host", "ip", 2), property("host", "hostname", 1),
                property("host", "app_name", 3), property("app", "name", 1), property("app", "status", 2)));

        FlatCategoryPropertyValue online = new FlatCategoryPropertyValue();
        online.setCategoryName("app");
        online.setPropertyName("status");
        online.setFieldValue("online");
        repo.setCategoryPropertyValueList(Collections.singletonList(online));

        // The reader tests refuse a restriction with a blank name or no affect fields, so both are
        // set.
        FlatRestrictProperty uniqueIp = new FlatRestrictProperty();
        uniqueIp.setCategoryName("host");
        uniqueIp.setName("unique_ip");
        uniqueIp.setAffectFields(Collections.singletonList("ip"));
        repo.setRestrictPropertyList(Collections.singletonList(uniqueIp));

        CategoryRelation relation = new CategoryRelation();
        relation.setOutCategory("host");
        relation.setOutProperty("app_name");
        relation.setInCategory("app");
        // Set explicitly here; the reader tests show an unset inProperty read back as "id".
        relation.setInProperty("name");
        // The mapping name must not equal a property name of host, such as ip, or building is
        // refused.
        relation.setMappingName("app");
        // Parsed against out category host, this gives join tables [app]: host.ip is host's own
        // field.
        relation.setSelectFields("host.ip,app.name,app.status");
        repo.setRelationList(Collections.singletonList(relation));
        return repo;
    }

    private static FlatCategory category(String name, int sortOrder, String... tags) {
        FlatCategory category = new FlatCategory();
        category.setName(name);
        category.setSortOrder(sortOrder);
        // Varargs become the tag list; a call with no tags gives an empty list.
        category.setTags(Arrays.asList(tags));
        return category;
    }

    private static FlatCategoryProperty property(String category, String name, int sortOrder) {
        FlatCategoryProperty property = new FlatCategoryProperty();
        property.setCategoryName(category);
        property.setName(name);
        // Every property here is a string; sortOrder alone orders them.
        property.setDataType(DataType.STRING);
        property.setSortOrder(sortOrder);
        return property;
    }

    @Override
    public FlatAuthRepo buildFlatAuthRepo() {
        // root is an admin, so it needs no API tokens and no category rows to pass the permission
        // checks.
        FlatAccountAuth root = new FlatAccountAuth();
        root.setAccount("root");
        root.setAccessKey("ak-root");
        root.setAdmin(true);

        FlatAccountAuth alice = new FlatAccountAuth();
        alice.setAccount("alice");
        alice.setAccessKey("ak-alice");
        // The setter replaces the default empty set; with only queryInstance listed, every other
        // API is refused.
        alice.setApiTokens(new HashSet<>(Collections.singletonList("queryInstance")));

        // A field-based row: reading ip and hostname and updating hostname pass; addAdmin allows
        // adding hosts; delete stays off.
        FlatCategoryAuth aliceHost = new FlatCategoryAuth();
        aliceHost.setAccount("alice");
        aliceHost.setCategory("host");
        aliceHost.setAddAdmin(true);
        aliceHost.setReadFields(new HashSet<>(Arrays.asList("ip", "hostname")));
        aliceHost.setWriteFields(new HashSet<>(Collections.singletonList("hostname")));

        FlatAuthRepo repo = new FlatAuthRepo();
        repo.setAccountAuthList(Arrays.asList(root, alice));
        repo.setCategoryAuthList(Collections.singletonList(aliceHost));
        return repo;
    }

    @Override
    public Map<String, ScopeCheck> buildScopeCheck() {
        // Adding is allowed to accounts with a host row.
        ScopeCheck hostRow = (accountAuth, inputScope) -> accountAuth.getCategoryAuth("host") != null;
        // Only the add operation has a check; an operation without an entry, such as remove, is
        // refused.
        return Collections.singletonMap("add", hostRow);
    }
}
