/*
 * Holds the state that the response listeners share: the request DTO that produced the call and an
 * optional SimpleListener, whose onAfter the action and download listeners invoke once handling
 * ends.
 */
package belveto.event.api;

import com.syrarel.acommon.core.event.SimpleListener;

/**
 * 封装数据请求返回的数据。
 */
public abstract class BaseResponseListener {
    protected final String TAG = "action";
    protected SimpleListener mSimpleListener;

    // 请求的参数Dto
    private RequestDto requestDto;

    /**
     * 获取请求的参数Dto
     */
    public RequestDto getRequestDto() {
        return this.requestDto;
    }

    public void setRequestDto(RequestDto requestDto) {
        this.requestDto = requestDto;
    }

    /**
     * Optional; when it is null, the subclasses skip the onAfter call.
     */
    public void setSimpleListener(SimpleListener listener) {
        mSimpleListener = listener;
    }
}
