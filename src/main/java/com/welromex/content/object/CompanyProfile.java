package com.welromex.content.object;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The company that runs the app, as the API answers it, with the settings the screens follow.
 * The defaults stand until the profile is loaded.
 */
public class CompanyProfile {
    private String name = "";
    /** 1 email, 2 email with phone, 3 email or phone, 4 farmer. */
    public int userRegistrationBy = 1;
    private boolean facebook_authentication;
    private boolean loyalty;
    public int service_showing_type;
    public int shop_startup_type;
    public int enable_category;
    public int is_online_payment;
    private Skin skin;

    public String getName() {
        return name;
    }

    public boolean isFacebookAuthentication() {
        return facebook_authentication;
    }

    public boolean isLoyalty() {
        return loyalty;
    }

    public Skin getSkin() {
        return skin == null ? new Skin() : skin;
    }

    /**
     * The company's colours, as "#RRGGBB" texts.
     */
    public static class Skin {
        private String primary_dark_color = "#303F9F";
        private String icons_filter_color = "#FFFFFF";
        private String main_screen_background_color = "#FAFAFA";

        public int getPrimaryDarkColor() {
            return Color.parseColor(primary_dark_color);
        }

        /** The primary dark colour at half its opacity. */
        public int getDimPrimaryDarkColor() {
            return (getPrimaryDarkColor() & 0x00FFFFFF) | 0x80000000;
        }

        public int getIconsFilterColor() {
            return Color.parseColor(icons_filter_color);
        }

        public int getMainScreenBackgroundColor() {
            return Color.parseColor(main_screen_background_color);
        }
    }

    public static class Response {
        public boolean success;
        public CompanyProfile profile;
    }

    /** 1 opens MainActivity, 2 its pager variant Main2Activity. */
    public int main_screen_type = 1;
    private String facebook_page;
    private String website;
    private String email;
    private String phone;
    private String menu_background;
    private List<Introduction> introductions;

    public String getFacebookPage() {
        return facebook_page == null ? "" : facebook_page;
    }

    public String getWebsite() {
        return website == null ? "" : website;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    /** The picture behind the main screen's menus, "" for none. */
    public String getMenuBackground() {
        return menu_background == null ? "" : menu_background;
    }

    public List<Introduction> getIntroductions() {
        return introductions == null ? new ArrayList<Introduction>() : introductions;
    }

    /** One introduction page of the home tab: a picture, two slogans in one colour and a logo. */
    public static class Introduction {
        public String image = "";
        public String slogan1;
        public String slogan2;
        public String logo = "";
        private String slogan_color = "#FFFFFF";

        public int getSloganColor() {
            return Color.parseColor(slogan_color);
        }
    }
}
