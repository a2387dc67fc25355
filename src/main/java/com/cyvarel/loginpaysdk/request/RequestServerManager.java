/*
 * Starts login, user-info, token-refresh, order-creation and order-query network calls, each on
 * its own AsyncTask. Every public method builds a RequestTask and pairs it with a RequestListener
 * inside an AsyncTaskRequest. It then hands that pair to a fresh RequestRunner, which calls the
 * task's request method off the main thread and passes the outcome to the listener in
 * onPostExecute. The methods return at once, and results arrive only through the listener or the
 * callback it wraps. The order methods differ in how they nest callbacks, wrappers and listeners
 * around CreateOrderRequest.
 */
package com.cyvarel.loginpaysdk.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvarel.loginpaysdk.auth.AccessInfo;
import com.cyvarel.loginpaysdk.auth.LoginCallback;
import com.cyvarel.loginpaysdk.exception.PicoException;
import com.cyvarel.loginpaysdk.net.RequestListener;
import com.cyvarel.loginpaysdk.pay.PaySdkCallBack;
import com.cyvarel.loginpaysdk.pay.QueryOrderCallback;
import com.cyvarel.loginpaysdk.pay.model.PayOrder;

public class RequestServerManager {

    /**
     * Results reach the LoginCallback only through the anonymous listener below. A response string
     * is parsed into AccessInfo by ResultHelper before onComplete is called, and exceptions are
     * passed unchanged to onPicoException.
     */
    public void author(Context context, String appKey, final LoginCallback callback) {

        AuthCallback requestProcess = new AuthCallback(context,null);

        AccessTokenRequest accessTokenRequest = new AccessTokenRequest(context,
                appKey, requestProcess);

        AsyncTaskRequest asyncTaskRequest = new AsyncTaskRequest();
        asyncTaskRequest.setListener(new RequestListener() {
            @Override
            public void onComplete(String response) {
                AccessInfo accessInfo = ResultHelper.parseAccessInfo(response);
                callback.onComplete(accessInfo);
            }

            @Override
            public void onException(PicoException e) {
                callback.onPicoException(e);
            }
        });
        asyncTaskRequest.setRequest(accessTokenRequest);

        RequestRunner runner = new RequestRunner(asyncTaskRequest);
        runner.execute();


    }

    /**
     * The listener passed in goes to UserInfoRequest, and the runner reports through whatever
     * listener that request returns from getListener.
     */
    public void getUserInfo(Context context, AccessInfo info, RequestListener listener) {
        UserInfoRequest userInfoRequest = new UserInfoRequest(context, info, listener);
        AsyncTaskRequest asyncTaskRequest = new AsyncTaskRequest();
        asyncTaskRequest.setListener(userInfoRequest.getListener());
        asyncTaskRequest.setRequest(userInfoRequest);

        RequestRunner runner = new RequestRunner(asyncTaskRequest);
        runner.execute();
    }

    //刷新用户认证信息
    public void refreshToken(Context context, String refreshToken, RequestTask listener,
                             RequestListener requestListener) {
        RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(context, refreshToken, listener);
        AsyncTaskRequest request = new AsyncTaskRequest();
        request.setRequest(refreshTokenRequest);
        // If requestListener is null, the RefreshTokenRequest's own listener is used instead, so
        // callers can pass null to get the request's default handling.
        request.setListener(requestListener == null ? refreshTokenRequest.getListener() : requestListener);

        RequestRunner runner = new RequestRunner(request);
        runner.execute();


    }

    //支付宝下单
    public void aliOrder(Context context, String aliCode, String userToken, PayOrder order,
                         PaySdkCallBack paySdkCallBack) {
        CreateOrderRequest createOrderRequest;
        RequestWrapper requestWrapper;
        AsyncTaskRequest request = new AsyncTaskRequest();

        // AliOrderCallback has two roles: it is the process given to CreateOrderRequest, and it
        // supplies the listener the runner reports to. The PaySdkCallBack is therefore reached
        // through it rather than through PayRequestListener.
        AliOrderCallback requestProcess = new AliOrderCallback(context, aliCode, userToken, order, null, paySdkCallBack);

        createOrderRequest = new CreateOrderRequest(context, aliCode, order, requestProcess);

        requestWrapper = new RequestWrapper(createOrderRequest);

        request.setListener(requestProcess.getListener());
        request.setRequest(requestWrapper);

        RequestRunner runner = new RequestRunner(request);
        runner.execute();

    }

