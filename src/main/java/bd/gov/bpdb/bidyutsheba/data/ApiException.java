/*
 * Checked exception that requires a message; a null message fails the non-null check right after
 * super runs.
 */
package bd.gov.bpdb.bidyutsheba.data;

import kotlin.jvm.internal.Intrinsics;

public final class ApiException extends Exception {
    public static final int $stable = 0;

    public ApiException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
