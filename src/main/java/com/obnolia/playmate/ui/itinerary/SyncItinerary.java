/*
 * Syncs locally stored itineraries with the server through a single shared instance. syncAll sends
 * pending new (command 32), updated (16) and deleted (8) itineraries, and syncSingle sends one
 * itinerary plus the pending deletes. Both add the stored lastTimestamp, use request command 8404,
 * and register with Manager under 4099. SyncResponseListener writes the server's reply into the
 * local database and clears the pending deletes. It then passes the response to the caller's
 * listener, which is wrapped in a ResponseListenerImpl built with the controller's handler.
 */
package com.obnolia.playmate.ui.itinerary;

import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.common.ResponseListenerImpl;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.threads.Manager;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.ItineraryAdd;
import com.obnolia.playmate.model.ItineraryDetail;
import com.obnolia.playmate.model.ItineraryRoute;
import com.obnolia.playmate.model.RouteItem;
import com.obnolia.playmate.ui.OneByOneApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行程同步
 * 
 */
public class SyncItinerary {

	private static SyncItinerary instance;

	private SyncItinerary() {

	}

	/**
	 * Creates the instance on the first call and returns the same object afterwards.
	 */
	public static SyncItinerary getInstance() {
		if (instance == null) {
			instance = new SyncItinerary();
		}
		return instance;
	}
	
	/**
	 * 同步所有行程
	 * @param responseListener
	 */
	public void syncAll(IResponseListener responseListener) {
		long userId = OneByOneApplication.getUserId_2();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// Sends the last stored sync timestamp. A successful response replaces it through
		// SyncResponseListener.
		params.put("lastTimestamp",
		        DBFactory.getItineraryDB().getLastTimeStamp());

		// Each builder returns null when it has nothing pending, so ItineraryCommands holds zero
		// to three command maps.
		List<Object> objects = new ArrayList<Object>();
		Object object = buildNewItinerarys();
		if(object != null) {
			objects.add(object);
		}
		object = buildUpdateItinerarys();
		if(object != null) {
			objects.add(object);
		}
		object = buildDeleteItinerarys();
		if(object != null) {
			objects.add(object);
		}
		params.put("ItineraryCommands", objects.toArray());
		
		Request request = new Request();
		request.command = 8404;
		request.params = params;

		// SyncResponseListener updates the database before the wrapped caller listener is invoked.
		IResponseListener listener = new SyncResponseListener(
				new ResponseListenerImpl(Controller.getIntance().handler,
						responseListener));
		Manager.getIntance().registerCommand(4099,
				request, listener);
	}
	
	/**
	 * 根据行程本地id进行行程同步
	 * @param responseListener
	 * @param localItineraryId 
	 */
	public void syncSingle(IResponseListener responseListener,long localItineraryId) {
		long userId = OneByOneApplication.getUserId_2();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("lastTimestamp",
		        DBFactory.getItineraryDB().getLastTimeStamp());

		List<Object> objects = new ArrayList<Object>();
		ItineraryDetail detail = DBFactory.getItineraryDB().getItinerary(localItineraryId);
		// Sends command 16 or 32 for this itinerary depending on whether it already has a positive
		// server id.
		Object object = buildItinerary(detail);
		if(object != null) {
			objects.add(object);
		}
		// Pending deletions ride along with a single sync, because a success clears the whole
		// pending-delete list.
		object = buildDeleteItinerarys();
		if(object != null) {
			objects.add(object);
		}
		params.put("ItineraryCommands", objects.toArray());
		
		Request request = new Request();
		request.command = 8404;
		request.params = params;

		IResponseListener listener = new SyncResponseListener(
				new ResponseListenerImpl(Controller.getIntance().handler,
						responseListener));
		Manager.getIntance().registerCommand(4099,
				request, listener);
		
	}

	/**
	 * 构建新建行程
	 * 
	 */
	protected Object buildNewItinerarys() {
		Long[] items = DBFactory.getItineraryDB().getNewItinenaries();
		// No new itineraries means no command map, so the request has no add entry.
		if (items == null || items.length == 0) {
			return null;
		}
		List<Object> datas = new ArrayList<Object>();
		for (long localId : items) {
			ItineraryDetail itineraryDetail = DBFactory.getItineraryDB()
					.getItinerary(localId);
			datas.add(buildItineraryDetail(itineraryDetail));
		}
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Command 32 carries the full detail maps of locally created itineraries.
		maps.put("command", 32);
		maps.put("itineraries", datas.toArray());
		return maps;
	}
	
