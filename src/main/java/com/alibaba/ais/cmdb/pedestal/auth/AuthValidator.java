/*
 * Checks a request signature, and whether an account may write an input scope.
 */
package com.alibaba.ais.cmdb.pedestal.auth;

public interface AuthValidator {
    boolean checkSignature(String account, String signature, long timestamp);

    boolean checkWriteScope(String account, InputScope inputScope);
}
