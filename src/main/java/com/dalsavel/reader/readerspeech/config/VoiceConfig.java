/*
 * Central table of offline voice settings: voice type keys, the model file names per voice, the
 * download locations, and the list of files whose presence gates offline listening. getVoicePaths
 * turns a voice type into the pair of text and speech model paths under VOICE_ROOT_DIR/tts/,
 * areVoiceFilesReady checks the prebuilt SPEECH_FILE_LIST on disk, and getVoiceUvKey maps a voice
 * type to a statistics key. All state is static; the list is filled once in the static block, so
 * later changes to VOICE_ROOT_DIR reach getVoicePaths but not SPEECH_FILE_LIST. Unknown voice
 * types make both lookup methods throw.
 */
package com.dalsavel.reader.readerspeech.config;

import android.util.Pair;

import com.dalsavel.reader.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceConfig {
    /**
     * The static block and getVoicePaths repeat most of these file names as string literals
     * instead of using the constants, so renaming a model file means editing every copy.
     */
    public static final String CANTONESE_SPEECH_FILE = "bd_etts_common_speech_ctf-std_cant_eng_high_am-mgc_v3.6.0_20191108.dat";
    public static final String CANTONESE_TEXT_FILE = "bd_etts_common_text_txt_all_cant_eng_middle_mix_v3.1.0_20170914.dat";
    @Deprecated
    public static final String CP_SPEECH_FILE = "bd_etts_common_speech_cp_mand_eng_high_am-sp_v3.6.0_20190612.dat";
    @Deprecated
    public static final String C4_SPEECH_FILE = "bd_etts_common_speech_c4_mand_eng_high_am-sp_v3.6.0_20190722.dat";
    public static final String F12_SPEECH_FILE = "bd_etts_common_speech_f12_mand_eng_high_am-emph24k_v3.6.0_20191108.dat";
    public static final String F17_SPEECH_FILE = "bd_etts_common_speech_f17_mand_eng_high_am-emph24k_v3.6.0_20191108.dat";
    public static final String F7_SPEECH_FILE = "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    @Deprecated
    public static final String F8_SPEECH_FILE = "bd_etts_common_speech_f8_mand_eng_high_am-sp_v3.6.0_20190722.dat";
    public static final String MANDARIN_TEXT_FILE = "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20190710.dat";
    @Deprecated
    public static final String MIDUO_SPEECH_FILE = "bd_etts_common_speech_miduo_mand_eng_high_am-sp_v3.6.0_20190612.dat";
    public static final String M15_SPEECH_FILE = "bd_etts_common_speech_m15_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    @Deprecated
    public static final String WYG_SPEECH_FILE = "bd_etts_common_speech_wyg_mand_eng_high_am-sp_v3.6.0_20190612.dat";
    public static final String XIAOTAI_SPEECH_FILE = "bd_etts_common_speech_fduxiaotai_mand_eng_high_am-emph16k_v3.6.0_20191108.dat";
    public static final String YYJW_SPEECH_FILE = "bd_etts_common_speech_yyjw_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    @Deprecated
    public static final String Y_SPEECH_FILE = "bd_etts_common_speech_as_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
    /**
     * Declared before VOICE_ZIP_NAME, so static initialization in textual order builds that name
     * as "tts_v5.zip"; reassigning this field later does not rebuild it.
     */
    public static String RESOURCE_VERSION = "v5";

    /**
     * Voice policy under which the offline voice download is never forced.
     */
    public static final String EXEMPT_POLICY = "exempt";
    /**
     * Filled exactly once by the static block below; areVoiceFilesReady checks only what is in
     * here.
     */
    public static final List<String> SPEECH_FILE_LIST = new ArrayList<>();
    @Deprecated
    public static final String VOICE_C4 = "C4";
    public static final String VOICE_CANTONESE = "CANTONSE";
    @Deprecated
    public static final String VOICE_CP = "CP";
    public static final String VOICE_F = "F";
    public static final String VOICE_F12 = "F12";
    public static final String VOICE_F17 = "F17";
    @Deprecated
    public static final String VOICE_F8 = "F8";
    public static final String VOICE_M = "M";
    @Deprecated
    public static final String VOICE_MIDUO = "MIDUO";
    /**
     * Not final, but it is read at class load for SPEECH_FILE_LIST and on every getVoicePaths
     * call, so a later reassignment splits the two.
     */
    public static String VOICE_ROOT_DIR = (AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader/baidu");
    public static String VOICE_ZIP_NAME = ("tts_" + RESOURCE_VERSION + ".zip");
    public static String VOICE_ZIP_PATH = "/bookimg/free/voices/BDtts_v5.zip";
    @Deprecated
    public static final String VOICE_WYG = "WYG";
    public static final String VOICE_X = "X";
    public static final String VOICE_XIAOTAI = "XIAOTAI";
    @Deprecated
    public static final String VOICE_Y = "Y";

    // Files that must exist before the offline voices can be used.
    static {
        // Runs after VOICE_ROOT_DIR is set because the block appears after that field; moving it
        // above would read null and build paths starting with "null/tts/".
        List<String> list = SPEECH_FILE_LIST;
        String ttsDir = VOICE_ROOT_DIR + "/tts/";
        // Seven entries: the Mandarin text model plus six speech models for the F, M, X, XIAOTAI,
        // F12 and F17 types; the Cantonese and deprecated voices' files are not among them.
        list.add(ttsDir + "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20190710.dat");
        SPEECH_FILE_LIST.add(ttsDir + "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat");
        SPEECH_FILE_LIST.add(ttsDir + "bd_etts_common_speech_m15_mand_eng_high_am-mgc_v3.6.0_20190117.dat");
        SPEECH_FILE_LIST.add(ttsDir + "bd_etts_common_speech_yyjw_mand_eng_high_am-mgc_v3.6.0_20190117.dat");
        SPEECH_FILE_LIST.add(ttsDir + "bd_etts_common_speech_fduxiaotai_mand_eng_high_am-emph16k_v3.6.0_20191108.dat");
        SPEECH_FILE_LIST.add(ttsDir + "bd_etts_common_speech_f12_mand_eng_high_am-emph24k_v3.6.0_20191108.dat");
        SPEECH_FILE_LIST.add(ttsDir + "bd_etts_common_speech_f17_mand_eng_high_am-emph24k_v3.6.0_20191108.dat");
    }

    /**
     * Returns the text model file path (first) and the speech model file path (second) for a voice type.
     */
    public static Pair<String, String> getVoicePaths(String voiceType) {
        // Read per call, so the result follows the current VOICE_ROOT_DIR.
        String ttsDir = VOICE_ROOT_DIR + "/tts/";
        // Mandarin text model is the default; only the Cantonese case replaces it.
        String textFileName = "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20190710.dat";
        String voiceFileName;
        // A null voiceType throws NullPointerException here, because switching on a null String
        // does.
        switch (voiceType) {
            case VOICE_M:
                voiceFileName = "bd_etts_common_speech_m15_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
                break;
            case VOICE_CP:
                voiceFileName = "bd_etts_common_speech_cp_mand_eng_high_am-sp_v3.6.0_20190612.dat";
                break;
            case VOICE_F8:
                voiceFileName = "bd_etts_common_speech_f8_mand_eng_high_am-sp_v3.6.0_20190722.dat";
                break;
            case VOICE_WYG:
                voiceFileName = "bd_etts_common_speech_wyg_mand_eng_high_am-sp_v3.6.0_20190612.dat";
                break;
            case VOICE_X:
                voiceFileName = "bd_etts_common_speech_yyjw_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
                break;
            case VOICE_XIAOTAI:
                voiceFileName = "bd_etts_common_speech_fduxiaotai_mand_eng_high_am-emph16k_v3.6.0_20191108.dat";
                break;
            case VOICE_CANTONESE:
                voiceFileName = CANTONESE_SPEECH_FILE;
                textFileName = "bd_etts_common_text_txt_all_cant_eng_middle_mix_v3.1.0_20170914.dat";
                break;
            case VOICE_F12:
                voiceFileName = F12_SPEECH_FILE;
                break;
            case VOICE_F17:
                voiceFileName = F17_SPEECH_FILE;
                break;
            // Example: "F" yields (VOICE_ROOT_DIR + "/tts/" + the Mandarin text file,
            // VOICE_ROOT_DIR + "/tts/" + the f7 speech file); note the type key and file name
            // differ, as with M to m15 and X to yyjw.
            case VOICE_F:
                voiceFileName = "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
                break;
            case VOICE_C4:
                voiceFileName = "bd_etts_common_speech_c4_mand_eng_high_am-sp_v3.6.0_20190722.dat";
                break;
            case VOICE_MIDUO:
                voiceFileName = "bd_etts_common_speech_miduo_mand_eng_high_am-sp_v3.6.0_20190612.dat";
                break;
            case VOICE_Y:
                voiceFileName = "bd_etts_common_speech_as_mand_eng_high_am-mgc_v3.6.0_20190117.dat";
                break;
            // Any type not listed, including an empty string, fails here rather than returning a
            // pair with a null path.
            default:
                throw new RuntimeException("voice type is not in list");
        }
        return new Pair<>(ttsDir + textFileName, ttsDir + voiceFileName);
    }

    /**
     * True only when every listed file exists; it stops at the first missing one and would report
     * true for an empty list.
     */
    public static boolean areVoiceFilesReady() {
        for (String file : SPEECH_FILE_LIST) {
            if (!new File(file).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only nine of the types have a key; CANTONESE, C4, MIDUO and Y fall to the default and throw,
     * so callers must not pass them.
     */
    public static String getVoiceUvKey(String voiceType) {
        switch (voiceType) {
            case VOICE_M:
                return "reader_listen_voiceuv_bzns";
            case VOICE_CP:
                return "reader_listen_voiceuv_qgns";
            case VOICE_F8:
                return "reader_listen_voiceuv_rmns";
            case VOICE_WYG:
                return "reader_listen_voiceuv_cxns";
            case VOICE_X:
                return "reader_listen_voiceuv_wxns";
            case VOICE_XIAOTAI:
                return "reader_listen_voiceuv_tmns";
            case VOICE_F12:
                return "reader_listen_voiceuv_nqns";
            case VOICE_F17:
                return "reader_listen_voiceuv_zxns";
            case VOICE_F:
                return "reader_listen_voiceuv_bznvs";
            default:
                throw new RuntimeException("voice type is not in list");
        }
    }
}