	/**
	 * 构建本地修改行程
	 * @return
	 */
	protected Object buildUpdateItinerarys() {
		Long[] items = DBFactory.getItineraryDB().getUpdateItinenaries();
		if (items == null || items.length == 0) {
			return null;
		}
		List<Object> datas = new ArrayList<Object>();
		for (long localId : items) {
			ItineraryDetail itineraryDetail = DBFactory.getItineraryDB()
					.getItinerary(localId);
			datas.add(buildItineraryDetail(itineraryDetail));
		}
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Command 16 carries full detail maps of locally modified itineraries.
		maps.put("command", 16);
		maps.put("itineraries", datas.toArray());
		return maps;
	}
	
	/**
	 * 构建本地删除行程
	 * @return
	 */
	protected Object buildDeleteItinerarys() {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("command", 8);
		List<Long> delets = DBFactory.getItineraryDB().getAllDelete();
		// No deletions gives null, so no command 8 entry is added.
		if (delets == null || delets.isEmpty()) {
			return null;
		}
		maps.put("itineraryIds",  delets.toArray());
		return maps;
	}
	
	protected Object buildItinerary(ItineraryDetail item) {

		List<Object> datas = new ArrayList<Object>();
		datas.add(buildItineraryDetail(item));
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// For example, id 12 gives command 16, while id 0 or -3 gives command 32.
		if (item.itineraryId > 0) {
			maps.put("command", 16);
		} else {
			maps.put("command", 32);
		}
		maps.put("itineraries", datas.toArray());
		return maps;
	}
	
