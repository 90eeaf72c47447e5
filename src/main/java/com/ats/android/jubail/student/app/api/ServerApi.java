/*
 * Wraps each server endpoint the app uses in one method that builds a URL, sends an authenticated
 * Volley request and reports the outcome through a ResponseCallback. Every method follows the same
 * path. A static builder turns the arguments into a URL: EndpointUrls, or ApiUrls for semester
 * info. One of three request kinds is then chosen by the expected body (plain string, JSON array
 * or JSON object), and the request is added to the queue from RequestQueueManager. On success,
 * string bodies are passed through as they are, arrays become a list with one model object per
 * element, and objects become a single model; on a Volley failure, ErrorMessageResolver turns the
 * error message into an Exception. The only shared state is the singleton and the static context,
 * and the getInstance call that returns the object also refreshes the context used by later
 * requests and callbacks.
 */
package com.ats.android.jubail.student.app.api;

import android.content.Context;
import android.util.Log;

import app.student.attendance.AbsenceReport;
import app.student.attendance.DayAttendance;
import app.student.attendance.DayPresence;
import app.student.attendance.LectureAttendance;
import course.entry.CourseEntry;
import app.course.enrollment.EnrollmentDetail;
import app.course.enrollment.EnrollmentResult;
import app.student.grades.AssessmentItem;
import app.student.grades.CourseGrade;
import app.student.grades.LookupItem;
import app.course.section.CourseSection;
import user.session.UserSession;
import staff.info.StaffInfo;
import com.ats.android.jubail.student.app.model.account.SemesterInfo;
import com.ats.android.jubail.student.app.model.account.ServiceToggle;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state: each request method creates its own listener pair that captures its
 * own callback, so several requests may be in flight at once and each callback receives only its
 * own result.
 */
public class ServerApi {

    /**
     * This is shared by all calls and is read when a response or error arrives, not when the
     * request is made. It is the application's context, so that the static field keeps no closed
     * screen referenced.
     */
    private static Context context;
    /**
     * Created lazily on the first getInstance call and never reset afterwards, so all callers
     * share one object.
     */
    private static ServerApi instance;

    /**
     * Private so the only way to obtain an object is getInstance, which also sets the static
     * context before any request method can be called on that object.
     */
    private ServerApi() {}

    // The caller's application context is stored on every call, not only on first creation.
    public static synchronized ServerApi getInstance(Context callerContext) {
        // The check and the creation both run inside the synchronized method, so two threads
        // calling at the same moment cannot each create a separate instance.
        if (instance == null) {
            instance = new ServerApi();
        }
        // Taking getApplicationContext means a screen passed as callerContext is not itself
        // stored. A null callerContext throws a NullPointerException here, after the instance has
        // already been created.
        context = callerContext.getApplicationContext();
        return instance;
    }

