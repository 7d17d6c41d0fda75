package BelveTo.Listener;

/**
 * @Description: 文件下载监听接口定义
 */
public interface FileDownloadListener extends BelveToCallBackInterface{
    /**
     * 下载完成时调用
     * @param ret 0:成功	-1:失败
     * @param fileInfoJSON fileInfoJSON中保存了文件的元信息。用户可以根据业务使用实际的key-value替换掉格式，并保存自定义信息
     * @原生返回的fileInfoJSO格式为:
     *
     *  {
     *      "fid":"fileId",
     *      "file_name":"a.jpg",
     *      "is_encrypted":"0",
     *      "sender_id":"senderId",
     *      "size":"100",
     *      "update_time":"1332232132312",
     *  }
     *
     */
    void onComplete(int ret, byte[] fileInfoJSON);

    /**
     * 下载进度回调
     * @param current 已下载文件的长度
     * @param detailInfoJSON 文件元信息
     */
    void onProgress(long current, byte[] detailInfoJSON);

}
