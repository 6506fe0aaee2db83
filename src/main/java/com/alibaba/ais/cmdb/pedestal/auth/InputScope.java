package com.alibaba.ais.cmdb.pedestal.auth;

/**
 * Handed in by the caller; its input operation picks the scope check.
 */
public interface InputScope {
    String getInputOperation();
}
