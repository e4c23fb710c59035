package com.welromex.content.object;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery as the API answers it: the next draw, the last draw's numbers, the user's tickets
 * and the news. Each endpoint fills its own part.
 */
public class Lottery {
    public boolean success;
    public String error;
    public Draw next_draw;
    public Draw last_draw;
    public List<Ticket> tickets = new ArrayList<>();
    public List<News> news = new ArrayList<>();

    /**
     * A draw on its date ("yyyy-MM-dd HH:mm"): the highest number a ticket may hold and, once
     * drawn, the six numbers and the red one last.
     */
    public static class Draw {
        public String draw_date;
        public int max_number;
        public List<Integer> numbers = new ArrayList<>();
    }

    /**
     * A ticket for a draw: six numbers and the red one last.
     */
    public static class Ticket {
        public int id;
        public String draw_date;
        public List<Integer> numbers = new ArrayList<>();
    }

    public static class News {
        public String title;
        public String content;
        public String date;
    }
}
