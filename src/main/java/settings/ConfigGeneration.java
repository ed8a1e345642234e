/*
 * Wraps an int generation. There is no equals override, so two instances with the same number stay
 * distinct in queues and comparisons.
 */
package settings;

/** A configuration sent to the other side, known by its generation until it is answered. */
public class ConfigGeneration {
   public final int generation;

   public ConfigGeneration(int generation) {
      this.generation = generation;
   }
}
