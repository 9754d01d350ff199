package com.calberen.foreflight.view.widgets;

import com.calberen.foreflight.util.FontUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Two-column grid of bold name labels paired with plain value labels, keyed by the name given to
 * addLabel.
 */
public class LabelsComposite extends Composite {
   
   // every value in this map is always a label.
   private final Map<String, Label> LABELS = new HashMap<String, Label>(); 

   private final Font boldFont;
   
   private final Font plainFont;
   private final int fontSize;
   private final int MAX_DYNAMIC_LABEL_WIDTH;

   /**
    * Construct a new LabelsComposite.  This composite is a two column composite that
    * always creates a label pair that pairs a 'fixed' label with one that can have dynamic
    * values set on it. 
    * @param parent parent to this composite
    * @param maxDynamicLabelWidth the maximum label width of the dynamic label of the label pair in the composite
    */
   public LabelsComposite(Composite parent, int maxDynamicLabelWidth) {
      this(parent, 
           -1, 
           maxDynamicLabelWidth);
   }
   
   @Override
   public void dispose() {
      // Fonts are disposed only when sized fonts were created here; with -1 the shared default
      // fonts are left alone.
      if (fontSize != -1) {
         if (boldFont != null) {
            boldFont.dispose();
         }
         if (plainFont != null) {
            plainFont.dispose();
         }
      }
      super.dispose();
   }
   
   /**
    * Construct a new LabelsComposite.  This creates a
    * composite that is two columns wide.  The first column is the label identifier, and the
    * second column is the value for the given ID.  These two items are called a "label pair".
    * <br/>
    * Items can be added to this LabelComposite using the addLabel method, and can then
    * be modified using the {@linkplain #updateLabels(Map)} and 
    * {@linkplain #updateLabel(String, String)} methods
    * 
    * @param parent  The parent composite for this LabelComposite
    * @param fontSize The size of the font to use (both bold and plain), or -1 for the default fonts
    * @param maxDynamicLabelWidth the maximum label width of the dynamic label in the label pair
    */
   public LabelsComposite(Composite parent, int fontSize, int maxDynamicLabelWidth) {
      super(parent, SWT.None);
      MAX_DYNAMIC_LABEL_WIDTH = maxDynamicLabelWidth;
      GridLayout layout = new GridLayout();
      layout.makeColumnsEqualWidth = false;
      layout.numColumns = 2;
      setBackground(parent.getBackground());
      setLayout(layout);
      this.fontSize = fontSize;
      if (this.fontSize != -1) {
         // The bold font is derived from the sized plain font so both share the same size.
         plainFont = FontUtils.makeSize(FontUtils.getPlainFont(), this.fontSize);
         boldFont = FontUtils.makeBold(plainFont);
      } else {
         plainFont = FontUtils.getPlainFont();
         boldFont = FontUtils.getBoldFont();
      }

   }

   /**
    * Update the labels on this composite.
    * @param newData
    *           The data to update.  This should be a map of all of the labels on this LabelComposite
    *           (used as keys) and the data in this map (values) will be put into the corresponding
    *           data label. 
    */
   public void updateLabels(Map<String, String> newData) {
      // use an iterator thru the keys to update the labels
      Iterator<String> iter = newData.keySet().iterator();

      // loop through each of the keys, and update their values
      while (iter.hasNext()) {
         // A key never added with addLabel gives a null label and a NullPointerException, unlike
         // updateLabel.
         String s = iter.next();

         // get the text widget for this key
         Label aLabel = LABELS.get(s);
         String data = newData.get(s);
         aLabel.setText(data);
         // Laying out once per key; the parent is laid out once after the loop.
         layout(true);
      }
      getParent().layout(true);

   }

   /**
    * Updates label identified by <code>labelIdentifier</code> using <code>newData</code>.
    * @param labelIdentifier
    *           The identifier of the label to be updated.  This is the value that was set when
    *           adding the label using {@link #addLabel(String)}.
    * @param newData
    *           The data to be set on the label identified by identifier
    * @throws NoSuchElementException
    *            if id is not found in this label
    * @see #addLabel(String)
    */
   public void updateLabel(String labelIdentifier, String newData) throws NoSuchElementException {

      // get the text widget for this key
      Label aLabel = LABELS.get(labelIdentifier);
      if (aLabel == null) {
         throw new NoSuchElementException(labelIdentifier + " does not exist in this " +
               "LabelsComposite.");
      }

      aLabel.setText(newData);
      getParent().layout();
   }

   /**
    * Add a new label pair to this LabelsComposite.  Use the id to identify this label pair.
    * @param id the id for this label pair
    * @see #updateLabel(String, String)
    */
   public void addLabel(String id) {

      // add the label and data items
      addBoldStaticLabel(id);
      Label data = addDynamicLabel();

      // put in our map
      LABELS.put(id, data);
   }

   /**
    * Add a new label that can have it's tool tips and text set.
    * @return created dynamic label
    */
   private Label addDynamicLabel() {
      // the dynamic label shows the data and is displayed in the plain font
      Label data = new Label(this, SWT.WRAP);
      data.setFont(plainFont);
      data.setBackground(getParent().getBackground());
      GridData layoutData = new GridData(
            GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL);
      // -1 leaves the width unconstrained; otherwise the wrapping label is held to this width.
      layoutData.widthHint = MAX_DYNAMIC_LABEL_WIDTH == -1 ? -1 : MAX_DYNAMIC_LABEL_WIDTH;
      data.setLayoutData(layoutData);
      return data;
   }

   /**
    * Create a label for a pair.  This is the static part of the pair.
    * @param name name of the label
    */
   private void addBoldStaticLabel(String name) {
      Label label = new Label(this, SWT.WRAP);
      label.setBackground(getParent().getBackground());
      label.setText(name + ":");
      label.setFont(boldFont);
      GridData layoutData = new GridData(
            GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_FILL);
      label.setLayoutData(layoutData);
   }

   @Override
   public void setToolTipText(String string) {
      
      super.setToolTipText(string);
      // Guards against being called from the superclass constructor, before LABELS is assigned.
      if (LABELS == null || LABELS.values() == null) {
         return;
      }
      // The tool tip applies only to value labels, not the bold name labels.
      for (Label label : LABELS.values()) {
         if (label != null) {
            label.setToolTipText(string);
         }
      }
   }
}