    //订单下单
    public void pay(Context context, String aliCode, String userToken, PayOrder order,
                    PaySdkCallBack paySdkCallBack) {
        CreateOrderRequest createOrderRequest;
        RequestWrapper requestWrapper;
        AsyncTaskRequest request = new AsyncTaskRequest();

        // Unlike aliOrder, the CreateOrderRequest here gets a PayInfoListener and is then wrapped
        // by PayOrderCallback, which RequestWrapper wraps in turn. The runner calls through these
        // three layers, and the outcome goes to PayRequestListener.
        PayInfoListener payInfoListener = new PayInfoListener(context, aliCode, userToken, null);
        createOrderRequest = new CreateOrderRequest(context, aliCode, order, payInfoListener);

        PayOrderCallback requestProcess = new PayOrderCallback(context, aliCode, userToken, order, null, createOrderRequest);

        requestWrapper = new RequestWrapper(requestProcess);
        request.setListener(new PayRequestListener(paySdkCallBack));
        request.setRequest(requestWrapper);

        RequestRunner runner = new RequestRunner(request);
        runner.execute();
    }

    //查询订单状态
    public void queryOrder(Context context, String orderId, PaySdkCallBack paySdkCallBack) {
        QueryOrderRequest queryOrderRequest = new QueryOrderRequest(context, orderId, null,
                paySdkCallBack);

        AsyncTaskRequest request = new AsyncTaskRequest();
        request.setRequest(queryOrderRequest);
        request.setListener(queryOrderRequest.getListener());

        RequestRunner runner = new RequestRunner(request);
        runner.execute();
    }

    //查询订单状态
    public void queryOrder(Context context, String orderId, QueryOrderCallback queryOrderCallback) {
        QueryOrderRequest queryOrderRequest = new QueryOrderRequest(context, orderId, null,
                queryOrderCallback);

        AsyncTaskRequest request = new AsyncTaskRequest();
        request.setRequest(queryOrderRequest);
        request.setListener(queryOrderRequest.getListener());

        RequestRunner runner = new RequestRunner(request);
        runner.execute();
    }


    //扫码支付下单
    public void pay4Code(Context context, String aliCode, String userToken, PayOrder order,
                         PaySdkCallBack paySdkCallBack) {

        CreateOrderRequest createOrderRequest;
        RequestWrapper requestWrapper;
        AsyncTaskRequest request = new AsyncTaskRequest();

        // This is the same as pay without the PayOrderCallback layer: the RequestWrapper holds the
        // CreateOrderRequest directly.
        PayInfoListener payInfoListener = new PayInfoListener(context, aliCode, userToken, null);
        createOrderRequest = new CreateOrderRequest(context, aliCode, order, payInfoListener);
        requestWrapper = new RequestWrapper(createOrderRequest);
        request.setListener(new PayRequestListener(paySdkCallBack));
        request.setRequest(requestWrapper);

        RequestRunner runner = new RequestRunner(request);
        runner.execute();
    }

    //执行给定的支付请求
    public void payGroup(Context context, RequestTask requestTask, PaySdkCallBack paySdkCallBack) {
        AsyncTaskRequest request = new AsyncTaskRequest();
        request.setListener(new PayRequestListener(paySdkCallBack));
        request.setRequest(requestTask);
        RequestRunner runner = new RequestRunner(request);
        runner.execute();
    }

