/*
 * Blocking HTTP helpers built on HttpURLConnection. A GET path and form-encoded POST paths fetch
 * the response body as text, then either run a SAX BaseParser over it through parseResponse, or
 * DES-decrypt it with ENCRYPTION_KEY and pass it to a DataClass. The session is carried in
 * CommonData.SESSIONID: the GET path sends it as the Cookie header and then replaces it from any
 * Set-Cookie that carries ERDSESSIONID. Network and parse failures are printed and swallowed, so
 * callers get an empty string or whatever the parser gathered, never an exception.
 */
package com.cn.eldevia.connection;

import android.text.TextUtils;

import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.common.Logger;
import com.cn.eldevia.model.ResponseObject;
import com.cn.eldevia.parser.BaseParser;
import com.cn.eldevia.parser.DataClass;
import com.cn.eldevia.util.DesUtil;
import com.umeng.socialize.utils.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class IjConnect {

    /**
     * GET variant that hands the raw body to the SAX handler; unlike the DataClass overload below,
     * it does not decrypt.
     */
    public static ResponseObject doRequest(String urlStr, BaseParser parser) {
        //请求
        String xmlStr = getRequestResult(urlStr);
        //解析
        return parseResponse(parser, xmlStr);
    }

    /**
     * 用自定义数据类保存网络数据
     */
    public static <T extends DataClass>
    void doRequest(String urlStr, T dataClass) {
        //请求
        String xmlStr = getRequestResult(urlStr);
        //解密
        String decryptString;
        // If decryption throws, xmlStr keeps the undecrypted body, so the DataClass receives the
        // raw response text, or "" after a network failure.
        try {
            decryptString = DesUtil.decrypt(xmlStr, CommonData.ENCRYPTION_KEY);
            xmlStr = decryptString;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //解析
        dataClass.getDataClassFromStr(xmlStr);
    }

    /**
     * Returns the body with "\n" after every line, or "" when the URL, the connection or the read
     * fails.
     */
    public static String getRequestResult(String urlStr) {
        Logger.i("请求: " + urlStr);
        Log.d("req:" + urlStr);

        String xmlStr = "";
        try {
            URL url = new URL(urlStr);
            //打开连接
            HttpURLConnection hc = (HttpURLConnection) url.openConnection();
            hc.setDoInput(true);
            hc.setDoOutput(false);

            // Connect and read each time out after 15 000 ms, and a timeout lands in the catch
            // below with xmlStr still empty. The Cookie is added before the header read, so a
            // SESSIONID captured there only takes effect from the next request.
            hc.setReadTimeout(15 * 1000);
            hc.setConnectTimeout(15 * 1000);

            //添加cookies
            hc.addRequestProperty("Cookie", CommonData.SESSIONID);
            //读取 Cookies
            getRequestHeader(hc);

            //获得结果返回
            InputStream is = hc.getInputStream();
            xmlStr = InputStreamToString(is);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("返回: " + xmlStr);

        // Keeps the result non-null for callers; InputStreamToString already returns a non-null
        // string.
        if (TextUtils.isEmpty(xmlStr)) {
            xmlStr = "";
        }

        return xmlStr;

    }

    /**
     * POST counterpart of the DataClass GET: it sends params through doRequest(String, List),
     * tries to decrypt, and passes the undecrypted text on if decryption fails.
     */
    public static <T extends DataClass> void doRequestpost(String urlStr, T dataClass, List<NameValuePair> params) {
        //请求
        String xmlStr = doRequest(urlStr, params);
        //解密
        String decryptString;
        try {
            decryptString = DesUtil.decrypt(xmlStr, CommonData.ENCRYPTION_KEY);
            xmlStr = decryptString;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //解析
        dataClass.getDataClassFromStr(xmlStr);
    }

    /**
     * Form POST that returns the raw body. Names and values are written as given and joined with
     * "&", e.g. [a=1, b=2] becomes "a=1&b=2". With null or empty params an empty body is still
     * written. Unlike the GET path, this sends no Cookie and does not read Set-Cookie.
     */
    public static String doRequest(String urlStr, List<NameValuePair> params) {
        String xmlStr = "";
        Logger.i("请求: " + urlStr);

        try {
            URL url = new URL(urlStr);
            //打开连接
            HttpURLConnection hc = (HttpURLConnection) url.openConnection();
            hc.setRequestMethod("POST");
            hc.setUseCaches(false);
            hc.setInstanceFollowRedirects(true);
            hc.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            hc.setDoInput(true);
            hc.setDoOutput(true);

            hc.setReadTimeout(15 * 1000);
            hc.setConnectTimeout(15 * 1000);


            DataOutputStream out = new DataOutputStream(hc.getOutputStream());

            String content = "";
            if (params != null && params.size() > 0) {
                for (NameValuePair nameValuePair : params) {
                    content += nameValuePair.getName() + "=" + nameValuePair.getValue() + "&";

                }
                // Removes the "&" the loop leaves after the last pair.
                if (content.length() > 0) {
                    content = content.substring(0, content.length() - 1);
                }

            }

            // The body has to be written and the stream closed before getInputStream, which
            // completes the request and reads the response.
            out.write(content.getBytes("UTF-8"));
            out.flush();
            out.close();


            //获得结果返回
            InputStream is = hc.getInputStream();
            xmlStr = InputStreamToString(is);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("返回: " + xmlStr);

        if (TextUtils.isEmpty(xmlStr)) {
            xmlStr = "";
        }

        return xmlStr;

    }

    /**
     * Same form POST as above, but the text goes straight to parseResponse; an empty reply skips
     * parsing and only sets data.
     */
    public static ResponseObject doRequest(String urlStr, BaseParser parser, List<NameValuePair> params) {
        String xmlStr = "";
        Logger.i("请求: " + urlStr);

        try {
            URL url = new URL(urlStr);
            //打开连接
            HttpURLConnection hc = (HttpURLConnection) url.openConnection();
            hc.setRequestMethod("POST");
            hc.setUseCaches(false);
            hc.setInstanceFollowRedirects(true);
            hc.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            hc.setDoInput(true);
            hc.setDoOutput(true);

            hc.setReadTimeout(15 * 1000);
            hc.setConnectTimeout(15 * 1000);


            DataOutputStream out = new DataOutputStream(hc.getOutputStream());

            String content = "";
            if (params != null && params.size() > 0) {
                for (NameValuePair nameValuePair : params) {
                    content += nameValuePair.getName() + "=" + nameValuePair.getValue() + "&";

                }
                if (content.length() > 0) {
                    content = content.substring(0, content.length() - 1);
                }

            }
            // 写入请求体
            out.write(content.getBytes("UTF-8"));
            out.flush();
            out.close();


            //获得结果返回
            InputStream is = hc.getInputStream();
            xmlStr = InputStreamToString(is);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i("返回: " + xmlStr);

        return parseResponse(parser, xmlStr);
    }

    /**
     * Parses the UTF-8 bytes of xmlStr with parser as the ContentHandler, then returns
     * parser.getRespObject() with its data field set to the raw text. An empty xmlStr skips
     * parsing but still returns the parser's object. A malformed document is printed, and the
     * method returns whatever the handler had gathered before the error.
     */
    public static ResponseObject parseResponse(BaseParser parser, String xmlStr) {
        if (!TextUtils.isEmpty(xmlStr)) {
            try {
                InputStream in = new ByteArrayInputStream(xmlStr.getBytes("utf-8"));


                // 得到解析器Parser核心类 专门解析Sax的 核心类
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // 采用javax.xml.parsers包可以生成一个新的Sax解析器
                SAXParser sp = spf.newSAXParser();

                // 得到解析器XML的核心类 这个类才是真正用来解析，而SAXParser相当于一个内壳
                XMLReader xr = sp.getXMLReader();
                // 不加载外部实体
                xr.setEntityResolver(new EntityResolver() {
                    // Every external entity or DTD reference resolves to empty input instead of
                    // being loaded.
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });

                // 给xr添加自定义的ContentHandler
                xr.setContentHandler(parser);
                xr.parse(new InputSource(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ResponseObject respObj = parser.getRespObject();
        respObj.data = xmlStr;

        return respObj;
    }

    /**
     * Scans the Set-Cookie headers and keeps only the part before the first ";" of each one
     * containing "ERDSESSIONID=", e.g. "ERDSESSIONID=abc; Path=/" stores "ERDSESSIONID=abc". If
     * several match, the last one wins; if none match, the previous SESSIONID stays.
     */
    static public void getRequestHeader(HttpURLConnection hc) {

        Map<String, List<String>> map = hc.getHeaderFields();
        if (map != null && map.size() > 0) {

            List<String> cookieList = map.get("Set-Cookie");
            if (cookieList != null && cookieList.size() > 0) {
                for (String coolieTmp : cookieList) {
                    //只有包含ERDSESSIONID时才保存，只保存 名=值
                    if (coolieTmp.indexOf("ERDSESSIONID=") != -1) {
                        CommonData.SESSIONID = coolieTmp.split(";")[0];
                    }
                }
            }

        }
    }

    /**
     * Reads the stream as UTF-8 lines and appends "\n" to each, so "a\r\nb" becomes "a\nb\n". On
     * an IOException it returns what was read up to that point.
     */
    static public String InputStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is,
                    "UTF-8"));
            while (true) {
                String readline = br.readLine();
                if (readline == null) {
                    break;
                } else {
                    sb.append(readline).append("\n");
                }
            }
            br.close();
        } catch (IOException e) {
            System.out.println("converts failed.");
        }
        return sb.toString();
    }
}
