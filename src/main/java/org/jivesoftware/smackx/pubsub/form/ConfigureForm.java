/*
 * Exposes the pubsub node-configuration fields of a wrapped DataForm as typed values, with one
 * getter per field. Each getter gets its field name from ConfigureNodeFields and converts the
 * stored value through a read helper inherited from Form: the first value as text, all values as a
 * list, an Integer or a Boolean. Enum-typed settings are parsed from the first value, and three
 * settings are delegated to ComposeHelpers with this form passed in. The constructor checks the
 * form type before any getter can run, and getFillableForm hands the same underlying DataForm to
 * an editable wrapper.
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
import org.jivesoftware.smackx.xdata.form.Form;
import org.jivesoftware.smackx.xdata.packet.DataForm;

import unnamed.ComposeHelpers;

/**
 * A simple reader wrapper class.
 * 
 */
public class ConfigureForm extends Form implements ConfigureFormReader {

    public ConfigureForm(DataForm configDataForm) {
        super(configDataForm);
        // The form type is checked against the pubsub node_config namespace by
        // FilledForm.ensureFormType. The check runs after super has wrapped the DataForm, because
        // Java requires the superclass constructor to run first.
        FilledForm.ensureFormType(configDataForm, "http://jabber.org/protocol/pubsub#node_config");
    }

    /**
     * @return the access_model
     */
    @Override
    public final AccessModel getAccessModel() {
        // The conversion happens in ComposeHelpers, which receives this reader, so this class and
        // FilledConfigureForm share one implementation.
        return ComposeHelpers.getAccessModel(this);
    }

    /**
     * @return the body_xslt
     */
    @Override
    public final String getBodyXSLT() {
        return readFirstValue(ConfigureNodeFields.body_xslt.getFieldName());
    }

    /**
     * @return the children
     */
    @Override
    public final List getChildren() {
        // The children are read through readStringValues, while getCollection below uses
        // readValues; the two lists come from different helpers.
        return readStringValues(ConfigureNodeFields.children.getFieldName());
    }

    /**
     * @return the children_association_policy
     */
    @Override
    public final ChildrenAssociationPolicy getChildrenAssociationPolicy() {
        String value = readFirstValue(ConfigureNodeFields.children_association_policy.getFieldName());
        // A missing field yields null because the check comes before valueOf. A present value must
        // match a constant name exactly, so text that differs only in case makes valueOf throw
        // IllegalArgumentException.
        return value == null ? null : ChildrenAssociationPolicy.valueOf(value);
    }

    /**
     * @return the children_association_whitelist
     */
    @Override
    public final List getChildrenAssociationWhitelist() {
        // The whitelist is built by ComposeHelpers from this form, not by a direct field read
        // here.
        return ComposeHelpers.getChildrenAssociationWhitelist(this);
    }

    /**
     * @return the children_max
     */
    @Override
    public final Integer getChildrenMax() {
        return readInteger(ConfigureNodeFields.children_max.getFieldName());
    }

    /**
     * @return the collection
     */
    @Override
    public final List getCollection() {
        return readValues(ConfigureNodeFields.collection.getFieldName());
    }

    /**
     * @return the type
     */
    @Override
    public final String getDataType() {
        // The data type is stored in the field ConfigureNodeFields.type, so the getter's name and
        // the field name differ.
        return readFirstValue(ConfigureNodeFields.type.getFieldName());
    }

    /**
     * @return the dataform_xslt
     */
    @Override
    public final String getDataformXSLT() {
        return readFirstValue(ConfigureNodeFields.dataform_xslt.getFieldName());
    }

    @Override
    public FillableConfigureForm getFillableForm() {
        // Each call builds a new FillableConfigureForm over the DataForm that this reader holds.
        return new FillableConfigureForm(getDataForm());
    }

    /**
     * @return the itemreply
     */
    @Override
    public final ItemReply getItemReply() {
        String value = readFirstValue(ConfigureNodeFields.itemreply.getFieldName());
        // Uses the same null check followed by valueOf as getChildrenAssociationPolicy, here
        // parsing into ItemReply.
        return value == null ? null : ItemReply.valueOf(value);
    }

    /**
     * @return the max_items
     */
    @Override
    public final Integer getMaxItems() {
        return readInteger(ConfigureNodeFields.max_items.getFieldName());
    }

    /**
     * @return the max_payload_size
     */
    @Override
    public final Integer getMaxPayloadSize() {
        return readInteger(ConfigureNodeFields.max_payload_size.getFieldName());
    }

    /**
     * @return the node_type
     */
    @Override
    public final NodeType getNodeType() {
        // Like getAccessModel, the node type is worked out in ComposeHelpers from this form.
        return ComposeHelpers.getNodeType(this);
    }

    /**
     * @return the notification_type
     */
    @Override
    public final NotificationType getNotificationType() {
        String value = readFirstValue(ConfigureNodeFields.notification_type.getFieldName());
        // The same guarded parse as above, here into NotificationType; a missing value gives null.
        return value == null ? null : NotificationType.valueOf(value);
    }

    /**
     * @return the publish_model
     */
    @Override
    public final PublishModel getPublishModel() {
        String value = readFirstValue(ConfigureNodeFields.publish_model.getFieldName());
        // The same guarded parse, here into PublishModel.
        return value == null ? null : PublishModel.valueOf(value);
    }

    /**
     * @return the roster_groups_allowed
     */
    @Override
    public final List getRosterGroupsAllowed() {
        return readStringValues(ConfigureNodeFields.roster_groups_allowed.getFieldName());
    }

    /**
     * @return the deliver_payloads
     */
    @Override
    public final Boolean isDeliverPayloads() {
        return readBoolean(ConfigureNodeFields.deliver_payloads.getFieldName());
    }

    /**
     * @return the notify_config
     */
    @Override
    public final Boolean isNotifyConfig() {
        return readBoolean(ConfigureNodeFields.notify_config.getFieldName());
    }

    /**
     * @return the notify_delete
     */
    @Override
    public final Boolean isNotifyDelete() {
        return readBoolean(ConfigureNodeFields.notify_delete.getFieldName());
    }

    /**
     * @return the notify_retract
     */
    @Override
    public final Boolean isNotifyRetract() {
        return readBoolean(ConfigureNodeFields.notify_retract.getFieldName());
    }

    /**
     * @return the persist_items
     */
    @Override
    public final boolean isPersistItems() {
        // Unlike the notify and deliver getters above, this one and the two below return a
        // primitive boolean.
        return readBoolean(ConfigureNodeFields.persist_items.getFieldName());
    }

    /**
     * @return the presence_based_delivery
     */
    @Override
    public final boolean isPresenceBasedDelivery() {
        return readBoolean(ConfigureNodeFields.presence_based_delivery.getFieldName());
    }

    /**
     * @return the subscribe
     */
    @Override
    public final boolean isSubscribe() {
        return readBoolean(ConfigureNodeFields.subscribe.getFieldName());
    }
}
