/*
 * Shared, lazily created DAO for event alarms, keyed by user id and event id, with an upsert that
 * ties each alarm to the logged-in user.
 */
package belveto.event.dao;

import com.syrarel.acommon.activeandroid.ActiveAndroidDao;

import belveto.event.model.EventAlarm;
import belveto.event.sharedpref.LoginUser;

public class EventAlarmDao extends ActiveAndroidDao<EventAlarm> {
    private static EventAlarmDao instance = null;


    public static EventAlarmDao i() {
        if (instance == null) {
            instance = new EventAlarmDao();
        }
        return instance;
    }

    @Override
    public Class<EventAlarm> getModelClass() {
        return EventAlarm.class;
    }

    public EventAlarm getByBusinessKey(String userId, String eventId) {
        return getOneWhere("user_id = ? and "
                + "event_id = ?", userId, eventId);
    }


    /**
     * The lookup key uses the logged-in user's id, not the model's own userId. A new alarm is
     * stamped with that id and inserted. An existing row takes only the times, name and location
     * from a clone of the input, so its row id and its other fields stay as stored.
     */
    public void save(EventAlarm model) {
        EventAlarm modelCopy = model.clone();
        EventAlarm oldModel = getByBusinessKey(LoginUser.i().getUserId(), model.getEventId());
        if (oldModel == null) {
            model.setUserId(LoginUser.i().getUserId());
            insertOrUpdate(model);
        } else {
            oldModel.setBegintime(modelCopy.getBegintime());
            oldModel.setEndtime(modelCopy.getEndtime());
            oldModel.setEventname(modelCopy.getEventname());
            oldModel.setEventlocation(modelCopy.getEventlocation());
            insertOrUpdate(oldModel);
        }
    }

}
