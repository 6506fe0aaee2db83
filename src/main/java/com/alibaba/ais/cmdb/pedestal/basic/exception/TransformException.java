/*
 * Unchecked exception that carries only a message, so callers need no throws clause.
 */
package com.alibaba.ais.cmdb.pedestal.basic.exception;

public class TransformException extends RuntimeException {
  
  public TransformException(final String message) {
    super(message);
  }
  
}
