/*
 * Holds one page of ringtone entries, each with its id, text, image and audio addresses and a
 * mutable playing flag.
 */
package com.xd.callshow.ringtone.model;

import java.util.List;

/**
 * A page of ringtones (p/search, p/q_colres); data is null past the last page. Java, as callers
 * use the playing flag as field, as isPlaying() and as property isPlaying.
 */
public class AudioEntries {
    public List<Data> data;

    public static class Data {
        public String id;
        public String title;
        public String singer;
        public String imgurl;
        public String audiourl;
        /**
         * Defaults to false, so every entry starts as not playing.
         */
        public boolean playing;

        public boolean isPlaying() { return playing; }

        public void setPlaying(boolean playing) { this.playing = playing; }
    }
}
