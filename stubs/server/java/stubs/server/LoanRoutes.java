/*
 * Stand-in college server (see CollegeServer): the student's loans, aids and their repayments, and
 * the loan and aid requests the student submits and deletes.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LoanRoutes {

    private final CollegeServer server;

    LoanRoutes(CollegeServer server) {
        this.server = server;
    }

    void register() {
        server.route("loans/list", 2, (v, body) -> records(v.get(0), v.get(1), false));
        server.route("aids", 2, (v, body) -> records(v.get(0), v.get(1), true));
        server.route("loans/payments", 3, (v, body) -> payments(v.get(0), v.get(1), v.get(2)));
        server.route("loans/kinds", 1, (v, body) -> CollegeServer.localize(loans().getJSONArray("kinds"), "1"));
        server.route("loans/types", 2, (v, body) -> CollegeServer.localize(loans().getJSONObject("types").optJSONArray(v.get(1)), "1"));
        server.route("loans/request", 6, (v, body) -> request(v.get(1), v.get(2), v.get(3), v.get(4), v.get(5)));
        server.route("loans/requests", 2, (v, body) -> requests(v.get(1)));
        server.route("loans/requests/delete", 2, (v, body) -> deleteRequest(v.get(1)));
    }

    private JSONObject loans() throws JSONException {
        return server.data.getJSONObject("loans");
    }

    /** The student's loans (or aids), each with what remains to repay after its repayments. */
    private JSONArray records(String userId, String lang, boolean aids) throws JSONException {
        JSONArray all = (JSONArray) CollegeServer.localize(loans().getJSONObject("records").getJSONArray(userId), lang);
        JSONArray records = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject record = all.getJSONObject(i);
            if (record.getBoolean("aid") != aids) {
                continue;
            }
            int remaining = record.getInt("loanAmount");
            JSONArray payments = record.getJSONArray("payments");
            for (int p = 0; p < payments.length(); p++) {
                remaining -= payments.getJSONObject(p).getInt("amount");
            }
            record.put("status", aids ? server.message("aidPaid", lang)
                    : remaining <= 0 ? server.message("loanRepaid", lang) : server.message("loanRemaining", lang) + " " + remaining);
            record.put("index", String.valueOf(records.length() + 1)).put("enableDelete", false);
            records.put(record);
        }
        return records;
    }

    private JSONArray payments(String userId, String sequenceNo, String lang) throws JSONException {
        JSONObject loan = CollegeServer.find(records(userId, lang, false), "sequenceNo", sequenceNo);
        JSONArray payments = loan.getJSONArray("payments");
        for (int p = 0; p < payments.length(); p++) {
            payments.getJSONObject(p).put("sequenceNo", sequenceNo);
        }
        return payments;
    }

    /** Files a request: its kind and type must be offered, and its amount within the type's limit. */
    private String request(String kindCode, String amount, String studentId, String reason, String typeCode) throws JSONException {
        JSONObject kind = CollegeServer.find(loans().getJSONArray("kinds"), "value", kindCode);
        JSONArray types = loans().getJSONObject("types").optJSONArray(kindCode);
        JSONObject type = types == null ? null : CollegeServer.find(types, "value", typeCode);
        if (kind == null || type == null) {
            return server.message("loanTypeUnknown", "1");
        }
        if (!amount.matches("\\d+") || Integer.parseInt(amount) <= 0 || Integer.parseInt(amount) > type.getInt("maxAmount")) {
            return server.message("loanAmountOver", "1") + " " + type.getInt("maxAmount");
        }
        JSONObject student = server.data.getJSONObject("students").getJSONObject(studentId);
        int sequence = loans().getInt("nextRequest");
        loans().put("nextRequest", sequence + 1);
        JSONObject request = new JSONObject().put("sequenceNo", String.valueOf(sequence))
                .put("loanDate", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()))
                .put("loanAmount", amount).put("monthlyPaymentType", typeCode).put("monthlyPayment", "")
                .put("loanCode", kindCode).put("aid", kind.getBoolean("aid"))
                .put("loanDesc", kind.getJSONObject("description").getString("ar") + " - "
                        + type.getJSONObject("description").getString("ar"))
                .put("semester", server.semesterOf(student)).put("reasonDesc", reason).put("studentId", studentId);
        loans().getJSONArray("requests").put(request);
        return server.message("loanRequested", "1") + " " + sequence;
    }

    /** The student's submitted requests; one still under review may be deleted. */
    private JSONArray requests(String studentId) throws JSONException {
        JSONArray all = loans().getJSONArray("requests");
        JSONArray requests = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject request = all.getJSONObject(i);
            if (request.getString("studentId").equals(studentId)) {
                boolean pending = !request.has("decision");
                JSONObject copy = (JSONObject) CollegeServer.localize(request, "1");
                copy.put("status", pending ? server.message("loanUnderReview", "1") : copy.getString("decision"))
                        .put("enableDelete", pending).put("index", String.valueOf(requests.length() + 1));
                requests.put(copy);
            }
        }
        return requests;
    }

    private String deleteRequest(String sequenceNo) throws JSONException {
        JSONArray all = loans().getJSONArray("requests");
        for (int i = 0; i < all.length(); i++) {
            JSONObject request = all.getJSONObject(i);
            if (request.getString("sequenceNo").equals(sequenceNo) && !request.has("decision")) {
                all.remove(i);
                return "true";
            }
        }
        return "false";
    }
}
