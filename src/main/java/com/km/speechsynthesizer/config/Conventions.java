package com.km.speechsynthesizer.config;

/**
 * Parameter names and values agreed with the speech engines.
 */
public class Conventions {

    public static class LocalEngine {
        public static final String KEY_MODE = com.km.speechsynthesizer.engine.local.LocalEngine.KEY_SYNTH_MODE;
        public static final String MODE_ONLINE_ONLY = "online";
    }
}
