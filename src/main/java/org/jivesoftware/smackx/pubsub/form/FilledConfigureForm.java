/*
 * Reads the same pubsub node-configuration fields as ConfigureForm, but on top of FilledForm
 * instead of Form. Each getter names its field through ConfigureNodeFields and converts the value
 * with an inherited read helper. The access model, the association whitelist and the node type go
 * through ComposeHelpers instead. Enum settings are parsed from the first value only when that
 * value is present. The constructor checks the form type before any reading takes place.
 */
package org.jivesoftware.smackx.pubsub.form;

import java.util.List;

import org.jivesoftware.smackx.pubsub.AccessModel;
import org.jivesoftware.smackx.pubsub.ChildrenAssociationPolicy;
import org.jivesoftware.smackx.pubsub.ConfigureNodeFields;
import org.jivesoftware.smackx.pubsub.ItemReply;
import org.jivesoftware.smackx.pubsub.NodeType;
import org.jivesoftware.smackx.pubsub.NotificationType;
import org.jivesoftware.smackx.pubsub.PublishModel;
import org.jivesoftware.smackx.xdata.form.FilledForm;
import org.jivesoftware.smackx.xdata.packet.DataForm;

import unnamed.ComposeHelpers;

/**
 * A {@link FilledForm} wrapper class to read the node configuration of an existing form (without changing it).
 * 
 * 
 */
public class FilledConfigureForm extends FilledForm implements ConfigureFormReader {

    public FilledConfigureForm(DataForm configDataForm) {
        super(configDataForm);
        // The check follows super because Java requires the superclass constructor to run first.
        // Both wrappers check against the same namespace string.
        FilledForm.ensureFormType(configDataForm, "http://jabber.org/protocol/pubsub#node_config");

    }

    @Override
    public final AccessModel getAccessModel() {
        // ComposeHelpers receives this FilledForm-based reader, the same helper that ConfigureForm
        // calls with its Form-based one.
        return ComposeHelpers.getAccessModel(this);
    }

    @Override
    public final String getBodyXSLT() {
        return readFirstValue(ConfigureNodeFields.body_xslt.getFieldName());
    }

    @Override
    public final List getChildren() {
        return readStringValues(ConfigureNodeFields.children.getFieldName());
    }

    @Override
    public final ChildrenAssociationPolicy getChildrenAssociationPolicy() {
        String value = readFirstValue(ConfigureNodeFields.children_association_policy.getFieldName());
        // Null is returned when the field has no value. Otherwise valueOf needs the text to equal
        // a constant name exactly, or it throws IllegalArgumentException.
        return value == null ? null : ChildrenAssociationPolicy.valueOf(value);
    }

    @Override
    public final List getChildrenAssociationWhitelist() {
        return ComposeHelpers.getChildrenAssociationWhitelist(this);
    }

    @Override
    public final Integer getChildrenMax() {
        return readInteger(ConfigureNodeFields.children_max.getFieldName());
    }

    @Override
    public final List getCollection() {
        // The collection uses readValues, while children and roster groups use readStringValues.
        return readValues(ConfigureNodeFields.collection.getFieldName());
    }

    @Override
    public final String getDataType() {
        // The field name comes from ConfigureNodeFields.type, not from a constant named after the
        // getter.
        return readFirstValue(ConfigureNodeFields.type.getFieldName());
    }

    @Override
    public final String getDataformXSLT() {
        return readFirstValue(ConfigureNodeFields.dataform_xslt.getFieldName());
    }

    @Override
    public final ItemReply getItemReply() {
        String value = readFirstValue(ConfigureNodeFields.itemreply.getFieldName());
        // Uses the same guarded valueOf as getChildrenAssociationPolicy; NotificationType and
        // PublishModel below are parsed the same way.
        return value == null ? null : ItemReply.valueOf(value);
    }

    @Override
    public final Integer getMaxItems() {
        return readInteger(ConfigureNodeFields.max_items.getFieldName());
    }

    @Override
    public final Integer getMaxPayloadSize() {
        return readInteger(ConfigureNodeFields.max_payload_size.getFieldName());
    }

    @Override
    public final NodeType getNodeType() {
        // The node type is computed in ComposeHelpers, as it is for ConfigureForm.
        return ComposeHelpers.getNodeType(this);
    }

    @Override
    public final NotificationType getNotificationType() {
        String value = readFirstValue(ConfigureNodeFields.notification_type.getFieldName());
        return value == null ? null : NotificationType.valueOf(value);
    }

    @Override
    public final PublishModel getPublishModel() {
        String value = readFirstValue(ConfigureNodeFields.publish_model.getFieldName());
        return value == null ? null : PublishModel.valueOf(value);
    }

    @Override
    public final List getRosterGroupsAllowed() {
        return readStringValues(ConfigureNodeFields.roster_groups_allowed.getFieldName());
    }

    @Override
    public final Boolean isDeliverPayloads() {
        return readBoolean(ConfigureNodeFields.deliver_payloads.getFieldName());
    }

    @Override
    public final Boolean isNotifyConfig() {
        return readBoolean(ConfigureNodeFields.notify_config.getFieldName());
    }

    @Override
    public final Boolean isNotifyDelete() {
        return readBoolean(ConfigureNodeFields.notify_delete.getFieldName());
    }

    @Override
    public final Boolean isNotifyRetract() {
        return readBoolean(ConfigureNodeFields.notify_retract.getFieldName());
    }

    @Override
    public final boolean isPersistItems() {
        // Returns a primitive boolean, unlike the Boolean notify and deliver getters above.
        return readBoolean(ConfigureNodeFields.persist_items.getFieldName());
    }

    @Override
    public final boolean isPresenceBasedDelivery() {
        return readBoolean(ConfigureNodeFields.presence_based_delivery.getFieldName());
    }

    @Override
    public final boolean isSubscribe() {
        return readBoolean(ConfigureNodeFields.subscribe.getFieldName());
    }
}
