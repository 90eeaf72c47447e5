/*
 * Assembles a transcript from one JSON object that holds four arrays. fromJson walks
 * semesterTable, probationTable, summerizationTable and transSemDtlTable in that order and appends
 * one parsed entry per element to the matching list. The lists start empty and are never replaced,
 * so calling fromJson twice on one instance appends every row a second time. The getters return
 * the lists themselves, so a caller that changes a list changes the report.
 */
package com.ats.android.jubail.student.app.model.academic.transcript;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TranscriptReport extends JsonModel<TranscriptReport> implements Serializable {
    /**
     * All four lists are created at construction, so the getters never return null, even before
     * fromJson runs.
     */
    private List<ProbationEntry> probations = new ArrayList();
    private List<SemesterEntry> semesters = new ArrayList();
    private List<SummaryRow> summaries = new ArrayList();
    private List<TransferCourse> transferCourses = new ArrayList();

    public TranscriptReport fromJson(JSONObject object) throws JSONException {
        int i;
        // getJSONArray runs again on every pass and throws JSONException if the key is missing. An
        // empty array adds nothing; for example, 0 semesters leaves the list empty and moves on to
        // probationTable.
        for (i = 0; i < object.getJSONArray("semesterTable").length(); i++) {
            this.semesters.add(new SemesterEntry().fromJson(object.getJSONArray("semesterTable").getJSONObject(i)));
        }
        // A failure in this or a later table leaves the earlier lists already filled.
        for (i = 0; i < object.getJSONArray("probationTable").length(); i++) {
            this.probations.add(new ProbationEntry().fromJson(object.getJSONArray("probationTable").getJSONObject(i)));
        }
        // The key is spelled "summerizationTable" and must match the payload exactly.
        for (i = 0; i < object.getJSONArray("summerizationTable").length(); i++) {
            this.summaries.add(new SummaryRow().fromJson(object.getJSONArray("summerizationTable").getJSONObject(i)));
        }
        // Each element of this array becomes a TransferCourse, which getTransferCourses and
        // getCourses both return.
        for (i = 0; i < object.getJSONArray("transSemDtlTable").length(); i++) {
            this.transferCourses.add(new TransferCourse().fromJson(object.getJSONArray("transSemDtlTable").getJSONObject(i)));
        }
        return this;
    }

    public List<ProbationEntry> getProbations() {
        return this.probations;
    }

    public List<SemesterEntry> getSemesters() {
        return this.semesters;
    }

    public List<SummaryRow> getSummaries() {
        return this.summaries;
    }

    public List<TransferCourse> getTransferCourses() {
        return this.transferCourses;
    }

    // The screens read these values under the names below.
    public List<TransferCourse> getCourses() { return transferCourses; }
}
