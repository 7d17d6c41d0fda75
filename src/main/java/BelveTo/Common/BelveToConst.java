package BelveTo.Common;

/**
 * 麦麦服务器错误码列表
 * */
public class BelveToConst {
	/**
	 * 错误代码列表
	 * */
	public class ApiError{
		/**
		 * 无错误
		 * */
		public final static int None= 0;
		/**
		 * 通用错误
		 * */
		public final static int Fail = -1;
		/**
		 * 异常
		 * */
		public final static int Exception = -2;
		/**
		 * 未发现消息处理器
		 * */
		public final static int NotTarget = -3;
		/**
		 * 参数错误
		 * */
		public final static int ParameterError = -4;
		/**
		 * 缓冲区不足
		 * */
		public final static int BuffNotEnough = -5;
		/**
		 * 内存不足
		 * */
		public final static int MemoryNotEnough	 = -6;
		/**
		 * 超时
		 * */
		public final static int Timeout = -7;
		/**
		 * 未登陆
		 * */
		public final static int NotLogin = -8;
		/**
		 * 管线未连接
		 * */
		public final static int NotConnect = -9;
		/**
		 * 超出限制
		 * */
		public final static int ExceedMaximum = -10;		
		/**
		 * 对象不存在
		 * */
		public final static int NotExist = -11;
		/**
		 * 对象已存在
		 * */
		public final static int AlreadyExist = -12;	
		/**
		 * 无执行权限
		 * */
		public final static int AccessDeny = -13;
		/**
		 * 未初始化
		 * */
		public final static int NotInitialized = -14;	
		/**
		 * 暂时不支持
		 * */
		public final static int NotSupported = -15;
		/**
		 * 已经登陆
		 * */
		public final static int AlreadyLogined = -16;
		/**
		 * 不可达
		 * */
		public final static int NotReachable = -17;
	}
	/**
	 * 数据传送错误
	 * */
	public class TransmitError{
		/**
		 * socket 创建失败
		 * */
		public final static int SocketCreateFail = 1;
		/**
		 * socket 设置失败
		 * */
		public final static int SocketOptionSetFail = 2;
		/**
		 * 连接服务器失败
		 * */
		public final static int ConnectServerFail = 3;
		/**
		 * 申请内存不足
		 * */
		public final static int MemoryNotEnough = 4;
		/**
		 * 发送失败
		 * */
		public final static int SendFail = 5;
	}
	
	/**
	 * 登录事件类型列表
	 * */
	public class NotificationType{
		/**
		 * 网络断开
		 * */
		public final static int DisConnect = -1;
		/**
		 * 被挤掉
		 * */
		public final static int KickOut = -2;
	}
	
	/**
	 * 用户连接状态
	 * */
	public class UserConnectResult {
		/**
		 * 已连接成功
		 * */
		public final static int success = 1;	
		/**
		 * 用户没有登录
		 * */
		public final static int unlogin = 2;	
		/**
		 * 无法触达
		 * */
		public final static int unreachable = 3;	
		
	}
}
