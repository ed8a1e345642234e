// Stand-in for the host's RPC service (the Play services messenger endpoint rpc.RpcClient talks to):
// it records each request bundle and answers it with the next reply a test queued (an empty bundle
// when none is left).
package hosts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class RpcPeer extends Handler {
   public final List<Bundle> received = new ArrayList<>();
   private final ArrayDeque<Bundle> replies = new ArrayDeque<>();

   public RpcPeer() {
      super(Looper.getMainLooper());
   }

   public void answer(Bundle reply) {
      this.replies.add(reply);
   }

   @Override
   public void handleMessage(Message request) {
      this.received.add(request.getData());
      Message reply = Message.obtain();
      reply.setData(this.replies.poll());
      try {
         request.replyTo.send(reply);
      } catch (RemoteException e) {
         throw new RuntimeException(e);
      }
   }
}
