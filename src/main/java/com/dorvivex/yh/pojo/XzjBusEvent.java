package com.dorvivex.yh.pojo;

/**
 * Events posted on the app's Otto bus. Subscribers are chosen by the event's type.
 */
public class XzjBusEvent {

    /** The user picked a booking kind; toString() is its project category. */
    public enum UserSelectFromYuYue {
        /**
         * "1" is the same postpartum category code that ProjectInfo and MyInfo use.
         */
        chanhoukangfu("1"), // 产后康复
        /**
         * "2" is the healthcare category code.
         */
        baojian("2"); // 保健

        private final String category;

        UserSelectFromYuYue(String category) {
            this.category = category;
        }

        @Override
        public String toString() {
            // Returns the category, not the constant name, so renaming a constant doesn't change
            // the value passed on.
            return category;
        }
    }

    /** The login token expired (HTTP 401); the user must log in again. */
    public static class TokenExpired {
    }

    /** The home banners were reloaded. */
    public static class BannersUpdated {
    }

    /** Order red dots changed; order lists refresh. */
    public static class RedDotUpdate {
    }

    /** Order red dots changed; the tab bar updates its dot. */
    public static class TabBarRedDotUpdate {
    }

    /** Order lists must reload. */
    public static class ListRefresh {
    }

    /** A place was picked for a new address. */
    public static class AddNewAddress {
        /**
         * Set by the poster before posting; subscribers read it as it was given.
         */
        public String key;
    }

    /** A place was picked for an edited address. */
    public static class EditAddress {
        /**
         * Set by the poster before posting; subscribers read it as it was given.
         */
        public String key;
    }

    /** A project was picked for the postpartum record. */
    public static class ProjectName {
        /**
         * The picked project itself, so subscribers get its id and name.
         */
        public ProjectInfo projectInfo;
    }

    /** A booking time was picked from a worker's page. */
    public static class YuyueTime {
    }

    /** A booking time was picked from a project's page. */
    public static class ProjectYuyueTime {
    }

    /** The user's info (and photo) was saved. */
    public static class updataPhoto {
        /**
         * Carries the saved profile object itself, so subscribers don't need to reload it.
         */
        public MyInfo myInfo;
    }

    /** A leave was cancelled; the technician's calendar reloads. */
    public static class cancelTime {
    }
}
