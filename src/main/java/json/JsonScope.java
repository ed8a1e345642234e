/*
 * Names states only; the enum carries no fields or behavior.
 */
package json;

/** Where a JSON writer stands: in an array or object (before or after its first entry), after a key, or nowhere. */
public enum JsonScope {
   EMPTY_ARRAY,
   NONEMPTY_ARRAY,
   EMPTY_OBJECT,
   DANGLING_KEY,
   NONEMPTY_OBJECT,
   NULL
}
