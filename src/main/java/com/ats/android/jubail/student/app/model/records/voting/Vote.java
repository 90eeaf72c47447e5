/*
 * Represents one vote: its id, subject, question, and the options parsed from the
 * votingOptionTable array into VoteOption objects. For subject and question, only the Ar key of
 * each Ar/En pair is kept; dates, status, priority, answers and totals are checked and dropped.
 * getVoteId and getId return the same field.
 */
package com.ats.android.jubail.student.app.model.records.voting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Vote extends JsonModel<Vote> implements Serializable {

    private  String voteId ;
    private  String subjectVoting ;
    private  String question ;
    private  List<VoteOption> options = new ArrayList<>();

    public Vote fromJson(JSONObject jsonObject) throws JSONException {
        // Keys read without being stored must still be present, otherwise parsing fails
        voteId = jsonObject.getString("voteId");
        subjectVoting = jsonObject.getString("subjectVotingAr");
        jsonObject.getString("subjectVotingEn");
        jsonObject.getString("startDate");
        jsonObject.getString("endDate");
        jsonObject.getBoolean("voteStatus");
        jsonObject.getString("votePriority");
        jsonObject.getString("answerVotingAr");
        jsonObject.getString("answerVotingEn");
        jsonObject.getBoolean("deleteVoting");
        jsonObject.getString("totalVoting");
        question = jsonObject.getString("questionVotingAr");
        jsonObject.getString("questionVotingEn");

        // The loop runs after every scalar key has been read, so an absent scalar key throws
        // before any option is added. The options list is appended to, not replaced, so parsing
        // twice on one instance adds the options a second time.
        for (int i = 0; i < jsonObject.getJSONArray("votingOptionTable").length(); i++) {
            options.add(new VoteOption().fromJson(jsonObject.getJSONArray("votingOptionTable").getJSONObject(i)));
        }
        return this;
    }

    public List<VoteOption> getOptions() {
        return options;
    }
    public String getQuestion() {
        return question;
    }
    public String getSubjectVoting() {
        return subjectVoting;
    }
    public String getVoteId() {
        return voteId;
    }

    // The screens read the id under this name.
    public String getId() { return voteId; }
}
