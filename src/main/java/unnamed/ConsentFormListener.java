/*
 * Callback that receives the LoadedConsentForm after the form loads successfully.
 */
package unnamed;

public interface ConsentFormListener {
    void onConsentFormLoadSuccess(LoadedConsentForm consentForm);
}
