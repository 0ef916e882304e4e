// Stand-in for the live rich-text feed message (javanano).
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class LiveStreamRichTextFeed extends MessageNano {
    public static final class UserInfoSegment extends MessageNano {
        public LiveStreamMessages.UserInfo user;
        public String color = "";

        public UserInfoSegment() {
            cachedSize = -1;
        }

        public static UserInfoSegment parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UserInfoSegment(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            if (!color.equals("")) {
                output.writeString(2, color);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (!color.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, color);
            }
            return size;
        }

        @Override
        public UserInfoSegment mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new LiveStreamMessages.UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 18: {
                        color = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class PlainSegment extends MessageNano {
        public String text = "";
        public String color = "";

        public PlainSegment() {
            cachedSize = -1;
        }

        public static PlainSegment parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PlainSegment(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!text.equals("")) {
                output.writeString(1, text);
            }
            if (!color.equals("")) {
                output.writeString(2, color);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, text);
            }
            if (!color.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, color);
            }
            return size;
        }

        @Override
        public PlainSegment mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        text = input.readString();
                        break;
                    }
                    case 18: {
                        color = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class ImageSegment extends MessageNano {
        public LiveStreamMessages.PicUrl[] imageUrls = new LiveStreamMessages.PicUrl[0];
        public String alternativeText = "";
        public String alternativeColor = "";

        public ImageSegment() {
            cachedSize = -1;
        }

        public static ImageSegment parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ImageSegment(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            for (int i = 0; i < imageUrls.length; i++) {
                if (imageUrls[i] != null) {
                    output.writeMessage(1, imageUrls[i]);
                }
            }
            if (!alternativeText.equals("")) {
                output.writeString(2, alternativeText);
            }
            if (!alternativeColor.equals("")) {
                output.writeString(3, alternativeColor);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            for (int i = 0; i < imageUrls.length; i++) {
                if (imageUrls[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, imageUrls[i]);
                }
            }
            if (!alternativeText.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, alternativeText);
            }
            if (!alternativeColor.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, alternativeColor);
            }
            return size;
        }

        @Override
        public ImageSegment mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        LiveStreamMessages.PicUrl[] grown = java.util.Arrays.copyOf(imageUrls, imageUrls.length + 1);
                        grown[grown.length - 1] = new LiveStreamMessages.PicUrl();
                        input.readMessage(grown[grown.length - 1]);
                        imageUrls = grown;
                        break;
                    }
                    case 18: {
                        alternativeText = input.readString();
                        break;
                    }
                    case 26: {
                        alternativeColor = input.readString();
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class RichTextSegment extends MessageNano {
        public UserInfoSegment userInfo;
        public PlainSegment plain;
        public ImageSegment image;

        public RichTextSegment() {
            cachedSize = -1;
        }

        /**
         * Which one of the contents is set: 1 user info, 2 plain text, 3 image, 0 none.
         */
        public int getContentCase() {
            // This stub keeps all three contents as independent public fields, so more than one
            // can be non-null at once: mergeFrom fills in every one of tags 1, 2 and 3 it meets,
            // and writeTo writes every field that is set. The result is therefore the first
            // non-null field in the order user info, plain, image, not the one read last; a
            // javanano oneof holds a single content, and reading or setting another case replaces
            // it.
            return userInfo != null ? 1 : plain != null ? 2 : image != null ? 3 : 0;
        }

        public UserInfoSegment getUserInfo() {
            return userInfo;
        }

        public PlainSegment getPlain() {
            return plain;
        }

        public ImageSegment getImage() {
            return image;
        }

        public static RichTextSegment parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RichTextSegment(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (userInfo != null) {
                output.writeMessage(1, userInfo);
            }
            if (plain != null) {
                output.writeMessage(2, plain);
            }
            if (image != null) {
                output.writeMessage(3, image);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (userInfo != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, userInfo);
            }
            if (plain != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, plain);
            }
            if (image != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, image);
            }
            return size;
        }

        @Override
        public RichTextSegment mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (userInfo == null) {
                            userInfo = new UserInfoSegment();
                        }
                        input.readMessage(userInfo);
                        break;
                    }
                    case 18: {
                        if (plain == null) {
                            plain = new PlainSegment();
                        }
                        input.readMessage(plain);
                        break;
                    }
                    case 26: {
                        if (image == null) {
                            image = new ImageSegment();
                        }
                        input.readMessage(image);
                        break;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public String id = "";
    public LiveStreamMessages.UserInfo user;
    public long time = 0L;
    public RichTextSegment[] segments = new RichTextSegment[0];
    public long sortRank = 0L;

    public LiveStreamRichTextFeed() {
        cachedSize = -1;
    }

    public static LiveStreamRichTextFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LiveStreamRichTextFeed(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!id.equals("")) {
            output.writeString(1, id);
        }
        if (user != null) {
            output.writeMessage(2, user);
        }
        if (time != 0L) {
            output.writeUInt64(3, time);
        }
        for (int i = 0; i < segments.length; i++) {
            if (segments[i] != null) {
                output.writeMessage(4, segments[i]);
            }
        }
        if (sortRank != 0L) {
            output.writeUInt64(5, sortRank);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!id.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, id);
        }
        if (user != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, user);
        }
        if (time != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, time);
        }
        for (int i = 0; i < segments.length; i++) {
            if (segments[i] != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, segments[i]);
            }
        }
        if (sortRank != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, sortRank);
        }
        return size;
    }

    @Override
    public LiveStreamRichTextFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int readTag = input.readTag();
            switch (readTag) {
                case 0:
                    return this;
                case 10: {
                    id = input.readString();
                    break;
                }
                case 18: {
                    if (user == null) {
                        user = new LiveStreamMessages.UserInfo();
                    }
                    input.readMessage(user);
                    break;
                }
                case 24: {
                    time = input.readUInt64();
                    break;
                }
                case 34: {
                    RichTextSegment[] grown = java.util.Arrays.copyOf(segments, segments.length + 1);
                    grown[grown.length - 1] = new RichTextSegment();
                    input.readMessage(grown[grown.length - 1]);
                    segments = grown;
                    break;
                }
                case 40: {
                    sortRank = input.readUInt64();
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
            }
        }
    }
}
