/*
 * Produces the failure message for a zone by choosing one of two fixed texts by a type code and
 * appending the zone name.
 */
package unnamed;

public final class ZoneValidationMessage extends ValidationReason {
    // Selects which failure message is produced
    public final int type;
    public final SignerName zone;

    public ZoneValidationMessage(int i, SignerName signerName) {
        this.type = i;
        this.zone = signerName;
    }

    @Override // unnamed.ValidationReason
    public final String getMessage() {
        int i = this.type;
        SignerName signerName = this.zone;
        // Type 0 reports a missing secure entry point and any other value a missing trust anchor;
        // a null zone is rendered as "null" by string concatenation.
        switch (i) {
            case 0:
                return "No secure entry point was found for zone " + signerName;
            default:
                return "No trust anchor was found for zone " + signerName + ". Try enabling DLV";
        }
    }
}
