/*
 * Produces the flat metadata repository that CacheCategoryReader turns into categories and caches.
 */
package com.alibaba.ais.cmdb.pedestal.basic;

import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatMetaRepo;

public interface MetaRepoBuilder {
  FlatMetaRepo build();
}
