/*
 * Supplies the flat authorization data, and optionally scope checks by operation, from which
 * validators are built.
 */
package com.alibaba.ais.cmdb.pedestal.basic;

import com.alibaba.ais.cmdb.pedestal.auth.ScopeCheck;
import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatAuthRepo;

import java.util.Map;

public interface AuthRepoBuilder {
    FlatAuthRepo buildFlatAuthRepo();

    default Map<String, ScopeCheck> buildScopeCheck() {
        return null;
    }
}
