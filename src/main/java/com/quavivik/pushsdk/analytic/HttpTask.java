/*
 * Base for the upload tasks. It keeps one HttpURLConnection and its response streams in fields, so
 * a subclass must call connect, then use connection, optionally call readResponse, and finally
 * call close before the next attempt. connect only configures the connection with method, timeouts
 * and headers; the network round trip starts when the subclass opens the output stream or asks for
 * the status. close releases whatever is set and nulls each field, so it can run after a partial
 * failure without touching a stale stream.
 */
package com.quavivik.pushsdk.analytic;

import android.os.AsyncTask;
import android.util.Pair;

import com.quavivik.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class HttpTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Used for both the connect timeout and the read timeout, 30 s each.
     */
    public static final int TIMEOUT_MILLIS = 30000;

    protected HttpURLConnection connection;

    private InputStream is;
    private GZIPInputStream gzipStream;
    private ByteArrayOutputStream bos;
    /**
     * Copy buffer shared by both read loops in readResponse.
     */
    private byte[] bytes = new byte[2048];

    protected abstract String getUrl();

    protected boolean connect(String url, List<Pair<String, String>> headers, String method) {
        try {
            Logger.debug("PushSDK", "connect url : " + url);

            // openConnection does not contact the server, so false here means a setup error such
            // as a malformed URL or an invalid method, not an unreachable host.
            connection = (HttpURLConnection) (new URL(url).openConnection());

            connection.setDoInput(true);
            // Output is enabled because both subclasses write a request body.
            connection.setDoOutput(true);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);

            for (Pair<String, String> header : headers) {
                connection.addRequestProperty(header.first, header.second);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected abstract List<Pair<String, String>> getHeaders();

    protected abstract void writeBody(OutputStream os, Result result) throws IOException;

    public byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Produces a ZIP archive with one entry named bisdk, not a bare gzip stream.
        ZipEntry entry = new ZipEntry("bisdk");

        ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
        zipOutputStream.putNextEntry(entry);
        zipOutputStream.write(data, 0, data.length);
        zipOutputStream.close();

        return byteArrayOutputStream.toByteArray();
    }

    protected final byte[] readResponse() throws IOException {
        is = connection.getInputStream();
        bos = new ByteArrayOutputStream();

        String contentEncoding = connection.getContentEncoding();
        // Decoding follows the server's Content-Encoding. The streams are kept in fields so close
        // can release them even when a read throws.
        if (null != contentEncoding && contentEncoding.contains("gzip")) {
            gzipStream = new GZIPInputStream(is);
            int len;
            while ((len = gzipStream.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
        } else {
            int len = 0;
            while ((len = is.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
        }
        return bos.toByteArray();
    }

    protected final void close() {
        if (null != is) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            is = null;
        }
        if (null != gzipStream) {
            try {
                gzipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            gzipStream = null;
        }
        if (null != bos) {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos = null;
        }
        if (null != connection) {
            connection.disconnect();
            connection = null;
        }
    }
}
