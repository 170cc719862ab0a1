/*
 * Runs HTTP requests and file downloads on a shared thread pool and hands every result to the main
 * looper. request offers an earlier cached answer first, then sends the call and rewrites the
 * cache on a 2xx answer; other outcomes become a NetCode. download streams into a temporary file
 * beside the target and renames it into place once the body has been read to its end.
 */
package com.alsavo.http;

import android.os.Handler;
import android.os.Looper;

import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.utils.DDJsonUtils;
import com.android.volley.DownloadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP on a background executor; every callback is posted to the main looper.
 */
public class DDHttp {

    /**
     * Given with code 0 whenever an IOException ends a request or download, whatever its cause.
     */
    public static final String MSG_NO_NETWORK = "网络连接失败，请检查网络后重试";

    /**
     * Fifteen seconds, applied by open to both connecting and each read.
     */
    private static final int TIMEOUT = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Sends a request (body as JSON, may be null). When the cache file holds an earlier answer it
     * is given to onCache first; a 2xx answer is stored there and given to onSuccess, anything
     * else gives onError with the server's "error" text or a message for the user.
     */
    public static void request(final String method, final String url, final String body, final File cache,
                               final ObjectRCB<String> rcb) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Both callbacks are posted from this one worker to the main looper, so onCache is
                // handled before the later onSuccess or onError.
                if (cache != null && cache.isFile()) {
                    try {
                        final String cached = read(new FileInputStream(cache));
                        post(new Runnable() {
                            @Override
                            public void run() {
                                rcb.onCache(cached);
                            }
                        });
                    } catch (IOException e) {
                        // An unreadable cache is dropped and the request still goes to the
                        // network.
                        cache.delete();
                    }
                }
                com.alsavo.http.v2.res.NetCode error;
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    conn.setRequestMethod(method);
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // Waits for the status line; a connect or read timeout surfaces here as an
                    // IOException.
                    int status = conn.getResponseCode();
                    // Integer division keeps the hundreds digit: 204 gives 2 and passes, 304 gives
                    // 3 and falls to the error path.
                    if (status / 100 == 2) {
                        final String text = read(conn.getInputStream());
                        // Only successful answers reach the cache, so an error never replaces the
                        // last good copy.
                        if (cache != null) {
                            write(text, cache);
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                rcb.onSuccess(text);
                            }
                        });
                        return;
                    }
                    String text = conn.getErrorStream() == null ? "" : read(conn.getErrorStream());
                    String msg = DDJsonUtils.parseJsonBykey(text, "error");
                    // A server without an "error" text still yields a message; status 503 puts 503
                    // inside it.
                    error = new com.alsavo.http.v2.res.NetCode(status, msg.length() > 0 ? msg : "服务器出错了（" + status + "）");
                } catch (IOException e) {
                    // Code 0 covers any IOException: no connection, a timeout, or a failure while
                    // reading either answer.
                    error = new com.alsavo.http.v2.res.NetCode(0, MSG_NO_NETWORK);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final com.alsavo.http.v2.res.NetCode netCode = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        rcb.onError(netCode);
                    }
                });
            }
        });
    }

    /**
     * Downloads url into file (through file.tmp, so a broken download leaves no half file),
     * reporting progress in percent, then the file or an error. A file already there is not
     * fetched again: the download is cancelled and the caller keeps the file it has.
     */
    public static void download(final String url, final String tag, final File file, final DownloadCallBack<File> callBack) {
        // Checked on the caller's thread, yet onCancel still arrives through the main looper like
        // every other callback.
        if (file.exists()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCancel();
                }
            });
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // For a target such as app.apk the bytes first go to app.apk.tmp in the same
                // directory.
                File tmp = new File(file.getPath() + ".tmp");
                HttpURLConnection conn = null;
                NetCode error = null;
                try {
                    conn = open(url);
                    int status = conn.getResponseCode();
                    if (status / 100 != 2) {
                        error = new NetCode(status, "下载失败（" + status + "）");
                    } else {
                        file.getParentFile().mkdirs();
                        // Negative when the server gives no length; progress then stays at 0.
                        long length = conn.getContentLength();
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(tmp);
                        try {
                            byte[] buf = new byte[8192];
                            long done = 0;
                            int last = -1;
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                                done += n;
                                // The product is computed in long, so large files do not overflow;
                                // with length 20000 and 8192-byte reads, percent goes 40, 81, 100.
                                final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                                // Only changes are posted, keeping small reads from flooding the
                                // main thread with equal values.
                                if (percent != last) {
                                    last = percent;
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBack.progress(percent);
                                        }
                                    });
                                }
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                        // When the rename fails, the thrown IOException sends this download to the
                        // error path.
                        if ((!file.exists() || file.delete()) && !tmp.renameTo(file)) {
                            throw new IOException("cannot write " + file);
                        }
                    }
                } catch (IOException e) {
                    // Any IOException here, from the network or from writing the file, is reported
                    // as code 0 with the network message.
                    error = new NetCode(0, MSG_NO_NETWORK);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Removes what is left of the temporary file after a failure; after a
                    // successful rename it no longer exists.
                    tmp.delete();
                }
                final NetCode netCode = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (netCode != null) {
                            callBack.onError(netCode);
                        } else {
                            callBack.getData(file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only configures the connection; the network is reached later, when the body stream or the
     * status is first used.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Reads a stream to its end as UTF-8 text and closes it.
     */
    public static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoding once, after all bytes are in, keeps multi-byte UTF-8 characters whole when
            // they straddle two buffers.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Writes the text to file.tmp first and then swaps it in, so a failed write leaves the
     * previous cache file in place.
     */
    private static void write(String text, File file) throws IOException {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        file.delete();
        tmp.renameTo(file);
    }
}
