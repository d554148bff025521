// Stand-in for es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter (pdfviewpager, not served here). A
// PagerAdapter over a local PDF: the path is taken as given when absolute, else in the app's cache dir (where
// RemotePDFViewPager keeps what it fetches). It renders nothing: getCount() is the number of pages found in the
// file (its "/Type /Page" objects, else the largest "/Count" of its page trees, else 1; 0 when the file is missing
// or does not start with "%PDF"), and each page is a plain TextView "Page i of n". close() forgets the pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFPagerAdapter extends PagerAdapter {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Context context;
    private final File file;
    private int pageCount;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        File f = new File(pdfPath);
        this.file = f.isAbsolute() ? f : new File(context.getCacheDir(), pdfPath);
        this.pageCount = countPages(file);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText("Page " + (position + 1) + " of " + pageCount);
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        // Only the count is dropped; the library's close() also releases its PdfRenderer.
        if (pageCount != 0) {
            pageCount = 0;
            notifyDataSetChanged();
        }
    }

    static int countPages(File f) {
        if (!f.isFile()) return 0;
        String text;
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return 0;
        }
        if (!text.startsWith("%PDF")) return 0;
        int pages = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) pages++;
        if (pages == 0) {
            m = COUNT.matcher(text);
            while (m.find()) {
                try {
                    pages = Math.max(pages, Integer.parseInt(m.group(1)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return Math.max(pages, 1);
    }
}
