/*
 * Parses a tenant id and name text from one JSON object. fromJson fills this instance and returns
 * it for chaining.
 */
package app.housing.asset;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class Tenant extends JsonModel<Tenant> implements Serializable {
    private String tenantId;
    private String tenantNameDesc;

    /**
     * tenantId, tenantNameDesc and tenantNameDescS must all exist, or getString throws
     * JSONException.
     */
    public Tenant fromJson(JSONObject jTenant) throws JSONException {
        this.tenantId = jTenant.getString("tenantId");
        this.tenantNameDesc = jTenant.getString("tenantNameDesc");
        // Value unused; the lookup still fails if the key is missing
        jTenant.getString("tenantNameDescS");

        return this;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantNameDesc() {
        return tenantNameDesc;
    }
}
