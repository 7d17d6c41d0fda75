package BelveTo.Common;

import BelveTo.Bean.BelveToNetOption;
import BelveTo.Listener.FileDownloadListener;
import BelveTo.Listener.BelveToActionListener;
import BelveTo.Listener.BelveToCallBackInterface;
import BelveTo.Listener.BelveToNotificationListener;
import BelveTo.Listener.BelveToTransmitDataListener;
import BelveTo.Listener.BelveToUserConnectListener;
import BelveTo.Listener.BelveToUserDataSendAsynListener;
import BelveTo.Listener.BelveToUserLoginListener;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 麦麦 服务器 android版 类库接口，采用 JNI 机制。
 */
public class BelveToApi {		
	/**
	 * 首次调用时，将与当前CPU ABI对应的本地库释放到缓存目录并加载，然后初始化网络
	 * @param Context android context对象
	 * @param NetOption 网络配置型
	 * @return 返回0表示成功，否则失败
	 * */
	public static int Setup(Context Context,BelveToNetOption NetOption){
		int iErrorCode = -1;
		// The library is loaded once per process; later calls only run the native SetUp again.
		if(!libLoaded)
		{		
			try {	
				String ABI;
				// Order matters because contains matches substrings: "armeabi" is inside
				// "armeabi-v7a", "mips" inside "mips64", "x86" inside "x86_64", so longer names
				// are tested first.
				if (Build.CPU_ABI.toLowerCase().contains("arm64-v8a")) {
					ABI = "arm64-v8a";
				} else if (Build.CPU_ABI.toLowerCase().contains("armeabi-v7a")) {
					ABI = "armeabi-v7a";
				} else if (Build.CPU_ABI.toLowerCase().contains("armeabi")) {
					ABI = "armeabi";
				} else if (Build.CPU_ABI.toLowerCase().contains("mips64")) {
					ABI = "mips64";
				} else if (Build.CPU_ABI.toLowerCase().contains("mips")) {
					ABI = "mips";
				} else if (Build.CPU_ABI.toLowerCase().contains("x86_64")) {
					ABI = "x86_64";
				} else if (Build.CPU_ABI.toLowerCase().contains("x86")) {
					ABI = "x86";
				} else {
					// Unknown ABIs still try the armeabi library rather than failing here.
					ABI = "armeabi";
					System.err.println("CPU ABI:"+Build.CPU_ABI+" is not supported!");
				}				
				System.out.println("android's cpu abi is :"+ABI);
				// The library is a classpath resource, e.g. "/x86_64/libBelveToApi.jni"; if it is
				// absent, in is null and the read below throws, ending in the catch.
				InputStream in = BelveToApi.class.getResourceAsStream("/"+ABI+"/libBelveToApi.jni");				
				// System.load needs an absolute path to a real file, so the resource is copied
				// into the app cache directory under a unique temp name.
				File dll = File.createTempFile("libBelveToApi", ".so",Context.getCacheDir());
				FileOutputStream out = new FileOutputStream(dll);
			    byte[] buf = new byte[1024];
			    int len = 0;
			    while ((len = in.read(buf)) != -1) {
			        out.write(buf, 0, len);
			    }
			    in.close();
			    out.close();
			    dll.deleteOnExit();
				System.load(dll.getAbsolutePath());
				System.err.println("load BelveToApi sucess.");
				
				// Set only after System.load succeeds, so a failed attempt is retried on the next
				// call.
				libLoaded = true;
			} catch (Exception e) {
				System.err.println("load BelveToApi failure!");
				e.printStackTrace();
				// Load failures return -1 without calling the native SetUp.
				return iErrorCode;
			}		
		}	
		
		// Runs on every call, including repeat calls after the library is already loaded.
		iErrorCode = SetUp(NetOption);
		return iErrorCode;
	}
	
