package BelveTo.Listener;

/**
 * 回调接口基类
 *
 */

public interface BelveToCallBackInterface {
}
