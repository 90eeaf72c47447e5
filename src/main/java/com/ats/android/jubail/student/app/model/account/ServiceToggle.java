/*
 * Pairs a service id with an enabled value, both read from JSON as strings. The setters let a
 * caller change either value after parsing.
 */
package com.ats.android.jubail.student.app.model.account;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceToggle extends JsonModel<ServiceToggle> implements Serializable {
     /**
      * enabled is held as text rather than a boolean, so callers compare string values; fromJson
      * does no conversion.
      */
     private String enabled;
     private String serviceId;

     public ServiceToggle fromJson(JSONObject object) throws JSONException {
          this.serviceId = object.getString("serviceId");
          this.enabled = object.getString("enabled");
          return this;
     }

     public String getEnabled() {
          return this.enabled;
     }

     public void setEnabled(String enabled) {
          this.enabled = enabled;
     }

     public String getServiceId() {
          return this.serviceId;
     }

     public void setServiceId(String serviceId) {
          this.serviceId = serviceId;
     }
}
