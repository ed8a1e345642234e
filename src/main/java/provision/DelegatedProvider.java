/*
 * A single get method that returns an object; nothing here fixes which one.
 */
package provision;

public interface DelegatedProvider {
   Object get();
}
