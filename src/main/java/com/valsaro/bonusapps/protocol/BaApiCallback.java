package com.valsaro.bonusapps.protocol;

import com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.MallLiteProtoApi;

/**
 * Receives the outcome of a bonus apps API request: one call per response.
 */
public interface BaApiCallback
{
    void handleResponse(MallLiteProtoApi.Result result);

    /**
     * Gets a status other than 200, a 200 with no body, or a body that does not parse.
     */
    void handleException(Exception ex);
}
