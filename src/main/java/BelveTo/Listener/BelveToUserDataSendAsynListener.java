package BelveTo.Listener;

/**
 * @Description: 异步更新用户数据监听接口
 */
public interface BelveToUserDataSendAsynListener extends BelveToCallBackInterface{
    /**
     * 异步更新用户数据操作成功时调用
     * @param tsxnId 当前操作的事务流水号
     * @param rspBytes 返回事务的json对象，包含了错误代码等信息
     */
    void doSendUserDataSucess(String tsxnId, byte[] rspBytes);

    /**
     * 异步更新用户数据操作失败时调用
     * @param tsxnId 当前操作的事务流水号
     * @param error 错误码
     * @param rspBytes 返回事务的json对象，包含了错误代码等信息
     */
    void doSendUserDataFailure(String tsxnId, int error, byte[] rspBytes);
}
