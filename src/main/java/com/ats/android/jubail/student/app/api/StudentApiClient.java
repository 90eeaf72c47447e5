/*
 * Builds and queues authenticated HTTP requests for a student service, turns each response into
 * model objects, and hands the outcome to a ResponseCallback. Each fetch and submit method builds
 * a URL with ApiUrls and wraps it in a JsonObjectAuthRequest, JsonArrayAuthRequest or
 * StringAuthRequest. It supplies two lambdas: one passes the body on, after the JSON methods parse
 * it with the model's fromJson, and the other logs the VolleyError and passes a message from
 * ErrorMessageResolver to onError. Each request goes to the queue held by RequestQueueManager and
 * the method returns at once, so results arrive only through the callback. The methods from login
 * onward hand path, model class and callback to JsonRequests instead, and all of them use the
 * static context set by getInstance.
 */
package com.ats.android.jubail.student.app.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;

import com.ats.android.jubail.student.app.model.records.AbsenceRecord;
import com.ats.android.jubail.student.app.model.records.RewardRecord;
import com.ats.android.jubail.student.app.model.registration.attempted.OfferedCourse;
import com.ats.android.jubail.student.app.model.account.StudentProfile;
import com.ats.android.jubail.student.app.model.records.AbsenceReason;
import com.ats.android.jubail.student.app.model.rewards.Reward;
import com.ats.android.jubail.student.app.model.academic.withdrawal.WithdrawalRecord;
import com.ats.android.jubail.student.app.model.account.LoginStatus;
import com.ats.android.jubail.student.app.model.account.SemesterInfo;
import com.ats.android.jubail.student.app.model.account.ServiceToggle;
import com.ats.android.jubail.student.app.model.response.ContactInfo;
import com.ats.android.jubail.student.app.model.records.voting.Vote;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentApiClient {

    /**
     * Created lazily on the first getInstance call; because that method is synchronized,
     * concurrent first calls still produce a single instance.
     */
    private static StudentApiClient instance;
    /**
     * Shared static state read by every request method, both to look up the request queue and to
     * resolve error messages; each getInstance call overwrites it.
     */
    private static Context appContext;

    /**
     * Private so that getInstance is the only way to obtain a client, which also guarantees
     * appContext is set before any request method can run.
     */
    private StudentApiClient() { }

    /**
     * Returns the same object on every call; the context argument must be non-null because
     * getApplicationContext is called on it.
     */
    public static synchronized StudentApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new StudentApiClient();
        }
        // The application's context, so that no closed screen stays referenced here; it resolves
        // the messages of every pending and later request.
        appContext = context.getApplicationContext();
        return instance;
    }


    /**
     * Fetches one JSON object and fills a new SemesterInfo from it. A JSONException from fromJson
     * goes to onError in place of onSuccess; a network or HTTP failure goes to onError as a plain
     * Exception whose message comes from ErrorMessageResolver.
     */
    public void fetchSemesterInfo(String degreeCode,String studyCode,
                                  String lang, final ResponseCallback<SemesterInfo> callback){
        String url = ApiUrls.semesterInfoUrl(degreeCode,studyCode,lang);
        JsonObjectAuthRequest request = new JsonObjectAuthRequest(
                url,
                (JSONObject response) -> {
                    // A fresh model per response, so two calls in flight never share a result
                    // object.
                    SemesterInfo result = new SemesterInfo();
                    try {
                        // fromJson fills the object in place; if it throws, onSuccess is skipped,
                        // so the caller never receives a half-filled object.
                        result.fromJson(response);
                        callback.onSuccess(result);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    // Only the resolved text is forwarded; the VolleyError itself, with whatever
                    // status detail it carries, is printed and not passed to the caller.
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        // Queuing is the last step: the method returns right away and the response is handled
        // later by the lambdas above.
        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Takes semesterId before batchId. ApiUrls receives them
     * in this order.
     */
    public void submitRequestText(String admissionId, String semesterId, String batchId, final ResponseCallback<String> callback){
        String url = ApiUrls.submitRequestUrl(admissionId,semesterId,batchId);
        // The body is delivered unparsed, so any text the server returns with a successful status
        // counts as success.
        StringAuthRequest request = new StringAuthRequest(
                url,
                (String response) -> {
                    // The try guards only the caller's own onSuccess: anything it throws is
                    // printed and swallowed, and onError is not called for it.
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * dateOfBirth must be non-null, since trim is called on it before any request is built.
     */
    public void fetchProfile(String admissionNo,String batchId,
                                   String orgId, String dateOfBirth,String courseId, String semesterId,final ResponseCallback<StudentProfile> callback){
        // A blank value is sent as the literal "null"
        if(dateOfBirth.trim().equals("")){
            dateOfBirth = "null";
        }
        // Because the test trims, whitespace such as "  " also becomes "null", while a non-blank
        // value keeps its surrounding spaces, since the trimmed copy is used only for the test.
        String url = ApiUrls.profileUrl(admissionNo,batchId,orgId,dateOfBirth,courseId,semesterId);
        JsonObjectAuthRequest request = new JsonObjectAuthRequest(
                url,
                (JSONObject response) -> {
                    StudentProfile profile = new StudentProfile();
                    try {
                        profile.fromJson(response);
                        callback.onSuccess(profile);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Fetches a text body for orgId and fileBaseUrl and passes it to onSuccess unparsed, with the
     * same swallowing guard as submitRequestText.
     */
    public void fetchReportText(String orgId, String fileBaseUrl,final ResponseCallback<String> callback){
        String url = ApiUrls.reportUrl(orgId,fileBaseUrl);
        StringAuthRequest request = new StringAuthRequest(
                url,
                (String response) -> {
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Logs the body at info level under the tag RESPONSE, then passes it on. Unlike the other text
     * methods, onSuccess here is not wrapped, so an exception thrown by the callback leaves the
     * listener.
     */
    public void fetchStatusText(String orgId, String queryId,final ResponseCallback<String> callback){
        String url = ApiUrls.statusUrl(orgId,queryId);
        StringAuthRequest request = new StringAuthRequest(
                url,
                (String response) -> {
                    Log.i("RESPONSE", response);
                    callback.onSuccess(response);
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Same parse and error path as fetchProfile, but the URL takes only orgId and studentId and no
     * blank-value substitution is done.
     */
    public void fetchDetail(String orgId, String studentId,final ResponseCallback<StudentProfile> callback){
        String url = ApiUrls.detailUrl(orgId,studentId);
        JsonObjectAuthRequest request = new JsonObjectAuthRequest(
                url,
                (JSONObject response) -> {
                    StudentProfile detail = new StudentProfile();
                    try {
                        detail.fromJson(response);
                        callback.onSuccess(detail);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Fetches a JSON array and turns each element into a StudentProfile, keeping the server's
     * order. An empty array gives an empty list to onSuccess.
     */
    public void fetchStudents(String orgId, final ResponseCallback<List<StudentProfile>> callback){
        String url = ApiUrls.studentsUrl(orgId);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(
                url,
                (JSONArray response) -> {

                    // The whole array is logged before parsing, so it appears in the log even when
                    // parsing later fails.
                    Log.i("RESPONSE",response.toString());

                    try {
                        List<StudentProfile> entities = new ArrayList<>();
                        // getJSONObject throws JSONException for an element that is not an object,
                        // and fromJson may throw too; either ends the loop, the partly filled list
                        // is dropped and onError is called. For example, a three-element array
                        // whose second element is a number yields onError and no list.
                        for (int i = 0; i < response.length(); i++) {
                            StudentProfile Entity = new StudentProfile();
                            Entity.fromJson(response.getJSONObject(i));
                            entities.add(Entity);
                        }
                        callback.onSuccess(entities);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Fetches rewards for userId in the given language and parses each array element into a
     * Reward.
     */
    public void fetchRewards(String userId, String lang,final ResponseCallback<List<Reward>> callback){
        String url = ApiUrls.rewardsUrl(userId,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(
                url,
                (JSONArray response) -> {
                    Log.i("RESPONSE",response.toString());
                    // Same all-or-nothing rule as fetchStudents: one bad element fails the whole
                    // list.
                    try {
                        List<Reward> rewards = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            Reward reward = new Reward();
                            reward.fromJson(response.getJSONObject(i));
                            rewards.add(reward);
                        }
                        callback.onSuccess(rewards);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }


    /**
     * Same array handling as fetchStudents, parsing each element into a WithdrawalRecord for
     * studentId in orgId.
     */
    public void fetchHistory(String orgId, String studentId,final ResponseCallback<List<WithdrawalRecord>> callback){
        String url = ApiUrls.historyUrl(orgId,studentId);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(
                url,
                (JSONArray response) -> {
                    Log.i("RESPONSE",response.toString());
                    try {
                        List<WithdrawalRecord> hbs = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            WithdrawalRecord hb = new WithdrawalRecord();
                            hb.fromJson(response.getJSONObject(i));
                            hbs.add(hb);
                        }
                        callback.onSuccess(hbs);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }


    /**
     * month, year and sequenceNo go to the URL builder as strings, unchecked here; each element of
     * the reply becomes an AbsenceReason, with the same all-or-nothing parsing.
     */
    public void fetchNonRewardDetails(String userId, String month, String year, String sequenceNo, String lang,final ResponseCallback<List<AbsenceReason>> callback){
        String url = ApiUrls.nonRewardDetailsUrl(userId,month,year,sequenceNo,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(
                url,
                (JSONArray response) -> {
                    Log.i("RESPONSE",response.toString());
                    try {
                        List<AbsenceReason> reasons = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            AbsenceReason reason = new AbsenceReason();
                            reason.fromJson(response.getJSONObject(i));
                            reasons.add(reason);
                        }
                        callback.onSuccess(reasons);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Parses each element of the array returned for orgId into a Vote, with the same
     * all-or-nothing rule as fetchStudents.
     */
    public void fetchNotices(String orgId, final ResponseCallback<List<Vote>> callback){
        String url = ApiUrls.noticesUrl(orgId);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(
                url,
                (JSONArray response) -> {
                    Log.i("RESPONSE",response.toString());
                    try {
                        List<Vote> cbs = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            Vote cb = new Vote();
                            cb.fromJson(response.getJSONObject(i));
                            cbs.add(cb);
                        }
                        callback.onSuccess(cbs);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Like fetchNonRewardDetails but keyed only by userId and lang; the reply is parsed into
     * AbsenceReason objects.
     */
    public void fetchNonRewards(String userId, String lang, final ResponseCallback<List<AbsenceReason>> callback){
        String url = ApiUrls.nonRewardsUrl(userId,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(
                url,
                (JSONArray response) -> {
                    Log.i("RESPONSE",response.toString());
                    try {
                        List<AbsenceReason> sbs = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            AbsenceReason sb = new AbsenceReason();
                            sb.fromJson(response.getJSONObject(i));
                            sbs.add(sb);
                        }
                        callback.onSuccess(sbs);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Returns the raw text for admissionId and orgId; exceptions from the caller's onSuccess are
     * printed and swallowed, as in submitRequestText.
     */
    public void fetchMessageText(String admissionId, String orgId,final ResponseCallback<String> callback){
        String url = ApiUrls.messageUrl(admissionId,orgId);
        StringAuthRequest request = new StringAuthRequest(
                url,
                (String response) -> {
                    try {
                        callback.onSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Parses the array for admissionNo and orgId into AbsenceRecord objects, with the same
     * all-or-nothing rule.
     */
    public void fetchAttendance(String admissionNo, String orgId,final ResponseCallback<List<AbsenceRecord>> callback){
        String url = ApiUrls.attendanceUrl(admissionNo,orgId);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(
                url,
                (JSONArray response) -> {
                    Log.i("RESPONSE",response.toString());
                    try {
                        List<AbsenceRecord> fbs = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            AbsenceRecord fb = new AbsenceRecord();
                            fb.fromJson(response.getJSONObject(i));
                            fbs.add(fb);
                        }
                        callback.onSuccess(fbs);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * Takes the same period parameters as fetchNonRewardDetails, but each element is parsed into a
     * RewardRecord.
     */
    public void fetchRewardDetails(String userId,String month, String year, String sequenceNo, String lang,final ResponseCallback<List<RewardRecord>> callback){
        String url = ApiUrls.rewardDetailsUrl(userId,month,year,sequenceNo,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(
                url,
                (JSONArray response) -> {
                    Log.i("RESPONSE",response.toString());
                    try {
                        List<RewardRecord> records = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            RewardRecord record = new RewardRecord();
                            record.fromJson(response.getJSONObject(i));
                            records.add(record);
                        }
                        callback.onSuccess(records);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * The three ids are passed to ApiUrls.classesUrl in the order admissionId, orgId, semesterId;
     * each element becomes an OfferedCourse.
     */
    public void fetchClassesByTriple(String admissionId, String orgId, String semesterId, final ResponseCallback<List<OfferedCourse>> callback){
        String url = ApiUrls.classesUrl(admissionId,orgId,semesterId);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(
                url,
                (JSONArray response) -> {
                    Log.i("RESPONSE",response.toString());
                    try {
                        List<OfferedCourse> bbs = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            OfferedCourse bb = new OfferedCourse();
                            bb.fromJson(response.getJSONObject(i));
                            bbs.add(bb);
                        }
                        callback.onSuccess(bbs);
                    } catch (JSONException e) {
                        callback.onError(e);
                        e.printStackTrace();
                    }
                },
                (VolleyError error) -> {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), appContext)));
                });

        RequestQueueManager.getInstance(appContext).getRequestQueue().add(request);
    }

    /**
     * From here on, request building, parsing and error mapping are left to JsonRequests; this
     * class only picks the path and the model class. The path "login" and the six arguments go to
     * ApiUrls.build in the order given, so swapping two arguments changes the URL.
     */
    public void login(String username, String password, String lang, String token, String p5, String p6,
                      ResponseCallback<LoginStatus> callback) {
        JsonRequests.getObject(appContext, ApiUrls.build("login", username, password, lang, token, p5, p6), LoginStatus.class, callback);
    }

    /**
     * Parses the reply for "student/info" into a StudentProfile through JsonRequests rather than
     * through the fromJson lambda used by fetchProfile.
     */
    public void getStudentInfo(String userId, String lang, ResponseCallback<StudentProfile> callback) {
        JsonRequests.getObject(appContext, ApiUrls.build("student/info", userId, lang), StudentProfile.class, callback);
    }

    /**
     * Builds the same URL as fetchSemesterInfo, but parsing and error handling happen in
     * JsonRequests instead of in the lambdas of that method.
     */
    public void getSemesterInfo(String degreeCode, String studyCode, String lang, ResponseCallback<SemesterInfo> callback) {
        JsonRequests.getObject(appContext, ApiUrls.semesterInfoUrl(degreeCode, studyCode, lang), SemesterInfo.class, callback);
    }

    /**
     * Returns the reply for username and semester as text, with no parsing.
     */
    public void getLabelText(String username, String semester, ResponseCallback<String> callback) {
        JsonRequests.getText(appContext, ApiUrls.build("student/label", username, semester), callback);
    }

    /**
     * Parses the reply for statusCode into a list of ServiceToggle objects.
     */
    public void getServices(String statusCode, ResponseCallback<List<ServiceToggle>> callback) {
        JsonRequests.getList(appContext, ApiUrls.build("services/student", statusCode), ServiceToggle.class, callback);
    }

    /**
     * The new password is passed to ApiUrls.build like any other value, and the server's reply is
     * returned as text.
     */
    public void changePassword(String username, String newPassword, ResponseCallback<String> callback) {
        JsonRequests.getText(appContext, ApiUrls.build("password/change", username, newPassword), callback);
    }

    /**
     * Parses the reply for userId into a list of ContactInfo objects.
     */
    public void loadContacts(String userId, ResponseCallback<List<ContactInfo>> callback) {
        JsonRequests.getList(appContext, ApiUrls.build("student/contacts", userId), ContactInfo.class, callback);
    }

    /**
     * Parses the reply for lang and actorType into Vote objects, the same model type fetchNotices
     * produces.
     */
    public void loadVotes(String lang, String actorType, ResponseCallback<List<Vote>> callback) {
        JsonRequests.getList(appContext, ApiUrls.build("votes", lang, actorType), Vote.class, callback);
    }

    /**
     * Returns the reply for voteId and userId as text, with no parsing.
     */
    public void checkVoteStatus(String voteId, String userId, ResponseCallback<String> callback) {
        JsonRequests.getText(appContext, ApiUrls.build("votes/status", voteId, userId), callback);
    }

    /**
     * The values go into the path in the order voteId, optionId, userId, and the server's reply is
     * returned as text.
     */
    public void submitVote(String voteId, String optionId, String userId, ResponseCallback<String> callback) {
        JsonRequests.getText(appContext, ApiUrls.build("votes/submit", voteId, optionId, userId), callback);
    }
}
