/*
 * Once the POST completes, replaces a successful Map result with the value under its normalSights
 * key. A non-Map result stays as it was with a warning logged, as do error and null responses. A
 * missing normalSights key sets the result to null.
 */
package com.obnolia.playmate.cmds;

import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.db.model.Sight;

import java.util.List;
import java.util.Map;

/**
 * 获取普通景点详情的接口
 */
public class NormalSightCommand extends HttpPostCommand {

    private final String TAG = NormalSightCommand.class.getSimpleName();

    @Override
    public void onAfterExecute() {
        super.onAfterExecute();

        Response resp = getResponse();
        if (resp != null && !resp.isError && resp.result != null) {
            if (!(resp.result instanceof Map)) {
                LogManager.logWarn(TAG, "onAfterExecute()---> 普通景点接口返回的数据解析时发生强制类型转换异常,resp.result=" + resp.result);
            } else {
                Map<String, Object> dataMap = (Map<String, Object>) resp.result;

                // The cast is unchecked, so element types are only checked when a caller reads the
                // entries.
                List<Sight> normalSights = (List<Sight>) dataMap.get("normalSights");
                resp.result = normalSights;
            }
        } else {
            LogManager.logWarn(TAG, "onAfterExecute()---> 普通景点接口返回的数据结果异常,resp="
                    + resp + ", resp.isError="
                    + (resp != null? resp.isError : null)
                    + ", resp.result=" + (resp != null? resp.result : null));
        }
    }

}
