/*
 * Checks four DispatchHolder jobs against inputs built by hand: parsing a Smooth Streaming
 * manifest from XML, peeking ID3v2.3 tags that sit ahead of an MPEG audio frame, sending purchase
 * updates over a Pigeon channel, and delivering video events over an event channel. The helpers
 * build those inputs. tag and cat assemble the audio bytes, and buffer writes Flutter
 * standard-codec messages. bytes turns a buffer into its Arrays.toString text, so sent and
 * expected messages compare as strings and a failure prints readable bytes.
 */
package app.plugins.bridge;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.net.Uri;
import com.android.billingclient.api.*;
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
   public void manifest() throws Exception {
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
      // The three bad inputs are a mismatched end tag, an empty document, and a prolog with only a
      // comment and no root. Each must fail as an IOException whose cause is the
      // XmlPullParserException, not as a bare parser exception.
      for (String bad : new String[] {"<a><b></a>", "", "<?xml version=\"1.0\"?><!-- none -->"}) {
         IOException e = assertThrows(IOException.class, () -> parse(bad));
         assertTrue(e.getCause() instanceof XmlPullParserException);
      }
   }

   // ID3v2.3 tag of text frames given as id + text
   static byte[] tag(String... frames) throws IOException {
      // Each frame is a four-char id, a four-byte size, two zero flag bytes, one encoding byte (3)
      // and the text. The size counts the encoding byte as well as the text, so "TIT2Song" makes a
      // 4 + 4 + 2 + 1 + 4 = 15-byte frame.
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      for (String f : frames) {
         byte[] text = f.substring(4).getBytes();
         body.write(f.substring(0, 4).getBytes());
         body.write(new byte[] {0, 0, 0, (byte) (text.length + 1), 0, 0, 3});
         body.write(text);
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The header is "ID3", version 3.0, no flags, and a four-byte syncsafe size with only its
      // last byte filled. The body must therefore stay under 128 bytes. tag("TIT2Song",
      // "TPE1Band") is 10 + 15 + 15 = 40 bytes, with 30 in that size byte.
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
   public void id3Peek() throws Exception {
      byte[] t1 = tag("TIT2Song", "TPE1Band"), t2 = tag("TALBX");
      PeekableInput in = new PeekableInput(cat(t1, t2));
      // t1 and t2 sit back to back. Only t1's frames are expected, yet the peek position must end
      // past both tags: 40 + 22 = 62, since "TALBX" makes a 12-byte frame.
      TagMetadata t = new DispatchHolder(24).parseId3Metadata(in, null, 0);
      assertEquals(asList("TIT2=Song", "TPE1=Band"), frames(t));
      assertEquals(t1.length + t2.length, in.getPeekPosition());
      t = new DispatchHolder(24).parseId3Metadata(new PeekableInput(cat(t1)), id -> !id.equals("TIT2"), 0);
      assertEquals(asList("TPE1=Band"), frames(t));
      // The last argument bounds how many leading bytes may be skipped before a tag. With 3 or 12
      // zero bytes ahead, a bound of exactly n finds t1 and peeks to n + 40, while n - 1 gives
      // null.
      for (int n : new int[] {3, 12}) {
         byte[] b = cat(new byte[n], t1);
         PeekableInput junk = new PeekableInput(b);
         assertEquals(2, new DispatchHolder(24).parseId3Metadata(junk, null, n).frames.size());
         assertEquals(n + t1.length, junk.getPeekPosition());
         assertNull(new DispatchHolder(24).parseId3Metadata(new PeekableInput(b), null, n - 1));
      }
   }

   // A message in the documented standard layout: an Integer is one byte, a String its UTF-8 bytes.
   static ByteBuffer buffer(Object... parts) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // A String writes only as many bytes as it has chars, so the parts must be ASCII. An Integer
      // keeps only its low eight bits, so 254 prints as -2.
      for (Object p : parts) {
         if (p instanceof Integer) out.write((Integer) p);
         else out.write(((String) p).getBytes(), 0, ((String) p).length());
      }
      return ByteBuffer.wrap(out.toByteArray());
   }

   static String bytes(Object... parts) {
      return bytes(buffer(parts));
   }

   static String bytes(ByteBuffer b) {
      byte[] a = new byte[b.remaining()];
      b.duplicate().get(a);
      return Arrays.toString(a);
   }

   @Test
   public void purchasesUpdate() {
      String ch = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated";
      EngineMessenger m = new EngineMessenger();
      List<String> got = new ArrayList<>();
      ByteBuffer[] answer = {buffer(12, 1, 0)};
      m.setMessageHandler(ch, (msg, r) -> {
         got.add(bytes(msg));
         r.reply(answer[0].duplicate());
      });
      DispatchHolder h = new DispatchHolder(new PurchaseCallbackApi(m), 0);
      // Thirty copies of a 10-char text make 300 chars. That is too long for a one-byte length, so
      // the codec writes 254 and then 44, 1, since 300 = 44 + 1 × 256 little-endian.
      String debug = String.join("", Collections.nCopies(30, "owned item"));
      h.onPurchasesUpdated(new BillingResult(7, debug), asList(new Purchase("o1", asList("gold"), "t1"),
            new Purchase("o2", asList(), "t2")));
      assertEquals(bytes(12, 1, 128, 12, 2, 13, 2, 7, 12, "responseCode", 3, 7, 0, 0, 0,
            7, 12, "debugMessage", 7, 254, 44, 1, debug, 12, 2,
            13, 3, 7, 7, "orderId", 7, 2, "o1", 7, 8, "products", 12, 1, 7, 4, "gold", 7, 13, "purchaseToken", 7, 2, "t1",
            13, 3, 7, 7, "orderId", 7, 2, "o2", 7, 8, "products", 12, 0, 7, 13, "purchaseToken", 7, 2, "t2"), got.get(0));
      assertTrue(ShadowLog.getLogsForTag("InAppPurchase").isEmpty());
      // The reply is now a list of three strings, which the holder treats as an error and logs
      // from its first two strings as "e1: bad". The null purchase list in this call is accepted.
      answer[0] = buffer(12, 3, 7, 2, "e1", 7, 3, "bad", 7, 1, "d");
      h.onPurchasesUpdated(new BillingResult(0, ""), null);
      // With no handler on the channel there is no reply, and a channel-error is logged after the
      // first entry.
      m.setMessageHandler(ch, null);
      h.onPurchasesUpdated(new BillingResult(0, ""), null);
      List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("InAppPurchase");
      assertTrue(logs.get(0).msg.contains("e1: bad"));
      assertTrue(logs.get(1).msg.contains("channel-error"));
   }

   @Test
   public void videoEvents() {
      String base = "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents";
      EngineMessenger platform = new EngineMessenger(), dart = new EngineMessenger(platform);
      EventQueue q = (EventQueue) DispatchHolder.setUpVideoEventChannel(platform, "1").getDelegate();
      List<Object> got = new ArrayList<>();
      dart.setMessageHandler(base + ".1", (msg, r) -> got.add(msg == null ? "end" : bytes(msg)));
      // An event sent before anyone listens is held back, not dropped.
      q.success("a");
      assertTrue(got.isEmpty());
      // The listen call is the method name as a string followed by null arguments. The held "a"
      // must arrive before the reply to listen, which is a success envelope holding null: 0, 0.
      dart.send(base + ".1", buffer(7, 6, "listen", 0), r -> got.add(bytes(r)));
      String text = String.join("", Collections.nCopies(30, "0123456789"));
      Map<String, Object> event = new LinkedHashMap<>();
      // 1.5 is written as type 6, then one zero byte of padding, because seven bytes precede it
      // and doubles start on an eight-byte boundary. Its little-endian bytes follow, ending F8 3F.
      // The LinkedHashMap keeps d before s.
      event.put("d", 1.5);
      event.put("s", text);
      q.success(event);
      q.endOfStream();
      dart.send(base + ".1", buffer(7, 6, "cancel", 0), null);
      // After cancel, "c" never arrives, so the expected list ends with "end", which is the null
      // message that endOfStream sent.
      q.success("c");
      assertEquals(asList(bytes(0, 7, 1, "a"), bytes(0, 0), bytes(0, 13, 2, 7, 1, "d", 6, 0, 0, 0, 0, 0, 0, 0, 0xF8, 0x3F,
            7, 1, "s", 7, 254, 44, 1, text), "end"), got);
      // Before a channel with an empty suffix exists, a send on the bare base name gets a null
      // reply. Setting one up with "" registers base itself, with no dot or suffix.
      dart.send(base, buffer(7, 6, "listen", 0), r -> got.add(r));
      DispatchHolder.setUpVideoEventChannel(platform, "");
      dart.send(base, buffer(7, 6, "listen", 0), r -> got.add(bytes(r)));
      assertEquals(asList(null, bytes(0, 0)), got.subList(4, 6));
   }
}
