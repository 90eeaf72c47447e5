/*
 * Stand-in college server (see CollegeServer): student housing for the supervisor: buildings,
 * rooms, their tenants and custody items, the items' states, violations, the black list, and the
 * tenants' signature images.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class HousingRoutes {

    private final CollegeServer server;
    private final AcademicRoutes academic;

    HousingRoutes(CollegeServer server, AcademicRoutes academic) {
        this.server = server;
        this.academic = academic;
    }

    void register() {
        server.route("contractRooms/buildings", 1, (v, body) -> CollegeServer.localize(housing().getJSONArray("buildings"), v.get(0)));
        server.route("contractRooms/rooms", 2, (v, body) -> housing().getJSONObject("rooms").optJSONArray(v.get(1)));
        server.route("contractRooms/contracts", 4, (v, body) -> tenants(v.get(1), v.get(2), v.get(3), v.get(0)));
        server.route("contractRooms/tenantCustody", 3, (v, body) -> custody(v.get(1), v.get(2), v.get(0)));
        server.route("contractRooms/furnitureStatus", 1, (v, body) -> CollegeServer.localize(housing().getJSONArray("statuses"), v.get(0)));
        server.route("contractRooms/roomClear", 5, (v, body) -> clearRoom(v.get(2), v.get(3), v.get(4), v.get(0)));
        server.route("contractRooms/saveContracts", 8, (v, body) -> saveItemState(v));
        server.route("studentViolation/students", 3, (v, body) -> students(v.get(1), v.get(2), v.get(0)));
        server.route("studentViolation/violations", 1, (v, body) -> CollegeServer.localize(housing().getJSONArray("violations"), v.get(0)));
        server.route("studentViolation/saveViolation", 7, (v, body) -> saveViolation(v));
        server.route("studentViolation/addStudentBlackList", 6, (v, body) -> blackList(v));
        server.route("UploadStudentImage/signature", 1, (v, body) -> signature(v.get(0)));
    }

    private JSONObject housing() throws JSONException {
        return server.data.getJSONObject("housing");
    }

    private String name(String studentId, String lang) throws JSONException {
        return academic.student(studentId).getString("2".equals(lang) ? "actorNameEn" : "actorName");
    }

    private JSONArray contracts() throws JSONException {
        return housing().getJSONArray("contracts");
    }

    /** The students whose contract is for the room in the semester. */
    private JSONArray tenants(String building, String room, String semester, String lang) throws JSONException {
        JSONArray tenants = new JSONArray();
        for (int i = 0; i < contracts().length(); i++) {
            JSONObject contract = contracts().getJSONObject(i);
            if (contract.getString("building").equals(building) && contract.getString("room").equals(room)
                    && contract.getString("semester").equals(semester)) {
                String id = contract.getString("studentId");
                tenants.put(new JSONObject().put("tenantId", id).put("tenantNameDesc", name(id, lang))
                        .put("tenantNameDescS", name(id, "2".equals(lang) ? "1" : "2")));
            }
        }
        return tenants;
    }

    /** The room's custody items, each with the state last recorded for it. */
    private JSONArray custody(String building, String room, String lang) throws JSONException {
        JSONArray items = housing().getJSONObject("items").optJSONArray(building + "#" + room);
        JSONArray custody = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String description = (String) CollegeServer.localize(item.get("description"), lang);
            JSONObject state = housing().getJSONObject("itemStates").optJSONObject(building + "#" + room + "#" + item.getString("itemNo"));
            if (state != null) {
                description += " - " + CollegeServer.localize(CollegeServer.find(housing().getJSONArray("statuses"),
                        "itemStatus", state.getString("status")).get("statusDesc"), lang);
            }
            custody.put(new JSONObject().put("itemNo", item.getString("itemNo")).put("furnitureDesc", description)
                    .put("furnitureDescS", CollegeServer.localize(item.get("description"), "2".equals(lang) ? "1" : "2")));
        }
        return custody;
    }

    private String clearRoom(String building, String room, String semester, String lang) throws JSONException {
        int cleared = 0;
        for (int i = contracts().length() - 1; i >= 0; i--) {
            JSONObject contract = contracts().getJSONObject(i);
            if (contract.getString("building").equals(building) && contract.getString("room").equals(room)
                    && contract.getString("semester").equals(semester)) {
                contracts().remove(i);
                cleared++;
            }
        }
        return server.message("roomCleared", lang) + " " + cleared;
    }

    /** (userId, building, room, semester, item, status, remarks, comments). */
    private String saveItemState(java.util.List<String> v) throws JSONException {
        if (CollegeServer.find(housing().getJSONArray("statuses"), "itemStatus", v.get(5)) == null) {
            return "failed";
        }
        housing().getJSONObject("itemStates").put(v.get(1) + "#" + v.get(2) + "#" + v.get(4), new JSONObject()
                .put("status", v.get(5)).put("remarks", v.get(6)).put("comments", v.get(7)).put("by", v.get(0)).put("semester", v.get(3)));
        return "success";
    }

    /** The housed students whose number starts with the id, or whose name holds the text ("null" when not searched by it). */
    private JSONArray students(String id, String text, String lang) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < contracts().length(); i++) {
            JSONObject contract = contracts().getJSONObject(i);
            String studentId = contract.getString("studentId");
            boolean byId = !id.equals("null") && studentId.startsWith(id);
            boolean byName = !text.equals("null") && (name(studentId, "1").contains(text) || name(studentId, "2").contains(text));
            if (byId || byName) {
                found.put(new JSONObject().put("studentId", studentId).put("studnetDesc", name(studentId, lang))
                        .put("studnetDescS", name(studentId, "2".equals(lang) ? "1" : "2"))
                        .put("contractNo", contract.getString("contractNo")).put("roomNo", contract.getString("room"))
                        .put("yearCode", contract.getString("yearCode")));
            }
        }
        return found;
    }

    /** (lang, violation, student, contract, year, userId, room). */
    private String saveViolation(java.util.List<String> v) throws JSONException {
        if (CollegeServer.find(housing().getJSONArray("violations"), "violationCode", v.get(1)) == null) {
            return server.message("unknownViolation", v.get(0));
        }
        housing().getJSONArray("recordedViolations").put(new JSONObject().put("violationCode", v.get(1)).put("studentId", v.get(2))
                .put("contractNo", v.get(3)).put("yearCode", v.get(4)).put("by", v.get(5)).put("roomNo", v.get(6)));
        return server.message("violationSaved", v.get(0));
    }

    /** (lang, student, name, userId, note, year); a student already on the list is not added again. */
    private String blackList(java.util.List<String> v) throws JSONException {
        if (CollegeServer.find(housing().getJSONArray("blackList"), "studentId", v.get(1)) != null) {
            return server.message("alreadyBlackListed", v.get(0));
        }
        housing().getJSONArray("blackList").put(new JSONObject().put("studentId", v.get(1)).put("studentName", v.get(2))
                .put("by", v.get(3)).put("note", v.get(4)).put("yearCode", v.get(5)));
        return server.message("blackListed", v.get(0));
    }

    /** A tenant's signature on file, as a plain PNG placeholder; none gives 404. */
    private byte[] signature(String studentId) throws JSONException, IOException {
        if (!RegistrationRoutes.has(housing().getJSONArray("signatures"), studentId)) {
            return null;
        }
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D pen = image.createGraphics();
        pen.setColor(new Color(187, 222, 251));
        pen.fillRect(0, 0, 120, 40);
        pen.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
