/*
 * Builds and runs one HTTP GET or POST over HttpURLConnection. Parameters are kept in two maps
 * keyed by name: one is appended to the URL query and the other is written as a form-encoded body.
 * start picks doGet or doPost by the method string. Both build the URL from the query map and pass
 * the connected HttpURLConnection to responseFromConnection, which subclasses may override to read
 * the body differently. The log file, its text buffer and the lock are static, so every request
 * shares them. Only openLogFile turns on file logging; until then log only prints to standard
 * output.
 */
package org.cybelix.dxhr;

import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Http request.
 * 
 */
public class DXRequestImpl implements DXRequest {

    /**
     * Used to encode query and form values whatever charsetName is set to; charsetName only
     * decodes the response text.
     */
    public static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * Shared by all instances; null means file logging is off.
     */
    private static FileOutputStream sLogFile = null;
    private static boolean sLog = false;
    /**
     * Log lines collect here and are written to the file once the length reaches sLogBufferSize.
     */
    private static final StringBuffer mLogBuffer = new StringBuffer();
    /**
     * Threshold in characters, default 1024; a value of 0 or less makes every log call write to
     * the file.
     */
    private static int sLogBufferSize = 1024;

    public static final void setLogBufferSize(int bufferSize) {
        sLogBufferSize = bufferSize;
    }

