/*
 * Once the POST completes, replaces a successful result with the itineraryDetail value of the
 * first itineraryCommands element, in place on the shared Response. Later elements are never read,
 * and error or null-result responses stay unchanged.
 */
package com.obnolia.playmate.cmds;

import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;
import com.obnolia.playmate.model.ItineraryDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItineraryDetailCommand extends HttpPostCommand {
    @Override
    public void onAfterExecute() {
        super.onAfterExecute();
        if (getResponse() != null && !getResponse().isError && getResponse()
                .result != null) {
            // Result must be a HashMap; a missing or empty itineraryCommands array
            // yields an empty list.
            Object[] itineraryCommands = (Object[]) ((HashMap<String, Object>) getResponse().result).get("itineraryCommands");
            // If the first element has no itineraryDetail key, result becomes null, not an empty
            // list.
            List<ItineraryDetail> itineraryDetail = itineraryCommands == null || itineraryCommands.length == 0
                    ? new ArrayList<ItineraryDetail>()
                    : (List<ItineraryDetail>) ((HashMap<String, Object>) itineraryCommands[0]).get("itineraryDetail");
            getResponse().result =  itineraryDetail;
        }
    }
}
