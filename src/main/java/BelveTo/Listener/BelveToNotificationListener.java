package BelveTo.Listener;

/**
 * @Description: 通用通知接口
 */
public interface BelveToNotificationListener extends BelveToCallBackInterface {

    /**
     * @Description : 接收到通用通知时调用。此方法调用在子线程中，操作UI需转到主线程
     * @param type ：
     *         <ul>
     *         <li>-1：服务已停止
     *         <li>-2: 连接断开
     *         <li>-3：自己被踢下线
     *         <li>rspBytes:返回内容，可能为空设置为null
     */
    void onNotification(int type, byte[] rspBytes);

}
