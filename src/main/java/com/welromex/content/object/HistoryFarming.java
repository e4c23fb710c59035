package com.welromex.content.object;

import java.util.ArrayList;
import java.util.List;

/**
 * A farmer's history entry of the day as the API answers it: what was done on the land, and the
 * addresses of its pictures and voice recordings.
 */
public class HistoryFarming {
    public boolean success;
    public String error;
    public History history;

    public static class History {
        public int id;
        public String date;
        public String content = "";
        public List<String> images = new ArrayList<>();
        public List<String> records = new ArrayList<>();
    }
}
