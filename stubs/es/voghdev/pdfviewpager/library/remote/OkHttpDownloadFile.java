// Part of the pdfviewpager stand-in (pdfviewpager, not served here): the DownloadFile used by RemotePDFViewPager.
// download(url, path) fetches the URL with OkHttp (GET) on one thread of its own, which ends when the fetch ends,
// writes the body to path (through path + ".part", renamed when complete) and posts to the main Looper:
// onProgressUpdate(bytesRead, totalBytes or -1) as it goes, then onSuccess(url, path), or onFailure(e) for a bad
// URL, a non-2xx answer or an I/O error (no file is left then). Under Robolectric's paused Looper a test waits for
// the thread (await(timeoutMs)) and then idles the main Looper to deliver the posts.
package es.voghdev.pdfviewpager.library.remote;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloadFile implements DownloadFile {

    private static OkHttpClient client;

    private final Handler uiHandler;
    private final Listener listener;
    private volatile Thread thread;

    public OkHttpDownloadFile(Listener listener) {
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    @Override
    public void download(final String url, final String destinationPath) {
        Thread t = new Thread(() -> fetch(url, destinationPath), "pdfviewpager-download");
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    /** Waits up to timeoutMs for the fetch thread to end; true when it has ended (or none was started). */
    public boolean await(long timeoutMs) throws InterruptedException {
        Thread t = thread;
        if (t == null) return true;
        t.join(timeoutMs);
        return !t.isAlive();
    }

    private void fetch(String url, String destinationPath) {
        File dest = new File(destinationPath);
        File part = new File(destinationPath + ".part");
        OkHttpClient c = client();
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = c.newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
                ResponseBody body = response.body();
                if (body == null) throw new IOException("no body for " + url);
                long length = body.contentLength();
                final int total = length < 0 || length > Integer.MAX_VALUE ? -1 : (int) length;
                File dir = dest.getAbsoluteFile().getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                long read = 0;
                long lastReported = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[16384];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        read += n;
                        if (read - lastReported >= 65536) {
                            lastReported = read;
                            postProgress((int) Math.min(read, Integer.MAX_VALUE), total);
                        }
                    }
                }
                if (lastReported != read) postProgress((int) Math.min(read, Integer.MAX_VALUE), total);
                if (dest.exists() && !dest.delete()) throw new IOException("cannot replace " + dest);
                if (!part.renameTo(dest)) throw new IOException("cannot write " + dest);
            }
            uiHandler.post(() -> listener.onSuccess(url, destinationPath));
        } catch (final Exception e) {
            part.delete();
            uiHandler.post(() -> listener.onFailure(e));
        } finally {
            c.connectionPool().evictAll();
        }
    }

    private void postProgress(final int progress, final int total) {
        uiHandler.post(() -> listener.onProgressUpdate(progress, total));
    }
}
