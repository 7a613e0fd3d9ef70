/*
 * Makes a smaller copy of a PDF: every image drawn on its pages is encoded again as JPEG at the
 * given quality, and the document is written to the output file. While disabled, compress copies
 * the input unchanged.
 */
package br.com.a.api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Holds its settings in fields that callers fill through the setters; compress then reads them, so
 * input, output and quality must be set before it runs. Each page's resources go to
 * compressImages, which walks them and recurses into forms so that nested images are reached too.
 */
public class PdfCompressor {

    private boolean enabled;
    /**
     * Passed straight to JPEGFactory, which expects a value from 0 to 1.
     */
    private float quality;
    private File input;
    private File output;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setQuality(float quality) {
        this.quality = quality;
    }

    public void setInput(File input) {
        this.input = input;
    }

    public void setOutput(File output) {
        this.output = output;
    }

    public void compress() throws IOException {
        if (!enabled) {
            Entidade.copyFile(input, output);
            return;
        }
        // getAbsoluteFile is needed because a bare file name has no parent, and getParentFile
        // would then return null.
        output.getAbsoluteFile().getParentFile().mkdirs();
        try (PDDocument document = Loader.loadPDF(input)) {
            for (PDPage page : document.getPages()) {
                compressImages(document, page.getResources());
            }
            document.save(output);
        }
    }

    private void compressImages(PDDocument document, PDResources resources) throws IOException {
        // A page or form with no resources has no images to recode.
        if (resources == null) {
            return;
        }
        for (COSName name : resources.getXObjectNames()) {
            PDXObject object = resources.getXObject(name);
            if (object instanceof PDImageXObject) {
                BufferedImage image = ((PDImageXObject) object).getImage();
                // Putting the JPEG under the same name makes the content that draws this name draw
                // the new image instead.
                resources.put(name, JPEGFactory.createFromImage(document, image, quality));
            } else if (object instanceof PDFormXObject) {
                compressImages(document, ((PDFormXObject) object).getResources());
            }
        }
    }
}
