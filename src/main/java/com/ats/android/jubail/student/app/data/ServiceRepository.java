/*
 * Turns the server's list of enabled and disabled service ids into display entries grouped by a
 * one-letter category, and sets global flags for a few ids. buildServices maps each id to a
 * category character and a label from the services_array resource according to the actor type
 * stored in SessionStore, then caches the result. findByCategory filters that cache for one
 * screen. loadServiceFlags reads the list SessionStore last saved and sets the AppConstants
 * service flags. The single instance uses the context it was first created with for every resource
 * and preference read.
 */
package com.ats.android.jubail.student.app.data;

import android.content.Context;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.data.AppConstants.ActorType;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.account.ServiceToggle;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class ServiceRepository {

    /**
     * Static and set only on the first getInstance call; contexts passed by later callers are
     * ignored.
     */
    private static Context context;
    /**
     * Each buildServices call assigns a new list here, so lists returned earlier keep their old
     * entries.
     */
    private List<ResponseState> cachedServices = new ArrayList<>();
    private static ServiceRepository instance = null;
    private SessionStore session;

    private String[] services;

    private ServiceRepository() {
    }


    /**
     * Synchronized so two threads cannot both see a null instance and create two copies.
     */
    public static synchronized ServiceRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceRepository();
            ServiceRepository.context = context;
        }
        return instance;
    }

    /**
     * Returns a new list of the cached entries whose category matches and whose service is
     * enabled; it is empty before any build or when nothing matches. Example: after a student
     * build with 105 enabled and 110 disabled, findByCategory('a') holds only the 105 entry.
     */
    public List<ResponseState> findByCategory(char mCategory) {

        List<ResponseState> mList = new ArrayList<>();

        for (ResponseState mService : cachedServices) {
            if (mService.getCode() == mCategory && mService.isSuccess()) {
                mList.add(mService);
            }
        }

        return mList;
    }

    /**
     * Replaces the services of the previous login with these (buildServices starts a new list).
     */
    public void setServices(List<ServiceToggle> activeServices) {
        // The returned list is dropped; the cache that buildServices also fills is what
        // findByCategory reads.
        buildServices(activeServices);
    }

    /**
     * Adds one entry per input toggle in input order, including ids not known for the actor type;
     * those keep ResponseState's initial code and message and get no count. Integer.parseInt
     * throws NumberFormatException on a non-numeric enabled or id string, which stops the build
     * partway with the cache already reset.
     */
    public List<ResponseState> buildServices(List<ServiceToggle> activeServices) {

        session = new SessionStore(context);

        // The indices used below reach 29, so the resource array needs at least 30 entries or
        // ArrayIndexOutOfBoundsException is thrown.
        services = context.getResources().getStringArray(R.array.services_array);

        cachedServices = new ArrayList<>();

        for (ServiceToggle activeService : activeServices) {
            ResponseState mService = new ResponseState();

            // Any enabled string that parses to 1, such as "1" or "01", marks the service enabled;
            // every other number marks it disabled.
            mService.setSuccess(Integer.parseInt(activeService.getEnabled()) == 1);
            int serviceId = Integer.parseInt(activeService.getServiceId());
            // Only a service known for the current actor type gets its id stored
            boolean known = true;
            // The three tables share no ids, so an id counts only under its own actor type; with
            // no stored type SessionStore reports 1 and the student table is used.
            if (session.getActorType() == ActorType.STUDENT.code) {
                switch (serviceId) {
                    // Example: id "105" with enabled "1" for a student becomes category 'a', label
                    // services[6], success true and count 105.
                    case 105:
                        mService.setCode('a');
                        mService.setMessage(services[6]);
                        break;

                    case 102:
                        mService.setCode('r');
                        mService.setMessage(services[14]);

                        break;
                    case 108:
                        mService.setCode('p');
                        mService.setMessage(services[0]);
                        break;

                    case 103:
                        mService.setCode('r');
                        mService.setMessage(services[15]);
                        break;

                    case 104:
                        mService.setCode('r');
                        mService.setMessage(services[16]);
                        break;

                    case 106:
                        mService.setCode('r');
                        mService.setMessage(services[17]);
                        break;

                    case 110:
                        mService.setCode('a');
                        mService.setMessage(services[7]);
                        break;
                    case 111:
                        mService.setCode('a');
                        mService.setMessage(services[8]);
                        break;
                    case 112:
                        mService.setCode('p');
                        mService.setMessage(services[1]);
                        break;
                    case 113:
                        mService.setCode('p');
                        mService.setMessage(services[2]);
                        break;
                    case 116:
                        mService.setCode('a');
                        mService.setMessage(services[9]);
                        break;
                    case 127:
                        mService.setCode('a');
                        mService.setMessage(services[10]);
                        break;
                    case 128:
                        mService.setCode('a');
                        mService.setMessage(services[11]);
                        break;
                    case 129:
                        mService.setCode('p');
                        mService.setMessage(services[4]);
                        break;
                    case 135:
                        mService.setCode('p');
                        mService.setMessage(services[5]);
                        break;
                    case 147:
                        mService.setCode('a');
                        mService.setMessage(services[12]);
                        break;
                    case 151:
                        mService.setCode('a');
                        mService.setMessage(services[13]);
                        break;
                    case 275:
                        mService.setCode('a');
                        mService.setMessage(services[26]);
                        break;
                    default:
                        known = false;
                        break;

                }

            } else if (session.getActorType() == ActorType.INSTRUCTOR.code) {
                switch (serviceId) {
                    case 402:

                        mService.setCode('p');
                        mService.setMessage(services[18]);
                        break;
                    case 403:
                        mService.setCode('p');
                        mService.setMessage(services[19]);
                        break;
                    case 406:
                        mService.setCode('a');
                        mService.setMessage(services[21]);
                        break;
                    case 420:
                        mService.setCode('a');
                        mService.setMessage(services[24]);
                        break;
                    case 425:
                        mService.setCode('a');
                        mService.setMessage(services[25]);
                        break;
                    case 427:
                        mService.setCode('a');
                        mService.setMessage(services[20]);
                        break;
                    default:
                        known = false;
                        break;
                }
            }
            else if (session.getActorType() == ActorType.SUPERVISOR.code) {
                switch (serviceId) {
                    case 1001:
                        mService.setCode('p');
                        mService.setMessage(services[27]);
                        break;
                    case 1002:
                        mService.setCode('p');
                        mService.setMessage(services[28]);
                        break;
                    case 1003:
                        mService.setCode('p');
                        mService.setMessage(services[29]);
                        break;
                    default:
                        known = false;
                        break;
                }
            }
            else {
                // Any other stored actor type code marks every id unknown, so all entries are
                // added without a count.
                known = false;
            }
            if (known) {
                // The count field receives the numeric service id itself, not a tally.
                mService.setCount(Integer.parseInt(activeService.getServiceId()));
            }

            // Added even when unknown, so a completed build holds exactly one entry per input
            // toggle.
            cachedServices.add(mService);

        }

        return cachedServices;
    }

    public void loadServiceFlags()
    {
        session = new SessionStore(context);

        // getServices returns null when nothing readable is stored, and the loop below then throws
        // NullPointerException, so saveServices must have run first.
        List<ServiceToggle> list = session.getServices();

        // Reset first, so that only the services enabled in this login's list stay marked.
        AppConstants.hasService202 = AppConstants.hasService203 = AppConstants.hasService204 = AppConstants.hasService205 = false;
        // Ids and enabled values are compared as exact strings here, so "01" does not count as
        // enabled, unlike the numeric parse in buildServices.
        for (ServiceToggle servToggle:list)
        {

            if(servToggle.getServiceId().equals("202")&&servToggle.getEnabled().equals("1"))
            {
                AppConstants.hasService202 = true;
            }
            if(servToggle.getServiceId().equals("204")&&servToggle.getEnabled().equals("1"))
            {
                AppConstants.hasService204 = true;
            }

            if(servToggle.getServiceId().equals("205")&&servToggle.getEnabled().equals("1"))
            {
                AppConstants.hasService205 = true;
            }

            if(servToggle.getServiceId().equals("203")&&servToggle.getEnabled().equals("1"))
            {
                AppConstants.hasService203 = true;
            }

        }

    }


}
