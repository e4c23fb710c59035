/*
 * Holds the events answer with its list of events, each of which can be written to a Parcel so it
 * can be passed between screens.
 */
package com.welromex.content.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The API's answer with the signed-in user's events.
 */
public class EventList {
    public boolean success;
    /**
     * Starts empty, so an answer without an events key still gives a list that can be iterated.
     */
    public List<Event> events = new ArrayList<>();

    /**
     * An event as the API answers it; dates are "yyyy-MM-dd" texts, place and dates may be empty.
     */
    public static class Event implements Parcelable {
        public int id;
        public String name;
        public String description;
        public String place;
        public String from_date;
        public String to_date;

        public Event() {
        }

        /**
         * Reads in exactly the order writeToParcel writes, the id and then the five texts. A text
         * written as null comes back as null.
         */
        protected Event(Parcel in) {
            id = in.readInt();
            name = in.readString();
            description = in.readString();
            place = in.readString();
            from_date = in.readString();
            to_date = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A change to this order, or a new field, needs the same change in the Parcel
            // constructor, or the values shift into the wrong fields.
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(place);
            dest.writeString(from_date);
            dest.writeString(to_date);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Android finds this field by name to rebuild events from a Parcel, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<Event> CREATOR = new Creator<Event>() {
            @Override
            public Event createFromParcel(Parcel in) {
                return new Event(in);
            }

            @Override
            public Event[] newArray(int size) {
                return new Event[size];
            }
        };
    }
}