	private static boolean libLoaded = false;
	/**
	 * Native methods, this one included, resolve only after Setup has loaded the library; calling
	 * any earlier throws UnsatisfiedLinkError. The name differs from Setup only by case.
	 */
	private native static int SetUp(BelveToNetOption NetOption);
	
	/***************************************************Transmit API begin*******************************************************/
	/**
	 * 建立两个客户端的直连通道
	 * @param UserList 目标用户列表
	 * @param UserConnectListener 回调对象
	 * @return 连接标识符
	 * */
	public native static int CreateConnectionToUser(String[] UserList,BelveToUserConnectListener UserConnectListener);	
	/**
	 * 删除两个客户端的直连通道
	 * @param UserList 目标用户列表
	 * @return 0 成功 -1 失败
	 * */
	public native static int DeleteConnectionToUser(String[] UserList);	
	/**
	 * 开始监听用户状态
	 * @param UserConnectListener 回调对象
	 * @return 0 成功 -1 失败 -2 不支持 -3 非目标
	 * */
	public native static int StartMonitorUserStatus(BelveToUserConnectListener UserConnectListener);
	/**
	 * 异步登录用户
	 * @param LoginData 登录数据
	 * @param UserLoginListener 用户登录回调对象
	 * @param Timeout 超时
	 * */
	public native static void Login(byte[] LoginData,BelveToUserLoginListener UserLoginListener,int Timeout);
	/**
	 * 登出用户
	 * */
	public native static int LogOut();
	/**
	 * 向用户同步发送一条数据，但是不能保证对方一定接收到
	 * @param UserID 目标用户ID
	 * @param Data 数据
	 * @param Timeout 超时
	 * @return 0 成功 其它 失败
	 * */
	public native static int SendDataToUserSyn(String UserID,byte[] Data,int Timeout);
	/**
	 * 向用户异步发送一条数据
	 * @param UserID 对端用户ID
	 * @param Data 数据
	 * @param UserDataSendAsynListener 发送回调对象
	 * @param Timeout 超时
	 * @return 0 成功 其它 失败
	 * */
	public native static int SendDataToUserAsyn(String UserID,byte[] Data,BelveToUserDataSendAsynListener UserDataSendAsynListener,int Timeout);
	/**
	 * 从用户同步获取一段数据
	 * @param UserID 对端用户ID
	 * @param Data 用户数据
	 * @param Result 返回来的数据
	 * @param TimeOut 超时
	 * @return 0 成功 其它 失败
	 * */
	public native static int GetDataFromUserSyn(String UserID,byte[] Data,byte[] Result,int TimeOut);
	/**
	 * 从用户异步获取一段数据
	 * @param UserID 对端用户ID
	 * @param Data 用户数据
	 * @param CallBackInterface 异步返回结果集
	 * @param TimeOut 超时
	 * */
	public native static void GetDataFromUserAsyn(String UserID,byte[] Data,BelveToCallBackInterface CallBackInterface,int TimeOut);
	/**
	 * 注册通知事件，本函数用于处理登录被被挤掉，网络状况不畅以 及意外断开等情况
	 * @param NotificationListener 通知回调对象
	 * @return -1 表示系统暂未连接 其它 表示SessionID
	 * */
	public native static int RegisterNofifyListener(BelveToNotificationListener NotificationListener);	
	/**
	 * 反注册通知事件处理对象
	 * @return 0 表示反注册成功
	 * */
	public native static int UnRegisterNofifyListener();	
	/**
	 * 返回当前网络连接状态
	 * @return true 表示网络未连接
	 * */
	public native static boolean IsDisconnected() ;
	/**
	 * 同步发送数据到指定连接
	 * @param SessionID 已建立连接的sessionid
	 * @param Data 数据
	 * @param Timeout 超时
	 * @return 0 表示发送成功 其它表示错误代码
	 * */
	public native static int TransmitDataSyn(int SessionID,byte[] Data,int Timeout);
	/**
	 * 异步发送数据到指定连接
	 * @param SessionID 已建立连接的sessionid
	 * @param Data 数据
	 * @param TransmitDataListener 回调对象
	 * @param Timeout 超时
	 * */
	public native static void TransmitDataAsyn(int SessionID,byte[] Data,BelveToTransmitDataListener TransmitDataListener,int Timeout);
	
