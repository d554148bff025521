// Stand-in for es.voghdev.pdfviewpager.library.remote.DownloadFile (pdfviewpager, not served here): fetches a file
// from its URL into a local path and tells its Listener how it went.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    void download(String url, String destinationPath);

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
