/*
 * An immutable snapshot of installation fields, made only through InstallationBuilder.build. The
 * package-private constructor copies the builder field by field, so later changes to the builder
 * don't reach it.
 */
package installations;

/** A persisted installation; status is an EnumValues value (1..5), UNSET before one is given. */
public class Installation {
   public static final int UNSET = 0;
   public final String fid;
   /**
    * 0 (UNSET) follows the EnumValues rule that 0 means no value.
    */
   public final int status;
   public final String authToken;
   public final String refreshToken;
   public final long tokenCreationEpochInSecs;
   public final long expiresInSecs;
   public final String fisError;

   Installation(InstallationBuilder builder) {
      fid = builder.fid;
      status = builder.status;
      authToken = builder.authToken;
      refreshToken = builder.refreshToken;
      tokenCreationEpochInSecs = builder.tokenCreationEpochInSecs;
      expiresInSecs = builder.expiresInSecs;
      fisError = builder.fisError;
   }
}
