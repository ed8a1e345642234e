package parcels;

public final class ParcelSupport {
   // A marker object for parcel writers.
   public static final Object marker = new Object();

   private ParcelSupport() {
   }
}
