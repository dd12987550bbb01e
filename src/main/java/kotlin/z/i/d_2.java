package kotlin.z.i;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Superclass of the intrinsics facade; hands on to kotlin-stdlib's IntrinsicsKt.
 */
public class d_2 extends c_2 {
    public static Object d() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