	/***************************************************Transmit API end*******************************************************/
	
	/***************************************************File API begin*******************************************************/
	/**
	 * 打开流式文件，该流式文件的传送不是一次性的。
	 * @param FileUrl 流文件URL，该URL必须是文件的全路径。
	 * @return 返回为0则表示打开失败，正数表示成功。
	 * */
	public native static int OpenFileStream(String FileUrl);	
	/**
	 * 获取流文件大小
	 * @param hFileHandle 文件句柄
	 * @return 正数表示文件大小，否则表示获取失败
	 * */
	public native static int GetFileStreamSize(int hFileHandle);	
	/**
	 * 读取文件流包并返回本次读取文件流包的大小.
	 * 1.调用者负责申请一个足够大的缓冲区用于接收文件数据。大小2048字节。
	 * 2.返回值等于0表示到达文件结尾
	 * 3.注意，返回值小于DataBuffer缓冲区大小，不代表一定到达文件结尾，有可能是网络稍微卡顿了下，
	 * 本函数在下一次调用的时候会继续从后面的流中继续获取数据，直至整个流包全部获取完毕为止，因此返回值为0才表示到达文件结尾
	 * @param hFileHandle 文件句柄
	 * @param DataBuffer 数据缓冲区
	 * @return 文件流包大小为0则表示到达文件结尾，否则表示文件流包的大小，请注意这里的文件流包的大小不是文件的大小。
	 * */
	public native static int ReadFileStream(int hFileHandle,byte[] DataBuffer);	
	/**
	 * 关闭文件流句柄
	 * @param hFileHandle 文件句柄
	 * @return 返回为0表示关闭成功
	 * */
	public native static int CloseFileStream(int hFileHandle);
	/**
	 * 以异步方式下载文件
	 * @param FileUrl 文件Url
	 * @param Timeout 超时
	 * @param Listener 下载回调对象
	 * */
	public native static void DownloadFile(String FileUrl,int Timeout,FileDownloadListener Listener);
	
	/***************************************************File API end*******************************************************/
	
	/**
	 * 异步操作，异步模式下，调用者必须有等待返回结果的能力，否则很容易出错
	 * @param ActionID 动作编号
	 * @param InputData 输入数据
	 * @param ActionListener 回调对象
	 * @param Timeout 超时
	 * */
	public native static void DoActionAsyn(int ActionID,byte[] InputData,BelveToActionListener ActionListener,int Timeout);
	/**
	 * 同步动作
	 * @param ActionID 动作编号
	 * @param Input 输入数据
	 * @param Output 输出数据
	 * @return 错误码
	 * */
	public native static int DoActionSyn(int ActionID,byte[] Input,byte[] Output,int iTimeOut);	
	/**
	 * 同步动作（主要用于字符串Action的调用）
	 * @param ActionID 动作编号
	 * @param Output 输出数据
	 * @param Input 输入数据
	 * @return 错误码
	 * */
	public native static int DoStringActionSyn(int ActionID,byte[] Output,String Input,int iTimeOut);
	/**
	 * 不需要登录状态下的异步操作
	 * @param ActionID 动作编号
	 * @param InputData 输入数据
	 * @param ActionListener 回调对象
	 * @param Timeout 超时
	 * */
	public native static void DoActionWithouLoginAsyn(int ActionID,byte[] InputData,BelveToActionListener ActionListener,int Timeout);	
	/**
	 * 不需要登录状态下的同步操作
	 * @param ActionID 动作编号
	 * @param Input 输入数据
	 * @param Output 输出数据
	 * @return 错误码
	 * */
	public native static int DoActionWithouLoginSyn(int ActionID,byte[] Input,byte[] Output,int iTimeOut);
}
