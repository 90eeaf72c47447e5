/*
 * Holds one value and description pair read straight into the fields by fromJson; both keys are
 * required, and a missing key throws JSONException.
 */
package app.student.grades;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class LookupItem extends JsonModel<LookupItem> {

    /**
     * Assigns the fields directly rather than through setters, and this class has none.
     */
    @Override
    public LookupItem fromJson(JSONObject json) throws JSONException {

        itemValue = json.getString("itemValue");
        itemDesc = json.getString("itemDesc");

        return this;
    }

    private String itemValue;

    public String getItemValue() {
        return itemValue;
    }

    private String itemDesc;

    public String getItemDesc() {
        return itemDesc;
    }

}
