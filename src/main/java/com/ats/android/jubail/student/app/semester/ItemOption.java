/*
 * Holds a value and description read from the itemValue and itemDesc keys. Parsing throws
 * JSONException if either key is absent and returns the same instance.
 */
package com.ats.android.jubail.student.app.semester;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemOption extends JsonModel<ItemOption>{
	private String itemValue;
	private String itemDesc;

	@Override
	public ItemOption fromJson(JSONObject json) throws JSONException {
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