	/**
	 * 构建行程
	 * @param itineraryDetail
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected HashMap<String, Object> buildItineraryDetail(ItineraryDetail itineraryDetail) {
		HashMap<String, Object> itineraryMap = new HashMap<String, Object>();
	    itineraryMap.put("startCityName", itineraryDetail.startCityName);
	    itineraryMap.put("startCityId", itineraryDetail.startCityId);
	    itineraryMap.put("arrivalCityId", itineraryDetail.arrivalCityId);
	    itineraryMap.put("arrivalCityName", itineraryDetail.arrivalCityName);
	    itineraryMap.put("startDate", itineraryDetail.startDate);
	    itineraryMap.put("itineraryDays", itineraryDetail.itineraryDays);
	    boolean isUpdate = true;
	    // A negative id is sent as the string uniqueId and switches the item maps to new-itinerary
	    // keys. For example, -5 becomes "-5" with routeCategory and no itineraryRouteId.
	    if(itineraryDetail.itineraryId < 0){
	    	itineraryMap.put("uniqueId", itineraryDetail.itineraryId+"");
	    	isUpdate = false;
	    } else {
	    	itineraryMap.put("itineraryId", itineraryDetail.itineraryId);
	    	
	    }
		itineraryMap.put("coverImg", itineraryDetail.coverImg);
	    itineraryMap.put("itineraryName", itineraryDetail.itineraryName);
	    itineraryMap.put("lastTimestamp", itineraryDetail.lastTimestamp);
		if (itineraryDetail.itineraryRoutes != null) {
			List<Object> objects = new ArrayList<Object>();
			for (ItineraryRoute route : itineraryDetail.itineraryRoutes) {
				HashMap<String, Object> routeMap = new HashMap<String, Object>();
				List<Object> items = new ArrayList<Object>();
				for (RouteItem item : route.routeItems) {
					HashMap<String, Object> itemMap = new HashMap<String, Object>();
					// The same item type goes under itemType for updates and under routeCategory
					// for new itineraries.
					if(isUpdate) {
						itemMap.put("itemType", item.itemType);
					} else {
						itemMap.put("routeCategory", item.itemType);
					}
					itemMap.put("startTime", item.startTime);
					itemMap.put("localRouteId", item.localRouteId+"");
					itemMap.put("remark", item.remark);
					itemMap.put("startCityName", item.startCityName);
					itemMap.put("specialTime", item.specialTime);
					itemMap.put("specialDate", item.specialDate);
					itemMap.put("name", item.name);
					itemMap.put("tourTime", item.tourTime);
					itemMap.put("tripsNum", item.tripsNum);
					itemMap.put("attractionsList", item.attractionsList);
					itemMap.put("arrivalCityName", item.arrivalCityName);
					if(isUpdate) {
						itemMap.put("itineraryRouteId", item.itineraryRouteId);
					}
					// For items of type 6, the id field carries subItemType; all other types send
					// their own id. Both are sent as strings.
					if(item.itemType == 6){
						itemMap.put("id", item.subItemType+"");
					} else {
						itemMap.put("id", item.id+"");
					}
					items.add(itemMap);
				}
				// Each route becomes {dayIndex, routeItems[]}, and the routes are collected into
				// itineraryRoutes.
				routeMap.put("dayIndex", route.dayIndex);
				routeMap.put("routeItems", items.toArray());
				objects.add(routeMap);
			}
			itineraryMap.put("itineraryRoutes", objects.toArray());
		}
		return itineraryMap;
	}
	
	private class SyncResponseListener implements IResponseListener {

		IResponseListener listener;

		public SyncResponseListener(IResponseListener listener) {
			this.listener = listener;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Response response) {
			// The result is expected to be a map that holds an itineraryCommands array and may
			// hold lastTimestamp.
			HashMap<String, Object> tmp = (HashMap<String, Object>) response.result;
			if (tmp.containsKey("lastTimestamp")) {
				String lastTime = tmp.get("lastTimestamp").toString();
				long timestamp = 0;
				// Only an all-digit string is parsed. Anything else, such as "12a", stores 0 as
				// the new timestamp.
				if (lastTime != null && lastTime.matches("[0-9]+")) {
					timestamp = Long.parseLong(lastTime.trim());
				}
				DBFactory.getItineraryDB().updateLastTimeStamp(timestamp);

			}
			Object[] cmdResult = (Object[]) tmp.get("itineraryCommands");
			for (Object o : cmdResult) {
				tmp = (HashMap<String, Object>) o;
				int cmd = Integer.parseInt(tmp.get("command").toString());
				if (cmd == 32) {
					// Server ids listed in itineraryAddError are deleted locally. Ids that are not
					// numbers are skipped after printing the stack trace.
					if(tmp.containsKey("itineraryAddError")) {
						Object error = tmp.get("itineraryAddError");
						if(error != null && error instanceof Object[]) {
							Object[] errors = (Object[])error;
							for(Object id:errors) {
								try {
									DBFactory.getItineraryDB().deleteItinerary(Long.parseLong(id.toString()), false);
								} catch (NumberFormatException e) {
										e.printStackTrace();
								}
							}
						}
					}
					List<ItineraryAdd> datas = (List<ItineraryAdd>) tmp
							.get("itineraryAdd");
					if(datas != null) {
						// Each added itinerary is written through updateAdd and then marked as no
						// longer needing sync.
						for (ItineraryAdd add : datas) {
							DBFactory.getItineraryDB().updateAdd(add);
							DBFactory.getItineraryDB().resetItinerarySync(add.itineraryId, false);
						}
					}
				} else if (cmd == 16) {
					List<ItineraryDetail> datas = (List<ItineraryDetail>) tmp
							.get("itineraryUpdate");
					if(datas != null) {
						for (ItineraryDetail detail : datas) {
							// Each itinerary in itineraryUpdate first has its local row deleted
							// and is then re-added from the server copy. Its sync flag is then
							// reset.
							DBFactory.getItineraryDB().deleteItinerary(detail.itineraryId, true);
							DBFactory.getItineraryDB().addItineraryDetail(detail);
							DBFactory.getItineraryDB().resetItinerarySync(detail.itineraryId, false);
						}
					}
				} else if (cmd == 64) {
					List<ItineraryDetail> datas = (List<ItineraryDetail>) tmp
							.get("itineraryServer");
					if(datas != null) {
						// Itineraries that exist only on the server are added locally and marked
						// as synced.
						for (ItineraryDetail detail : datas) {
							DBFactory.getItineraryDB().addItineraryDetail(detail);
							DBFactory.getItineraryDB().resetItinerarySync(detail.itineraryId, false);
						}
					}
				} else if (cmd == 8) {
					List<Long> datas = (List<Long>) tmp
							.get("itineraryDelete");
					if(datas != null) {
						// Itineraries deleted by the server are removed locally.
						for (Long id : datas) {
							DBFactory.getItineraryDB().deleteItinerary(id, false);
						}
					}
				}
			}
			// Runs after every command has been processed, even when the response holds no command
			// 8 entry.
			DBFactory.getItineraryDB().clearDelete();
			if (listener != null) {
				listener.onSuccess(response);
			}
		}

		@Override
		public void onError(Response response) {
			// Errors pass straight to the caller's listener. The database, including pending
			// deletes and the timestamp, stays unchanged.
			if (listener != null) {
				listener.onError(response);
			}
		}

	}
}
