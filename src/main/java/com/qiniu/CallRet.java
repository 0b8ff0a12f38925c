/*
 * Abstract upload callback whose init, progress and pause hooks do nothing, so subclasses need
 * only supply success and failure handling.
 */
package com.qiniu;

public abstract class CallRet implements IOnProcess{
    public void onInit(int stat_code) {
    }

    public void onProcess(long uploaded, long total){
    }

    public void onPause(Object extra) {
    }

    public abstract void onSuccess(byte[] body);
    public abstract void onFailure(Exception ex);
}
