/*
 * Combines several message info factories and answers from the first factory, in array order, that
 * supports a type.
 */
package unnamed;

public final class CompositeMessageFactory implements MessageInfoFactory {

  public MessageInfoFactory[] factories;

  @Override
  public boolean isSupported(Class messageType) {
    for (MessageInfoFactory factory : factories) {
      if (factory.isSupported(messageType)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public MessageInfo messageInfoFor(Class messageType) {
    // The first supporting factory wins, so array order sets precedence when more than one factory
    // claims a type.
    for (MessageInfoFactory factory : factories) {
      if (factory.isSupported(messageType)) {
        return factory.messageInfoFor(messageType);
      }
    }
    String fqcn = messageType.getName();
    // The null return is reached only if throwUnsupported returns instead of throwing.
    Checks.throwUnsupported("No factory is available for message type: " + fqcn);
    return null;
  }
}
