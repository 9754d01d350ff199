/*
 * Lazily builds and caches SWT fonts in static fields, deriving styled and resized variants from
 * the JFace registry's default font. Each cached getter rebuilds its font when the field is null
 * or the font has been disposed, so a disposed cached font is never handed out. getBoldFont and
 * getItalicFont build on getPlainFont. The make* helpers copy the first FontData of a font, change
 * one attribute and create a new Font on the current display.
 */
package com.calberen.foreflight.util;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public final class FontUtils {

    /**
     * Shared by every caller and taken from the JFace font registry rather than created here.
     */
    private static Font plainFont;
    /**
     * Default font resized to 8, or an 8-point named face when the registry has no default;
     * ImageUtils draws text into images with it.
     */
    private static Font plainImageFont;
    private static Font boldFont;
    private static Font italFont;

    public static Font getPlainFont() {
        if ((plainFont == null) || plainFont.isDisposed()) {
            plainFont = JFaceResources.getFontRegistry().get(JFaceResources.DEFAULT_FONT);
        }
        return plainFont;
    }

    public static Font getPlainImageFont() {
        if ((plainImageFont == null) || plainImageFont.isDisposed()) {
            final Font defaultFont = JFaceResources.getFontRegistry().get(JFaceResources.DEFAULT_FONT);
            if (defaultFont != null) {
                // makeSize keeps the default face and style and changes only the height, so a
                // 10-point default yields the same face at 8.
                plainImageFont = FontUtils.makeSize(defaultFont, 8);
            } else {
                // Verdana is made and kept; Tahoma and Courier New are only tried when no usable
                // font was made before them.
                if (defaultFont == null) {
                    plainImageFont = new Font(Display.getCurrent(), "Verdana", 8, SWT.NORMAL);
                }
                if ((plainImageFont == null) || plainImageFont.isDisposed()) {
                    plainImageFont = new Font(Display.getCurrent(), "Tahoma", 8, SWT.NORMAL);
                }
                if ((plainImageFont == null) || plainImageFont.isDisposed()) {
                    plainImageFont = new Font(Display.getCurrent(), "Courier New", 8, SWT.NORMAL);
                }
            }
        }
        return plainImageFont;
    }

    public static Font getBoldFont() {
        if ((boldFont == null) || boldFont.isDisposed()) {
            boldFont = FontUtils.makeBold(getPlainFont());
        }
        return boldFont;
    }

    public static Font getItalicFont() {
        if ((italFont == null) || italFont.isDisposed()) {
            italFont = FontUtils.makeItalics(getPlainFont());
        }
        return italFont;
    }

    public static Font makeBold(final Font font) {
        // Only the first FontData entry is used. A font with no entries is returned unchanged
        // rather than copied, so the result may be the argument itself.
        final FontData[] fd = font.getFontData();
        if (fd.length >= 1) {
            fd[0].setStyle(fd[0].getStyle() | SWT.BOLD);
            return new Font(Display.getCurrent(), fd[0]);
        }
        return font;
    }

    public static Font makeItalics(final Font font) {
        final FontData[] fd = font.getFontData();
        if (fd.length >= 1) {
            fd[0].setStyle(fd[0].getStyle() | SWT.ITALIC);
            return new Font(Display.getCurrent(), fd[0]);
        }
        return font;
    }

    public static Font makeSize(final Font font, final int size) {
        final FontData[] fd = font.getFontData();
        if (fd.length >= 1) {
            fd[0].setHeight(size);
            return new Font(Display.getCurrent(), fd[0]);
        }
        return font;
    }

    public static  Font getPlainFont(final String faceName) {
        return JFaceResources.getFontRegistry().get(faceName);
    }

    /**
     * Creates a new Font on each call, with no caching, unlike the getters above.
     */
    public static  Font getFont(final String faceName, final int size, final int style) {
        final FontData data = new FontData(faceName, size, style);
        return new Font(Display.getCurrent(), data);
    }
}
