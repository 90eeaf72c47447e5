/*
 * Stand-in college server (see CollegeServer): the student's personal records (contacts,
 * absences, penalties, rewards) and the votes.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

class PersonalRoutes {

    private final CollegeServer server;

    PersonalRoutes(CollegeServer server) {
        this.server = server;
    }

    void register() {
        server.route("student/contacts", 1, (v, body) -> personal(v.get(0), "1").getJSONArray("contacts"));
        server.route("student/absences", 2, (v, body) -> absences(v.get(0), v.get(1)));
        server.route("student/penalties", 2, (v, body) -> personal(v.get(0), v.get(1)).getJSONArray("penalties"));
        server.route("rewards", 2, (v, body) -> rewards(v.get(0), v.get(1)));
        server.route("rewards/reasons", 2, (v, body) -> personal(v.get(0), v.get(1)).getJSONArray("noRewardReasons"));
        server.route("rewards/details", 5, (v, body) -> rewardItems(reward(v.get(0), v.get(3), v.get(4))));
        server.route("rewards/reasons", 5, (v, body) -> reward(v.get(0), v.get(3), v.get(4)).getJSONArray("reasons"));
        server.route("votes", 2, (v, body) -> votes(v.get(1)));
        server.route("votes/status", 2, (v, body) -> String.valueOf(vote(v.get(0)).getJSONObject("ballots").has(v.get(1))));
        server.route("votes/submit", 3, (v, body) -> submitVote(v.get(0), v.get(1), v.get(2)));
    }

    /** The student's personal records in the request's language. */
    private JSONObject personal(String userId, String lang) throws JSONException {
        return (JSONObject) CollegeServer.localize(server.data.getJSONObject("personal").getJSONObject(userId), lang);
    }

    /** Each course with its days of absence, the counts of absences and lates and the warning share. */
    private JSONArray absences(String userId, String lang) throws JSONException {
        JSONArray courses = personal(userId, lang).getJSONArray("absences");
        for (int i = 0; i < courses.length(); i++) {
            JSONObject course = courses.getJSONObject(i);
            JSONArray days = course.getJSONArray("absenceDetails");
            int late = 0;
            for (int d = 0; d < days.length(); d++) {
                JSONObject day = days.getJSONObject(d);
                late += day.getBoolean("late") ? 1 : 0;
                day.put("activity", course.getString("activity")).put("section", course.getString("section"))
                        .put("campus", course.getString("campus"));
            }
            int absent = days.length() - late;
            course.put("countAbsence", String.valueOf(absent)).put("countLate", String.valueOf(late))
                    .put("warningPercent", String.valueOf(absent * 100 / course.getInt("lectures")));
        }
        return courses;
    }

    /** The student's monthly rewards, each with its total and its net amount after deductions. */
    private JSONArray rewards(String userId, String lang) throws JSONException {
        JSONArray rewards = personal(userId, lang).getJSONArray("rewards");
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject reward = rewards.getJSONObject(i);
            int total = 0;
            int net = 0;
            JSONArray items = reward.getJSONArray("items");
            for (int n = 0; n < items.length(); n++) {
                int amount = items.getJSONObject(n).getInt("amount");
                total += Math.max(amount, 0);
                net += amount;
            }
            reward.put("totalAmount", String.valueOf(total)).put("netAmount", String.valueOf(Math.max(net, 0)))
                    .put("index", String.valueOf(i + 1));
        }
        return rewards;
    }

    private JSONObject reward(String userId, String sequenceNo, String lang) throws JSONException {
        return CollegeServer.find(rewards(userId, lang), "sequenceNo", sequenceNo);
    }

    /** The items of one month's reward: what was paid and what was deducted. */
    private JSONArray rewardItems(JSONObject reward) throws JSONException {
        JSONArray items = reward.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            item.put("sequenceNo", reward.getString("sequenceNo")).put("month", reward.getString("month"))
                    .put("year", reward.getString("year")).put("reward", item.getInt("amount") > 0)
                    .put("amount", String.valueOf(item.getInt("amount"))).put("index", String.valueOf(i + 1));
        }
        return items;
    }

    private JSONObject vote(String voteId) throws JSONException {
        return CollegeServer.find(server.data.getJSONArray("votes"), "voteId", voteId);
    }

    /** The open votes for the actor type, each option with its count and share of the ballots. */
    private JSONArray votes(String actorType) throws JSONException {
        JSONArray votes = new JSONArray();
        JSONArray all = server.data.getJSONArray("votes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject vote = all.getJSONObject(i);
            if (!vote.getBoolean("open") || !vote.getJSONArray("actorTypes").toString().contains("\"" + actorType + "\"")) {
                continue;
            }
            JSONObject ballots = vote.getJSONObject("ballots");
            JSONArray options = new JSONArray();
            JSONArray choices = vote.getJSONArray("options");
            for (int o = 0; o < choices.length(); o++) {
                JSONObject choice = choices.getJSONObject(o);
                int count = 0;
                for (Iterator<String> voters = ballots.keys(); voters.hasNext(); ) {
                    count += ballots.getString(voters.next()).equals(choice.getString("optionId")) ? 1 : 0;
                }
                double share = ballots.length() == 0 ? 0 : Math.round(count * 1000.0 / ballots.length()) / 10.0;
                options.put(new JSONObject().put("optionId", choice.getString("optionId"))
                        .put("optionAr", choice.getJSONObject("option").getString("ar"))
                        .put("optionEn", choice.getJSONObject("option").getString("en"))
                        .put("optionsItem", choice.getString("optionId")).put("color", "")
                        .put("result", String.valueOf(count)).put("percentage", String.valueOf(share))
                        .put("displayPercentage", share + "%").put("width", share + "%"));
            }
            votes.put(new JSONObject().put("voteId", vote.getString("voteId"))
                    .put("subjectVotingAr", vote.getJSONObject("subject").getString("ar"))
                    .put("subjectVotingEn", vote.getJSONObject("subject").getString("en"))
                    .put("questionVotingAr", vote.getJSONObject("question").getString("ar"))
                    .put("questionVotingEn", vote.getJSONObject("question").getString("en"))
                    .put("startDate", vote.getString("startDate")).put("endDate", vote.getString("endDate"))
                    .put("voteStatus", true).put("votePriority", String.valueOf(i + 1))
                    .put("answerVotingAr", "").put("answerVotingEn", "").put("deleteVoting", false)
                    .put("totalVoting", String.valueOf(ballots.length())).put("votingOptionTable", options));
        }
        return votes;
    }

    /** Counts the student's choice: "true", or "" when the student has voted already. */
    private String submitVote(String voteId, String optionId, String userId) throws JSONException {
        JSONObject vote = vote(voteId);
        if (vote == null || !vote.getBoolean("open") || CollegeServer.find(vote.getJSONArray("options"), "optionId", optionId) == null) {
            return server.message("voteClosed", "1");
        }
        if (vote.getJSONObject("ballots").has(userId)) {
            return "";
        }
        vote.getJSONObject("ballots").put(userId, optionId);
        return "true";
    }
}
