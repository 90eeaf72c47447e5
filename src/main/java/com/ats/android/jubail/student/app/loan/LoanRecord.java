/*
 * Parses one loan entry into a serializable record of sequence number, date, amount, monthly
 * payment, status, description, semester, reason and a delete flag. fromJson returns this, so a
 * new instance can be parsed in one expression.
 */
package com.ats.android.jubail.student.app.loan;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanRecord extends JsonModel<LoanRecord> implements Serializable{
	private String sequenceNo;
	private String loanDate;
	private String loanAmount;
	private String monthlyPayment;
	private String status;
	private String loanDesc;
	private String semester;
	private String reasonDesc;
	private boolean enableDelete;
	
	/**
	 * Thirteen keys are read in order. monthlyPaymentType, loanCode, aid and index are checked
	 * only for presence, and any missing key throws JSONException after the earlier fields are
	 * already set.
	 */
	@Override
	public LoanRecord fromJson(JSONObject json) throws JSONException {
		sequenceNo = json.getString("sequenceNo");
		loanDate = json.getString("loanDate");
		loanAmount = json.getString("loanAmount");
		// keys read without assignment are required, their values are not kept
		json.getString("monthlyPaymentType");
		monthlyPayment = json.getString("monthlyPayment");
		status = json.getString("status");
		json.getString("loanCode");
		loanDesc = json.getString("loanDesc");
		json.getBoolean("aid");
		json.getString("index");
		semester = json.getString("semester");
		reasonDesc = json.getString("reasonDesc");
		enableDelete = json.getBoolean("enableDelete");
		return this;
	}
	
	public String getLoanAmount() {
		return loanAmount;
	}
	public String getLoanDate() {
		return loanDate;
	}
	public String getLoanDesc() {
		return loanDesc;
	}
	public String getMonthlyPayment() {
		return monthlyPayment;
	}
	public String getReasonDesc() {
		return reasonDesc;
	}
	public String getSemester() {
		return semester;
	}
	public String getSequenceNo() {
		return sequenceNo;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Holds the enableDelete value exactly as read. It is false only when the JSON says so,
	 * because a missing key stops parsing.
	 */
	public boolean isEnableDelete() {
		return enableDelete;
	}
}
