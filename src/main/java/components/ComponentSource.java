/*
 * Supplies an object on each get call, typed only as Object.
 */
package components;

public interface ComponentSource {
   Object get();
}
