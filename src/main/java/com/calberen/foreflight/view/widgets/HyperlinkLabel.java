package com.calberen.foreflight.view.widgets;

import com.calberen.foreflight.util.BrowserUtils;
import com.calberen.foreflight.util.ColorUtils;
import com.calberen.foreflight.util.WidgetUtils;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class HyperlinkLabel extends Composite {

   private Label label;
   private String url;

   /**
    * Construct a new HyperlinkLabel. Clicking the label opens the url, if one is set.
    * @param parent  parent of the label
    * @param labelText the label text
    * @param url the hyperlink 
    */
   public HyperlinkLabel(Composite parent, String labelText, String url) {
      super(parent, SWT.None);
      
      this.url = url;
      setBackground(parent.getBackground());
      this.label = new Label(this, SWT.None);
      // A null url is flagged in the text, and clicks then open nothing.
      this.label.setText(url == null ? labelText + "(invalid URL)" : labelText);
      this.label.setBackground(parent.getBackground());
      setLayout(new FormLayout());

      this.label.setForeground(ColorUtils.BLUE);
      WidgetUtils.drawBorderLine(this.label, SWT.BOTTOM, ColorUtils.BLUE);

      label.addMouseTrackListener(new MouseTrackListener() {

         @Override
         public void mouseHover(MouseEvent e) {
            // no action
         }

         @Override
         public void mouseExit(MouseEvent e) {
            setCursor(null);
         }

         @Override
         public void mouseEnter(MouseEvent e) {
            // The display's shared hand cursor, so nothing is created on each enter.
            setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND));

         }
      });

      label.addMouseListener(new MouseListener() {

         @Override
         public void mouseUp(MouseEvent e) {
            // Blank or whitespace-only urls are ignored so no empty link is opened.
            if (StringUtils.trimToNull(HyperlinkLabel.this.url) != null) {
               BrowserUtils.openLink(parent.getShell(), HyperlinkLabel.this.url.toString());
            }
         }

         @Override
         public void mouseDown(MouseEvent e) {
            // no action
         }

         @Override
         public void mouseDoubleClick(MouseEvent e) {
            // no action
         }
      });

   }

   /**
    * Set the url and label for a hyperlink that has already been created.
    * @param labelText label text
    * @param url url for the hyperlink
    */
   public void setData(String labelText, String url) {
      setText(labelText);
      setUrl(url);
   }

   public void setText(String labelText) {
      this.label.setText(labelText);
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void addMouseListener(MouseListener mouseListener) {
      this.label.addMouseListener(mouseListener);
   }

   public void removeMouseListener(MouseListener mouseListener) {
      this.label.removeMouseListener(mouseListener);

   }

}
