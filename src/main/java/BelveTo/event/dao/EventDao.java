/*
 * Shared, lazily created DAO for Event rows. getByBusinessKey matches on the eventid column, which
 * has no underscore, unlike the key columns in the other DAOs.
 */
package belveto.event.dao;

import com.syrarel.acommon.activeandroid.ActiveAndroidDao;

import belveto.event.model.Event;

public class EventDao extends ActiveAndroidDao<Event> {
    private static EventDao instance = null;


    public static EventDao i() {
        if (instance == null) {
            instance = new EventDao();
        }
        return instance;
    }

    @Override
    public Class<Event> getModelClass() {
        return Event.class;
    }

    public Event getByBusinessKey(String eventid) {
        return getOneWhere("eventid = ?", eventid);
    }

}
