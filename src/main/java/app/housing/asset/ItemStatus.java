/*
 * Holds a status code and its description, both parsed as strings from one JSON object. fromJson
 * fills this instance and returns it.
 */
package app.housing.asset;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemStatus extends JsonModel<ItemStatus> implements Serializable {
    private String itemStatus;
    private String statusDesc;

    /**
     * Needs itemStatus, statusDesc and statusDescS. A missing key throws JSONException after any
     * earlier field has already been assigned.
     */
    public ItemStatus fromJson(JSONObject jStatus) throws JSONException {
        this.itemStatus = jStatus.getString("itemStatus");
        this.statusDesc = jStatus.getString("statusDesc");
        // Value unused; the lookup still fails if the key is missing
        jStatus.getString("statusDescS");

        return this;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
