// Stand-in for the Tencent UGC SDK (com.tencent.ugc.TXUGCPublishTypeDef): publish types.
package com.tencent.ugc;

public class TXUGCPublishTypeDef {

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    /**
     * The SDK result also carries videoId, absent in this stub.
     */
    public static class TXPublishResult {
        /** 0 为成功 */
        public int retCode;
        public String descMsg;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
