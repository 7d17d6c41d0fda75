/*
 * Stores event drafts keyed by event_id through a shared, lazily created DAO. Drafts still being
 * edited are the ones with no server update time. save merges an incoming draft into any stored
 * row that has the same event id.
 */
package belveto.event.dao;

import com.activeandroid.query.Select;
import com.syrarel.acommon.activeandroid.ActiveAndroidDao;

import java.util.List;

import belveto.event.model.EventDraft;

public class EventDraftDao extends ActiveAndroidDao<EventDraft> {
    private static EventDraftDao instance = null;


    public static EventDraftDao i() {
        if (instance == null) {
            instance = new EventDraftDao();
        }
        return instance;
    }

    @Override
    public Class<EventDraft> getModelClass() {
        return EventDraft.class;
    }

    public EventDraft getByBusinessKey(String eventId) {
        return getOneWhere("event_id = ?", eventId);
    }

    public void deleteByEventId(String eventId) {
        deleteWhere("event_id = ?", eventId);
    }

    /**
     * Returns the drafts never stamped with server_update_time, newest local_create_time first.
     */
    public List<EventDraft> getEditingEventDraft() {
        return new Select().from(getModelClass()).where("server_update_time is null").orderBy("local_create_time desc").execute();
    }

    /**
     * Upsert by event id. An unseen id inserts the given model as it is. A known id copies the
     * editable fields from a clone onto the stored row and saves that row, keeping its row id.
     */
    public void save(EventDraft model) {
        EventDraft copyModel = model.clone();
        EventDraft oldModel = getByBusinessKey(model.getEventid());
        if (oldModel == null) {
            insertOrUpdate(model);
        } else {
            // Any field not copied in this list keeps the stored row's value, so a field added to
            // EventDraft is only updated on re-save if it is also added here.
            oldModel.setEventname(copyModel.getEventname());
            oldModel.setEventlocation(copyModel.getEventlocation());
            oldModel.setBegintime(copyModel.getBegintime());
            oldModel.setEndtime(copyModel.getEndtime());
            oldModel.setKeywords(copyModel.getKeywords());
            oldModel.setStatus(copyModel.getStatus());
            oldModel.setCategoryId(copyModel.getCategoryId());
            oldModel.setCategory1(copyModel.getCategory1());
            oldModel.setCategory2(copyModel.getCategory2());
            oldModel.setCategory3(copyModel.getCategory3());
            oldModel.setCityid(copyModel.getCityid());
            oldModel.setFreeflag(copyModel.getFreeflag());
            oldModel.setReserveflag(copyModel.getReserveflag());
            oldModel.setMemberlimit(copyModel.getMemberlimit());
            oldModel.setPublisherid(copyModel.getPublisherid());
            oldModel.setPublishername(copyModel.getPublishername());
            oldModel.setPublisherhead(copyModel.getPublisherhead());
            oldModel.setThumbnail(copyModel.getThumbnail());
            oldModel.setContent(copyModel.getContent());
            insertOrUpdate(oldModel);
        }
    }

}
