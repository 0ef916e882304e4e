/*
 * Fluent builder for an outgoing Packet. Each setter stores one value (command, body bytes or biz
 * tag) and returns the same Builder for chaining. build then copies those values into a new
 * Packet, and any field not set stays null.
 */
package com.kwai.chat.sdk.utils;

import com.kwai.chat.kwailink.data.Packet;

/**
 * packet builder
 */
public class PacketBuilder {
    public static class Builder {
        private String command;
        private byte[] body;
        private String biz;

        public Builder setCommand(String command) {
            this.command = command;
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder setBiz(String biz) {
            this.biz = biz;
            return this;
        }

        /**
         * Every call creates a fresh Packet from the current values, so one builder can produce
         * several packets.
         */
        public Packet build() {
            Packet outPacket = new Packet();
            outPacket.setCommand(command);
            outPacket.setData(body);
            outPacket.setBiz(biz);
            return outPacket;
        }
    }
}
