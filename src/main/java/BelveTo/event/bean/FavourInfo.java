/*
 * Plain holder for a title and an int follow flag, with getters and setters that store values
 * unchanged.
 */
package belveto.event.bean;

public class FavourInfo {
    private String Title;//标题
    private int flog;//是否关注

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public int getFlog() {
        return flog;
    }

    public void setFlog(int flog) {
        this.flog = flog;
    }
}
