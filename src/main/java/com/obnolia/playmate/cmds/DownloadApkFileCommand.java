/*
 * Once the GET finishes, converts a successful response whose result is an HttpEntity into that
 * entity's content InputStream, in place on the shared Response. Any other result, including an
 * error response, is left as it was, and a getContent failure only prints a stack trace.
 */
package com.obnolia.playmate.cmds;

import com.obnolia.playmate.core.cmds.impl.HttpGetCommand;
import com.obnolia.playmate.core.common.Response;

import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Update：更新指令
 */
public class DownloadApkFileCommand extends HttpGetCommand{

    @Override
    public void onAfterExecute() {
        super.onAfterExecute();

        Response response = getResponse();
        if (response != null && !response.isError && response.result != null) {
            if (response.result instanceof HttpEntity) {
                HttpEntity entity = (HttpEntity) response.result;
                try {
                    InputStream inputStream = entity.getContent();
                    response.result = inputStream;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
