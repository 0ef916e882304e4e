/*
 * Serializes a whole ImMessage into one FlatBuffer MessageTable and back, for greenDAO. toBytes
 * first creates every string, byte vector and the nested reminder table, then opens the message
 * table and fills its sixteen slots. fromBytes parses the root and copies each slot back into the
 * ImMessage fields. The reminder list travels through EntryListCodec, which the reminder-list byte
 * converter also uses, and receiptFlag is carried in the table slot named priority.
 */
package com.kwai.imsdk.internal.db;

import com.google.flatbuffers.FlatBufferBuilder;
import com.kwai.chat.components.utils.StringUtils2;
import com.kwai.imsdk.internal.db.flatmodel.EntryListCodec;
import com.kwai.imsdk.internal.db.flatmodel.MessageTable;
import com.kwai.imsdk.internal.util.Optional;

import java.nio.ByteBuffer;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MessageBytesConverter implements PropertyConverter<ImMessage, byte[]> {

    public ImMessage convertToEntityProperty(byte[] databaseValue) {
        return fromBytes(databaseValue);
    }

    public byte[] convertToDatabaseValue(ImMessage entityProperty) {
        return toBytes(entityProperty);
    }

    /**
     * box ImMessage into bytes using Flat table
     *
     * @param msg message
     * @return byte[]
     */
    public byte[] toBytes(ImMessage msg) {
        // An initial size of 0 is allowed; the builder grows its buffer as data is added.
        FlatBufferBuilder builder = new FlatBufferBuilder(0);
        // Strings and vectors must be built before startMessage because a FlatBuffer table cannot
        // be open while other objects are created. Null strings become empty strings, so they read
        // back as "" rather than null.
        int sender = builder.createString(StringUtils2.nullToEmpty(msg.getSender()));
        int text = builder.createString(StringUtils2.nullToEmpty(msg.getText()));
        int unknowTip = builder.createString(StringUtils2.nullToEmpty(msg.getUnknownTips()));
        int target = builder.createString(StringUtils2.nullToEmpty(msg.getTarget()));
        // A null extra or content is written as a zero-length vector and reads back as an empty
        // array.
        int extra = MessageTable.createExtraVector(builder, Optional.fromNullable(msg.getExtra()).or(new byte[0]));
        int content = MessageTable.createContentVector(builder, Optional.fromNullable(msg.getContentBytes()).or(new byte[0]));

        int entries = EntryListCodec.writeContainer(builder, msg.reminder);

        MessageTable.startMessage(builder);

        // getId() is unboxed here, so a message with a null id throws NullPointerException.
        MessageTable.addId(builder, msg.getId().longValue());
        MessageTable.addSender(builder, sender);
        MessageTable.addSeq(builder, msg.getSeq());
        MessageTable.addClientSeq(builder, msg.getClientSeq());
        MessageTable.addMsgType(builder, msg.getMsgType());
        MessageTable.addReadStatus(builder, msg.getReadStatus());
        MessageTable.addOutboundStatus(builder, msg.getOutboundStatus());
        MessageTable.addText(builder, text);
        MessageTable.addUnknownTips(builder, unknowTip);
        MessageTable.addContent(builder, content);
        MessageTable.addSentTime(builder, msg.getSentTime());
        MessageTable.addEntries(builder, entries);
        MessageTable.addExtra(builder, extra);
        MessageTable.addTarget(builder, target);
        MessageTable.addTargetType(builder, msg.getTargetType());
        MessageTable.addPriority(builder, msg.receiptFlag);

        builder.finish(MessageTable.endMessage(builder));
        return builder.sizedByteArray();
    }

    /**
     * unbox bytes into ImMessage using Flat table
     *
     * @param bytes flat buffer
     * @return ImMessage
     */
    public ImMessage fromBytes(byte[] bytes) {
        MessageTable message = MessageTable.parseRoot(ByteBuffer.wrap(bytes));
        ImMessage imMessage = new ImMessage();
        imMessage.msgId = message.getId();
        imMessage.sender = message.getSender();
        imMessage.seq = message.getSeq();
        imMessage.clientSeq = message.getClientSeq();
        imMessage.msgType = message.getMsgType();
        imMessage.readStatus = message.getReadStatus();
        imMessage.outboundStatus = message.getOutboundStatus();
        imMessage.text = message.getText();
        imMessage.unknownTip = message.getUnknownTips();
        {
            // getContentBuffer returns a view that starts at the vector's bytes; get copies
            // exactly getContentSize bytes out of it.
            byte[] content = new byte[message.getContentSize()];
            ByteBuffer buffer = message.getContentBuffer();
            buffer.get(content);
            imMessage.content = content;
        }
        imMessage.sentTime = message.getSentTime();
        // fromTable treats a missing entries table as zero reminders.
        imMessage.reminder = EntryListCodec.fromTable(message.getEntries());
        {
            byte[] extra = new byte[message.getExtraSize()];
            ByteBuffer buffer = message.getExtraBuffer();
            buffer.get(extra);
            imMessage.extra = extra;
        }
        imMessage.target = message.getTarget();
        imMessage.targetType = message.getTargetType();
        // Reads back the receiptFlag that toBytes stored in the priority slot.
        imMessage.receiptFlag = message.getPriority();
        return imMessage;
    }
}
