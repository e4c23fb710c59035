package com.welromex.content.pinterest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The company's Pinterest boards, as the API answers them.
 */
public class PinBoards {
    public boolean success;
    public List<PinBoard> data = new ArrayList<>();

    public static class PinBoard {
        public String name;
        /** When the board last changed (an ISO 8601 text in the answer). */
        public Date modified;
        private List<PinFeed> pins;

        public List<PinFeed> getPinFeeds() {
            return pins == null ? new ArrayList<PinFeed>() : pins;
        }
    }
}
