/*
 * Groups the lists that make up one scenic region's map; none are created here, so each stays null
 * until assigned.
 */
package com.obnolia.playmate.db.model;

import java.util.List;

public class ScenicRegionMap {

	public List<VectorParam> vectorParams;
	public List<ScenicMapLayer> mapLayers;
	public List<Sight> specialSights;
	public List<Sight> normalSights;
	public List<BroadcastPoint> broadcasts;
	public List<BestRoute> bestRoutes;
	
}
