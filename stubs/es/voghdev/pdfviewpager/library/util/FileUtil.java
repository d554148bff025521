// Stand-in for es.voghdev.pdfviewpager.library.util.FileUtil (pdfviewpager, not served here): the file name a
// remote PDF is kept under.
package es.voghdev.pdfviewpager.library.util;

public final class FileUtil {

    private FileUtil() {
    }

    /** The last path segment of the URL, without query or fragment ("document.pdf" when there is none). */
    public static String extractFileNameFromURL(String url) {
        if (url == null) return "document.pdf";
        String s = url;
        int cut = s.indexOf('#');
        if (cut >= 0) s = s.substring(0, cut);
        cut = s.indexOf('?');
        if (cut >= 0) s = s.substring(0, cut);
        String name = s.substring(s.lastIndexOf('/') + 1);
        return name.isEmpty() ? "document.pdf" : name;
    }
}
