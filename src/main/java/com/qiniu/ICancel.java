/*
 * Declares one cancel operation that takes a boolean flag and returns a boolean.
 */
package com.qiniu;

public interface ICancel {
    boolean cancel(boolean b);
}
