/*
 * Parses a room's code, floor, bed count and number from JSON and keeps all four as strings.
 * toString returns roomNo, so a Room shown through toString displays its number.
 */
package app.housing.asset;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class Room extends JsonModel<Room> implements Serializable {
    private String roomCode;
    private String floorNo;
    /**
     * Kept as text, so callers that need a count must parse it themselves and handle non-numeric
     * input.
     */
    private String bedCount;
    private String roomNo;

    /**
     * Six keys are required in total. roomNo is assigned last, so if any earlier key is missing
     * the exception leaves roomNo, and therefore toString, unchanged.
     */
    public Room fromJson(JSONObject jRoom) throws JSONException {
        this.roomCode = jRoom.getString("roomCode");
        // Values unused; the lookups still fail if the keys are missing
        jRoom.getString("modelCode");
        jRoom.getString("roomArea");
        this.bedCount = jRoom.getString("bedCount");
        this.floorNo = jRoom.getString("floorNo");
        this.setRoomNo(jRoom.getString("roomNo"));

        return this;
    }

    public String getBedCount() {
        return bedCount;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getRoomNo() {
        return roomNo;
    }


    @Override
    public String toString() {
        return roomNo;
    }
}