    //paypal下单
    public void paypalOrder(Context context, String aliCode, String userToken, PayOrder order,
                            PaySdkCallBack paySdkCallBack) {
        CreateOrderRequest createOrderRequest;
        RequestWrapper requestWrapper;
        AsyncTaskRequest request = new AsyncTaskRequest();

        // Follows the same structure as aliOrder, with PaypalOrderCallback taking both roles.
        PaypalOrderCallback requestProcess = new PaypalOrderCallback(context, aliCode, userToken, order, null, paySdkCallBack);

        createOrderRequest = new CreateOrderRequest(context, aliCode, order, requestProcess);

        requestWrapper = new RequestWrapper(createOrderRequest);

        request.setListener(requestProcess.getListener());
        request.setRequest(requestWrapper);

        RequestRunner runner = new RequestRunner(request);
        runner.execute();

    }

    /**
     * A new runner is made for each call, since an AsyncTask instance can be executed only once.
     * It reads the request and listener fields of AsyncTaskRequest directly, so both setters must
     * be called before execute.
     */
    private static class RequestRunner extends AsyncTask<Void, Void, AsyncTaskResult<String>> {

        private AsyncTaskRequest mAsyncTaskRequest;
        public static final String TAG = "RequestRunner";

        public RequestRunner(AsyncTaskRequest request) {
            mAsyncTaskRequest = request;
        }

        @Override
        protected AsyncTaskResult<String> doInBackground(Void... voids) {
            AsyncTaskResult<String> response = new AsyncTaskResult<>();
            try {
                // Any exception from the request is stored as its message string in error. An
                // exception with a null message leaves both result and error null, which
                // onPostExecute reports as "empty response result".
                response.setResult(mAsyncTaskRequest.mIRequest.request(mAsyncTaskRequest.mIRequest.requestParam));
            } catch (Exception e) {
                response.setError(e.getMessage());
            }

            return response;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<String> result) {
            if (mAsyncTaskRequest.mRequestListener == null) {
                Log.w(TAG, "onPostExecute# listener is null");
                return;
            }
            if (result.getResult() != null) {
                mAsyncTaskRequest.mRequestListener.onComplete(result.getResult());
            } else if (result.getError() != null) {
                mAsyncTaskRequest.mRequestListener.onException(new PicoException(
                        result.getError()));
            } else {
                mAsyncTaskRequest.mRequestListener.onException(new PicoException(
                        "empty response result"));
            }
        }

    }

    /**
     * Holds the task and listener for one run. Neither field is checked here, so a task left unset
     * fails inside doInBackground and is reported through onException.
     */
    private static class AsyncTaskRequest {
        /** Base Request **/

        private RequestTask mIRequest;
        private RequestListener mRequestListener;

        public void setListener(RequestListener listener) {
            mRequestListener = listener;
        }

        public void setRequest(RequestTask request) {
            mIRequest = request;
        }

    }

    /**
     * Both fields share the type T, so with String the error is the exception's message text, not
     * the exception itself.
     */
    private static class AsyncTaskResult<T> {
        private T result;
        private T error;

        public AsyncTaskResult() {
        }

        public T getError() {
            return this.error;
        }

        public T getResult() {
            return this.result;
        }

        public void setError(T error) {
            this.error = error;
        }

        public void setResult(T result) {
            this.result = result;
        }
    }


    /**
     * Converts runner outcomes into calls on PaySdkCallBack with a code and a message.
     */
    public static class PayRequestListener implements RequestListener {

        private PaySdkCallBack mPaySdkCallBack;

        public PayRequestListener(PaySdkCallBack paySdkCallBack) {
            mPaySdkCallBack = paySdkCallBack;
        }

        @Override
        public void onComplete(String s) {
            // Only the exact response "12000" produces a callback, carrying ResultHelper's message
            // for that code. Any other successful response string reaches no callback.
            if ("12000".equals(s)) {
                mPaySdkCallBack.callback("12000", ResultHelper.getErrorMessage("12000"));
            }
        }

        @Override
        public void onException(PicoException e) {
            // An exception that carries its own message passes its code and message through. Any
            // other exception is reported with code "14004" and ResultHelper's message for that
            // code.
            if (e.haveMsgSelfDefine()) {
                Log.i("pay", "onException# " + e.getCode() + "," + e.getMsg());
                mPaySdkCallBack.callback(e.getCode(), e.getMsg());
            } else {
                mPaySdkCallBack.callback("14004", ResultHelper.getErrorMessage("14004"));
            }

        }
    }
}
