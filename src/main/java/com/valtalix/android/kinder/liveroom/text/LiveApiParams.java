package com.valtalix.android.kinder.liveroom.text;

public interface LiveApiParams {

    enum AssistantType {
        //不是副播
        AUDIENCE,
        //超级管理员
        SUPER_ADMIN,
        //普通管理员
        ADMIN,
        //主播
        PUSHER;

        /**
         * Maps by ordinal: 0 AUDIENCE, 1 SUPER_ADMIN, 2 ADMIN, 3 PUSHER. Negative or too-large
         * values give AUDIENCE. Reordering the constants changes this mapping.
         */
        public static AssistantType fromInt(int i) {
            return (i >= 0 && i < AssistantType.values().length) ? AssistantType.values()[i] : AssistantType.AUDIENCE;
        }

        /**
         * 判断是否是副播
         *
         * @return true  是副播
         * false 不是副播
         */
        public boolean isAdmin() {
            // PUSHER is not counted as an admin.
            return this == SUPER_ADMIN || this == ADMIN;
        }

        /**
         * 判断该用户是否是主播
         *
         * @return true  是主播
         * false 不是主播
         */
        public boolean isAnchor() {
            return this == PUSHER;
        }
    }
}
