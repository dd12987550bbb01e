/*
 * Maps each LegalDocumentType ordinal to a case number: PRIVACY to 1 and TERMS to 2. Any other
 * constant stays 0, so it goes to the default branch of a switch.
 */
package la.liga.sports.tv.deporte.dialogs;

/**
* Case indexes for switches over {@link app.legal.LegalDocumentType}.
*/
public final class LegalDocSwitchMap {
  public static final int[] $SwitchMap$app$legal$documents$model$LegalDocumentType =
      new int[app.legal.LegalDocumentType.values().length];

  static {
    $SwitchMap$app$legal$documents$model$LegalDocumentType[app.legal.LegalDocumentType.PRIVACY.ordinal()] = 1;
    $SwitchMap$app$legal$documents$model$LegalDocumentType[app.legal.LegalDocumentType.TERMS.ordinal()] = 2;
  }
}
