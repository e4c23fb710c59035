package com.welromex.content.object;

import java.util.List;

/**
 * The leader of a group a member can sign up in; the group is known by its leader's id.
 */
public class GroupLeader {
    public int id;
    public String fullname;

    /** What the group spinner shows. */
    @Override
    public String toString() {
        return fullname == null ? "" : fullname;
    }

    public static class ListGroup {
        public GroupLeader groupLeader;
    }

    public static class Response {
        public boolean success;
        public List<ListGroup> listGroup;
    }
}
