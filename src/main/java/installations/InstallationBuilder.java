/*
 * Mutable fields filled in by the caller. Status starts at UNSET and can be changed from outside
 * the package only through setStatus; build may be called more than once, giving a fresh snapshot
 * each time.
 */
package installations;

public class InstallationBuilder {
   public String fid;
   int status = Installation.UNSET;
   public String authToken;
   public String refreshToken;
   public long tokenCreationEpochInSecs;
   public long expiresInSecs;
   public String fisError;

   public void setStatus(int status) {
      this.status = status;
   }

   public Installation build() {
      return new Installation(this);
   }
}
