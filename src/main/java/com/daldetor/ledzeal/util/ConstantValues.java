/*
 * Shared constants: a default address and port, string keys, send defaults, and three mode
 * payloads as space-separated hex byte strings.
 */
package com.daldetor.ledzeal.util;

public class ConstantValues {
    public static final String DEFAULT_IP = "192.168.5.100";
    public static final int PORT_NUM = 50000;

    public static final String SP_MODE = "mode";

    public final static String SP_IMAGE_PATH ="image_path";

    /**
     * Not final, so any code may reassign these defaults at runtime.
     */
    public static int DEFAULT_SEND_COUNT = 1;

    public static int DEFAULT_SEND_INTERVAL = 100;

    /**
     * The pieces join at compile time, and each piece's trailing space keeps the byte tokens
     * separated.
     */
    public static final String REAL_TIME_MODE = "7e 7e 04 70 01 02 03 04 05 06 07 08 09 0a 00 00 1a ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 "+
            "00 00 25 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 "+
            "00 00 38 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 "+
            "00 00 45 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 ff ff 00 "+
            "00 00";
    public static final String LIGHTNING_MODE = "7e 7e 06 1c 01 02 03 04 05 06 07 08 09 0a fe fe 1E ff ff 00 " +
            "ff ff 00 ff ff 00 00 00";

    public static final String MODE_NAME = "mode_name";
    /**
     * Same hex format as the other mode payloads.
     */
    public static final String CLOUD_MODE = "7e 7e 05 1c 01 02 03 04 05 06 07 08 09 0a fe fe 02 ff ff ff ff ff ff ff ff ff 00 00";
}
