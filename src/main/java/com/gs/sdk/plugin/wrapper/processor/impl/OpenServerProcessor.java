package com.gs.sdk.plugin.wrapper.processor.impl;

import com.gs.sdk.plugin.wrapper.processor.WrapperMethodProcessor;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.wrapper.GSWrapperCode;

import java.util.Map;

public class OpenServerProcessor implements WrapperMethodProcessor {

    @Override
    public void processCode(int requestCode, int successCode, Map<String, Object> result) {
        LogUtils.d("OpenServerProcessor processCode: " + requestCode + ", successCode: " + successCode + ", result: " + result);
        // 'method' is set inside each branch because this one processor serves five different
        // server queries.
        result.put("wrapper", "service");
        // Each query has its own pair of codes, with the success code one below the failure code:
        // 47/48 for area IDs, 49/50 for the server list, 51/52 for recommended, 53/54 for default,
        // and 55/56 for the last server.
        if (successCode == 48) {
            result.put("method", "areaIDList");
            result.put("code", GSWrapperCode.OPEN_SERVER_GET_GROUP_FAILED);
        } else if (successCode == 47) {
            result.put("method", "areaIDList");
            result.put("code", GSWrapperCode.SUCCESS);
        } else if (successCode == 50) {
            result.put("method", "serverList");
            result.put("code", GSWrapperCode.OPEN_SERVER_GET_SEVER_LST_FAILED);
        } else if (successCode == 49) {
            result.put("method", "serverList");
            result.put("code", GSWrapperCode.SUCCESS);
        } else if (successCode == 52) {
            result.put("method", "recommendServerList");
            result.put("code", GSWrapperCode.OPEN_SERVER_GET_RECOMMEND_LST_FAILED);
        } else if (successCode == 51) {
            result.put("method", "recommendServerList");
            result.put("code", GSWrapperCode.SUCCESS);
        } else if (successCode == 54) {
            result.put("method", "defaultServer");
            result.put("code", GSWrapperCode.OPEN_SERVER_GET_DEFAULT_FAILED);
        } else if (successCode == 53) {
            result.put("method", "defaultServer");
            result.put("code", GSWrapperCode.SUCCESS);
        } else if (successCode == 56) {
            result.put("method", "lastServerInfo");
            result.put("code", GSWrapperCode.OPEN_SERVER_GET_LATEST_FAILED);
        } else if (successCode == 55) {
            result.put("method", "lastServerInfo");
            result.put("code", GSWrapperCode.SUCCESS);
        } else if (successCode == 9999) {
            result.put("code", GSWrapperCode.UN_SUPPORT);
        }

    }
}
