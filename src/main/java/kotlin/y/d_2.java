package kotlin.y;

/**
 * Superclass of the comparison facade, as in kotlin-stdlib's ComparisonsKt.
 */
public class d_2 extends c_2 {
}
