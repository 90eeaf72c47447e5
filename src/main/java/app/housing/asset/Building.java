/*
 * Reads a building number and description from JSON. toString returns buildingNo, so any display
 * that relies on toString shows the number, or null before fromJson has run.
 */
package app.housing.asset;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class Building extends JsonModel<Building> implements Serializable {
    private String buildingNo;
    private String buildingDesc;

    /**
     * Requires buildingNo, buildingDesc and buildingDescS, and the first missing key throws
     * JSONException.
     */
    public Building fromJson(JSONObject jBuild) throws JSONException {
        this.buildingNo = jBuild.getString("buildingNo");
        this.buildingDesc = jBuild.getString("buildingDesc");
        // Value unused; the lookup still fails if the key is missing
        jBuild.getString("buildingDescS");

        return this;
    }

    public String getBuildingDesc() {
        return buildingDesc;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    @Override
    public String toString() {
        return buildingNo;
    }
}
