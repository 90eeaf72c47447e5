/*
 * Moves course sections between the shared static request lists in AppConstants as a student
 * cancels adds, drops courses or undoes a drop, and offers helpers to index, dedupe and filter
 * section lists by course code. Cancelling sets the DELETE action code and moves entries from
 * completedRequests to pendingRequests. Undoing a registered drop removes the pending entry and
 * copies its match from cancelledRequests back to completedRequests. cancelAllAdds, cancelAdd and
 * undoDrop are synchronized on the manager instance; markAllDropped is not.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop.model;

import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddDropManager {

    /**
     * Keeps the last section seen for each course code, via indexByKey, and returns them in
     * HashMap order rather than input order; for [A/01, B/01, A/02] it gives A/02 and B/01.
     */
    public List<CourseSection> uniqueByKey(List<CourseSection> list)
    {
        List<CourseSection> targetCollection = new ArrayList<>();
        Map<String, CourseSection> map = indexByKey(list);
        for (Iterator<Map.Entry<String, CourseSection>> it = map.entrySet().iterator(); it.hasNext(); )
        {
            CourseSection target = new CourseSection();
            target = it.next().getValue();
            targetCollection.add(target);
            it.remove();
        }
        return targetCollection;
    }

    /**
     * Uses an exact, untrimmed code match and keeps input order; sourceCourse must have a non-null
     * code.
     */
    public List<CourseSection> filterByKey(List<CourseSection> list, CourseSection sourceCourse)
    {
        List<CourseSection> targetCollection = new ArrayList<>();

        for (CourseSection course: list)
        {
            if(sourceCourse.getCourseCode().equals(course.getCourseCode()))
            {
                targetCollection.add(course);
            }
        }

        return targetCollection;
    }


    public synchronized void cancelAllAdds()
    {
        // Removing through the iterator empties completedRequests without a
        // ConcurrentModificationException; every entry ends up in pendingRequests with DELETE set.
        for(Iterator<CourseSection> iter = AppConstants.completedRequests.iterator(); iter.hasNext();)
        {
            CourseSection course = iter.next();
            course.setActionFlag(ActionType.DELETE.getCode());
            AppConstants.pendingRequests.add(course);
            iter.remove();
        }
    }

    public synchronized void cancelAdd(CourseSection cancelledCourse)
    {
        // The flag goes on the passed section; entries moved below keep their own flags unless
        // they are that same object.
        cancelledCourse.setActionFlag(ActionType.DELETE.getCode());
        CourseSection coursesInProg = null;

        for (Iterator<CourseSection> iter = AppConstants.completedRequests.iterator(); iter.hasNext(); )
        {
            coursesInProg = iter.next();

            // Only the stored code is trimmed, and every matching entry is moved, not just the
            // first.
            if(coursesInProg.getCourseCode().trim().equals(cancelledCourse.getCourseCode()))
            {
                AppConstants.pendingRequests.add(coursesInProg);
                iter.remove();
            }
        }
    }

    /**
     * Map keys are ignored; each value is appended to pendingRequests as it is, with no flag
     * change and no duplicate check.
     */
    public void markAllDropped(Map<Integer, CourseSection> map)
    {
        for(Map.Entry<Integer, CourseSection> entry : map.entrySet())
        {
            CourseSection course = entry.getValue();
            AppConstants.pendingRequests.add(course);
        }
    }


    /**
     * A later section with the same course code replaces an earlier one.
     */
    public Map<String, CourseSection> indexByKey(List<CourseSection> list)
    {
        Map<String, CourseSection> map = new HashMap<String, CourseSection>();

        for(CourseSection course : list)
        {
            map.put(course.getCourseCode(), course);
        }

        return map;
    }

    public synchronized void undoDrop(CourseSection course)
    {
        // a registered course goes back to no action and its cancelled entry
        // is restored to the completed requests
        if(course.getWaitingCount() == CourseStatus.REGISTERED_COURSE.getCode())
        {
            course.setActionFlag(ActionType.NOACTION.getCode());

            for (Iterator<CourseSection> iter = AppConstants.pendingRequests.iterator(); iter.hasNext(); )
            {
                CourseSection next = iter.next();

                // All three codes are trimmed on both sides, and only the first matching pending
                // entry is handled.
                if(next.getCourseCode().trim().equals(course.getCourseCode().trim()) &&
                  next.getSectionCode().trim().equals(course.getSectionCode().trim()) && next.getActivityCode().trim().equals(course.getActivityCode().trim()))
                {
                    for (CourseSection matchingValue : AppConstants.cancelledRequests) {

                        if(next.getCourseCode().trim().equals(matchingValue.getCourseCode().trim()) &&
                                next.getSectionCode().trim().equals(matchingValue.getSectionCode().trim()) && next.getActivityCode().trim().equals(matchingValue.getActivityCode().trim()))
                        {
                            AppConstants.completedRequests.add(matchingValue);
                            break;
                        }
                    }

                    // The pending entry is removed even when no cancelled match was found.
                    iter.remove();
                    break;
                }
            }
        }
        else {
            // For a waiting count other than 1, every pending entry with this course code is
            // removed, whatever its section; only the pending side is trimmed.
            Iterator<CourseSection> iterator = AppConstants.pendingRequests.iterator();

            while (iterator.hasNext()) {

                CourseSection next = iterator.next();
                if (next.getCourseCode().trim().equals(course.getCourseCode())) {
                    iterator.remove();
                }
            }
        }
    }

}
