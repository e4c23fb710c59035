package com.welromex.content.object;

import java.util.List;

/** A code the user scanned: its address, where and when ("yyyy-MM-dd HH:mm"). */
public class ScanHistory {
    public String url;
    public String coords;
    public String created;

    /** What the history list shows. */
    @Override
    public String toString() {
        return url + "\n" + created;
    }

    public static class Response {
        public boolean success;
        public List<ScanHistory> data;
    }
}
