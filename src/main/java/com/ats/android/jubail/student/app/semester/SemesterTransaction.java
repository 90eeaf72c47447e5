/*
 * Parses a semester transaction into a serializable record of semester, from and to semesters,
 * type, description, reason, status, a delete flag and entry user. fromJson reads fourteen keys in
 * order and returns this.
 */
package com.ats.android.jubail.student.app.semester;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SemesterTransaction extends JsonModel<SemesterTransaction> implements Serializable{
	private String semester;
	private String fromSemester;
	private String toSemester;
	private String transactionType;
	private String transactionDesc;
	private String reasonDesc;
	private String transactionStatus;
	private boolean enableDelete;
	private String entryUser;

	/**
	 * A missing key throws JSONException at that step, leaving the fields assigned by earlier
	 * lines changed.
	 */
	@Override
	public SemesterTransaction fromJson(JSONObject json) throws JSONException {
		semester = json.getString("semester");
		fromSemester = json.getString("fromSemester");
		toSemester = json.getString("toSemester");
		transactionType = json.getString("transactionType");
		transactionDesc = json.getString("transactionDesc");
		// keys read without assignment are required, their values are not kept
		json.getString("reasonCode");
		reasonDesc = json.getString("reasonDesc");
		transactionStatus = json.getString("transactionStatus");
		json.getString("index");
		// enableDelete is read between string keys, so a value that cannot be read as a boolean
		// stops parsing before note and entryUser are checked.
		enableDelete = json.getBoolean("enableDelete");

		json.getString("note");
		json.getString("chanceType");
		json.getString("chanceTypeDes");
		// entryUser is read last, so it is kept only if every key before it was found.
		entryUser = json.getString("entryUser");

		return this;
	}

	public String getEntryUser() {
		return entryUser;
	}

	public String getFromSemester() {
		return fromSemester;
	}
	public String getReasonDesc() {
		return reasonDesc;
	}
	public String getSemester() {
		return semester;
	}
	public String getToSemester() {
		return toSemester;
	}
	public String getTransactionDesc() {
		return transactionDesc;
	}
	public String getTransactionStatus() {
		return transactionStatus;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public boolean isEnableDelete() {
		return enableDelete;
	}


}
