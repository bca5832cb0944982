package com.minovex.color.network2;

import com.minovex.color.network.connection.ApiConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one ApiConnection per request. Subclasses fix the url and callers fill mParams before
 * sending.
 */
public abstract class BaseRequest {

    public static final String METHOD_PUT="PUT";
    public static final String METHOD_DELETE="DELETE";

    public interface RequestCallback {
        /**
         * 执行出现异常
         * @param e exception detail
         */
        void onError(String e);

        /**
         * 部分完成
         * @param success is request success
         * @param response response
         */
        void onPartial(boolean success,String response);

        /**
         * 成功
         * @param response response
         */
        void onSuccess(String response);
    }

    protected ApiConnection mConnection;

    public HashMap<String, String> mParams;

    public BaseRequest(String url,boolean userIdRequired)
    {
        // mConnection is always null during construction, so every request gets its own
        // connection.
        if(mConnection==null)
        {
            mConnection=new ApiConnection(url, userIdRequired);
        }
        // Each request starts with an empty parameter map.
        mParams=new HashMap<>();
    }

    public BaseRequest(String url)
    {
        this(url,false);
    }

    /**
     * 使用与body匹配的json数据写入数据
     * @param json data to write
     * @param callback call back when finished
     */
    public void writeData(String json, BaseRequest.RequestCallback callback)
    {
        if(mConnection!=null)
        {
            // Every send wraps the callback in CallbackWrapper, so 401 handling and callback
            // release apply to all calls.
            mConnection.postJson(json,new CallbackWrapper(callback));
        }
    }

    /**
     * 使用表单方式写入数据
     * @param param form data
     * @param callback call back when finished
     */
    public void writeData(Map<String, String> param, BaseRequest.RequestCallback callback)
    {
        if(mConnection!=null)
        {
            mConnection.requestWithHeaders(param,new CallbackWrapper(callback));
        }
    }

    /**
     *
     * @param method PUT or DELETE
     * @param param data to send
     * @param callback call back when finished
     */
    public void sendDataWithMethod(String method,Map<String, String> param, BaseRequest.RequestCallback callback)
    {
        if(mConnection!=null)
        {
            mConnection.postWithHeaders(method,param,new CallbackWrapper(callback));
        }
    }

    /**
     * 使用表单方式读取数据
     * @param request form data
     * @param callback call back when finished
     */
    public void readData(Map<String, String> request, BaseRequest.RequestCallback callback)
    {
        if(mConnection!=null)
        {
            // Sends the map as a form post. HomeDataLoader passes the request's own mParams here.
            mConnection.postForm(request, new CallbackWrapper(callback));
        }
    }

    /**
     * 取消请求
     */
    public void cancelMovement()
    {
        if(mConnection!=null)
        {
            mConnection.cancel();
        }
    }
}
