/*
 * Stores system messages per user, keyed by user id and message id, through a shared, lazily
 * created DAO. save upserts using an explicit user id, while the type query and the delete use the
 * logged-in user's id. getUnreadCount sums the unread counters of one user's messages.
 */
package belveto.event.dao;

import com.syrarel.acommon.activeandroid.ActiveAndroidDao;
import com.syrarel.acommon.core.kits.CollectionKit;

import java.util.List;

import belveto.event.model.SystemMessage;
import belveto.event.sharedpref.LoginUser;

public class SystemMessageDao extends ActiveAndroidDao<SystemMessage> {
    private static SystemMessageDao instance = null;


    public static SystemMessageDao i() {
        if (instance == null) {
            instance = new SystemMessageDao();
        }
        return instance;
    }


    @Override
    public Class<SystemMessage> getModelClass() {
        return SystemMessage.class;
    }

    public SystemMessage getByBusinessKey(String userId, String systemMsgId) {
        return getOneWhere("user_id = ? and "
                + "message_id = ?", userId, systemMsgId);
    }


    /**
     * Reuses the stored row for this user and message id, or starts a new row stamped with userId.
     * It then copies every listed field from a clone of the input, so an existing row keeps its
     * id, and returns the result of insertOrUpdate.
     */
    public Long save(String userId, SystemMessage systemMessage) {
        SystemMessage copyMessage = systemMessage.clone();
        SystemMessage oldSystemMessage = getByBusinessKey(userId, systemMessage.getMessageId());
        if (oldSystemMessage == null) {
            oldSystemMessage = new SystemMessage();
            oldSystemMessage.setUserId(userId);
        }
        oldSystemMessage.setUnreadCount(copyMessage.getUnreadCount());
        oldSystemMessage.setContent(copyMessage.getContent());
        oldSystemMessage.setEventId(copyMessage.getEventId());
        oldSystemMessage.setCreateTime(copyMessage.getCreateTime());
        oldSystemMessage.setMessageAvatar(copyMessage.getMessageAvatar());
        oldSystemMessage.setMessageId(copyMessage.getMessageId());
        oldSystemMessage.setMessageType(copyMessage.getMessageType());
        oldSystemMessage.setPublisherId(copyMessage.getPublisherId());
        oldSystemMessage.setTitle(copyMessage.getTitle());
        return insertOrUpdate(oldSystemMessage);
    }

    public List<SystemMessage> getByMessageType(int type) {
        return getListWhere("user_id = ? and "
                + "message_type = ?", LoginUser.i().getUserId(), type);
    }

    public void deleteByMessageId(String messageId) {
        deleteWhere("user_id = ? and "
                + "message_id = ?", LoginUser.i().getUserId(), messageId);
    }

    /**
     * Adds up the unread counter of each of the user's rows; for example, counters of 2, 0 and 5
     * give 7. With no rows the loop is skipped and 0 is returned.
     */
    public int getUnreadCount(String userId) {
        int count = 0;
        List<SystemMessage> messageList = getAllByUserId(userId);
        if (CollectionKit.isNotEmpty(messageList)) {
            for (SystemMessage systemMessage : messageList) {
                count += systemMessage.getUnreadCount();
            }
        }
        return count;
    }

}
