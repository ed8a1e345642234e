/*
 * Carries the one lens-facing value a camera must match. The value is fixed at construction.
 */
package selector;

// Selects the cameras whose lens faces the given way.
public class LensFacingFilter {
   public final int lensFacing;

   public LensFacingFilter(int lensFacing) {
      this.lensFacing = lensFacing;
   }
}
