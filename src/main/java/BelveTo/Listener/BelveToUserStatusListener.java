package BelveTo.Listener;

/**
 * @Description: 用户状态消监听接口
 */
public interface BelveToUserStatusListener extends BelveToCallBackInterface{
    /**
     * 监听的用户上线时回调
     * @param userId 上线的用户id
     */
    void onUserOnline(String userId);


    /**
     * 监听的用户下线时回调
     * @param userId 下线的用户id
     */
    void onUserOffline(String userId);
}
