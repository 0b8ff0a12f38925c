/*
 * Callback contract for reporting progress as uploaded bytes against a total, and for reporting a
 * failure.
 */
package com.qiniu;

public interface IOnProcess {
    void onProcess(long uploaded, long total);
    void onFailure(Exception ex);
}