    /**
     * Takes no arguments. The string body is handed to onSuccess unparsed, so the caller
     * interprets it. As in every string and array request here, the body is first logged at info
     * level under the tag RESPONSE.
     */
    public void requestAbsenceSemester(final ResponseCallback<String> callback) {
        String url = EndpointUrls.absenceSemesterUrl();
        StringAuthRequest request = new StringAuthRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RESPONSE", response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley message can be null for errors built without one. Turning it into
                // text for the user is left to ErrorMessageResolver, which receives the static
                // context as it is when the error arrives.
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        // The queue is looked up through the static context on every call rather than cached.
        // Adding is the last step, so both listeners are fully built before Volley can deliver
        // anything.
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Both arguments go to EndpointUrls exactly as given. Unlike requestSendEmail, this
     * class applies no URL encoding here.
     */
    public void requestMarkSemester(String degreeCode, String courseNo, final ResponseCallback<String> callback) {
        String url = EndpointUrls.markSemesterUrl(degreeCode,courseNo);
        StringAuthRequest request = new StringAuthRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RESPONSE", response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Each element of the returned JSON array is parsed in order into its own CourseSection, so
     * list index i matches array index i. An empty array yields an empty list and still calls
     * onSuccess.
     */
    public void requestSectionEmails(String userId, String semesterCode, String lang, final ResponseCallback<List<CourseSection>> callback) {
        String url = EndpointUrls.sectionEmailsUrl(userId,semesterCode,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    // The list is built locally and handed over only after every element has
                    // parsed, so the callback never sees a partial result.
                    List<CourseSection> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        CourseSection item = new CourseSection();
                        // getJSONObject throws JSONException if an element is not an object, and
                        // fromJson may throw it for a bad field; either way the loop stops there.
                        // For a three-element array whose second element is a plain string, the
                        // first item parses, the second throws, and onError receives the
                        // JSONException while the one-item list is dropped.
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Same list pattern as requestSectionEmails, but each element becomes an EnrollmentDetail and the
     * URL takes four arguments.
     */
    public void requestSections(String type, String userId, String semester, String lang, final ResponseCallback<List<EnrollmentDetail>> callback) {
        String url = EndpointUrls.sectionsUrl(type,userId,semester,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<EnrollmentDetail> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        // A fresh EnrollmentDetail is made for each element, so no parsed field
                        // can carry over from the previous element into the next.
                        EnrollmentDetail item = new EnrollmentDetail();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * List of EnrollmentResult built from a seven-argument URL. Argument order must match
     * EndpointUrls.sectionStudentsUrl, because every parameter is a String and a swap still compiles.
     */
    public void requestSectionStudents(String semester, String courseNo, String courseEdition, String activityCode, String section, String campusNo, String lang, final ResponseCallback<List<EnrollmentResult>> callback) {
        String url = EndpointUrls.sectionStudentsUrl(semester,courseNo,courseEdition,activityCode,section,campusNo,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                // Only JSONException is caught. Any unchecked exception thrown by fromJson or by
                // the callback's onSuccess leaves the listener uncaught.
                try {
                    List<EnrollmentResult> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        EnrollmentResult item = new EnrollmentResult();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Uses the same eight-argument order as requestAssessments, from markSemester first to lang
     * last, but builds the URL with courseStatusesUrl and parses each element as a LookupItem.
     */
    public void requestCourseStatuses(String markSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang, final ResponseCallback<List<LookupItem>> callback) {
        String url = EndpointUrls.courseStatusesUrl(markSemester,campusNo,degreeCode,courseNo,courseEdition,activityCode,section,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<LookupItem> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        LookupItem item = new LookupItem();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Expects a single JSON object, not an array, and parses it into one DayAttendance. Unlike the
     * string and array requests, this method does not log the response body.
     */
    public void requestDateInfo(String date, String absenceSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang, final ResponseCallback<DayAttendance> callback) {
        String url = EndpointUrls.dateInfoUrl(date,absenceSemester,campusNo,degreeCode,courseNo,courseEdition,activityCode,section,lang);
        JsonObjectAuthRequest request = new JsonObjectAuthRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The model is created before parsing. If fromJson throws, that partly filled
                // object is discarded and only onError is called, so onSuccess never receives a
                // half-parsed DayAttendance.
                DayAttendance item = new DayAttendance();
                try {
                    item.fromJson(response);
                    callback.onSuccess(item);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Ten URL arguments with no lang. dayCode and date follow section, and userId comes last. Each
     * array element becomes a DayPresence.
     */
    public void requestSectionTimes(String absenceSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String dayCode, String date, String userId, final ResponseCallback<List<DayPresence>> callback) {
        String url = EndpointUrls.sectionTimesUrl(absenceSemester,campusNo,degreeCode,courseNo,courseEdition,activityCode,section,dayCode,date,userId);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<DayPresence> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        DayPresence item = new DayPresence();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * The argument order differs from requestSectionTimes although the names overlap. Here
     * semester, courseNo, section and campusNo come first and degreeCode follows them, so a caller
     * switching between the two must not copy the order across. Each element becomes an
     * AbsenceReport.
     */
    public void requestAbsenceStudents(String semester, String courseNo, String section, String campusNo, String degreeCode, String courseEdition, String activityCode, String dayCode, String date, String userId, String lang, final ResponseCallback<List<AbsenceReport>> callback) {
        String url = EndpointUrls.absenceStudentsUrl(semester,courseNo,section,campusNo,degreeCode,courseEdition,activityCode,dayCode,date,userId,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<AbsenceReport> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        AbsenceReport item = new AbsenceReport();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * The order here is timeCode, weekNo, dayCode, date, while requestInsertAbsences uses dayCode,
     * timeCode, date, weekNo. Every argument is a String, so a mismatch compiles and shows up only
     * in the built URL. The flag and the reply are both passed through untouched.
     */
    public void requestAllPresent(String semester, String courseNo, String section, String campusNo, String degreeCode, String courseEdition, String activityCode, String timeCode, String weekNo, String dayCode, String date, String flag, final ResponseCallback<String> callback) {
        String url = EndpointUrls.allPresentUrl(semester,courseNo,section,campusNo,degreeCode,courseEdition,activityCode,timeCode,weekNo,dayCode,date,flag);
        StringAuthRequest request = new StringAuthRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RESPONSE", response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Fourteen String arguments are forwarded positionally to EndpointUrls.insertAbsencesUrl, and the
     * response is passed back unparsed.
     */
    public void requestInsertAbsences(String semester, String courseNo, String section, String campusNo, String degreeCode, String courseEdition, String activityCode, String dayCode, String timeCode, String date, String weekNo, String absentIds, String lateIds, String changedIds, final ResponseCallback<String> callback) {
        // absentIds, lateIds and changedIds go into the URL builder as given. This method neither
        // joins, splits nor encodes them, so their format is whatever the caller built.
        String url = EndpointUrls.insertAbsencesUrl(semester,courseNo,section,campusNo,degreeCode,courseEdition,activityCode,dayCode,timeCode,date,weekNo,absentIds,lateIds,changedIds);
        StringAuthRequest request = new StringAuthRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RESPONSE", response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * No URL arguments. Each element of the array becomes a ServiceToggle, kept in the order the
     * server sent.
     */
    public void requestStaffServices(final ResponseCallback<List<ServiceToggle>> callback) {
        String url = EndpointUrls.staffServicesUrl();
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<ServiceToggle> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        ServiceToggle item = new ServiceToggle();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Produces the same CourseSection list as requestSectionEmails, but from a different two-argument
     * URL builder.
     */
    public void requestAdviseeEmails(String userId, String lang, final ResponseCallback<List<CourseSection>> callback) {
        String url = EndpointUrls.adviseeEmailsUrl(userId,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<CourseSection> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        CourseSection item = new CourseSection();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * One CourseEntry is built per array element. The semester argument is named semesterId here
     * but is forwarded by position like the others, as the second of three.
     */
    public void requestSchedule(String userId, String semesterId, String lang, final ResponseCallback<List<CourseEntry>> callback) {
        String url = EndpointUrls.scheduleUrl(userId,semesterId,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<CourseEntry> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        CourseEntry item = new CourseEntry();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Only subject and content are encoded. userId, to, arg5, arg6 and lang reach sendEmailUrl
     * unchanged. Encoding with UTF-8 turns a space into a plus sign and non-ASCII characters into
     * percent escapes, so a subject of "a b" is sent as a+b.
     */
    public void requestSendEmail(String userId, String to, String subject, String content, String arg5, String arg6, String lang, final ResponseCallback<String> callback) {
        // The try is required because URLEncoder.encode with a charset name declares
        // UnsupportedEncodingException. The catch also covers anything thrown while building or
        // queueing the request, including a NullPointerException from encoding a null third or
        // fourth argument. On that path the exception is printed and passed to onError.
        try {
            // the third and fourth arguments are URL-encoded before the URL is built
            String url = EndpointUrls.sendEmailUrl(userId,to,URLEncoder.encode(subject,"utf-8"),URLEncoder.encode(content,"utf-8"),arg5,arg6,lang);
            // The request is built inside the try, after encoding. If encoding throws, no request
            // object is created and nothing is queued.
            StringAuthRequest request = new StringAuthRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("RESPONSE", response);
                    callback.onSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
                }
            });
            RequestQueueManager.getInstance(context).getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    /**
     * List of AssessmentItem from an eight-argument URL built by assessmentsUrl, a different
     * builder from the one in requestCourseStatuses.
     */
    public void requestAssessments(String markSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang, final ResponseCallback<List<AssessmentItem>> callback) {
        String url = EndpointUrls.assessmentsUrl(markSemester,campusNo,degreeCode,courseNo,courseEdition,activityCode,section,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<AssessmentItem> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        AssessmentItem item = new AssessmentItem();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Takes the same first eight arguments in the same order as requestAssessments and appends
     * assessmentCode after lang. Each element becomes a CourseGrade.
     */
    public void requestStudentMarks(String markSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang, String assessmentCode, final ResponseCallback<List<CourseGrade>> callback) {
        String url = EndpointUrls.studentMarksUrl(markSemester,campusNo,degreeCode,courseNo,courseEdition,activityCode,section,lang,assessmentCode);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<CourseGrade> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        CourseGrade item = new CourseGrade();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Takes both sessionSemester and absenceSemester, in that order, right after date. The
     * plain-text reply is passed through without any check, so deciding whether the date is
     * accepted falls to the caller.
     */
    public void requestValidateDate(String date, String sessionSemester, String absenceSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang, final ResponseCallback<String> callback) {
        String url = EndpointUrls.validateDateUrl(date,sessionSemester,absenceSemester,campusNo,degreeCode,courseNo,courseEdition,activityCode,section,lang);
        StringAuthRequest request = new StringAuthRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RESPONSE", response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * No arguments; plain-text response from EndpointUrls.editAllowedUrl.
     */
    public void requestEditAllowed(final ResponseCallback<String> callback) {
        String url = EndpointUrls.editAllowedUrl();
        StringAuthRequest request = new StringAuthRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RESPONSE", response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Parses a single JSON object into a UserSession. A JSONException from fromJson goes to
     * onError and no session is delivered.
     */
    public void requestStaffSession(String userId, String lang, final ResponseCallback<UserSession> callback) {
        String url = EndpointUrls.staffSessionUrl(userId,lang);
        JsonObjectAuthRequest request = new JsonObjectAuthRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                UserSession item = new UserSession();
                try {
                    item.fromJson(response);
                    callback.onSuccess(item);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * The URL comes from ApiUrls.semesterInfoUrl, the only builder in this class that is not on
     * EndpointUrls. Request kind, parsing and error handling are otherwise the same as in the
     * other single-object calls.
     */
    public void requestSemesterInfo(String degreeCode, String studyCode, String lang, final ResponseCallback<SemesterInfo> callback) {
        String url = ApiUrls.semesterInfoUrl(degreeCode,studyCode,lang);
        JsonObjectAuthRequest request = new JsonObjectAuthRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SemesterInfo item = new SemesterInfo();
                try {
                    item.fromJson(response);
                    callback.onSuccess(item);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Unlike most section calls it takes no degreeCode, and a studentId sits between section and
     * lang. Each array element becomes a LectureAttendance.
     */
    public void requestStudentAbsences(String absenceSemester, String campusNo, String courseNo, String courseEdition, String activityCode, String section, String studentId, String lang, final ResponseCallback<List<LectureAttendance>> callback) {
        String url = EndpointUrls.studentAbsencesUrl(absenceSemester,campusNo,courseNo,courseEdition,activityCode,section,studentId,lang);
        JsonArrayAuthRequest request = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("RESPONSE", response.toString());
                try {
                    List<LectureAttendance> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        LectureAttendance item = new LectureAttendance();
                        item.fromJson(response.getJSONObject(i));
                        list.add(item);
                    }
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * userId leads, followed by the same eight section arguments in the order used by
     * requestAssessments. The server's text reply is passed through as is, so reading success or
     * failure from it is up to the caller.
     */
    public void requestValidateMarks(String userId, String markSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang, final ResponseCallback<String> callback) {
        String url = EndpointUrls.validateMarksUrl(userId,markSemester,campusNo,degreeCode,courseNo,courseEdition,activityCode,section,lang);
        StringAuthRequest request = new StringAuthRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RESPONSE", response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * No arguments; plain-text response from EndpointUrls.showCourseStatusUrl.
     */
    public void requestShowCourseStatus(final ResponseCallback<String> callback) {
        String url = EndpointUrls.showCourseStatusUrl();
        StringAuthRequest request = new StringAuthRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RESPONSE", response);
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Same single-object pattern as requestStaffSession, with the same two arguments in the same
     * order, but the URL comes from staffInfoUrl and the object is parsed into a StaffInfo.
     */
    public void requestStaffInfo(String userId, String lang, final ResponseCallback<StaffInfo> callback) {
        String url = EndpointUrls.staffInfoUrl(userId,lang);
        JsonObjectAuthRequest request = new JsonObjectAuthRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                StaffInfo item = new StaffInfo();
                try {
                    item.fromJson(response);
                    callback.onSuccess(item);
                } catch (JSONException e) {
                    callback.onError(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error.getMessage(), context)));
            }
        });
        RequestQueueManager.getInstance(context).getRequestQueue().add(request);
    }
}
