/*
 * Once the GET finishes, swaps a successful response's HttpEntity result for that entity's content
 * InputStream. The shared Response is edited in place, so callers read the body directly.
 */
package com.obnolia.playmate.cmds;

import com.obnolia.playmate.core.cmds.impl.HttpGetCommand;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.log.LogManager;

import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * 获取语音文件的网络访问接口
 */
public class AudioFileCommand extends HttpGetCommand {

    private final String TAG = AudioFileCommand.class.getSimpleName();

    @Override
    public void onAfterExecute() {
        super.onAfterExecute();

        Response response = getResponse();
        if (response != null && !response.isError && response.result != null) {
            if (response.result instanceof HttpEntity) {
                HttpEntity entity = (HttpEntity) response.result;
                try {
                    InputStream inputStream = entity.getContent();
                    // If getContent throws, result keeps the HttpEntity and only a warning is
                    // logged.
                    response.result = inputStream;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.logWarn(TAG, "onAfterExecute()---> 解析网络返回的音频信息" +
                            "并转换为inputstream类型时发生异常.....");
                }
            }
        } else {
            // Reached for a null response, an error flag or a null result; nothing is changed.
            LogManager.logWarn(TAG, "onAfterExecute()---> 解析网络返回的音频信息时," +
                    "发生异常错误......");
        }


    }
}
