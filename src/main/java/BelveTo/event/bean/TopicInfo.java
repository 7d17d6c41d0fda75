/*
 * Serializable holder for one hot topic: position and seqno for ordering, a type, an id, a title,
 * a picture id string and an update time, plus a decoded Bitmap. The Bitmap is excluded from
 * serialization. Setters store values unchanged and do no range checks on the short fields.
 */
package belveto.event.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class TopicInfo implements Serializable {
    private static final long serialVersionUID = 0L;

    private long position;//位置
    private short seqno;//显示排序
    private short topictype;//热点类型
    private long topicid;//热点ID
    private String topictitle;//热点标题
    private String topicpic;//热点图片id
    private String updatetime;//热点更新时间

    /**
     * Transient, so Java serialization skips it; after an instance is deserialized this is null
     * until setPicBitmap is called again.
     */
    private transient Bitmap picture;//图片数据

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public short getSeqno() {
        return seqno;
    }

    public void setSeqno(short seqno) {
        this.seqno = seqno;
    }

    public short getTopictype() {
        return topictype;
    }

    public void setTopictype(short topictype) {
        this.topictype = topictype;
    }

    public long getTopicid() {
        return topicid;
    }

    public void setTopicid(long topicid) {
        this.topicid = topicid;
    }

    public String getTopictitle() {
        return topictitle;
    }

    public void setTopictitle(String topictitle) {
        this.topictitle = topictitle;
    }

    public String getTopicpic() {
        return topicpic;
    }

    public void setTopicpic(String topicpic) {
        this.topicpic = topicpic;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Accessor names differ from the field name, so bean tools see the Bitmap as property
     * "picBitmap".
     */
    public Bitmap getPicBitmap() {
        return picture;
    }

    public void setPicBitmap(Bitmap pic) {
        this.picture = pic;
    }
}
