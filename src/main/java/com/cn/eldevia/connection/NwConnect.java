/*
 * Asynchronous HTTP client on Apache HttpClient. Each asyncConnect stores the callback, runs the
 * request on a new thread, and posts the resulting text to a Handler, which calls the callback on
 * the thread that created this object. One overload sends a JSON POST or a bare GET; the other
 * uses getRequest to build either a multipart POST signed with an HMAC-MD5 "sign" header or a GET
 * with URL-encoded query parameters. A non-200 status or an I/O failure delivers null to execute,
 * while a failure building the multipart request goes to onError. mCallBack is a single field, so
 * a second call started before the first finishes makes the first reply go to the second callback.
 */
package com.cn.eldevia.connection;

import android.os.Handler;
import android.os.Message;

import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.common.Logger;
import com.cn.eldevia.util.Base64;
import com.cn.eldevia.util.HMacMD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NwConnect {

    /**
     * Only POST is checked for explicitly; any other value is handled as GET.
     */
    public enum HttpMethod {
        GET, POST;
    }

    private HttpConnCallback mCallBack;

    /**
     * Message code for a finished request; -1 is the code for a failure while building the
     * request.
     */
    private static final int PARSE_JSON = 1;

    /**
     * Bound to the Looper of the thread that constructs this NwConnect, so callbacks run there;
     * constructing it on a thread without a Looper throws.
     */
    Handler hdl = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String errorString = null;
            switch (msg.what) {
                // Only this error branch checks mCallBack for null; errorString is the exception
                // message, which can itself be null.
                case -1:
                    if (mCallBack != null) {
                        errorString = (String) msg.obj;
                        mCallBack.onError(-1, errorString);
                    }
                    break;
                // A null obj means a non-200 status or a failed request, and it is still passed to
                // execute as null.
                case PARSE_JSON:
                    if (msg.obj != null) {
                        String json = (String) msg.obj;
                        System.out.println(json);
                        mCallBack.execute(json);
                    } else {
                        mCallBack.execute(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * For POST, the whole of strBody is sent as a UTF-8 entity with Content-Type application/json;
     * for GET, the URL is used as given and strBody is ignored.
     */
    public void asyncConnect(final String url, final String strBody,
                             final HttpMethod method, final HttpConnCallback callback) {
        mCallBack = callback;
        Thread th = new Thread() {
            @Override
            public void run() {
                String json = null;
                try {
                    HttpUriRequest httpUrlReq;
                    HttpParams httpParameters = new BasicHttpParams();
                    int timeoutConnection = 15 * 1000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            timeoutConnection);
                    int timeoutSocket = 15 * 1000;
                    HttpConnectionParams.setSoTimeout(httpParameters,
                            timeoutSocket);
                    HttpClient client = new DefaultHttpClient(httpParameters);
                    if (method.equals(HttpMethod.POST)) {
                        HttpPost reqPost = new HttpPost(url);
                        reqPost.addHeader("Content-Type", "application/json");
                        reqPost.setEntity(new StringEntity(strBody, "UTF-8"));
                        httpUrlReq = reqPost;
                    } else {
                        httpUrlReq = new HttpGet(url);
                    }
                    HttpResponse httpResponse = client.execute(httpUrlReq);
                    int statusCode = httpResponse.getStatusLine()
                            .getStatusCode();
                    // Any other status leaves json null, so the callback cannot tell a server
                    // error from a network failure.
                    if (statusCode == 200) {
                        json = EntityUtils.toString(httpResponse.getEntity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success and after a caught exception alike, so each call posts one
                // PARSE_JSON message.
                Message msg = new Message();
                msg.what = PARSE_JSON;
                msg.obj = json;
                hdl.sendMessage(msg);

            }

        };
        th.start();

    }

    /**
     * Form and file variant: getRequest builds the request, and the 200 body is read line by line
     * with the line breaks dropped, e.g. "{\n}" becomes "{}".
     */
    public void asyncConnect(final String url,
                             final Map<String, String> strParams,
                             final Map<String, String> fileParams, final HttpMethod method,
                             final HttpConnCallback callback) {
        mCallBack = callback;
        new Thread() {
            @Override
            public void run() {
                String json = null;
                BufferedReader reader = null;
                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    int timeoutConnection = 15 * 1000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            timeoutConnection);
                    int timeoutSocket = 15 * 1000;
                    HttpConnectionParams.setSoTimeout(httpParameters,
                            timeoutSocket);
                    HttpClient client = new DefaultHttpClient(httpParameters);
                    HttpUriRequest request = getRequest(url, strParams,
                            fileParams, method);
                    // getRequest returns null only after it has already posted the -1 message, so
                    // returning here means the callback gets onError and no execute.
                    if (request == null) {
                        Logger.e("Connect", "invalid request params");
                        return;
                    }
                    HttpResponse response = client.execute(request);
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        // No charset is given to the reader, so the platform default decoding
                        // applies.
                        reader = new BufferedReader(new InputStreamReader(
                                response.getEntity().getContent()));
                        StringBuilder sb = new StringBuilder();
                        String s = reader.readLine();
                        while (s != null) {
                            sb.append(s);
                            s = reader.readLine();
                        }
                        json = sb.toString();
                    }
                } catch (ClientProtocolException e) {
                    Logger.e("Connect", e.getMessage(), e);
                } catch (IOException e) {
                    Logger.e("Connect", e.getMessage(), e);
                } finally {
                    // The reader is closed whether or not reading succeeded.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Message msg = new Message();
                msg.what = PARSE_JSON;
                msg.obj = json;
                hdl.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Builds the request for the multipart asyncConnect. It returns null only when building the
     * POST throws, and in that case it has already posted a -1 message.
     */
    private HttpUriRequest getRequest(String url,
                                      Map<String, String> strParams,
                                      Map<String, String> fileParams, HttpMethod method) {
        HttpUriRequest request = null;
        if (method.equals(HttpMethod.POST)) {
            try {
                MultipartEntity multiEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);
                StringBuffer sb = new StringBuffer();
                if (strParams != null) {
                    // The TreeMap sorts the keys, so the parts and the signed string share one
                    // alphabetical order, e.g. {b=2, a=1} is signed as "a=1&b=2".
                    TreeMap<String, String> treeMap = new TreeMap<String, String>(
                            strParams);
                    for (String key : treeMap.keySet()) {
                        Logger.i(key + " = " + treeMap.get(key));
                        multiEntity
                                .addPart(
                                        key,
                                        new StringBody(treeMap.get(key), Charset
                                                .forName("UTF-8")));
                    }

                    Iterator<java.lang.String> it = treeMap.keySet().iterator();
                    while (it.hasNext()) {
                        // Each pair is prefixed with "&"; the leading "&" is removed before
                        // signing.
                        sb.append("&");
                        String key = it.next();
                        String value = treeMap.get(key);
                        sb.append(key);
                        sb.append("=");
                        sb.append(value);
                    }
                }
                // Files are attached by path, and a path that does not exist is skipped without
                // any error. File parts are not included in the signed string.
                if (fileParams != null) {
                    for (String key : fileParams.keySet()) {
                        File file = new File(fileParams.get(key));
                        if (file.exists()) {
                            FileBody filebody = new FileBody((file));
                            multiEntity.addPart(key, filebody);
                        }
                    }
                }
                HttpPost post = new HttpPost(url);
                request = post;

                // 定制签名请求
                String str = sb.toString();
                if (str != null && str.startsWith("&")) {
                    str = str.substring(1);
                }
                // The signature is the Base64 of an HMAC-MD5 over the sorted name=value string,
                // keyed with CommonData.MD5KEY; the values are signed unencoded, exactly as sent
                // in the string parts.
                String sign = Base64.encode(HMacMD5.getHmacMd5Byte(
                        CommonData.MD5KEY, str));
                post.addHeader("sign", sign);
                post.setEntity(multiEntity);
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = -1;
                msg.obj = e.getMessage();
                hdl.sendMessage(msg);
                request = null;
            }
        } else {
            // Makes sure a "?" is present, then adds each parameter as "&key=value" with only the
            // value URL-encoded in UTF-8, so a URL without "?" plus {a=x y} ends in "?&a=x+y".
            if (url.indexOf("?") < 0) {
                url += "?";
            }
            if (strParams != null) {
                TreeMap<String, String> treeMap = new TreeMap<String, String>(
                        strParams);

                for (String key : treeMap.keySet()) {
                    try {
                        url = url
                                + ("&" + key + "=" + URLEncoder.encode(
                                treeMap.get(key), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            request = new HttpGet(url);

        }
        return request;

    }

}
