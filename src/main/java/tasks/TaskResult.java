/*
 * A TaskSource owns one TaskResult and completes it through finish. Until then whenComplete queues
 * actions, and continueWithTask chains a second task onto them. The monitor guards all state, and
 * finish runs the queued actions after releasing it, so an action can read this task or register
 * more without blocking.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// A task: completes once, with a result or an exception; waiting actions run when it does.
public class TaskResult {
   private final List<Runnable> waiting = new ArrayList<>();
   private boolean complete;
   private Object result;
   private Exception exception;

   public synchronized boolean isComplete() {
      return complete;
   }

   public synchronized boolean isSuccessful() {
      // An unfinished task is never successful. A finished one is successful only when it has no
      // exception.
      return complete && exception == null;
   }

   public synchronized Object getResult() {
      return result;
   }

   public synchronized Exception getException() {
      return exception;
   }

   // The returned task takes the outcome of the task the continuation answers; a throw fails it.
   public TaskResult continueWithTask(Executor executor, ResultCallbackHolder continuation) {
      TaskSource next = new TaskSource();
      // The continuation runs on the executor, and only after this task completes.
      whenComplete(() -> executor.execute(() -> {
         try {
            // A null answer or one that is not a TaskResult throws inside the try, so next fails
            // rather than staying incomplete.
            TaskResult answer = (TaskResult) continuation.then(this);
            // next takes the answer's result and exception on whichever thread completes the
            // answer.
            answer.whenComplete(() -> next.getTask().finish(answer.getResult(), answer.getException()));
         } catch (Exception e) {
            next.setException(e);
         }
      }));
      return next.getTask();
   }

   // The first outcome stays.
   void finish(Object result, Exception exception) {
      List<Runnable> actions;
      synchronized (this) {
         // Later finishes return here, so the first outcome and the first run of the actions are
         // final.
         if (complete) {
            return;
         }
         complete = true;
         this.result = result;
         this.exception = exception;
         // The actions are copied and cleared under the lock, then run outside it.
         actions = new ArrayList<>(waiting);
         waiting.clear();
      }
      for (Runnable action : actions) {
         action.run();
      }
   }

   void whenComplete(Runnable action) {
      synchronized (this) {
         // The check and the add share one lock, so finish cannot slip in between them and leave
         // an action unrun. On a finished task the action runs at once on the caller's thread.
         if (!complete) {
            waiting.add(action);
            return;
         }
      }
      action.run();
   }
}
