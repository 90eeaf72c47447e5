/*
 * Reads an item number and a furniture description from one JSON object and exposes them through
 * getters. fromJson fills this instance and returns it.
 */
package app.housing.asset;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class Furniture extends JsonModel<Furniture> implements Serializable {
    private String itemNo;
    private String furnitureDesc;

    /**
     * All three keys, including furnitureDescS, must be present or JSONException is thrown.
     */
    public Furniture fromJson(JSONObject jFurn) throws JSONException {
        this.itemNo = jFurn.getString("itemNo");
        this.furnitureDesc = jFurn.getString("furnitureDesc");
        // Value unused; the lookup still fails if the key is missing
        jFurn.getString("furnitureDescS");

        return this;
    }

    public String getFurnitureDesc() {
        return furnitureDesc;
    }

    public String getItemNo() {
        return itemNo;
    }
}
