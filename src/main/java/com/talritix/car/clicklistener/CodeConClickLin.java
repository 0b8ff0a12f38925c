/*
 * Callback for a confirm click that passes on an SDK BaseResp response object.
 */
package com.talritix.car.clicklistener;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface CodeConClickLin
{
    void BtConClick(BaseResp resp);
}
