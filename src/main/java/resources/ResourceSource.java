/*
 * A factory with one method, so a lambda or a method reference can supply resources.
 */
package resources;

/** Creates resources. */
public interface ResourceSource {
   Resource create();
}
