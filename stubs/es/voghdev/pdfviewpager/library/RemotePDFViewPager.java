// Stand-in for es.voghdev.pdfviewpager.library.RemotePDFViewPager (pdfviewpager, not served here). A ViewPager that,
// made with (context, url, listener), fetches the PDF at url (OkHttpDownloadFile: one thread of its own, results
// posted to the main Looper) and keeps it in the app's cache dir under FileUtil.extractFileNameFromURL(url); the
// listener hears onProgressUpdate, then onSuccess(url, path) or onFailure(e). The pages are then shown by a
// PDFPagerAdapter made with that file name. Stand-in helpers for tests: awaitDownload(timeoutMs) waits for the fetch
// thread (then idle the main Looper to deliver the results).
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.OkHttpDownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {

    private final OkHttpDownloadFile downloadFile;

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        String destinationPath = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl)).getAbsolutePath();
        downloadFile = new OkHttpDownloadFile(listener);
        downloadFile.download(pdfUrl, destinationPath);
    }

    /** Stand-in helper: waits up to timeoutMs for the fetch to end; true when it has ended. */
    public boolean awaitDownload(long timeoutMs) throws InterruptedException {
        return downloadFile.await(timeoutMs);
    }
}
