/*
 * Once the POST completes, reduces a successful HashMap result to the itineraryRecommand value in
 * the first itineraryCommands element. Other elements are ignored, and error or null-result
 * responses stay unchanged.
 */
package com.obnolia.playmate.cmds;

import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;
import com.obnolia.playmate.model.ItineraryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuggestCommand extends HttpPostCommand {
    @Override
    public void onAfterExecute() {
        super.onAfterExecute();
        if (getResponse() != null && !getResponse().isError && getResponse()
                .result != null) {
            // Result must be a HashMap with an itineraryCommands array; an empty or missing array
            // yields an empty list.
            Object[] itineraryCommands = (Object[]) ((HashMap<String, Object>) getResponse().result).get("itineraryCommands");
            List<ItineraryInfo> itineraryRecommands = new ArrayList<ItineraryInfo>();
            if (itineraryCommands != null && itineraryCommands.length > 0) {
                // If the first element lacks itineraryRecommand, the result becomes null rather
                // than the empty list.
                itineraryRecommands = (List<ItineraryInfo>) ((HashMap<String, Object>) itineraryCommands[0]).get("itineraryRecommand");
            }
            getResponse().result = itineraryRecommands;
        }
    }
}
