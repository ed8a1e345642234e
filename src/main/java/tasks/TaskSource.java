/*
 * Producer side of one TaskResult. Only the first setResult or setException call takes effect.
 */
package tasks;

// Completes its task.
public class TaskSource {
   private final TaskResult task = new TaskResult();

   public TaskResult getTask() {
      return task;
   }

   public void setResult(Object result) {
      task.finish(result, null);
   }

   public void setException(Exception exception) {
      task.finish(null, exception);
   }
}
