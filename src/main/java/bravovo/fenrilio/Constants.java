package bravovo.fenrilio;

public class Constants {
    /**
     * Used both as the page scraped for the version and as the target of the notification's VIEW
     * intent.
     */
    public static final String APP_URL = "https://play.google.com/store/apps/details?id=fenrilio.toss_it";
}
