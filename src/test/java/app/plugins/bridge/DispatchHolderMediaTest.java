package app.plugins.bridge;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.net.Uri;
import com.android.billingclient.api.*;
import codecs.DefaultCodec;
import datasource.DataSourceStream;
import events.EventQueue;
import extractors.PeekableInput;
import hosts.EngineMessenger;
import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;
import manifest.StreamManifest;
import media.TagMetadata;
import messaging.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParserException;
import purchases.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchHolderMediaTest {
   static StreamManifest parse(String xml) throws IOException {
      return (StreamManifest) new DispatchHolder(5).parse(Uri.parse("u://m"),
            new DataSourceStream(new ByteArrayInputStream(xml.getBytes())));
   }

   @Test
   public void d13Manifest() throws Exception {
      StreamManifest m = parse("<SmoothStreamingMedia Duration=\"10\"><Protection/><StreamIndex Type=\"video\">"
            + "<QualityLevel Bitrate=\"3\"/><QualityLevel Bitrate=\"6\"/></StreamIndex></SmoothStreamingMedia>");
      assertEquals("u://m", m.uri);
      assertEquals("10", m.attributes.get("Duration"));
      assertEquals(1, m.streams.size());
      assertEquals("video", m.streams.get(0).attributes.get("Type"));
      assertEquals("6", m.streams.get(0).qualityLevels.get(1).get("Bitrate"));
      StreamManifest n = parse("<SmoothStreamingMedia Duration=\"20\"/>");
      assertEquals("20", n.attributes.get("Duration"));
      assertTrue(n.streams.isEmpty());
      try {
         parse("<a><b></a>");
         fail();
      } catch (IOException e) {
         assertTrue(e.getCause() instanceof XmlPullParserException);
      }
   }

   // ID3v2.3 tag of text frames given as id + text
   static byte[] tag(String... frames) throws IOException {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      for (String f : frames) {
         byte[] text = f.substring(4).getBytes();
         body.write(f.substring(0, 4).getBytes());
         body.write(new byte[] {0, 0, 0, (byte) (text.length + 1), 0, 0, 3});
         body.write(text);
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) body.size()});
      body.writeTo(out);
      return out.toByteArray();
   }

   static byte[] cat(byte[]... parts) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (byte[] p : parts) out.write(p);
      // an MPEG-1 layer III frame header and some frame bytes
      out.write(new byte[] {-1, -5, -112, 100, 0, 0, 0, 0, 0, 0});
      return out.toByteArray();
   }

   static List<String> frames(TagMetadata t) {
      List<String> l = new ArrayList<>();
      for (TagMetadata.Frame f : t.frames) l.add(f.id + "=" + f.content);
      return l;
   }

   @Test
   public void d14Id3Peek() throws Exception {
      byte[] t1 = tag("TIT2Song", "TPE1Band"), t2 = tag("TALBX");
      PeekableInput in = new PeekableInput(cat(t1, t2));
      TagMetadata t = new DispatchHolder(24).parseId3Metadata(in, null, 0);
      assertEquals(asList("TIT2=Song", "TPE1=Band"), frames(t));
      assertEquals(t1.length + t2.length, in.getPeekPosition());
      t = new DispatchHolder(24).parseId3Metadata(new PeekableInput(cat(t1)), id -> !id.equals("TIT2"), 0);
      assertEquals(asList("TPE1=Band"), frames(t));
      for (int n : new int[] {3, 12}) {
         byte[] b = cat(new byte[n], t1);
         assertEquals(2, new DispatchHolder(24).parseId3Metadata(new PeekableInput(b), null, n).frames.size());
         assertNull(new DispatchHolder(24).parseId3Metadata(new PeekableInput(b), null, n - 1));
      }
   }

   @Test
   public void d15PurchasesUpdate() {
      String ch = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated";
      MessageCodec codec = (MessageCodec) PurchaseCallbackApi.codec.value;
      EngineMessenger m = new EngineMessenger();
      List<Object> got = new ArrayList<>();
      Object[] answer = {asList((Object) null)};
      m.setMessageHandler(ch, (msg, r) -> {
         got.add(codec.decodeMessage(msg));
         r.reply(codec.encodeMessage(answer[0]));
      });
      DispatchHolder h = new DispatchHolder(new PurchaseCallbackApi(m), 0);
      h.onPurchasesUpdated(new BillingResult(7, "owned"), asList(new Purchase("o1", asList("gold"), "t1")));
      PurchasesUpdate u = (PurchasesUpdate) ((List<?>) got.get(0)).get(0);
      assertEquals(7, u.billingResult.get("responseCode"));
      assertEquals("owned", u.billingResult.get("debugMessage"));
      assertEquals(asList("gold"), ((Map<?, ?>) u.purchases.get(0)).get("products"));
      assertEquals("t1", ((Map<?, ?>) u.purchases.get(0)).get("purchaseToken"));
      assertTrue(ShadowLog.getLogsForTag("InAppPurchase").isEmpty());
      answer[0] = asList("e1", "bad", "d");
      h.onPurchasesUpdated(new BillingResult(0, ""), null);
      m.setMessageHandler(ch, null);
      h.onPurchasesUpdated(new BillingResult(0, ""), null);
      List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("InAppPurchase");
      assertTrue(logs.get(0).msg.contains("e1: bad"));
      assertTrue(logs.get(1).msg.contains("channel-error"));
   }

   @Test
   public void d16VideoEvents() {
      String base = "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents";
      DefaultCodec c = DefaultCodec.INSTANCE;
      EngineMessenger platform = new EngineMessenger(), dart = new EngineMessenger(platform);
      EventQueue q = (EventQueue) DispatchHolder.setUpVideoEventChannel(platform, "1").getDelegate();
      List<Object> got = new ArrayList<>();
      dart.setMessageHandler(base + ".1", (msg, r) -> got.add(msg == null ? "end" : c.decodeEnvelope(msg).get(0)));
      q.success("a");
      assertTrue(got.isEmpty());
      dart.send(base + ".1", c.encodeMethodCall(new EncodedMessage("listen", null)), r -> got.add(r != null));
      q.success("b");
      q.endOfStream();
      dart.send(base + ".1", c.encodeMethodCall(new EncodedMessage("cancel", null)), null);
      q.success("c");
      assertEquals(asList("a", true, "b", "end"), got);
      dart.send(base, c.encodeMethodCall(new EncodedMessage("listen", null)), r -> got.add(r));
      DispatchHolder.setUpVideoEventChannel(platform, "");
      dart.send(base, c.encodeMethodCall(new EncodedMessage("listen", null)), r -> got.add(c.decodeEnvelope(r)));
      assertEquals(asList(null, asList((Object) null)), got.subList(4, 6));
   }
}
