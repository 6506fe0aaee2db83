/*
 * A named restriction on a category and the fields it covers.
 */
package com.alibaba.ais.cmdb.pedestal.meta.domain;

import java.util.List;

public interface RestrictProperty {
  String getName();

  List<String> getAffectFields();
}
