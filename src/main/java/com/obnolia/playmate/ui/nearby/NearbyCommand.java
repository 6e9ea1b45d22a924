/*
 * Runs an HTTP POST command and, once it finishes without error, replaces the response's result
 * map with the list stored under its "data" key, so listeners receive a list of NearbyList rows
 * directly.
 */
package com.obnolia.playmate.ui.nearby;

import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 周边 Command
 */
public class NearbyCommand extends HttpPostCommand {

    @SuppressWarnings("unchecked")
    @Override
    public void onAfterExecute() {
        super.onAfterExecute();

        if (this.getResponse() != null) {
            if (!this.getResponse().isError && this.getResponse().result != null) {
                ArrayList<NearbyList> list = null;
                HashMap<String, Object> map = (HashMap<String, Object>) this.getResponse().result;
                list = (ArrayList<NearbyList>) map.get("data");
                this.getResponse().result = list;
            }
        }
    }

}
