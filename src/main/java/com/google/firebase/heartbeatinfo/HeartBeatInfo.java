/*
 * Answers, for one SDK tag, which heartbeat is due as a HeartBeat constant whose int code runs
 * from 0 to 3.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
    HeartBeat getHeartBeatCode(String heartBeatTag);
    enum HeartBeat {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        private final int code;
        HeartBeat(int value) {
            this.code = value;
        }
        public int getCode() {
            return code;
        }
    }
}
