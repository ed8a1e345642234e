// Stand-in for AndroidX lifecycle's live value E_2: i(value) sets the value, the latest one kept.
package androidx.lifecycle;

public class E_2 {
   public Object value;

   public void i(Object value) {
      this.value = value;
   }
}
