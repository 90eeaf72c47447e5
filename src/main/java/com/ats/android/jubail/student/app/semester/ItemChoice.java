/*
 * Parses an item value and its description from JSON. Both keys are required, a missing one throws
 * JSONException, and fromJson returns this.
 */
package com.ats.android.jubail.student.app.semester;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemChoice extends JsonModel<ItemChoice>{
	private String itemValue;
	private String itemDesc;
	
	@Override
	public ItemChoice fromJson(JSONObject json) throws JSONException {
		itemValue = json.getString("itemValue");
		itemDesc = json.getString("itemDesc");
		return this;
	}
	
	public String getItemDesc() {
		return itemDesc;
	}
	public String getItemValue() {
		return itemValue;
	}
}
