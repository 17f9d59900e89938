/*
 * Builds a domain-only address from a string. The constructor rejects null, drops one trailing dot
 * and checks the part. It then lowercases the text, optionally through a shared cache, checks its
 * length and wraps the result in a DomainLabel2. The view methods report it as a domain name and
 * an address, and return null for local part, resource part and the entity-address forms. toString
 * is memoised in the inherited cache field.
 */
package unnamed;

import java.util.Locale;

public final class DomainName extends DomainNameBase implements DomainNameView {
    private static final long serialVersionUID = 1;
    protected final DomainLabel2 domain;

    public DomainName(final String domain, final PrepContext context) throws PrepException {
        super();
        if (domain == null) {
            throw new PrepException(domain, "Input 'domain' must not be null");
        }
        // Only a single trailing dot is removed: "example.com." becomes "example.com", "a.."
        // becomes "a.", and an empty string passes through unchanged.
        String trimmed = domain;
        if (domain.length() > 0) {
            final char lastChar = domain.charAt(domain.length() - 1);
            trimmed = domain;
            if (lastChar == '.') {
                trimmed = domain.substring(0, domain.length() - 1);
            }
        }
        PrepUtil.checkPart(trimmed, PartType.domainpart);
        final PrepCache prepCache = PrepUtil.domainCache;
        // Lowercase the domain, reusing the cached result when caching is enabled
        String prepared;
        // When caching is off the lookup is skipped entirely; the cache key is the trimmed input,
        // not the lowercased form.
        if (!context.cacheEnabled || (prepared = (String) prepCache.get(trimmed)) == null) {
            prepared = trimmed.toLowerCase(Locale.US);
            if (context.cacheEnabled) {
                prepCache.put(trimmed, prepared);
            }
        }
        BoundedString.checkValidLength(prepared);
        this.domain = new DomainLabel2(prepared);
    }
    
    @Override
    public final DomainNameView asDomainNameView() {
        return this;
    }
    
    @Override
    public final DomainWithResource asDomainWithResource() {
        return null;
    }
    
    @Override
    public final EntityAddress asEntityAddress() {
        return null;
    }
    
    @Override
    public final Address asAddress() {
        return this;
    }
    
    @Override
    public final LocalPart getLocalPart() {
        return null;
    }
    
    @Override
    public final BareEntityAddress asBareEntityAddress() {
        return null;
    }
    
    @Override
    public final ResourcePart getResourcePart() {
        return null;
    }
    
    @Override
    public final boolean isDomainName() {
        return true;
    }

    @Override
    public final String toString() {
        String cache = this.cache;
        if (cache != null) {
            return cache;
        }
        return this.cache = domain.toString();
    }
    
    @Override
    public final FullEntityAddress asFullEntityAddress() {
        return null;
    }
}
