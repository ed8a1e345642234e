/*
 * Holds a stateless continuation constant. The private constructor means the class can never be
 * instantiated.
 */
package rpc;

import tasks.ResultCallbackHolder;

public final class RpcContinuations {
   // Hands the re-sent reply's task back, so the task continueWithTask returns takes its outcome
   // instead of holding a task inside a task.
   public static final ResultCallbackHolder UNWRAP = task -> task;

   private RpcContinuations() {
   }
}
