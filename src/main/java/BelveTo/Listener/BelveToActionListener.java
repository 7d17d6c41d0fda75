package BelveTo.Listener;

/**
 * @Description: 通用操作回调接口定义
 */
public interface BelveToActionListener extends BelveToCallBackInterface{
    /**
     * 操作完成后调用
     * @param action 调用的接口
     * @param ret 返回结果，0：成功。其他：操作失败
     * @param responseJSON 返回的json结果
     */
    void onActionComplete(int action, int ret, byte[] responseJSON);
}
