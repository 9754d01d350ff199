package com.calberen.foreflight.view.widgets;

/**
 * One alert row: its text and whether it shows the severe or the warning icon.
 */
public class LimitItem {
   /**
    * Display text in the row
    */
   final String text;
   /**
    * Is this limit 'severe'?
    */
   final boolean isSevere;

   /**
    * Construct a new limit item
    * @param text  Text of the limit
    * @param isSevere is this a severe limit or just a warning?
    */
   LimitItem(String text, boolean isSevere) {
      this.text = text;
      this.isSevere = isSevere;
   }
   
   /**
    * Is this limit item a severe alert?
    * @return <code>true</code> if this alert is severe, <code>false</code> otherwise.
    */
   public boolean isSevere() {
      return isSevere;
   }
   
   /**
    * Get the text of this limit
    * @return text associated with this item
    */
   public String getText() {
      return text;
   }

}
