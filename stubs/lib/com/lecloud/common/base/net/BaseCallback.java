/*
 * Stand-in for the LeCloud SDK's BaseCallback (the SDK is served by no registry here).
 */
package com.lecloud.common.base.net;

import com.a.a.aa;
import com.lecloud.common.base.net.json.ResultJson;

public interface BaseCallback<T> {

    void onSuccess(ResultJson<T> result);

    void onFail(aa error);
}
