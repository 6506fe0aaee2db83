/*
 * Read-only wrapper over a flat restrict property record that passes through its name, affected
 * fields, condition map, and the condition and identity flags.
 */
package com.alibaba.ais.cmdb.pedestal.basic.model;

import com.alibaba.ais.cmdb.pedestal.basic.flat.FlatRestrictProperty;
import com.alibaba.ais.cmdb.pedestal.meta.domain.RestrictProperty;

import java.util.List;
import java.util.Map;

public class DefaultRestrictProperty implements RestrictProperty {
  
  protected FlatRestrictProperty restrict;
  
  public DefaultRestrictProperty(FlatRestrictProperty restrict) {
    this.restrict = restrict;
  }

  @Override
  public String getName() {
    return restrict.getName();
  }

  @Override
  public List<String> getAffectFields() {
    return restrict.getAffectFields();
  }

  public boolean isUnderCondition() {
    return restrict.isUnderCondition();
  }
  
  public String getAttribute(final String key) {
    // Gives null when the record has no attribute map or the key is absent.
    return restrict.getAttributes() == null ? null : this.restrict.getAttributes().get(key);
  }

  /**
   * Returns the condition map as stored, with no copy and no empty default.
   */
  public Map<String, Object> getCondition() {
    return restrict.getCondition();
  }

  public boolean isIdentity() {
    return restrict.isIdentity();
  }
  
}
