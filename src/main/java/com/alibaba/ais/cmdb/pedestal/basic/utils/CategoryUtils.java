/*
 * Validates category definitions and pulls derived settings out of their property configuration.
 * validate runs the per-property check on each property. For properties that carry a relation, it
 * checks the related category and any mapping name, and fills in default select and in-property
 * fields. It then requires each restrict property to have a name and affect fields. The other
 * helpers filter properties that have a sequence name, check data type strings against the
 * DataType enum names, and turn a comma-separated select list into the distinct tables that need a
 * join.
 */
package com.alibaba.ais.cmdb.pedestal.basic.utils;

import com.alibaba.ais.cmdb.pedestal.meta.domain.Category;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryProperty;
import com.alibaba.ais.cmdb.pedestal.meta.domain.CategoryRelation;
import com.alibaba.ais.cmdb.pedestal.meta.domain.DataType;
import com.alibaba.ais.cmdb.pedestal.meta.domain.RestrictProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CategoryUtils {

    /**
     * Keeps only properties whose "_seq_name" attribute is non-blank. The property list is
     * dereferenced without a null check.
     */
    public static List<CategoryProperty> getSeqCategoryPropertyList(Category category) {
        return category.getCategoryPropertyList().stream().filter(cp -> {
            String seqName = cp.getAttribute("_seq_name");
            return !DataUtils.isBlank(seqName);
        }).collect(Collectors.toList());
    }

    /**
     * Filled once by the static block below with every DataType constant name, so lookups are
     * exact and case-sensitive.
     */
    private static HashSet<String> DATA_TYPES = new HashSet<>();
    private static final int TWO = 2;

    /**
     * A null argument returns false, since HashSet.contains accepts null.
     */
    public static boolean isValidDataType(String dataType) {
        return DATA_TYPES.contains(dataType);
    }

    static {
        for (DataType dataType : DataType.values()) {
            DATA_TYPES.add(dataType.name());
        }
    }


    public static void validate(Category category) {
        // An empty property list ends validation here, so restrict properties are not checked in
        // that case.
        if (DataUtils.isEmpty(category.getCategoryPropertyList())) {
            return;
        }
        category.getCategoryPropertyList().forEach(cp -> {
            CategoryRelation relation = cp.getCategoryRelation();
            validateCategoryProperty(cp);
            if (relation != null) {
                validateRelationConfig(category, cp, relation);
            }
        });
        List<RestrictProperty> restrictPropertyList = category.getRestrictPropertyList();
        // A null restrict list is allowed; only present entries are checked.
        if (restrictPropertyList == null) {
            return;
        }
        for (RestrictProperty restrictProperty : restrictPropertyList) {
            validateRestrictProperty(category, restrictProperty);
        }
    }

    private static void validateRestrictProperty(Category category, RestrictProperty restrictProperty) {
        String categoryName = category.getName();
        Preconditions.checkArgument(!DataUtils.isBlank(restrictProperty.getName()),
                "category:%s blank restrict property", categoryName);
        Preconditions.checkArgument(!DataUtils.isEmpty(restrictProperty.getAffectFields()),
                "category:%s affect fields is empty", categoryName);
        // todo valiate RestrictValue format is valid
    }

    /**
     * This method mutates config in place, so later readers see the filled-in defaults.
     */
    private static void validateRelationConfig(Category category, CategoryProperty cp, CategoryRelation config) {
        String key = getCategoryPropertyKey(cp.getCategoryName(), cp.getName());
        Preconditions.checkArgument(!DataUtils.isBlank(config.getInCategory()),
                "%s relation config illegal empty related category", key);
        String mappingName = config.getMappingName();
        if (!DataUtils.isBlank(mappingName)) {
            // The mapping name must not clash with an existing property of the same category, or
            // checkArgument fails with the property key in its message.
            Preconditions.checkArgument(category.getCategoryProperty(mappingName) == null,
                    "%s relation config mapping_name:%s already in cp", key, mappingName);
        }
        // set default property
        if (DataUtils.isBlank(config.getSelectFields())) {
            // Blank select fields and a blank in-property both fall back to "id".
            config.setSelectFields("id");
        }
        if (DataUtils.isBlank(config.getInProperty())) {
            config.setInProperty("id");
        }
    }

    /**
     * Returns null, not an empty list, for blank input. For category "host" and
     * "id,rack.name,host.ip,idc.name,rack.id", "id" is skipped (one part) and "host.ip" is skipped
     * (own category). The result is rack and idc, in HashSet order.
     */
    public static List<String> parseJoinTables(String category, String selectFields) {
        if (DataUtils.isBlank(selectFields)) {
            return null;
        }
        List<String> selectList = Arrays.asList(selectFields.split(","));
        Set<String> joinTables = new HashSet<>();
        selectList.forEach(field -> {
            // Only fields with exactly one dot count, and no trimming is done, so " rack.name"
            // yields " rack".
            String[] array = field.split("\\.");
            if (array.length == TWO && !array[0].equals(category)) {
                joinTables.add(array[0]);
            }
        });
        return new ArrayList<>(joinTables);
    }

    private static void validateCategoryProperty(CategoryProperty cp) {
        String key = getCategoryPropertyKey(cp.getCategoryName(), cp.getName());
        if (cp.getDataType() == DataType.ARRAY) {
            // todo validate array item type
            String arrayItemType = cp.getAttribute("_array_item_type");
        }
        String defaultValue = cp.getDefaultValue();
        // todo validate defaultValue
    }

    /**
     * Builds the "category.property" key used in the error messages.
     */
    private static String getCategoryPropertyKey(String category, String property) {
        return category + "." + property;
    }

}
