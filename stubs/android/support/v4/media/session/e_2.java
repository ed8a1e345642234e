// Stand-in for the support library's media session event type e_2 (events extend it).
package android.support.v4.media.session;

public class e_2 {
}
