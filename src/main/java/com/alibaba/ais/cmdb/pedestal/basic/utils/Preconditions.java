package com.alibaba.ais.cmdb.pedestal.basic.utils;

public class Preconditions {

    /**
     * Throws IllegalArgumentException with String.format(template, args) when the expression is
     * false.
     */
    public static void checkArgument(boolean expression, String template, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(template, args));
        }
    }
}
