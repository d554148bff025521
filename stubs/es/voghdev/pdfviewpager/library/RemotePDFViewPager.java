// Stand-in for es.voghdev.pdfviewpager.library.RemotePDFViewPager (pdfviewpager, not served here). A ViewPager that,
// made with (context, url, listener), fetches the PDF at url (OkHttpDownloadFile: one thread of its own, results
// posted to the main Looper) and keeps it in the app's cache dir under FileUtil.extractFileNameFromURL(url); the
// listener hears onProgressUpdate, then onSuccess(url, path) or onFailure(e). The pages are then shown by a
// PDFPagerAdapter made with that file name. Stand-in helpers for tests: awaitDownload(timeoutMs) waits for the fetch
// thread (then idle the main Looper to deliver the results); getDestinationPath() is where the file is kept.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.OkHttpDownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {

    private OkHttpDownloadFile downloadFile;
    private String destinationPath;

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        destinationPath = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl)).getAbsolutePath();
        downloadFile = new OkHttpDownloadFile(listener);
        downloadFile.download(pdfUrl, destinationPath);
    }

    public RemotePDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stand-in helper: waits up to timeoutMs for the fetch to end; true when it has ended (or there is none). */
    public boolean awaitDownload(long timeoutMs) throws InterruptedException {
        return downloadFile == null || downloadFile.await(timeoutMs);
    }

    /** Stand-in accessor: the local path the PDF is kept under, or null when made from XML. */
    public String getDestinationPath() {
        return destinationPath;
    }
}
