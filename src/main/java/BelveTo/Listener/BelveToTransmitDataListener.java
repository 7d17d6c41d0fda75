package BelveTo.Listener;

/**
 * @Description: 透带数据传输监听接口
 */
public interface BelveToTransmitDataListener extends BelveToCallBackInterface{

    /**
     * 数据传输时回调
     * @param senderId  传输的数据标识
     * @param progress 当前传输的进度
     */
    void onTransmitProgress(int senderId, int progress);


    /**
     * 数据传输完成时回调
     * @param senderId  传输的数据标识
     */
    void onTransmitComplete(int senderId);

    /**
     * 数据传输错误时回调
     * @param senderId  传输的数据标识
     * @param errorCode 错误码
     */
    void onTransmitError(int senderId , int errorCode);

}
