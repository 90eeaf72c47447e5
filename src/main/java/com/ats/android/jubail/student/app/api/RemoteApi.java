/*
 * Gives screens one entry point for the student server calls. Each method joins a path and its
 * arguments, then picks the JsonRequests method that fits the reply: getText for status or message
 * replies, getList for arrays of one model class, and getObject only for the assessment marks
 * report. No method returns a value or keeps per-call state, so a screen learns the outcome only
 * in its callback. Arguments enter the URL in the order they are passed, and that order differs
 * between related calls, so keep it exactly when editing.
 */
package com.ats.android.jubail.student.app.api;

import android.content.Context;

import com.ats.android.jubail.student.app.assessment.CourseResult;
import com.ats.android.jubail.student.app.assessment.StudentAssessmentReport;
import com.ats.android.jubail.student.app.category.CategoryHours;
import com.ats.android.jubail.student.app.category.CourseLevel;
import com.ats.android.jubail.student.app.disclaimer.Disclaimer;
import com.ats.android.jubail.student.app.loan.CodeDescription;
import com.ats.android.jubail.student.app.loan.CourseEnrollment;
import com.ats.android.jubail.student.app.loan.LoanRecord;
import com.ats.android.jubail.student.app.loan.PaymentRecord;
import com.ats.android.jubail.student.app.model.academic.course.CourseChoice;
import com.ats.android.jubail.student.app.model.academic.course.CourseRequest;
import com.ats.android.jubail.student.app.model.academic.course.ItemValue;
import com.ats.android.jubail.student.app.model.academic.transcript.TranscriptReport;
import com.ats.android.jubail.student.app.model.academic.withdrawal.WithdrawalRecord;
import com.ats.android.jubail.student.app.model.major.MajorChangeRequest;
import com.ats.android.jubail.student.app.model.major.MajorPlan;
import com.ats.android.jubail.student.app.model.major.SelectItem;
import com.ats.android.jubail.student.app.model.records.CourseAbsence;
import com.ats.android.jubail.student.app.model.records.Penalty;
import com.ats.android.jubail.student.app.semester.ItemChoice;
import com.ats.android.jubail.student.app.semester.ItemOption;
import com.ats.android.jubail.student.app.semester.SemesterItem;
import com.ats.android.jubail.student.app.semester.SemesterTransaction;

import java.util.List;

/**
 * Student personal and academic calls. Each method builds its URL with ApiUrls.build and hands the
 * request to JsonRequests; the result arrives only through the callback.
 */
public class RemoteApi {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RemoteApi instance;
    /**
     * Static and replaced on every getInstance call. Methods read it when they send, so the
     * context from the most recent getInstance caller is the one used.
     */
    private static Context appContext;

    /**
     * Private, so the only way to get an instance is getInstance, which sets appContext before any
     * call can use it.
     */
    private RemoteApi() { }