    /**
     * Closes any open log file first, then reopens filePath in append mode only when log is true,
     * so passing false just turns file logging off. If the file cannot be opened, sLogFile stays
     * null and logging falls back to standard output.
     */
    public static void openLogFile(String filePath, boolean log) {
        synchronized (sLogLock) {
            sLog = log;
            // if log file open, try close.
            if (sLogFile != null) {
                try {
                    sLogFile.flush();
                    sLogFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sLogFile = null;
            }
            if (sLog) {
                try {
                    sLogFile = new FileOutputStream(new File(filePath),
                            true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String method;
    private String requestUrl;
    /**
     * Query parameters keyed by name. The map is created only in addParam together with its first
     * entry, so null means no '?' is appended.
     */
    private Map<String, DXParameter> mURIArgs;
    /**
     * Form body parameters, written by doPost only when no raw body is set.
     */
    private Map<String, DXParameter> mPostArgs;
    private String requestName;
    private String charsetName = DEFAULT_CHARSET;
    private int errorCode;
    /**
     * Raw POST body; when non-null it replaces the form parameters entirely.
     */
    private byte[] mRequestBody;
    /**
     * Guards swapping sLogFile and writing to mLogBuffer.
     */
    private static Object sLogLock = new Object();
    /**
     * Used for both the connect and the read timeout, in milliseconds; 30 * 1000 is 30 seconds.
     */
    private int mTimeout = 30 * 1000;

    public static final int CONNECTION_TIME_OUT = 30 * 1000;

    /**
     * The URL and method are set after construction, as DXPost does. Both must be set before start
     * or getFullUrl, because those call method.equalsIgnoreCase.
     */
    protected DXRequestImpl() {
    }

    /**
     * Add parameter to request.
     * 
     * @param param
     *            http parameter.
     */
    public void addParam(DXParameter param) {
        // Routes by the request's own method, so a GET request puts the parameter in the query and
        // a POST request puts it in the body; a method left unset is rejected by the empty check
        // below.
        addParam(param, getMethod());
    }

    /**
     * Add parameter to a http method.
     * 
     * @param param
     *            Http parameter.
     * @param method
     *            Http Method 'GET','POST'.
     */
    public void addParam(DXParameter param, String method) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(method))
            throw new RuntimeException("method can not be empty");

        // The match is case-insensitive. A parameter whose name is already present replaces the
        // earlier one, since both maps are keyed by name.
        if ("GET".equalsIgnoreCase(method)) {
            if (mURIArgs == null)
                mURIArgs = new HashMap<String, DXParameter>();
            mURIArgs.put(param.getName(), param);
        } else if ("POST".equalsIgnoreCase(method)) {
            if (mPostArgs == null)
                mPostArgs = new HashMap<String, DXParameter>();
            mPostArgs.put(param.getName(), param);
        } else {
            throw new RuntimeException("method " + method + " not supported");
        }
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String baseURL) {
        this.requestUrl = baseURL;
    }

    @Override
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPostBody(byte[] requestBody) {
        this.mRequestBody = requestBody;
    }

    public byte[] getPostBody() {
        return mRequestBody;
    }

    public void setRequestName(String name) {
        this.requestName = name;
    }

    @Override
    public String getRequestName() {
        return requestName;
    }

    @Override
    public String getRequestURL() {
        return requestUrl;
    }

    @Override
    public String getParameterValue(String param) {

        // A query parameter wins over a body parameter with the same name.
        DXParameter dp = mURIArgs == null ? null : mURIArgs.get(param);
        if (dp == null && mPostArgs != null)
            dp = mPostArgs.get(param);

        return dp == null ? null : dp.getValue();
    }

    @Override
    public void setParameterValue(String param, String value) {
        // The value lands in the query or the body map depending on the current method, and it
        // overwrites any earlier value of that name.
        addParam(new DXParameter(param, value));
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns null after printing the trace on IOException, and also when the server answers with
     * anything but 200. An unsupported method throws RuntimeException, which escapes because it is
     * not an IOException.
     */
    @Override
    public DXResponse start() {
        DXResponse response = null;
        try {
            if (method.equalsIgnoreCase("GET")) {
                response = doGet();
            } else if (method.equalsIgnoreCase("POST")) {
                response = doPost();
            } else {
                throw new RuntimeException("not supported request method:"
                        + method);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Request via GET.
     * 
     * @return Response
     * @throws IOException
     *             network IOException
     */
    private DXResponse doGet() throws IOException {
        HttpURLConnection conn = null;
        DXResponse response;
        String fullUrl;
        fullUrl = appendURIArgs(requestUrl, mURIArgs);
        log("Get:" + fullUrl);
        try {
            URL url = new URL(fullUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setConnectTimeout(mTimeout);
            conn.setRequestProperty("Keep-Alive", "true");
            conn.setReadTimeout(mTimeout);
            conn.connect();
            // Runs before disconnect in the finally block, so the body must be fully read inside
            // this call.
            response = responseFromConnection(conn);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * Request via POST.
     * 
     * @return Response
     * @throws IOException
     *             network IOException
     */
    private DXResponse doPost() throws IOException {
        // Query parameters go on the URL for POST too, so a parameter added with method GET still
        // reaches the server.
        String fullURL = appendURIArgs(requestUrl, mURIArgs);
        URL url = new URL(fullURL);
        log("Post:" + fullURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Must be true before connect, or getOutputStream will not be allowed.
            conn.setDoOutput(true);
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.connect();
            // A raw body takes precedence and the form parameters are ignored; with neither set,
            // an empty body is sent.
            if (mRequestBody != null) {
                conn.getOutputStream().write(mRequestBody);
            } else {
                appendPostArgs(conn, mPostArgs);
            }

            return responseFromConnection(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Append post parameters to connection's body.
     * 
     * @param conn
     *            HttpURLConnection
     * @param postArgs
     *            parameters to append
     * @throws IOException
     *             Network IOException
     */
    private void appendPostArgs(HttpURLConnection conn,
            Map<String, DXParameter> postArgs) throws IOException {
        // The output stream is obtained even when postArgs is null.
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());

        if (postArgs != null) {
            Set<String> set = postArgs.keySet();
            StringBuilder sb = new StringBuilder();
            for (String key : set) {
                // Only values are encoded, and keys are written as given. For {a=1, b=x y} the
                // body is a=1&b=x%20y, in HashMap order, which is not fixed.
                sb.append(key)
                        .append("=")
                        .append(Uri.encode(postArgs.get(key).getValue(),
                                DEFAULT_CHARSET)).append("&");
            }
            // Drops the final '&'; a non-null map holds at least one entry, so the builder is
            // never empty here.
            sb.deleteCharAt(sb.length() - 1);
            // writeBytes keeps only the low eight bits of each char, which the percent-encoded
            // values fit into.
            out.writeBytes(sb.toString());
            out.flush();
            out.close();
        } else {
            System.out.println("empty post params");
        }
    }

    /**
     * Append get parameters to url.
     * 
     * @param uriArgs
     *            parameters to append
     * @return full url
     */
    protected String appendURIArgs(String requestUrl,
            Map<String, DXParameter> uriArgs) {
        StringBuilder sb = new StringBuilder(requestUrl);
        if (uriArgs != null) {
            Set<String> keys = uriArgs.keySet();
            sb.append("?");
            try {
                for (String key : keys) {
                    DXParameter dxp = uriArgs.get(key);
                    sb.append(dxp.getName())
                            .append("=")
                            .append(URLEncoder.encode(dxp.getValue(),
                                    DEFAULT_CHARSET)).append("&");
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                e.printStackTrace();
            }
            // Drops the final '&' left by the loop.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Read the body of response and convert to Response class.
     * 
     * @param conn
     *            HttpURLConnection
     * @return Response
     * @throws IOException
     *             Network IOException
     */
    protected DXResponse responseFromConnection(HttpURLConnection conn)
            throws IOException {
        DXResponse response = null;
        // Reading the status sends the request if it has not been sent yet; the code is stored
        // even when no response object is built.
        int respCode = conn.getResponseCode();
        setErrorCode(respCode);
        // Only 200 is read; other success codes such as 201 also yield null.
        if (respCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), charsetName));
            StringBuilder resp = new StringBuilder();
            String line;
            // readLine strips line terminators and they are not added back, so a body "a\nb"
            // becomes "ab".
            while ((line = br.readLine()) != null) {
                resp.append(line);
            }
            String respString = resp.toString();
            log("Resp:" + respString);
            response = new DXResponseImpl(requestName, respString);
            br.close();
        } else {
            log("Server not response: " + respCode);
        }

        return response;
    }

    @Override
    public void startAsyn(DXRequestCallback callback) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(requestUrl);
        return sb.toString();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String getFullUrl() {
        // For GET the query string is rebuilt on each call. For POST only the base URL is
        // returned, although doPost also appends the query parameters to the URL it sends.
        if (method.equalsIgnoreCase("get")) {
            return appendURIArgs(requestUrl, mURIArgs);
        }
        return requestUrl;
    }

    @Override
    public void setTimeout(int timeout) {
        // Takes effect for requests started afterward, for both the connect and the read timeout.
        mTimeout = timeout;
    }

    public void log(String log) {
        System.out.println(log);
        if (sLogFile != null) {
            synchronized (sLogLock) {
                CharSequence date = DateFormat.format("yy-MM-dd kk:mm:ss",
                        System.currentTimeMillis());
                mLogBuffer.append(date).append(" ").append(log).append('\n');
                // With the default of 1024, lines collect until the buffer holds at least 1024
                // characters, and then the whole buffer is written at once; shorter text stays in
                // memory until a later call crosses the threshold.
                if (mLogBuffer.length() >= sLogBufferSize) {
                    try {
                        sLogFile.write(mLogBuffer.toString().getBytes());
                        sLogFile.flush();
                        // The buffer is cleared only after a successful write; after an
                        // IOException its text stays and is written again with a later line.
                        mLogBuffer.delete(0, mLogBuffer.length());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the map itself, so a caller's changes affect the next request; it is null until a
     * query parameter is added.
     */
    public Map<String,DXParameter> getURIAgrgs() {
        return mURIArgs;
    }
}
