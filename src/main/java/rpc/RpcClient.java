/*
 * Each send makes a fresh TaskSource and a reply Messenger backed by a main-looper Handler. A
 * reply therefore completes its task on the main thread, and only once that looper processes the
 * message. A failed send completes the task with the RemoteException instead.
 */
package rpc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import tasks.TaskResult;
import tasks.TaskSource;

/** Sends request bundles to the peer's messenger; each reply's bundle completes that request's task. */
public class RpcClient {
   private final Messenger peer;

   public RpcClient(Messenger peer) {
      this.peer = peer;
   }

   public TaskResult send(Bundle bundle) {
      TaskSource source = new TaskSource();
      Message request = Message.obtain();
      request.setData(bundle);
      // Each request gets its own reply Messenger, so a reply can only complete the task of the
      // request it answers.
      request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(Message reply) {
            // TaskResult.finish keeps the first outcome, so any later reply to the same request is
            // ignored.
            source.setResult(reply.getData());
         }
      });

      try {
         this.peer.send(request);
      } catch (RemoteException e) {
         // A send failure completes the task at once on the calling thread, before send returns.
         source.setException(e);
      }
      return source.getTask();
   }
}
