/*
 * Holds process-wide mutable state that many screens read and write: request lists by status, hour
 * totals, version values, flags for single service ids, college key strings, and the actor type
 * codes kept in the session.
 */
package com.ats.android.jubail.student.app.data;

import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {
    public static List<CourseSection> pendingRequests = new ArrayList<>();
    public static List<CourseSection> completedRequests= new ArrayList<>();
    public static List<CourseSection> cancelledRequests= new ArrayList<>();

    public static int codeLimit = 109;

    public static int attemptedHours;
    public static int loadedHours;

    public static double latestVersion;
    /**
     * Set by ServiceRepository.loadServiceFlags from the stored service list.
     */
    public static boolean hasService202,hasService204,hasService205,hasService203;

    public static String labelText ;
    public static double version = 2.0;

    public static String jicKey = "jic";
    public static String jucKey = "juc";
    public static String jtiKey = "jti";
    // A base URL that holds this key is the university college's server.
    public static String secondaryServerKey = jucKey;

    /**
     * Each code is compared with SessionStore.getActorType, which returns 1, the STUDENT code,
     * when no type is saved.
     */
    public enum ActorType {

        STUDENT(1),
        INSTRUCTOR(14),
        SUPERVISOR(21);

        public int code;

        ActorType(int code) {
            this.code = code;
        }

    }

}
