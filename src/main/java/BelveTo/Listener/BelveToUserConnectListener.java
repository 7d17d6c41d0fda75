package BelveTo.Listener;

/**
 * @Description: 用户连接信息
 */
public interface BelveToUserConnectListener extends BelveToCallBackInterface{
    /**
     * 用户连接信息
     * @param userId 连接用户id
     * @param optType 操作类型
     */
    void onUserConnected(String userId, int optType);
}
