package BelveTo.Listener;

/**
 * @Description: 用户登录监听接口
 */
public interface BelveToUserLoginListener extends BelveToCallBackInterface{
    /**
     *
     * 用户登录流程完成时调用
     * @param error 错误码
     * @param userId 当前登录的用户id
     * @param rspBytes 登录接口返回的json对象
     */
    void onLoginComplete(int error, String userId, byte[] rspBytes);
}
