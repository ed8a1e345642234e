/*
 * Only holds the field it was built with, as a public final reference.
 */
package extractors;

import android.widget.EditText;

// Watches the text typed into a field.
public class TextInputWatcher {
   public final EditText field;

   public TextInputWatcher(EditText field) {
      this.field = field;
   }
}