    public static synchronized RemoteApi getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteApi();
        }
        // Keeping the application context rather than the passed one keeps an Activity from being
        // held by this static field.
        appContext = context.getApplicationContext();
        return instance;
    }

    /**
     * The reply text goes to onSuccess unparsed; the caller decides what it means.
     */
    public void checkTranscriptAccess(String token, String userId, String studentId, String termCode, ResponseCallback<String> callback) {
        String url = ApiUrls.build("transcript/access", token, userId, studentId, termCode);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * studentId comes before termCode and userId comes last, while checkTranscriptAccess puts
     * userId first.
     */
    public void precheckTranscript(String token, String studentId, String termCode, String majorCode, String collegeCode, String degreeCode, String userId, ResponseCallback<String> callback) {
        String url = ApiUrls.build("transcript/precheck", token, studentId, termCode, majorCode, collegeCode, degreeCode, userId);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Only the token and the term code go into the URL.
     */
    public void confirmTranscript(String token, String termCode, ResponseCallback<String> callback) {
        String url = ApiUrls.build("transcript/confirm", token, termCode);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Each array element becomes a CourseEnrollment, and one malformed element fails the whole
     * list.
     */
    public void fetchEquivalentCourses(String token, String userId, ResponseCallback<List<CourseEnrollment>> callback) {
        String url = ApiUrls.build("transcript/equivalent", token, userId);
        JsonRequests.getList(appContext, url, CourseEnrollment.class, callback);
    }

    /**
     * Takes the same four arguments in the same order as checkTranscriptAccess, but parses the
     * reply into TranscriptReport items.
     */
    public void fetchTranscripts(String token, String userId, String studentId, String termCode, ResponseCallback<List<TranscriptReport>> callback) {
        String url = ApiUrls.build("transcript/semesters", token, userId, studentId, termCode);
        JsonRequests.getList(appContext, url, TranscriptReport.class, callback);
    }

    /**
     * No token is passed. fetchAids uses the same arguments and the same LoanRecord model under
     * another path.
     */
    public void fetchLoans(String userId, String lang, ResponseCallback<List<LoanRecord>> callback) {
        String url = ApiUrls.build("loans/list", userId, lang);
        JsonRequests.getList(appContext, url, LoanRecord.class, callback);
    }

    /**
     * LoanRecord is shared with fetchLoans and fetchLoanRequests, so a change to its parsing
     * affects all three lists.
     */
    public void fetchAids(String userId, String lang, ResponseCallback<List<LoanRecord>> callback) {
        String url = ApiUrls.build("aids", userId, lang);
        JsonRequests.getList(appContext, url, LoanRecord.class, callback);
    }

    /**
     * sequenceNo picks one loan, and each reply element is parsed as a PaymentRecord.
     */
    public void fetchLoanDetails(String userId, String sequenceNo, String lang, ResponseCallback<List<PaymentRecord>> callback) {
        String url = ApiUrls.build("loans/payments", userId, sequenceNo, lang);
        JsonRequests.getList(appContext, url, PaymentRecord.class, callback);
    }

    /**
     * Keyed by studentId alone, with no token or language.
     */
    public void fetchLoanKinds(String studentId, ResponseCallback<List<CodeDescription>> callback) {
        String url = ApiUrls.build("loans/kinds", studentId);
        JsonRequests.getList(appContext, url, CodeDescription.class, callback);
    }

    /**
     * Adds aidCode to the fetchLoanKinds arguments; both replies parse into CodeDescription.
     */
    public void fetchLoanTypes(String studentId, String aidCode, ResponseCallback<List<CodeDescription>> callback) {
        String url = ApiUrls.build("loans/types", studentId, aidCode);
        JsonRequests.getList(appContext, url, CodeDescription.class, callback);
    }

    /**
     * amount and reason are passed as strings and go into the URL as given, with no check here.
     */
    public void submitLoanRequest(String token, String aidCode, String amount, String studentId, String reason, String typeCode, ResponseCallback<String> callback) {
        String url = ApiUrls.build("loans/request", token, aidCode, amount, studentId, reason, typeCode);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Rows parse as LoanRecord, just like those from fetchLoans.
     */
    public void fetchLoanRequests(String token, String studentId, ResponseCallback<List<LoanRecord>> callback) {
        String url = ApiUrls.build("loans/requests", token, studentId);
        JsonRequests.getList(appContext, url, LoanRecord.class, callback);
    }

    /**
     * Needs only the token and loanId, and the reply comes back as text.
     */
    public void deleteLoanRequest(String token, String loanId, ResponseCallback<String> callback) {
        String url = ApiUrls.build("loans/requests/delete", token, loanId);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Each reply element is parsed as a SemesterItem.
     */
    public void fetchTransactionItems(String userId, String lang, ResponseCallback<List<SemesterItem>> callback) {
        String url = ApiUrls.build("transactions/items", userId, lang);
        JsonRequests.getList(appContext, url, SemesterItem.class, callback);
    }

    /**
     * Takes itemCode and language only, and each reply element becomes an ItemChoice.
     */
    public void fetchTransactionReasons(String itemCode, String lang, ResponseCallback<List<ItemChoice>> callback) {
        String url = ApiUrls.build("transactions/reasons", itemCode, lang);
        JsonRequests.getList(appContext, url, ItemChoice.class, callback);
    }

    /**
     * Takes only the language. Its items are ItemOption, like the from-semester and period lists.
     */
    public void fetchSemesterCounts(String lang, ResponseCallback<List<ItemOption>> callback) {
        String url = ApiUrls.build("transactions/semester-counts", lang);
        JsonRequests.getList(appContext, url, ItemOption.class, callback);
    }

    /**
     * programCode sits between semester and lang, and the reply parses into ItemOption.
     */
    public void fetchFromSemesters(String semester, String programCode, String lang, ResponseCallback<List<ItemOption>> callback) {
        String url = ApiUrls.build("transactions/from-semesters", semester, programCode, lang);
        JsonRequests.getList(appContext, url, ItemOption.class, callback);
    }

    /**
     * lang comes first here, unlike the other transaction calls.
     */
    public void fetchPeriodList(String lang, String fromSemesterId, String semesterId, ResponseCallback<List<ItemOption>> callback) {
        String url = ApiUrls.build("transactions/periods", lang, fromSemesterId, semesterId);
        JsonRequests.getList(appContext, url, ItemOption.class, callback);
    }

    /**
     * itemCode comes before semester here, while submitTransaction passes semester before
     * itemCode.
     */
    public void checkTransaction(String userId, String itemCode, String semester, String fromSemesterId, String periodId, String reasonId, String lang, ResponseCallback<String> callback) {
        String url = ApiUrls.build("transactions/check", userId, itemCode, semester, fromSemesterId, periodId, reasonId, lang);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Ten URL arguments. endSemester and studentNumber appear only here, and studentName comes
     * last, after lang.
     */
    public void submitTransaction(String userId, String semester, String itemCode, String reasonId, String studentNumber, String endSemester, String fromSemesterId, String periodId, String lang, String studentName, ResponseCallback<String> callback) {
        String url = ApiUrls.build("transactions/submit", userId, semester, itemCode, reasonId, studentNumber, endSemester, fromSemesterId, periodId, lang, studentName);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Rows parse as SemesterTransaction.
     */
    public void fetchTransactions(String token, String studentId, ResponseCallback<List<SemesterTransaction>> callback) {
        String url = ApiUrls.build("transactions/list", token, studentId);
        JsonRequests.getList(appContext, url, SemesterTransaction.class, callback);
    }

    /**
     * Takes typeCode beside transactionId, while deleteLoanRequest needs only the id.
     */
    public void deleteTransaction(String token, String transactionId, String typeCode, ResponseCallback<String> callback) {
        String url = ApiUrls.build("transactions/delete", token, transactionId, typeCode);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Each reply element is parsed as a CourseResult.
     */
    public void getSectionAssessments(String userId, String semesterCode, String lang, ResponseCallback<List<CourseResult>> callback) {
        String url = ApiUrls.build("assessments/sections", userId, semesterCode, lang);
        JsonRequests.getList(appContext, url, CourseResult.class, callback);
    }

    /**
     * The only call that uses getObject, so the reply must be a single JSON object, parsed into a
     * StudentAssessmentReport.
     */
    public void getAssessmentMarks(String userId, String semesterCode, String lang, String degreeCode, String campusNo, String courseNo, String courseEdition, String activityCode, String section, ResponseCallback<StudentAssessmentReport> callback) {
        String url = ApiUrls.build("assessments/marks", userId, semesterCode, lang, degreeCode, campusNo, courseNo, courseEdition, activityCode, section);
        JsonRequests.getObject(appContext, url, StudentAssessmentReport.class, callback);
    }

    /**
     * Each reply element becomes a SelectItem.
     */
    public void fetchMajorSemester(String userId, String lang, ResponseCallback<List<SelectItem>> callback) {
        String url = ApiUrls.build("major/semester", userId, lang);
        JsonRequests.getList(appContext, url, SelectItem.class, callback);
    }

    /**
     * The reply is passed back as unparsed text.
     */
    public void checkMajorChange(String userId, String semester, String lang, ResponseCallback<String> callback) {
        String url = ApiUrls.build("major/check", userId, semester, lang);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * lang sits before degreeId at the end, while in checkMajorChange it is the last argument.
     */
    public void checkNewMajor(String userId, String semester, String studyTypeId, String campusId, String facultyId, String majorId, String labelText, String lang, String degreeId, ResponseCallback<String> callback) {
        String url = ApiUrls.build("major/check2", userId, semester, studyTypeId, campusId, facultyId, majorId, labelText, lang, degreeId);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * labelText leads the arguments in the study-type, campus, faculty and major lookups.
     */
    public void fetchStudyTypeList(String labelText, String semester, String studentNo, String studyType, String degreeCode, String campusNo, String majorNo, String lang, ResponseCallback<List<SelectItem>> callback) {
        String url = ApiUrls.build("major/study-types", labelText, semester, studentNo, studyType, degreeCode, campusNo, majorNo, lang);
        JsonRequests.getList(appContext, url, SelectItem.class, callback);
    }

    /**
     * Adds facultyNo and newStudyType to the fetchStudyTypeList arguments.
     */
    public void fetchCampusList(String labelText, String semester, String studentNo, String studyType, String degreeCode, String campusNo, String majorNo, String facultyNo, String lang, String newStudyType, ResponseCallback<List<SelectItem>> callback) {
        String url = ApiUrls.build("major/campuses", labelText, semester, studentNo, studyType, degreeCode, campusNo, majorNo, facultyNo, lang, newStudyType);
        JsonRequests.getList(appContext, url, SelectItem.class, callback);
    }

    /**
     * Takes the fetchCampusList arguments plus newCampus at the end.
     */
    public void fetchFacultyList(String labelText, String semester, String studentNo, String studyType, String degreeCode, String campusNo, String majorNo, String facultyNo, String lang, String newStudyType, String newCampus, ResponseCallback<List<SelectItem>> callback) {
        String url = ApiUrls.build("major/faculties", labelText, semester, studentNo, studyType, degreeCode, campusNo, majorNo, facultyNo, lang, newStudyType, newCampus);
        JsonRequests.getList(appContext, url, SelectItem.class, callback);
    }

    /**
     * Fifteen arguments. deptNo comes before lang, and the reply parses into MajorPlan rather than
     * SelectItem.
     */
    public void fetchMajorList(String labelText, String semester, String studentNo, String studyType, String degreeCode, String campusNo, String majorNo, String facultyNo, String deptNo, String lang, String newStudyType, String newCampus, String newFaculty, String planType, String planEdition, ResponseCallback<List<MajorPlan>> callback) {
        String url = ApiUrls.build("major/majors", labelText, semester, studentNo, studyType, degreeCode, campusNo, majorNo, facultyNo, deptNo, lang, newStudyType, newCampus, newFaculty, planType, planEdition);
        JsonRequests.getList(appContext, url, MajorPlan.class, callback);
    }

    /**
     * lang sits between newPlanType and newPlanEdition, so it is not the last argument here.
     */
    public void validateMajorChange(String userId, String semester, String studentNo, String majorNo, String campusNo, String planEdition, String labelText, String newCampus, String newMajor, String newPlanType, String lang, String newPlanEdition, String degreeCode, ResponseCallback<String> callback) {
        String url = ApiUrls.build("major/validate", userId, semester, studentNo, majorNo, campusNo, planEdition, labelText, newCampus, newMajor, newPlanType, lang, newPlanEdition, degreeCode);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Sixteen arguments: the new plan values first, then semesterDesc and lang, then the six
     * current ids.
     */
    public void saveMajorChange(String userId, String semester, String newMajorNo, String newPlanType, String newPlanEdition, String newCampus, String newDegreeCode, String newStudyType, String semesterDesc, String lang, String curCampusId, String curFacultyId, String curMajorId, String curStudyTypeId, String curCollegeId, String curDegreeId, ResponseCallback<String> callback) {
        String url = ApiUrls.build("major/save", userId, semester, newMajorNo, newPlanType, newPlanEdition, newCampus, newDegreeCode, newStudyType, semesterDesc, lang, curCampusId, curFacultyId, curMajorId, curStudyTypeId, curCollegeId, curDegreeId);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Takes a semester description rather than a semester code, like semesterDesc in
     * saveMajorChange.
     */
    public void fetchMajorRequests(String userId, String currentSemesterDesc, String lang, ResponseCallback<List<MajorChangeRequest>> callback) {
        String url = ApiUrls.build("major/requests", userId, currentSemesterDesc, lang);
        JsonRequests.getList(appContext, url, MajorChangeRequest.class, callback);
    }

    /**
     * userId, semester and requestSeq together pick the request to delete.
     */
    public void deleteMajorRequest(String userId, String semester, String requestSeq, ResponseCallback<String> callback) {
        String url = ApiUrls.build("major/requests/delete", userId, semester, requestSeq);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * The reply text goes to the callback as is.
     */
    public void checkWithdrawalStatus(String userId, String lang, ResponseCallback<String> callback) {
        String url = ApiUrls.build("withdrawal/check", userId, lang);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Each reply element becomes an ItemValue.
     */
    public void fetchWithdrawalPeriod(String userId, String lang, ResponseCallback<List<ItemValue>> callback) {
        String url = ApiUrls.build("withdrawal/period", userId, lang);
        JsonRequests.getList(appContext, url, ItemValue.class, callback);
    }

    /**
     * period narrows the courses, and each element is parsed as a CourseChoice.
     */
    public void fetchWithdrawableCourses(String userId, String period, String lang, ResponseCallback<List<CourseChoice>> callback) {
        String url = ApiUrls.build("withdrawal/courses", userId, period, lang);
        JsonRequests.getList(appContext, url, CourseChoice.class, callback);
    }

    /**
     * courseNo sits between period and lang.
     */
    public void submitWithdrawalRequest(String userId, String period, String courseNo, String lang, ResponseCallback<String> callback) {
        String url = ApiUrls.build("withdrawal/request", userId, period, courseNo, lang);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Rows parse as CourseRequest.
     */
    public void fetchWithdrawalRequests(String userId, String period, String lang, ResponseCallback<List<CourseRequest>> callback) {
        String url = ApiUrls.build("withdrawal/requests", userId, period, lang);
        JsonRequests.getList(appContext, url, CourseRequest.class, callback);
    }

    /**
     * Needs serialNo as well as courseNo to delete a request.
     */
    public void deleteWithdrawalRequest(String userId, String period, String courseNo, String serialNo, ResponseCallback<String> callback) {
        String url = ApiUrls.build("withdrawal/requests/delete", userId, period, courseNo, serialNo);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Fetched as plain text rather than JSON.
     */
    public void fetchDisclaimerMessage(String userId, String lang, ResponseCallback<String> callback) {
        String url = ApiUrls.build("disclaimer/message", userId, lang);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Each reply element becomes a Disclaimer.
     */
    public void fetchDisclaimerItems(String userId, String lang, ResponseCallback<List<Disclaimer>> callback) {
        String url = ApiUrls.build("disclaimer/items", userId, lang);
        JsonRequests.getList(appContext, url, Disclaimer.class, callback);
    }

    /**
     * Rows parse as WithdrawalRecord even though the path is the academic record.
     */
    public void fetchAcademicRecord(String userId, String lang, ResponseCallback<List<WithdrawalRecord>> callback) {
        String url = ApiUrls.build("academic/record", userId, lang);
        JsonRequests.getList(appContext, url, WithdrawalRecord.class, callback);
    }

    /**
     * Category totals parse as CategoryHours, the same model fetchTakenCategories uses.
     */
    public void fetchRemainingCategories(String userId, String lang, ResponseCallback<List<CategoryHours>> callback) {
        String url = ApiUrls.build("plan/remaining/categories", userId, lang);
        JsonRequests.getList(appContext, url, CategoryHours.class, callback);
    }

    /**
     * category narrows the courses, and each element is parsed as a CourseLevel.
     */
    public void fetchRemainingCourses(String userId, String category, String lang, ResponseCallback<List<CourseLevel>> callback) {
        String url = ApiUrls.build("plan/remaining", userId, category, lang);
        JsonRequests.getList(appContext, url, CourseLevel.class, callback);
    }

    /**
     * Mirrors fetchRemainingCategories under the taken path.
     */
    public void fetchTakenCategories(String userId, String lang, ResponseCallback<List<CategoryHours>> callback) {
        String url = ApiUrls.build("plan/taken/categories", userId, lang);
        JsonRequests.getList(appContext, url, CategoryHours.class, callback);
    }

    /**
     * Mirrors fetchRemainingCourses, with category between userId and lang.
     */
    public void fetchTakenDetails(String userId, String category, String lang, ResponseCallback<List<CourseLevel>> callback) {
        String url = ApiUrls.build("plan/taken", userId, category, lang);
        JsonRequests.getList(appContext, url, CourseLevel.class, callback);
    }

    /**
     * Each reply element becomes a CourseAbsence.
     */
    public void fetchAbsences(String userId, String lang, ResponseCallback<List<CourseAbsence>> callback) {
        String url = ApiUrls.build("student/absences", userId, lang);
        JsonRequests.getList(appContext, url, CourseAbsence.class, callback);
    }

    /**
     * Each reply element becomes a Penalty.
     */
    public void fetchPenalties(String userId, String lang, ResponseCallback<List<Penalty>> callback) {
        String url = ApiUrls.build("student/penalties", userId, lang);
        JsonRequests.getList(appContext, url, Penalty.class, callback);
    }
}
