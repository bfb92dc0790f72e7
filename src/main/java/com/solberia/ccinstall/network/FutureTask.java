/*
 * Sends one HTTP request through HttpURLConnection and reports the outcome to a Callback. Builder
 * gathers the method, sub-URL, params, timeouts and content type. The constructor merges GET
 * params into the path and prepares a connection against the current base URL. When a pool thread
 * runs the task through Task.run, execute connects, writes a POST body, reads a 200 body into one
 * string and parses it with Response.string2Response. The connection field is the state shared by
 * these steps, so setBaseUrl must come before execute for a new address to take effect.
 */
package com.solberia.ccinstall.network;

import android.support.annotation.NonNull;

import com.solberia.ccinstall.SDKUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One HTTP request built from a Builder; the connection is opened in the constructor, opened again
 * when HttpClient sets its base URL, and used when the task runs.
 */
public class FutureTask extends Task {
    /**
     * Compared by equals with the builder's method: GET makes the constructor append params to the
     * path, and POST makes execute write params as the body.
     */
    public static String GET_METHOD = "GET";
    public static String POST_METHOD = "POST";
    /**
     * Path relative to baseUrl; for GET it already carries the query params.
     */
    private String url;
    /**
     * Query suffix for GET or body for POST; its byte length in the default charset becomes
     * Content-Length.
     */
    private String params;
    /**
     * Replaced on each openConnection call; it stays null when the first open hits an IOException,
     * and execute then reports failure.
     */
    private HttpURLConnection connection = null;
    /**
     * Default connect and read timeout for a Builder, in milliseconds as HttpURLConnection
     * expects.
     */
    private static final int TIME_OUT = 1000;
    /**
     * Prefix used until setBaseUrl supplies another; the full address is this string plus url.
     */
    private String baseUrl = "http://163.com";
    private Callback callback;
    /**
     * Kept so that openConnection can read the timeouts, method and content type again when the
     * base URL changes.
     */
    private Builder builder;

    /**
     * Construction opens the connection at once, so it can throw IllegalArgumentException when no
     * URL can be formed.
     */
    private FutureTask(Builder builder) {
        callback = builder.callback;
        url = builder.subUrl;
        this.params = builder.params;
        this.builder = builder;
        if (GET_METHOD.equals(builder.requestMethod) && this.params != null) {
            // GET sends params, when set, on the URL: path "/a" plus "?x=1" gives "/a?x=1", so
            // params must carry the leading '?'.
            url = url + this.params;
        }
        openConnection();
    }

    /**
     * Configures a fresh connection; nothing is sent until execute calls connect.
     */
    private void openConnection() {
        try {
            URL iUrl = getUrl();
            // A null URL aborts construction, or the base URL's change, with
            // IllegalArgumentException after the callback has been told.
            if (iUrl == null){
                if(callback != null) {
                    callback.onFailure(this, new IOException("url错误"));
                }
                throw new IllegalArgumentException("url错误");
            }
            connection = (HttpURLConnection) iUrl.openConnection();
            connection.setConnectTimeout(builder.connectTimeout);
            connection.setReadTimeout(builder.readTimeout);
            connection.setRequestMethod(builder.requestMethod);
            connection.setRequestProperty("Content-Type", builder.contentType.getContentType());
            connection.setRequestProperty("Charset", "UTF-8");
            if (!SDKUtils.isEmpty(params)){
                // For example, params "a=1" gives Content-Length 3.
                connection.setRequestProperty("Content-Length", "" + this.params.getBytes().length);
            }
            connection.setUseCaches(false);
            // A 3xx response is not followed, so it reaches execute as a non-200 code and goes to
            // onFailure.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(this, e);
        }

    }

    @Override
    protected void execute() {
        if (connection != null) {
            try {
                connection.connect();
                // Only the connection's method decides whether a body is written; for POST, params
                // must be non-null.
                if (connection.getRequestMethod().equals(POST_METHOD)) {
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(params.getBytes());
                    outputStream.flush();
                    outputStream.close();
                }
                int code = connection.getResponseCode();
                String msg = "";
                // Only a 200 body is read and handed to onResponse; any other code goes to onFailure.
                if (code == HttpClient.OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        // Lines are joined without their line breaks, so a body "a\nb" arrives as
                        // "ab".
                        msg += line;
                    }
                    in.close();
                }else if (callback != null) {
                    callback.onFailure(this, new IOException("服务器状态码错误"));
                }
                connection.disconnect();
                // For a non-200 code msg is still "", and the parsed Response is not delivered.
                Response response = msg2Response(msg);
                System.out.println(msg);
                if (callback != null && code == HttpClient.OK) {//子线程
                    callback.onResponse(this, response);
                }
            } catch (IOException e) {
                e.printStackTrace();
                connection.disconnect();
                if (callback != null) {
                    callback.onFailure(this, e);
                }
            }
        }else {
            if (callback != null) {
                callback.onFailure(this, new IOException("connect失败"));
            }
            // Thrown out of run; under submit it is held in the returned Future rather than
            // printed.
            throw new IllegalArgumentException("connection初始化失败");
        }
    }

    @Override
    protected void stop() {

    }

    private Response msg2Response(String msg) {
        return Response.string2Response(msg);
    }

    /**
     * A null base URL, from a client built without one, keeps the task's own.
     */
    public void setBaseUrl(String baseUrl) {
        // An equal or null base URL keeps the existing connection, so repeated submissions through
        // the same client do not reopen it.
        if (baseUrl != null && !baseUrl.equals(this.baseUrl)) {
            this.baseUrl = baseUrl;
            openConnection();
        }
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * HttpClient sets this before the base URL, so failures from a reopen go to the new callback.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * builder() opens the connection immediately, so every setter must be called before it.
     */
    public static class Builder {
        String params;
        String subUrl;
        int connectTimeout = TIME_OUT;
        int readTimeout = TIME_OUT;
        int writeTimeout = TIME_OUT;
        String requestMethod = GET_METHOD;
        ContentType contentType = ContentType.JSON;
        Callback callback;

        public Builder() {
        }

        /**
         * The new task keeps a reference to this Builder, so later setter calls change what a
         * reopen in setBaseUrl uses, while path and params are already copied.
         */
        public FutureTask builder() {
            return new FutureTask(this);
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder setRequestMethod(@NonNull String requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        public Builder setContentType(@NonNull ContentType contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setSubUrl(@NonNull String subUrl) {
            this.subUrl = subUrl;
            return this;
        }

        public Builder setCallback(@NonNull Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * For GET, pass text that starts with '?' (for example from
         * ParamsHelp.toGetRequestParams); for POST, pass the body, such as from toPostBodyParams.
         */
        public Builder setParams(@NonNull String params) {
            this.params = params;
            return this;
        }
    }

    URL getUrl() {
        URL url = null;
        try {
            url = new URL(this.baseUrl + this.url);
        } catch (MalformedURLException e) {
            if (callback != null) {
                callback.onFailure(this, new IOException(e.getMessage()));
            }
            e.printStackTrace();
        }
        return url;
    }
}
