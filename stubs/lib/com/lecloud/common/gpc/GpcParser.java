/*
 * Stand-in for the LeCloud SDK's GpcParser (the SDK is served by no registry here): reads the
 * play-info (GPC) reply as a JSON object.
 */
package com.lecloud.common.gpc;

import com.lecloud.common.base.net.DataParser;

import org.json.JSONObject;

public class GpcParser implements DataParser<JSONObject> {

    @Override
    public JSONObject parse(String reply) throws Exception {
        return new JSONObject(reply);
    }
}
