/*
 * Loads bundled images through the plugin, and returns a shared red cross image when loading
 * fails. Also offers GC helpers that center text and images inside rectangles. Image names resolve
 * under IMAGE_BASE_PATH, and getWxImage prepends WX_IMAGE_BASE_PATH. While drawing, the text
 * helpers swap the GC's font for FontUtils' plain image font and restore the previous font
 * afterwards. String widths are estimated from the average character width, not measured.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.application.Plugin;
import com.calberen.foreflight.hibernate.data.Airport;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.Path;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class ImageUtils {

    public static final String IMAGE_BASE_PATH = "/images/";
    public static final String WX_IMAGE_BASE_PATH = "wx_icons/";
    public static final String XFR_IMAGE_BASE_PATH = "vfr_ifr/";
    public static final String RUNWAY_IMAGE_BASE_PATH = "runway_images/";
    public static final String TEMPERATURE_IMAGE_BASE_PATH = "temp/";

    /**
     * Created during class initialization on the current display, so a display must be current
     * when the class first loads. The image is shared, so callers must not dispose it.
     */
    public static final Image BROKEN_IMAGE = new Image(Display.getCurrent(), 30, 30);

    static {
        // Paints a 30x30 red square with a white X whose ends are inset 5 pixels from each corner.
        final GC gc = new GC(BROKEN_IMAGE);
        gc.setBackground(ColorUtils.RED);
        gc.fillRectangle(0, 0, 30, 30);
        gc.setForeground(ColorUtils.WHITE);
        gc.drawLine(5, 5, 25, 25);
        gc.drawLine(25, 5, 5, 25);
        gc.dispose();
    }

    public static Image getImageOrBroken(final String imageName) {
        try {
            return getImage(imageName);
        } catch (final IOException e) {
            return BROKEN_IMAGE;
        }
    }

    public static Image getImage(final String imageName) throws IOException {
        return getImage(new Path(IMAGE_BASE_PATH + imageName));
    }

    public static Image getImage(final Path imageLocation) throws IOException {
        // The stream is closed in finally even if decoding throws. A null device makes SWT use the
        // current display, and the new Image belongs to the caller.
        final InputStream in = Plugin.getDefault().openStream(imageLocation);
        try {
            return new Image(null, in);
        } finally {
            in.close();
        }
    }

    public static Image resizeImage(final Image sourceImage, final int width, final int height) {
        // Scales the whole source into the new size without keeping its aspect ratio; the source
        // image is left as is.
        final Image img = new Image(Display.getCurrent(), width, height);
        final GC gc = new GC(img);
        gc.drawImage(sourceImage, 0, 0, sourceImage.getBounds().width, sourceImage.getBounds().height, 0, 0, width,
                height);
        gc.dispose();
        return img;
    }

    public final static String getAirportImageName(final Airport airport) {
        if (airport.getShouldHaveTaf()) {
            return "airport_taf_icon.png";
        }
        return "airport_icon.png";
    }

    /**
     * A ScrolledComposite is captured through its content, so the full content is drawn rather
     * than just the visible viewport.
     */
    public final static Image getImageOfControl(final Control control) {
        if (control instanceof ScrolledComposite) {
            return getImageOfControl(((ScrolledComposite) control).getContent());
        }
        final Point size = control.getSize();
        final Image image = new Image(Display.getCurrent(), size.x, size.y);
        final GC gc = new GC(image);
        control.print(gc);
        gc.dispose();
        return image;
    }

    public static void drawLabelCentered(final GC gc, final Rectangle area, final String label) {
        // The vertical offset uses the metrics of the GC's font on entry, and the label is then
        // drawn in the plain image font. With area.y 10, height 40 and font height 12, the label
        // sits at y 24.
        ImageUtils.centerLabelAtYHeight(gc, area.width, area.y + ((area.height - gc.getFontMetrics().getHeight()) / 2),
                label, true);
    }

    public static void centerLabelAtYHeight(final GC gc, final int imageWidth, final int y, final String label) {
        final Font font = gc.getFont();
        gc.setFont(FontUtils.getPlainImageFont());
        // x is (imageWidth minus the estimated width) / 2, counted from 0. With width 100 and 6
        // characters at average width 5, x is 35.
        gc.drawString(label, (imageWidth - ImageUtils.getPixelLengthForString(gc, label)) / 2, y, true);
        gc.setFont(font);
    }

    public static void drawLabelCentered(final GC gc, final Rectangle area, final String label, final boolean transparentBG) {
        ImageUtils.centerLabelAtYHeight(gc, area.width, area.y + ((area.height - gc.getFontMetrics().getHeight()) / 2),
                label, transparentBG);
    }

    public static void centerLabelAtYHeight(final GC gc, final int imageWidth, final int y, final String label, final boolean transparentBG) {
        final Font font = gc.getFont();
        gc.setFont(FontUtils.getPlainImageFont());
        gc.drawString(label, (imageWidth - ImageUtils.getPixelLengthForString(gc, label)) / 2, y, transparentBG);
        gc.setFont(font);
    }

    public static int getPixelLengthForString(final GC gc, final String variable) {
        // Estimate only: the character count times the average character width, so 4 characters at
        // width 6 give 24.
        return variable.length() * gc.getFontMetrics().getAverageCharWidth();
    }

    public static Image getWxImage(final String imageName) throws IOException {
        return getImage(WX_IMAGE_BASE_PATH + imageName);
    }

    public static void centerText(final GC gc, final String[] labels, final Rectangle area) {
        centerText(gc, labels, area, true);
    }

    public static void centerText(final GC gc, final String[] labels, final Rectangle area, final boolean transparentBG) {
        final Font font = gc.getFont();
        gc.setFont(FontUtils.getPlainImageFont());
        final int fontHeight = gc.getFontMetrics().getHeight();
        final int midLine = area.y + area.height / 2;
        // Lines are 1.2 font heights apart, and the block is centered on the midline. With y 0,
        // height 100, font height 10 and three labels, firstY is 50 - 18 - 5 = 27, giving lines at
        // 27, 39 and 51.
        final int firstY = (int) (midLine - 1.2 * fontHeight * labels.length / 2.0 - fontHeight / 2.0F);
        for (int i = 0; i < labels.length; i++) {
            gc.drawString(labels[i], area.x + (area.width - ImageUtils.getPixelLengthForString(gc, labels[i])) / 2,
                    (int) (firstY + i * (1.2 * fontHeight)), transparentBG);
        }
        gc.setFont(font);
    }

    public static void drawImageCentered(final GC gc, final Rectangle drawingArea, final Image image) {
        final Rectangle imageRect = image.getBounds();
        // Starts centered at natural size. The two checks below shrink the image to fit, keeping
        // the width-to-height ratio and leaving a 1-pixel margin on the constrained side.
        int x = drawingArea.x + ((drawingArea.width - imageRect.width) / 2);
        int y = drawingArea.y + ((drawingArea.height - imageRect.height) / 2);
        int w = imageRect.width;
        int h = imageRect.height;
        final float imageWidthToHeightRatio = (float) w / h;
        // A 200x100 image in a 100x50 area at the origin has ratio 2, so w becomes 98, h 49, x 1
        // and y 0. The height check then passes, since 49 fits in 50.
        if (drawingArea.width < w) {
            x = drawingArea.x + 1;
            w = drawingArea.width - 2;
            h = (int) Math.floor(w / imageWidthToHeightRatio);
            y = drawingArea.y + ((drawingArea.height - h) / 2);
        }
        // Runs after the width fit, so an image that is still too tall is shrunk again by height.
        if (drawingArea.height < h) {
            y = drawingArea.y + 1;
            h = drawingArea.height - 2;
            w = (int) Math.floor(imageWidthToHeightRatio * h);
            x = drawingArea.x + ((drawingArea.width - w) / 2);
        }
        gc.drawImage(image, 0, 0, imageRect.width, imageRect.height, x, y, w, h);
    }

    public static void drawNoDataImage(final GC gc, final Rectangle drawingArea) {
        // A new image is loaded on every call and disposed after drawing, unless it is the shared one.
        final Image noWxData = ImageUtils.getImageOrBroken("x.png");
        ImageUtils.drawImageCentered(gc, drawingArea, noWxData);
        if (noWxData != BROKEN_IMAGE) {
            noWxData.dispose();
        }
    }

}
