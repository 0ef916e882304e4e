// Stand-in for the live stream messages of the live long connection (javanano).
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class LiveStreamMessages {

    private LiveStreamMessages() {
    }

    public static final class PicUrl extends MessageNano {
        public String cdn = "";
        public String url = "";

        public PicUrl() {
            cachedSize = -1;
        }

        public static PicUrl parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PicUrl(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!cdn.equals("")) {
                output.writeString(1, cdn);
            }
            if (!url.equals("")) {
                output.writeString(2, url);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!cdn.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, cdn);
            }
            if (!url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, url);
            }
            return size;
        }

        @Override
        public PicUrl mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        cdn = input.readString();
                        break;
                    }
                    case 18: {
                        url = input.readString();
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

    public static final class UserInfo extends MessageNano {
        public long userId = 0L;
        public String userName = "";
        public String userGender = "";
        public String headUrl = "";
        public PicUrl[] headUrls = new PicUrl[0];

        public UserInfo() {
            cachedSize = -1;
        }

        public static UserInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UserInfo(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (userId != 0L) {
                output.writeUInt64(1, userId);
            }
            if (!userName.equals("")) {
                output.writeString(2, userName);
            }
            if (!userGender.equals("")) {
                output.writeString(3, userGender);
            }
            if (!headUrl.equals("")) {
                output.writeString(4, headUrl);
            }
            for (int i = 0; i < headUrls.length; i++) {
                if (headUrls[i] != null) {
                    output.writeMessage(5, headUrls[i]);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (userId != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, userId);
            }
            if (!userName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, userName);
            }
            if (!userGender.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, userGender);
            }
            if (!headUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, headUrl);
            }
            for (int i = 0; i < headUrls.length; i++) {
                if (headUrls[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, headUrls[i]);
                }
            }
            return size;
        }

        @Override
        public UserInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        userId = input.readUInt64();
                        break;
                    }
                    case 18: {
                        userName = input.readString();
                        break;
                    }
                    case 26: {
                        userGender = input.readString();
                        break;
                    }
                    case 34: {
                        headUrl = input.readString();
                        break;
                    }
                    case 42: {
                        PicUrl[] grown = java.util.Arrays.copyOf(headUrls, headUrls.length + 1);
                        grown[grown.length - 1] = new PicUrl();
                        input.readMessage(grown[grown.length - 1]);
                        headUrls = grown;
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

    public static final class WatchingListUserInfo extends MessageNano {
        public UserInfo user;
        public long ksCoin = 0L;

        public WatchingListUserInfo() {
            cachedSize = -1;
        }

        public static WatchingListUserInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WatchingListUserInfo(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            if (ksCoin != 0L) {
                output.writeInt64(2, ksCoin);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (ksCoin != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, ksCoin);
            }
            return size;
        }

        @Override
        public WatchingListUserInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16: {
                        ksCoin = input.readInt64();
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

    public static final class CommentFeed extends MessageNano {
        public String id = "";
        public UserInfo user;
        public String content = "";
        public String deviceHash = "";
        public long time = 0L;
        public long sortRank = 0L;

        public CommentFeed() {
            cachedSize = -1;
        }

        public static CommentFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CommentFeed(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!id.equals("")) {
                output.writeString(1, id);
            }
            if (user != null) {
                output.writeMessage(2, user);
            }
            if (!content.equals("")) {
                output.writeString(3, content);
            }
            if (!deviceHash.equals("")) {
                output.writeString(4, deviceHash);
            }
            if (time != 0L) {
                output.writeUInt64(5, time);
            }
            if (sortRank != 0L) {
                output.writeUInt64(6, sortRank);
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
            if (!content.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, content);
            }
            if (!deviceHash.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, deviceHash);
            }
            if (time != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(5, time);
            }
            if (sortRank != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(6, sortRank);
            }
            return size;
        }

        @Override
        public CommentFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 26: {
                        content = input.readString();
                        break;
                    }
                    case 34: {
                        deviceHash = input.readString();
                        break;
                    }
                    case 40: {
                        time = input.readUInt64();
                        break;
                    }
                    case 48: {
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

    public static final class LikeFeed extends MessageNano {
        public String id = "";
        public UserInfo user;
        public String deviceHash = "";
        public long time = 0L;
        public long sortRank = 0L;

        public LikeFeed() {
            cachedSize = -1;
        }

        public static LikeFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LikeFeed(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!id.equals("")) {
                output.writeString(1, id);
            }
            if (user != null) {
                output.writeMessage(2, user);
            }
            if (!deviceHash.equals("")) {
                output.writeString(3, deviceHash);
            }
            if (time != 0L) {
                output.writeUInt64(4, time);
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
            if (!deviceHash.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, deviceHash);
            }
            if (time != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(4, time);
            }
            if (sortRank != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(5, sortRank);
            }
            return size;
        }

        @Override
        public LikeFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 26: {
                        deviceHash = input.readString();
                        break;
                    }
                    case 32: {
                        time = input.readUInt64();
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

    public static final class DrawingPoint extends MessageNano {
        public int giftId = 0;
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;

        public DrawingPoint() {
            cachedSize = -1;
        }

        public static DrawingPoint parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DrawingPoint(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (giftId != 0) {
                output.writeInt32(1, giftId);
            }
            if (left != 0) {
                output.writeInt32(2, left);
            }
            if (top != 0) {
                output.writeInt32(3, top);
            }
            if (right != 0) {
                output.writeInt32(4, right);
            }
            if (bottom != 0) {
                output.writeInt32(5, bottom);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (giftId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, giftId);
            }
            if (left != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, left);
            }
            if (top != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, top);
            }
            if (right != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, right);
            }
            if (bottom != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, bottom);
            }
            return size;
        }

        @Override
        public DrawingPoint mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        giftId = input.readInt32();
                        break;
                    }
                    case 16: {
                        left = input.readInt32();
                        break;
                    }
                    case 24: {
                        top = input.readInt32();
                        break;
                    }
                    case 32: {
                        right = input.readInt32();
                        break;
                    }
                    case 40: {
                        bottom = input.readInt32();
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

    public static final class DrawingGift extends MessageNano {
        public int width = 0;
        public int height = 0;
        public DrawingPoint[] point = new DrawingPoint[0];

        public DrawingGift() {
            cachedSize = -1;
        }

        public static DrawingGift parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DrawingGift(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (width != 0) {
                output.writeInt32(1, width);
            }
            if (height != 0) {
                output.writeInt32(2, height);
            }
            for (int i = 0; i < point.length; i++) {
                if (point[i] != null) {
                    output.writeMessage(3, point[i]);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (width != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, width);
            }
            if (height != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, height);
            }
            for (int i = 0; i < point.length; i++) {
                if (point[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, point[i]);
                }
            }
            return size;
        }

        @Override
        public DrawingGift mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        width = input.readInt32();
                        break;
                    }
                    case 16: {
                        height = input.readInt32();
                        break;
                    }
                    case 26: {
                        DrawingPoint[] grown = java.util.Arrays.copyOf(point, point.length + 1);
                        grown[grown.length - 1] = new DrawingPoint();
                        input.readMessage(grown[grown.length - 1]);
                        point = grown;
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

    public static final class GiftFeed extends MessageNano {
        public String id = "";
        public UserInfo user;
        public long time = 0L;
        public int giftId = 0;
        public int count = 0;
        public int comboCount = 0;
        public String mergeKey = "";
        public String deviceHash = "";
        public int starLevel = 0;
        public int subStarLevel = 0;
        public int styleType = 0;
        public long displayDuration = 0L;
        public long sortRank = 0L;
        public DrawingGift drawingGift;

        public GiftFeed() {
            cachedSize = -1;
        }

        public static GiftFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GiftFeed(), data);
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
            if (giftId != 0) {
                output.writeInt32(4, giftId);
            }
            if (count != 0) {
                output.writeInt32(5, count);
            }
            if (comboCount != 0) {
                output.writeInt32(6, comboCount);
            }
            if (!mergeKey.equals("")) {
                output.writeString(7, mergeKey);
            }
            if (!deviceHash.equals("")) {
                output.writeString(8, deviceHash);
            }
            if (starLevel != 0) {
                output.writeInt32(9, starLevel);
            }
            if (subStarLevel != 0) {
                output.writeInt32(10, subStarLevel);
            }
            if (styleType != 0) {
                output.writeInt32(11, styleType);
            }
            if (displayDuration != 0L) {
                output.writeInt64(12, displayDuration);
            }
            if (sortRank != 0L) {
                output.writeUInt64(13, sortRank);
            }
            if (drawingGift != null) {
                output.writeMessage(14, drawingGift);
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
            if (giftId != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, giftId);
            }
            if (count != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, count);
            }
            if (comboCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(6, comboCount);
            }
            if (!mergeKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, mergeKey);
            }
            if (!deviceHash.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, deviceHash);
            }
            if (starLevel != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, starLevel);
            }
            if (subStarLevel != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, subStarLevel);
            }
            if (styleType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, styleType);
            }
            if (displayDuration != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(12, displayDuration);
            }
            if (sortRank != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(13, sortRank);
            }
            if (drawingGift != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(14, drawingGift);
            }
            return size;
        }

        @Override
        public GiftFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 24: {
                        time = input.readUInt64();
                        break;
                    }
                    case 32: {
                        giftId = input.readInt32();
                        break;
                    }
                    case 40: {
                        count = input.readInt32();
                        break;
                    }
                    case 48: {
                        comboCount = input.readInt32();
                        break;
                    }
                    case 58: {
                        mergeKey = input.readString();
                        break;
                    }
                    case 66: {
                        deviceHash = input.readString();
                        break;
                    }
                    case 72: {
                        starLevel = input.readInt32();
                        break;
                    }
                    case 80: {
                        subStarLevel = input.readInt32();
                        break;
                    }
                    case 88: {
                        styleType = input.readInt32();
                        break;
                    }
                    case 96: {
                        displayDuration = input.readInt64();
                        break;
                    }
                    case 104: {
                        sortRank = input.readUInt64();
                        break;
                    }
                    case 114: {
                        if (drawingGift == null) {
                            drawingGift = new DrawingGift();
                        }
                        input.readMessage(drawingGift);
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

    public static final class SystemNoticeFeed extends MessageNano {
        public String id = "";
        public UserInfo user;
        public String content = "";
        public long time = 0L;
        public long displayDuration = 0L;
        public long sortRank = 0L;

        public SystemNoticeFeed() {
            cachedSize = -1;
        }

        public static SystemNoticeFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SystemNoticeFeed(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!id.equals("")) {
                output.writeString(1, id);
            }
            if (user != null) {
                output.writeMessage(2, user);
            }
            if (!content.equals("")) {
                output.writeString(3, content);
            }
            if (time != 0L) {
                output.writeUInt64(4, time);
            }
            if (displayDuration != 0L) {
                output.writeInt64(5, displayDuration);
            }
            if (sortRank != 0L) {
                output.writeUInt64(6, sortRank);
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
            if (!content.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, content);
            }
            if (time != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(4, time);
            }
            if (displayDuration != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(5, displayDuration);
            }
            if (sortRank != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(6, sortRank);
            }
            return size;
        }

        @Override
        public SystemNoticeFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 26: {
                        content = input.readString();
                        break;
                    }
                    case 32: {
                        time = input.readUInt64();
                        break;
                    }
                    case 40: {
                        displayDuration = input.readInt64();
                        break;
                    }
                    case 48: {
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

    public static final class ShareFeed extends MessageNano {
        public String id = "";
        public UserInfo user;
        public long time = 0L;
        public int thirdPartyPlatform = 0;
        public String deviceHash = "";
        public long sortRank = 0L;

        public ShareFeed() {
            cachedSize = -1;
        }

        public static ShareFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareFeed(), data);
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
            if (thirdPartyPlatform != 0) {
                output.writeInt32(4, thirdPartyPlatform);
            }
            if (!deviceHash.equals("")) {
                output.writeString(5, deviceHash);
            }
            if (sortRank != 0L) {
                output.writeUInt64(6, sortRank);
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
            if (thirdPartyPlatform != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, thirdPartyPlatform);
            }
            if (!deviceHash.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, deviceHash);
            }
            if (sortRank != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(6, sortRank);
            }
            return size;
        }

        @Override
        public ShareFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 24: {
                        time = input.readUInt64();
                        break;
                    }
                    case 32: {
                        thirdPartyPlatform = input.readInt32();
                        break;
                    }
                    case 42: {
                        deviceHash = input.readString();
                        break;
                    }
                    case 48: {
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

    public static final class EnterRoomFeed extends MessageNano {
        public String id = "";
        public UserInfo user;
        public long time = 0L;
        public int source = 0;
        public long sortRank = 0L;

        public EnterRoomFeed() {
            cachedSize = -1;
        }

        public static EnterRoomFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new EnterRoomFeed(), data);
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
            if (source != 0) {
                output.writeInt32(4, source);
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
            if (source != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, source);
            }
            if (sortRank != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(5, sortRank);
            }
            return size;
        }

        @Override
        public EnterRoomFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 24: {
                        time = input.readUInt64();
                        break;
                    }
                    case 32: {
                        source = input.readInt32();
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

    public static final class FollowAuthorFeed extends MessageNano {
        public String id = "";
        public UserInfo user;
        public long time = 0L;
        public String text = "";
        public long sortRank = 0L;

        public FollowAuthorFeed() {
            cachedSize = -1;
        }

        public static FollowAuthorFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FollowAuthorFeed(), data);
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
            if (!text.equals("")) {
                output.writeString(4, text);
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
            if (!text.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, text);
            }
            if (sortRank != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(5, sortRank);
            }
            return size;
        }

        @Override
        public FollowAuthorFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 24: {
                        time = input.readUInt64();
                        break;
                    }
                    case 34: {
                        text = input.readString();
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

    public static final class VoiceCommentFeed extends MessageNano {
        public String id = "";
        public UserInfo user;
        public long time = 0L;
        public long durationMs = 0L;
        public String deviceHash = "";
        public long sortRank = 0L;

        public VoiceCommentFeed() {
            cachedSize = -1;
        }

        public static VoiceCommentFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new VoiceCommentFeed(), data);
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
            if (durationMs != 0L) {
                output.writeInt64(4, durationMs);
            }
            if (!deviceHash.equals("")) {
                output.writeString(5, deviceHash);
            }
            if (sortRank != 0L) {
                output.writeUInt64(6, sortRank);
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
            if (durationMs != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, durationMs);
            }
            if (!deviceHash.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, deviceHash);
            }
            if (sortRank != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(6, sortRank);
            }
            return size;
        }

        @Override
        public VoiceCommentFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 24: {
                        time = input.readUInt64();
                        break;
                    }
                    case 32: {
                        durationMs = input.readInt64();
                        break;
                    }
                    case 42: {
                        deviceHash = input.readString();
                        break;
                    }
                    case 48: {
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

    public static final class SCFeedPush extends MessageNano {
        public String displayWatchingCount = "";
        public String displayLikeCount = "";
        public long watchingCount = 0L;
        public long likeCount = 0L;
        public CommentFeed[] commentFeeds = new CommentFeed[0];
        public LikeFeed[] likeFeeds = new LikeFeed[0];
        public GiftFeed[] giftFeeds = new GiftFeed[0];
        public SystemNoticeFeed[] systemNoticeFeeds = new SystemNoticeFeed[0];
        public ShareFeed[] shareFeeds = new ShareFeed[0];
        public EnterRoomFeed[] enterRoomFeeds = new EnterRoomFeed[0];
        public FollowAuthorFeed[] followAuthorFeeds = new FollowAuthorFeed[0];
        public LiveStreamRichTextFeed[] richTextFeeds = new LiveStreamRichTextFeed[0];
        public VoiceCommentFeed[] voiceCommentFeeds = new VoiceCommentFeed[0];

        public SCFeedPush() {
            cachedSize = -1;
        }

        public static SCFeedPush parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCFeedPush(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!displayWatchingCount.equals("")) {
                output.writeString(1, displayWatchingCount);
            }
            if (!displayLikeCount.equals("")) {
                output.writeString(2, displayLikeCount);
            }
            if (watchingCount != 0L) {
                output.writeInt64(3, watchingCount);
            }
            if (likeCount != 0L) {
                output.writeInt64(4, likeCount);
            }
            for (int i = 0; i < commentFeeds.length; i++) {
                if (commentFeeds[i] != null) {
                    output.writeMessage(5, commentFeeds[i]);
                }
            }
            for (int i = 0; i < likeFeeds.length; i++) {
                if (likeFeeds[i] != null) {
                    output.writeMessage(6, likeFeeds[i]);
                }
            }
            for (int i = 0; i < giftFeeds.length; i++) {
                if (giftFeeds[i] != null) {
                    output.writeMessage(7, giftFeeds[i]);
                }
            }
            for (int i = 0; i < systemNoticeFeeds.length; i++) {
                if (systemNoticeFeeds[i] != null) {
                    output.writeMessage(8, systemNoticeFeeds[i]);
                }
            }
            for (int i = 0; i < shareFeeds.length; i++) {
                if (shareFeeds[i] != null) {
                    output.writeMessage(9, shareFeeds[i]);
                }
            }
            for (int i = 0; i < enterRoomFeeds.length; i++) {
                if (enterRoomFeeds[i] != null) {
                    output.writeMessage(10, enterRoomFeeds[i]);
                }
            }
            for (int i = 0; i < followAuthorFeeds.length; i++) {
                if (followAuthorFeeds[i] != null) {
                    output.writeMessage(11, followAuthorFeeds[i]);
                }
            }
            for (int i = 0; i < richTextFeeds.length; i++) {
                if (richTextFeeds[i] != null) {
                    output.writeMessage(12, richTextFeeds[i]);
                }
            }
            for (int i = 0; i < voiceCommentFeeds.length; i++) {
                if (voiceCommentFeeds[i] != null) {
                    output.writeMessage(13, voiceCommentFeeds[i]);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!displayWatchingCount.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, displayWatchingCount);
            }
            if (!displayLikeCount.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, displayLikeCount);
            }
            if (watchingCount != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, watchingCount);
            }
            if (likeCount != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, likeCount);
            }
            for (int i = 0; i < commentFeeds.length; i++) {
                if (commentFeeds[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, commentFeeds[i]);
                }
            }
            for (int i = 0; i < likeFeeds.length; i++) {
                if (likeFeeds[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, likeFeeds[i]);
                }
            }
            for (int i = 0; i < giftFeeds.length; i++) {
                if (giftFeeds[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, giftFeeds[i]);
                }
            }
            for (int i = 0; i < systemNoticeFeeds.length; i++) {
                if (systemNoticeFeeds[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, systemNoticeFeeds[i]);
                }
            }
            for (int i = 0; i < shareFeeds.length; i++) {
                if (shareFeeds[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(9, shareFeeds[i]);
                }
            }
            for (int i = 0; i < enterRoomFeeds.length; i++) {
                if (enterRoomFeeds[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(10, enterRoomFeeds[i]);
                }
            }
            for (int i = 0; i < followAuthorFeeds.length; i++) {
                if (followAuthorFeeds[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(11, followAuthorFeeds[i]);
                }
            }
            for (int i = 0; i < richTextFeeds.length; i++) {
                if (richTextFeeds[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(12, richTextFeeds[i]);
                }
            }
            for (int i = 0; i < voiceCommentFeeds.length; i++) {
                if (voiceCommentFeeds[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(13, voiceCommentFeeds[i]);
                }
            }
            return size;
        }

        @Override
        public SCFeedPush mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        displayWatchingCount = input.readString();
                        break;
                    }
                    case 18: {
                        displayLikeCount = input.readString();
                        break;
                    }
                    case 24: {
                        watchingCount = input.readInt64();
                        break;
                    }
                    case 32: {
                        likeCount = input.readInt64();
                        break;
                    }
                    case 42: {
                        CommentFeed[] grown = java.util.Arrays.copyOf(commentFeeds, commentFeeds.length + 1);
                        grown[grown.length - 1] = new CommentFeed();
                        input.readMessage(grown[grown.length - 1]);
                        commentFeeds = grown;
                        break;
                    }
                    case 50: {
                        LikeFeed[] grown = java.util.Arrays.copyOf(likeFeeds, likeFeeds.length + 1);
                        grown[grown.length - 1] = new LikeFeed();
                        input.readMessage(grown[grown.length - 1]);
                        likeFeeds = grown;
                        break;
                    }
                    case 58: {
                        GiftFeed[] grown = java.util.Arrays.copyOf(giftFeeds, giftFeeds.length + 1);
                        grown[grown.length - 1] = new GiftFeed();
                        input.readMessage(grown[grown.length - 1]);
                        giftFeeds = grown;
                        break;
                    }
                    case 66: {
                        SystemNoticeFeed[] grown = java.util.Arrays.copyOf(systemNoticeFeeds, systemNoticeFeeds.length + 1);
                        grown[grown.length - 1] = new SystemNoticeFeed();
                        input.readMessage(grown[grown.length - 1]);
                        systemNoticeFeeds = grown;
                        break;
                    }
                    case 74: {
                        ShareFeed[] grown = java.util.Arrays.copyOf(shareFeeds, shareFeeds.length + 1);
                        grown[grown.length - 1] = new ShareFeed();
                        input.readMessage(grown[grown.length - 1]);
                        shareFeeds = grown;
                        break;
                    }
                    case 82: {
                        EnterRoomFeed[] grown = java.util.Arrays.copyOf(enterRoomFeeds, enterRoomFeeds.length + 1);
                        grown[grown.length - 1] = new EnterRoomFeed();
                        input.readMessage(grown[grown.length - 1]);
                        enterRoomFeeds = grown;
                        break;
                    }
                    case 90: {
                        FollowAuthorFeed[] grown = java.util.Arrays.copyOf(followAuthorFeeds, followAuthorFeeds.length + 1);
                        grown[grown.length - 1] = new FollowAuthorFeed();
                        input.readMessage(grown[grown.length - 1]);
                        followAuthorFeeds = grown;
                        break;
                    }
                    case 98: {
                        LiveStreamRichTextFeed[] grown = java.util.Arrays.copyOf(richTextFeeds, richTextFeeds.length + 1);
                        grown[grown.length - 1] = new LiveStreamRichTextFeed();
                        input.readMessage(grown[grown.length - 1]);
                        richTextFeeds = grown;
                        break;
                    }
                    case 106: {
                        VoiceCommentFeed[] grown = java.util.Arrays.copyOf(voiceCommentFeeds, voiceCommentFeeds.length + 1);
                        grown[grown.length - 1] = new VoiceCommentFeed();
                        input.readMessage(grown[grown.length - 1]);
                        voiceCommentFeeds = grown;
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

    public static final class SCLiveWatchingList extends MessageNano {
        public WatchingListUserInfo[] watchingUser = new WatchingListUserInfo[0];
        public long watchingCount = 0L;

        public SCLiveWatchingList() {
            cachedSize = -1;
        }

        public static SCLiveWatchingList parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveWatchingList(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            for (int i = 0; i < watchingUser.length; i++) {
                if (watchingUser[i] != null) {
                    output.writeMessage(1, watchingUser[i]);
                }
            }
            if (watchingCount != 0L) {
                output.writeInt64(2, watchingCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            for (int i = 0; i < watchingUser.length; i++) {
                if (watchingUser[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, watchingUser[i]);
                }
            }
            if (watchingCount != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, watchingCount);
            }
            return size;
        }

        @Override
        public SCLiveWatchingList mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        WatchingListUserInfo[] grown = java.util.Arrays.copyOf(watchingUser, watchingUser.length + 1);
                        grown[grown.length - 1] = new WatchingListUserInfo();
                        input.readMessage(grown[grown.length - 1]);
                        watchingUser = grown;
                        break;
                    }
                    case 16: {
                        watchingCount = input.readInt64();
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

    public static final class SCEnterRoomAck extends MessageNano {
        public long minReconnectMs = 0L;
        public long heartbeatIntervalMs = 0L;

        public SCEnterRoomAck() {
            cachedSize = -1;
        }

        public static SCEnterRoomAck parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCEnterRoomAck(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (minReconnectMs != 0L) {
                output.writeInt64(1, minReconnectMs);
            }
            if (heartbeatIntervalMs != 0L) {
                output.writeInt64(2, heartbeatIntervalMs);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (minReconnectMs != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, minReconnectMs);
            }
            if (heartbeatIntervalMs != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, heartbeatIntervalMs);
            }
            return size;
        }

        @Override
        public SCEnterRoomAck mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        minReconnectMs = input.readInt64();
                        break;
                    }
                    case 16: {
                        heartbeatIntervalMs = input.readInt64();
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

    public static final class SCAuthorPause extends MessageNano {
        public long time = 0L;
        public int pauseType = 0;

        public SCAuthorPause() {
            cachedSize = -1;
        }

        public static SCAuthorPause parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAuthorPause(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (time != 0L) {
                output.writeInt64(1, time);
            }
            if (pauseType != 0) {
                output.writeInt32(2, pauseType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (time != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, time);
            }
            if (pauseType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, pauseType);
            }
            return size;
        }

        @Override
        public SCAuthorPause mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        time = input.readInt64();
                        break;
                    }
                    case 16: {
                        pauseType = input.readInt32();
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

    public static final class SCAuthorResume extends MessageNano {
        public long time = 0L;

        public SCAuthorResume() {
            cachedSize = -1;
        }

        public static SCAuthorResume parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAuthorResume(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (time != 0L) {
                output.writeInt64(1, time);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (time != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, time);
            }
            return size;
        }

        @Override
        public SCAuthorResume mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        time = input.readInt64();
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

    public static final class SCAuthorPushTrafficZero extends MessageNano {

        public SCAuthorPushTrafficZero() {
            cachedSize = -1;
        }

        public static SCAuthorPushTrafficZero parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAuthorPushTrafficZero(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCAuthorPushTrafficZero mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCAssistantStatus extends MessageNano {
        public UserInfo user;
        public boolean isAdmin = false;
        public int liveAssistantType = 0;

        public SCAssistantStatus() {
            cachedSize = -1;
        }

        public static SCAssistantStatus parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAssistantStatus(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            if (isAdmin) {
                output.writeBool(2, isAdmin);
            }
            if (liveAssistantType != 0) {
                output.writeInt32(3, liveAssistantType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, user);
            }
            if (isAdmin) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, isAdmin);
            }
            if (liveAssistantType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, liveAssistantType);
            }
            return size;
        }

        @Override
        public SCAssistantStatus mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new UserInfo();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 16: {
                        isAdmin = input.readBool();
                        break;
                    }
                    case 24: {
                        liveAssistantType = input.readInt32();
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

    public static final class SCSuspectedViolation extends MessageNano {

        public SCSuspectedViolation() {
            cachedSize = -1;
        }

        public static SCSuspectedViolation parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCSuspectedViolation(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCSuspectedViolation mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCVoipSignal extends MessageNano {
        public byte[] signal = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;

        public SCVoipSignal() {
            cachedSize = -1;
        }

        public static SCVoipSignal parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCVoipSignal(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (signal.length > 0) {
                output.writeBytes(1, signal);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (signal.length > 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(1, signal);
            }
            return size;
        }

        @Override
        public SCVoipSignal mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        signal = input.readBytes();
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

    public static final class SCError extends MessageNano {
        public int code = 0;
        public int subCode = 0;
        public String msg = "";

        public SCError() {
            cachedSize = -1;
        }

        public static SCError parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCError(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (subCode != 0) {
                output.writeInt32(2, subCode);
            }
            if (!msg.equals("")) {
                output.writeString(3, msg);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, code);
            }
            if (subCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, subCode);
            }
            if (!msg.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, msg);
            }
            return size;
        }

        @Override
        public SCError mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        code = input.readInt32();
                        break;
                    }
                    case 16: {
                        subCode = input.readInt32();
                        break;
                    }
                    case 26: {
                        msg = input.readString();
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

    public static final class CSEnterRoom extends MessageNano {
        public String token = "";
        public String liveStreamId = "";
        public int reconnectCount = 0;
        public int lastErrorCode = 0;
        public boolean isAuthor = false;

        public CSEnterRoom() {
            cachedSize = -1;
        }

        public static CSEnterRoom parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSEnterRoom(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!token.equals("")) {
                output.writeString(1, token);
            }
            if (!liveStreamId.equals("")) {
                output.writeString(2, liveStreamId);
            }
            if (reconnectCount != 0) {
                output.writeInt32(3, reconnectCount);
            }
            if (lastErrorCode != 0) {
                output.writeInt32(4, lastErrorCode);
            }
            if (isAuthor) {
                output.writeBool(5, isAuthor);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, token);
            }
            if (!liveStreamId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, liveStreamId);
            }
            if (reconnectCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, reconnectCount);
            }
            if (lastErrorCode != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(4, lastErrorCode);
            }
            if (isAuthor) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, isAuthor);
            }
            return size;
        }

        @Override
        public CSEnterRoom mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        token = input.readString();
                        break;
                    }
                    case 18: {
                        liveStreamId = input.readString();
                        break;
                    }
                    case 24: {
                        reconnectCount = input.readInt32();
                        break;
                    }
                    case 32: {
                        lastErrorCode = input.readInt32();
                        break;
                    }
                    case 40: {
                        isAuthor = input.readBool();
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

    public static final class CSUserPause extends MessageNano {
        public long time = 0L;
        public int pauseType = 0;

        public CSUserPause() {
            cachedSize = -1;
        }

        public static CSUserPause parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSUserPause(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (time != 0L) {
                output.writeInt64(1, time);
            }
            if (pauseType != 0) {
                output.writeInt32(2, pauseType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (time != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, time);
            }
            if (pauseType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, pauseType);
            }
            return size;
        }

        @Override
        public CSUserPause mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        time = input.readInt64();
                        break;
                    }
                    case 16: {
                        pauseType = input.readInt32();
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

    public static final class CSUserExit extends MessageNano {
        public long time = 0L;

        public CSUserExit() {
            cachedSize = -1;
        }

        public static CSUserExit parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSUserExit(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (time != 0L) {
                output.writeInt64(1, time);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (time != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, time);
            }
            return size;
        }

        @Override
        public CSUserExit mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 8: {
                        time = input.readInt64();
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

    public static final class PkPlayerStatistic extends MessageNano {
        public UserInfo player;
        public long score = 0L;

        public PkPlayerStatistic() {
            cachedSize = -1;
        }

        public static PkPlayerStatistic parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PkPlayerStatistic(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (player != null) {
                output.writeMessage(1, player);
            }
            if (score != 0L) {
                output.writeInt64(2, score);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (player != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, player);
            }
            if (score != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, score);
            }
            return size;
        }

        @Override
        public PkPlayerStatistic mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        if (player == null) {
                            player = new UserInfo();
                        }
                        input.readMessage(player);
                        break;
                    }
                    case 16: {
                        score = input.readInt64();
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

    public static final class SCPkStatistic extends MessageNano {
        public PkPlayerStatistic[] playStat = new PkPlayerStatistic[0];
        public int status = 0;
        public long remainMs = 0L;
        public LivePkMessages.PkTopScoreUser[] topScoreUser = new LivePkMessages.PkTopScoreUser[0];
        public boolean opponentMuted = false;
        public boolean likeMoment = false;
        public long likeMomentRemainMs = 0L;
        public UserInfo peerUser;

        public SCPkStatistic() {
            cachedSize = -1;
        }

        public static SCPkStatistic parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCPkStatistic(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            for (int i = 0; i < playStat.length; i++) {
                if (playStat[i] != null) {
                    output.writeMessage(1, playStat[i]);
                }
            }
            if (status != 0) {
                output.writeInt32(2, status);
            }
            if (remainMs != 0L) {
                output.writeInt64(3, remainMs);
            }
            for (int i = 0; i < topScoreUser.length; i++) {
                if (topScoreUser[i] != null) {
                    output.writeMessage(4, topScoreUser[i]);
                }
            }
            if (opponentMuted) {
                output.writeBool(5, opponentMuted);
            }
            if (likeMoment) {
                output.writeBool(6, likeMoment);
            }
            if (likeMomentRemainMs != 0L) {
                output.writeInt64(7, likeMomentRemainMs);
            }
            if (peerUser != null) {
                output.writeMessage(8, peerUser);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            for (int i = 0; i < playStat.length; i++) {
                if (playStat[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, playStat[i]);
                }
            }
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, status);
            }
            if (remainMs != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, remainMs);
            }
            for (int i = 0; i < topScoreUser.length; i++) {
                if (topScoreUser[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, topScoreUser[i]);
                }
            }
            if (opponentMuted) {
                size += CodedOutputByteBufferNano.computeBoolSize(5, opponentMuted);
            }
            if (likeMoment) {
                size += CodedOutputByteBufferNano.computeBoolSize(6, likeMoment);
            }
            if (likeMomentRemainMs != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(7, likeMomentRemainMs);
            }
            if (peerUser != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(8, peerUser);
            }
            return size;
        }

        @Override
        public SCPkStatistic mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    case 10: {
                        PkPlayerStatistic[] grown = java.util.Arrays.copyOf(playStat, playStat.length + 1);
                        grown[grown.length - 1] = new PkPlayerStatistic();
                        input.readMessage(grown[grown.length - 1]);
                        playStat = grown;
                        break;
                    }
                    case 16: {
                        status = input.readInt32();
                        break;
                    }
                    case 24: {
                        remainMs = input.readInt64();
                        break;
                    }
                    case 34: {
                        LivePkMessages.PkTopScoreUser[] grown = java.util.Arrays.copyOf(topScoreUser, topScoreUser.length + 1);
                        grown[grown.length - 1] = new LivePkMessages.PkTopScoreUser();
                        input.readMessage(grown[grown.length - 1]);
                        topScoreUser = grown;
                        break;
                    }
                    case 40: {
                        opponentMuted = input.readBool();
                        break;
                    }
                    case 48: {
                        likeMoment = input.readBool();
                        break;
                    }
                    case 56: {
                        likeMomentRemainMs = input.readInt64();
                        break;
                    }
                    case 66: {
                        if (peerUser == null) {
                            peerUser = new UserInfo();
                        }
                        input.readMessage(peerUser);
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

    public static final class CSAuthorPushTrafficZero extends MessageNano {

        public CSAuthorPushTrafficZero() {
            cachedSize = -1;
        }

        public static CSAuthorPushTrafficZero parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSAuthorPushTrafficZero(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public CSAuthorPushTrafficZero mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class CSHorseRacing extends MessageNano {

        public CSHorseRacing() {
            cachedSize = -1;
        }

        public static CSHorseRacing parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSHorseRacing(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public CSHorseRacing mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class CSRaceLose extends MessageNano {

        public CSRaceLose() {
            cachedSize = -1;
        }

        public static CSRaceLose parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSRaceLose(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public CSRaceLose mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class CSVoipSignal extends MessageNano {

        public CSVoipSignal() {
            cachedSize = -1;
        }

        public static CSVoipSignal parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CSVoipSignal(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public CSVoipSignal mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCAuthorHeartbeatMiss extends MessageNano {

        public SCAuthorHeartbeatMiss() {
            cachedSize = -1;
        }

        public static SCAuthorHeartbeatMiss parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCAuthorHeartbeatMiss(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCAuthorHeartbeatMiss mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCCurrentRedPackFeed extends MessageNano {

        public SCCurrentRedPackFeed() {
            cachedSize = -1;
        }

        public static SCCurrentRedPackFeed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCCurrentRedPackFeed(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCCurrentRedPackFeed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCHorseRacingAck extends MessageNano {

        public SCHorseRacingAck() {
            cachedSize = -1;
        }

        public static SCHorseRacingAck parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCHorseRacingAck(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCHorseRacingAck mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCLiveChatCall extends MessageNano {

        public SCLiveChatCall() {
            cachedSize = -1;
        }

        public static SCLiveChatCall parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatCall(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCLiveChatCall mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCLiveChatCallAccepted extends MessageNano {

        public SCLiveChatCallAccepted() {
            cachedSize = -1;
        }

        public static SCLiveChatCallAccepted parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatCallAccepted(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCLiveChatCallAccepted mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCLiveChatCallRejected extends MessageNano {

        public SCLiveChatCallRejected() {
            cachedSize = -1;
        }

        public static SCLiveChatCallRejected parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatCallRejected(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCLiveChatCallRejected mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCLiveChatEnded extends MessageNano {

        public SCLiveChatEnded() {
            cachedSize = -1;
        }

        public static SCLiveChatEnded parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatEnded(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCLiveChatEnded mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCLiveChatGuestEndCall extends MessageNano {

        public SCLiveChatGuestEndCall() {
            cachedSize = -1;
        }

        public static SCLiveChatGuestEndCall parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatGuestEndCall(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCLiveChatGuestEndCall mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCLiveChatReady extends MessageNano {

        public SCLiveChatReady() {
            cachedSize = -1;
        }

        public static SCLiveChatReady parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCLiveChatReady(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCLiveChatReady mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCPipEnded extends MessageNano {

        public SCPipEnded() {
            cachedSize = -1;
        }

        public static SCPipEnded parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCPipEnded(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCPipEnded mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCPipStarted extends MessageNano {

        public SCPipStarted() {
            cachedSize = -1;
        }

        public static SCPipStarted parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCPipStarted(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCPipStarted mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCRenderingMagicFaceDisable extends MessageNano {

        public SCRenderingMagicFaceDisable() {
            cachedSize = -1;
        }

        public static SCRenderingMagicFaceDisable parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCRenderingMagicFaceDisable(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCRenderingMagicFaceDisable mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCRenderingMagicFaceEnable extends MessageNano {

        public SCRenderingMagicFaceEnable() {
            cachedSize = -1;
        }

        public static SCRenderingMagicFaceEnable parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCRenderingMagicFaceEnable(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCRenderingMagicFaceEnable mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCRiddleClosed extends MessageNano {

        public SCRiddleClosed() {
            cachedSize = -1;
        }

        public static SCRiddleClosed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCRiddleClosed(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCRiddleClosed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCRiddleOpened extends MessageNano {

        public SCRiddleOpened() {
            cachedSize = -1;
        }

        public static SCRiddleOpened parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCRiddleOpened(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCRiddleOpened mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCWishListClosed extends MessageNano {

        public SCWishListClosed() {
            cachedSize = -1;
        }

        public static SCWishListClosed parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCWishListClosed(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCWishListClosed mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static final class SCWishListOpened extends MessageNano {

        public SCWishListOpened() {
            cachedSize = -1;
        }

        public static SCWishListOpened parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SCWishListOpened(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public SCWishListOpened mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                int readTag = input.readTag();
                switch (readTag) {
                    case 0:
                        return this;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                }
            }
        }
    }

}
