/*
 * One account's rights on a category: read or update per property, add and delete.
 */
package com.alibaba.ais.cmdb.pedestal.auth;

public interface CategoryAuth {
    boolean canRead(String category, String property);

    boolean canAdd(String category);

    boolean canDelete(String category);

    boolean canUpdate(String category, String property);
}
