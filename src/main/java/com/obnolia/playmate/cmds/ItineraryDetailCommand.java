package com.obnolia.playmate.cmds;

import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;
import com.obnolia.playmate.model.ItineraryDetail;

import java.util.HashMap;
import java.util.List;

public class ItineraryDetailCommand extends HttpPostCommand {
    @Override
    public void onAfterExecute() {
        super.onAfterExecute();
        if (getResponse() != null && !getResponse().isError && getResponse()
                .result != null) {
            // Result must be a HashMap whose itineraryCommands array is non-empty; an empty array
            // throws ArrayIndexOutOfBoundsException.
            Object[] itineraryCommands = (Object[]) ((HashMap<String, Object>) getResponse().result).get("itineraryCommands");
            List<ItineraryDetail> itineraryDetail = (List<ItineraryDetail>) ((HashMap<String, Object>) itineraryCommands[0]).get("itineraryDetail");
            // Result becomes the detail list of the first command only.
            getResponse().result =  itineraryDetail;
        }
    }
}
