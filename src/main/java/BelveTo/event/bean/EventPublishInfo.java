/*
 * Extends EventInfo with counters for an event the user published: a forwarded flag plus view,
 * follow, comment and share counts. Each count is paired with a matching "today" count. Setters
 * store values exactly as given, so nothing keeps a today value at or below its total or above
 * zero; callers supply consistent numbers.
 */
package belveto.event.bean;

/**
 * 我发布的
 */
public class EventPublishInfo extends EventInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Field names start with an upper-case letter, so each setter's lower-case parameter does not
     * shadow its field, and the assignments work without "this.".
     */
    private boolean Spreaded;//是否已经转发
    private int ScanNum;//浏览数
    private int TodayScanNum;//今日浏览
    private int AttentionNum;//关注人数
    private int TodayAttentionNum;//今日关注
    private int CommentNum;//评论数
    private int TodayCommentNum;//今日评论
    private int ShareNum;//转发数量
    private int TodayShareNum;//今日转发

    /**
     * Boolean getter follows the "is" naming form, so bean tools see the property as "spreaded".
     */
    public boolean isSpreaded() {
        return Spreaded;
    }

    public void setSpreaded(boolean spreaded) {
        Spreaded = spreaded;
    }

    public int getScanNum() {
        return ScanNum;
    }

    public void setScanNum(int scanNum) {
        ScanNum = scanNum;
    }

    public int getTodayScanNum() {
        return TodayScanNum;
    }

    public void setTodayScanNum(int todayScanNum) {
        TodayScanNum = todayScanNum;
    }

    public int getAttentionNum() {
        return AttentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        AttentionNum = attentionNum;
    }

    public int getTodayAttentionNum() {
        return TodayAttentionNum;
    }

    public void setTodayAttentionNum(int todayAttentionNum) {
        TodayAttentionNum = todayAttentionNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public int getTodayCommentNum() {
        return TodayCommentNum;
    }

    public void setTodayCommentNum(int todayCommentNum) {
        TodayCommentNum = todayCommentNum;
    }

    public int getShareNum() {
        return ShareNum;
    }

    public void setShareNum(int shareNum) {
        ShareNum = shareNum;
    }

    public int getTodayShareNum() {
        return TodayShareNum;
    }

    public void setTodayShareNum(int todayShareNum) {
        TodayShareNum = todayShareNum;
    }

}
