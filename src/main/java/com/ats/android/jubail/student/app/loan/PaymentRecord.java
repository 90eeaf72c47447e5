/*
 * Parses a single payment entry into month, year, amount and payment type strings. fromJson
 * returns this.
 */
package com.ats.android.jubail.student.app.loan;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRecord extends JsonModel<PaymentRecord>{
	private String month;
	private String year;
	private String amount;
	private String paymentType;
	
	/**
	 * sequenceNo is read first, so an object that lacks it fails before any field is assigned. A
	 * key missing later leaves the earlier fields set.
	 */
	@Override
	public PaymentRecord fromJson(JSONObject json) throws JSONException {
		// key is required, its value is not kept
		json.getString("sequenceNo");
		month = json.getString("month");
		year = json.getString("year");
		amount = json.getString("amount");
		paymentType = json.getString("paymentType");
		return this;
	}
	
	public String getAmount() {
		return amount;
	}
	public String getMonth() {
		return month;
	}
	public String getPaymentType() {
		return paymentType;
	}
	public String getYear() {
		return year;
	}
}
