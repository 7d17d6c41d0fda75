package BelveTo.Listener;

/**
 * @Description: 用户数据异步更新监听接口
 */
public interface BelveToUserDataRecvAsynListener extends BelveToCallBackInterface{
    /**
     *
     * 服务器通知用户信息更新时调用
     * @param userId 要下载的用户id
     * @param rspBytes 用户信息返回的json对象内容
     */
    void doUserDataReceived(String userId, byte[] rspBytes);
}
