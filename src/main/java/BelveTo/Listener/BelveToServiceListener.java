package BelveTo.Listener;

/**
 * @Description: 服务接口定义
 */
public interface BelveToServiceListener extends BelveToCallBackInterface{
    /**
     * @Description :
     * 	                主动调用MaiMaiAPI.startService()成功时，会触发此方法的调用。此方法的调用在子线程中，操作UI需要转到主线程
     * @param :
     * 	                result 0：服务线程启动成功
     * -1: 服务启动失败
     * @param : rspBytes : 返回空
     */
    void doService(int result, byte[] rspBytes);
}
