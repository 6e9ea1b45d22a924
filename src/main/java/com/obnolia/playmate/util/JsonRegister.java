/*
 * Holds one lookup table from a reply's command number and JSON key to the model class for that
 * value. register() fills the table, and getModel answers with the same command.key string that
 * register stored, so every lookup returns null until register() has run. One command can carry
 * several keys, and one key name such as data maps to a different class under each command.
 */
package com.obnolia.playmate.util;

import com.obnolia.playmate.db.model.NormalSight;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.model.Cityguide;
import com.obnolia.playmate.model.Complaint;
import com.obnolia.playmate.model.DetailActivityMode;
import com.obnolia.playmate.model.ItineraryAdd;
import com.obnolia.playmate.model.ItineraryDetail;
import com.obnolia.playmate.model.ItineraryInfo;
import com.obnolia.playmate.model.Message;
import com.obnolia.playmate.model.Scenic;
import com.obnolia.playmate.model.Search;
import com.obnolia.playmate.model.Shops;
import com.obnolia.playmate.model.SimpleActivityMode;
import com.obnolia.playmate.model.SimpleSlorItineraryItemData;
import com.obnolia.playmate.model.SimpleTrafficSlorData;
import com.obnolia.playmate.model.Specialty;
import com.obnolia.playmate.ui.nearby.NearbyList;

import java.util.HashMap;

/**
 * 服务器返回的 (命令, 键) 与实体类的对应表, JsonUtils.parseJson 据此生成实体对象
 */
public class JsonRegister {

	private static JsonRegister instance;

	/**
	 * Keys look like 8404.itineraryAdd, joining the command number and JSON key with a dot.
	 */
	private final HashMap<String, Class<?>> models = new HashMap<String, Class<?>>();

	/**
	 * Synchronized, so two threads calling first cannot each create their own instance.
	 */
	public static synchronized JsonRegister getInstance() {
		if (instance == null) {
			instance = new JsonRegister();
		}
		return instance;
	}

	private JsonRegister() {
	}

	/**
	 * Fills the table; JSON under a key not listed here stays HashMap / Object[].
	 */
	public void register() {
		register(8107, "scenics", Scenic.class);
		register(8108, "normalSights", NormalSight.class);
		register(8403, "values", Complaint.class);
		register(8404, "itineraryRecommand", ItineraryInfo.class);
		// Command 8404 carries several keys; the detail, update and server replies share
		// ItineraryDetail.
		register(8404, "itineraryDetail", ItineraryDetail.class);
		register(8404, "itineraryUpdate", ItineraryDetail.class);
		register(8404, "itineraryServer", ItineraryDetail.class);
		register(8404, "itineraryAdd", ItineraryAdd.class);
		// itineraryDelete maps to Long rather than to a model class.
		register(8404, "itineraryDelete", Long.class);
		register(8405, "data", Search.class);
		register(8407, "scenics", Scenic.class);
		register(8408, "specialitys", Specialty.class);
		register(8409, "mercs", Shops.class);
		register(8410, "data", NearbyList.class);
		register(8414, "data", CityDown.class);
		register(8416, "cityGuides", Cityguide.class);
		register(8416, "cityGuide", Cityguide.class);
		register(8417, "messages", Message.class);
		register(8420, "data", SimpleTrafficSlorData.class);
		register(8421, "data", SimpleSlorItineraryItemData.class);
		register(8424, "data", SimpleActivityMode.class);
		register(8425, "data", DetailActivityMode.class);
	}

	private void register(int command, String key, Class<?> model) {
		// Registering the same command and key twice keeps only the later class, since HashMap.put
		// overwrites.
		models.put(command + "." + key, model);
	}

	/** The model class for key in a reply to command, or null when none is registered. */
	public Class<?> getModel(int command, String key) {
		// Builds the same string as register, so command 8410 with key data looks up 8410.data.
		return models.get(command + "." + key);
	}
}
