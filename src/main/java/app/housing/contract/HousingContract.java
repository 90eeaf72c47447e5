/*
 * Parses one contract record from JSON and keeps the student id and description, contract number,
 * room number and year code as strings. fromJson reads six keys in order and returns the same
 * instance, and the first missing key throws JSONException.
 */
package app.housing.contract;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class HousingContract extends JsonModel<HousingContract> implements Serializable {
    private String studentId;
    private String studentDesc;
    private String contractNo;
    private String roomNo;
    private String yearCode;

    public HousingContract fromJson(JSONObject jCont) throws JSONException {
        this.studentId = jCont.getString("studentId");
        // The key read is exactly "studnetDesc". Lookups match names exactly, so the payload must
        // use that spelling.
        this.studentDesc = jCont.getString("studnetDesc");
        // Value unused; the lookup still fails if the key is missing
        jCont.getString("studnetDescS");
        // These three are read only after both description keys, so a missing description key
        // leaves them at their previous values.
        this.setContractNo(jCont.getString("contractNo"));
        this.setRoomNo(jCont.getString("roomNo"));
        this.setYearCode(jCont.getString("yearCode"));

        return this;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setYearCode(String yearCode) {
        this.yearCode = yearCode;
    }
    
    public String getStudentDesc() {
        return studentDesc;
    }

    public String getYearCode() {
        return yearCode;
    }
}
