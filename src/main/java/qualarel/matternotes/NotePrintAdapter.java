/*
 * Prints one note to PDF: the title in bold, then the body split at newlines, one line per step of
 * the font spacing, starting a new page whenever the next baseline would fall below the page's
 * content area. onLayout must run before onWrite, because it stores the print attributes that
 * onWrite builds the PDF from. onLayout names the document after the title. onWrite always reports
 * every page as written, whatever range it was asked for.
 */
package qualarel.matternotes;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prints one note as a PDF document: the title, then the body line by line, on as many pages as
 * the lines need.
 */
public class NotePrintAdapter extends PrintDocumentAdapter {
    /**
     * In the Paint's text units; the line height is derived from it through getFontSpacing, so
     * changing it also changes how many lines fit on a page.
     */
    private static final int TEXT_SIZE = 12;

    private final Context context;
    private final String title;
    private final String body;
    /**
     * Null until onLayout has run; onWrite reads whatever the latest layout stored.
     */
    private PrintAttributes attributes;

    public NotePrintAdapter(Context context, String title, String body) {
        this.context = context;
        this.title = title;
        this.body = body;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle extras) {
        // Cancellation is checked only here, before the attributes are stored, so a cancelled
        // layout keeps the previous attributes.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        attributes = newAttributes;
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(title + ".pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // A first layout passes null as oldAttributes, and equals(null) is false, so it reports
        // the layout as changed; the same attributes again report no change.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        PrintedPdfDocument document = new PrintedPdfDocument(context, attributes);
        try {
            Paint paint = new Paint();
            paint.setTextSize(TEXT_SIZE);
            float lineHeight = paint.getFontSpacing();
            int pageNumber = 0;
            PdfDocument.Page page = document.startPage(pageNumber);
            Rect content = page.getInfo().getContentRect();
            // y is a text baseline, so the first line sits one line height below the top of the
            // content area rather than on it.
            float y = content.top + lineHeight;
            paint.setFakeBoldText(true);
            page.getCanvas().drawText(title, content.left, y, paint);
            paint.setFakeBoldText(false);
            // split drops trailing empty strings, so "a\n\n" prints one line, while an empty body
            // still gives one empty line.
            for (String line : body.split("\n")) {
                y += lineHeight;
                // With a line height of 14, a top of 0 and a bottom of 40, the title sits at 14
                // and the first body line at 28; the second would sit at 42, past 40, so it opens
                // page 1 and is drawn at 14.
                if (y > content.bottom) {
                    document.finishPage(page);
                    page = document.startPage(++pageNumber);
                    y = content.top + lineHeight;
                }
                page.getCanvas().drawText(line, content.left, y, paint);
            }
            document.finishPage(page);
            document.writeTo(new FileOutputStream(destination.getFileDescriptor()));
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            // Only an IOException from writing is reported as a failure; the finally block closes
            // the document on every path.
            callback.onWriteFailed(e.getMessage());
        } finally {
            document.close();
        }
    }
}
