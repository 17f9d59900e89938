/*
 * Fills a shared RouteOptions builder: filterRoutes copies the routes that pass a route selector,
 * and addRecipients copies the recipient entries that pass a recipient selector, sets the message
 * and wraps the builder in a MessageRoute. Run filterRoutes first so its routes are already in the
 * builder when addRecipients builds the route.
 */
package unnamed;

import java.util.Collections;

import java.io.IOException;

public final class MessageRouteBuilder {
    public final RouteOptions builder;

    public MessageRouteBuilder(RouteOptions builder) {
        this.builder = builder;
    }

    public void filterRoutes(RouteCollection match) throws IOException {
        for (Object groupItem : match) {
            RouteGroup history = (RouteGroup) groupItem;
            for (Object routeItem : Collections.unmodifiableList(history.items)) {
                Route route = (Route) routeItem;
                if (new RouteSelector(new RouteCondition(), new RouteTypeFilter()).accept(null, route)) {
                    this.builder.routes.add(route);
                }
            }
        }
    }

    public MessageRoute addRecipients(OutgoingMessage message, Recipient... recipients) {
        // An empty recipients array goes to IllegalStateHelper.fail with the message below, and no
        // entries or message are set.
        if (recipients.length != 0) {
            for (Recipient recipient : recipients) {
                for (Object jobItem : Collections.unmodifiableList(recipient.items)) {
                    RecipientEntry job = (RecipientEntry) jobItem;
                    if (new RecipientSelector(new RecipientCondition(), new ItemTypeFilter()).accept(null, job)) {
                        this.builder.recipientEntries.add(job);
                    }
                }
            }

            this.builder.message = message;
            return new MessageRoute(this.builder);
        } else {
            IllegalStateHelper.fail("Recipient list MUST NOT be empty.");
            return null;
        }
    }
}
