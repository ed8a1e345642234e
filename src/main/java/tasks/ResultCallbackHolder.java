/*
 * A single-method continuation. continueWithTask casts its answer to TaskResult, and anything then
 * throws fails the next task.
 */
package tasks;

// Runs when a task completes; answers the next task.
public interface ResultCallbackHolder {
   Object then(TaskResult task) throws Exception;
}
