// Stand-in for the Aliyun (alivc) player's com.alivc.player.AliyunErrorCode (not served by Maven
// Central). The error codes the app compares against.
package com.alivc.player;

public enum AliyunErrorCode {
    /** The data source can't be opened (missing, empty or unreadable). */
    ALIVC_ERR_INVALID_INPUTFILE(4001);

    private final int code;

    AliyunErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
